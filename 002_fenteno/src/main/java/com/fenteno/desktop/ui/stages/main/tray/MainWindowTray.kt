/*
 * Builds the desktop tray menu for the main window and keeps it current as the app changes. Every
 * menu item is created once, and createTray later relabels them in the current locale and installs
 * them again as the whole menu. It rebuilds on locale changes, the agent's own presence updates,
 * connection changes and notification-preference changes, all pushed through the listener
 * interfaces. changeStatusItem.enabled is shared state: presence and connection events set it, and
 * status clicks obey it. Property initializers and init blocks run in declaration order, so
 * injection must finish before availableStatuses reads the profile and listeners are registered.
 */
package com.fenteno.desktop.ui.stages.main.tray

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.interfaces.Localizable
import com.fenteno.desktop.base.ui.services.navigation.AgentActivityEventListener
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.AgentType
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.interactors.profile.IProfileInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.LocalPreferenceEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment
import com.fenteno.desktop.ui.tray.IApplicationTray
import com.fenteno.desktop.ui.tray.TrayIcon
import com.fenteno.desktop.ui.tray.models.TrayMenuItem
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

/**
 * Implements each listener interface so the xmpp, preference and app-event interactors can call
 * back into it once registered in the second init block.
 */
class MainWindowTray(private val tray: IApplicationTray, private val fragment: MainWindowFragment) : CoroutineScope, Localizable,
    AgentActivityEventListener,
    XmppPresenseListener,
    XmppConnectionStateListener,
    IScreenDpiChangeListener,
    LocalPreferenceEventListener {

    /**
     * Reuses the fragment's context, so launch and every withContext(coroutineContext) here run in
     * the fragment's context rather than the caller's.
     */
    override val coroutineContext = fragment.coroutineContext
    override val locale: ILocale get() = fragment.locale

    /**
     * Must be called only after construction, because createTray reads preferenceInteractor, which
     * the first init block injects.
     */
    fun createTrayMenu() = createTray()

    override fun onLocaleChange() {
        createTray()
    }

    @Inject
    lateinit var profileInteractor: IProfileInteractor

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    @Inject
    lateinit var preferenceInteractor: ILocalPreferenceInteractor

    @Inject
    lateinit var appEventsInteractor: IAppEventsInteractor

    /**
     * Each call resets every title from the current locale and installs the full item list again,
     * so one method serves first build, locale change and state refresh.
     */
    private fun createTray() {
        tray.setupTooltip()

        showItem.title = tr("app.tray.menu_show")

        changeStatusItem.title = tr("app.tray.menu_change_status")
        statusOnlineItem.title = tr("app.status_online")
        statusAwayItem.title = tr("app.status_away")
        statusBusyItem.title = tr("app.status_busy")
        statusDndItem.title = tr("app.status_dnd")

        settingsItem.title = tr("app.tray.menu_settings")
        logoutItem.title = tr("app.tray.menu_logout")

        exitAppItem.title = tr("app.tray.menu_exit")

        enableNotificationItem.title = tr("app.tray.menu_enable_notifications")
        disableNotificationsItem.title = tr("app.tray.menu_disable_notifications")

        val prefs = preferenceInteractor.userApplicationPreferences

        // Notifications count as on if either flag is set, and the menu then offers to disable
        // them; for example, notifyNewChatMessage false with soundWhenNewMessages true shows the
        // disable item.
        val toggleNotificationItem = if (prefs.notifyNewChatMessage || prefs.soundWhenNewMessages) {
            disableNotificationsItem
        } else {
            enableNotificationItem
        }

        // Status items are not listed here; they reach the menu only as children of
        // changeStatusItem.
        tray.setupMenu(
            showItem,
            sep1,
            changeStatusItem,
            toggleNotificationItem,
            settingsItem,
            sep2,
            logoutItem,
            exitAppItem
        )
    }

    /**
     * Items are built once during construction, before injection, so their initializers may use
     * only tray and never the interactors.
     */
    private val showItem: TrayMenuItem = TrayMenuItem(
        null, true,
        icon = tray.getIcon(TrayIcon.APP_SHOW),
        iconName = tray.getIconName(TrayIcon.APP_SHOW),
        onClick = this::onShowItemClick
    )

    /**
     * Starts disabled and becomes clickable after a connect or an own presence update;
     * onStatusChangeItemClick also checks it before changing status.
     */
    private val changeStatusItem: TrayMenuItem = TrayMenuItem(
        null, true,
        icon = tray.getIcon(TrayIcon.CHANGE_STATUS),
        iconName = tray.getIconName(TrayIcon.CHANGE_STATUS),
        enabled = false
    )

    /**
     * Online and away keep fixed hotkeys; the busy and dnd hotkeys are assigned in
     * availableStatuses according to the agent type.
     */
    private val statusOnlineItem: TrayMenuItem = TrayMenuItem(
        null, false,
        icon = tray.getIcon(TrayIcon.STATUS_ONLINE),
        iconName = tray.getIconName(TrayIcon.STATUS_ONLINE),
        hotKey = "alt1",
        onClick = {onStatusChangeItemClick(XmppStatus.ONLINE)
        }
    )

    private val statusAwayItem: TrayMenuItem = TrayMenuItem(
        null, false,
        icon = tray.getIcon(TrayIcon.STATUS_AWAY),
        iconName = tray.getIconName(TrayIcon.STATUS_AWAY),
        hotKey = "alt2",
        onClick = {onStatusChangeItemClick(XmppStatus.AWAY)}
    )

    private val statusBusyItem: TrayMenuItem = TrayMenuItem(
        null, false,
        icon = tray.getIcon(TrayIcon.STATUS_BUSY),
        iconName = tray.getIconName(TrayIcon.STATUS_BUSY),
        onClick = {onStatusChangeItemClick(XmppStatus.BUSY)}
    )

    private val statusDndItem: TrayMenuItem = TrayMenuItem(
        null, false,
        icon = tray.getIcon(TrayIcon.STATUS_DND),
        iconName = tray.getIconName(TrayIcon.STATUS_DND),
        onClick = {onStatusChangeItemClick(XmppStatus.DND)}
    )

    private val settingsItem: TrayMenuItem = TrayMenuItem(
        null, true,
        icon = tray.getIcon(TrayIcon.SHOW_SETTINGS),
        iconName = tray.getIconName(TrayIcon.SHOW_SETTINGS),
        onClick = this::onSettingsItemClick
    )

    /**
     * Logout and exit are the only items built with exitItem = true.
     */
    private val logoutItem: TrayMenuItem = TrayMenuItem(
        null, true,
        icon = tray.getIcon(TrayIcon.APP_LOGOUT),
        iconName = tray.getIconName(TrayIcon.APP_LOGOUT),
        exitItem = true,
        onClick = this::onLogoutItemClick
    )

    private val exitAppItem: TrayMenuItem = TrayMenuItem(
        null, true,
        icon = tray.getIcon(TrayIcon.APP_EXIT),
        iconName = tray.getIconName(TrayIcon.APP_EXIT),
        exitItem = true,
        onClick = this::onExitAppItemClick
    )

    private val enableNotificationItem: TrayMenuItem = TrayMenuItem(
        null, true,
        icon = tray.getIcon(TrayIcon.ENABLE_NOTIFICATIONS),
        iconName = tray.getIconName(TrayIcon.ENABLE_NOTIFICATIONS),
        onClick = this::onEnableNotificationsItemClick
    )

    private val disableNotificationsItem: TrayMenuItem = TrayMenuItem(
        null, true,
        icon = tray.getIcon(TrayIcon.DISABLE_NOTIFICATIONS),
        iconName = tray.getIconName(TrayIcon.DISABLE_NOTIFICATIONS),
        onClick = this::onDisableNotificationsItemClick
    )

    private val sep1: TrayMenuItem = TrayMenuItem(separator = true)
    private val sep2: TrayMenuItem = TrayMenuItem(separator = true)

    /**
     * The last own status seen, used to set the tray status again after a DPI change.
     */
    private var currentStatus = XmppStatus.OFFLINE

    // The interactors must be injected before the status list below is built
    init {
        ConnectApplication.logicComponent.inject(this)
    }

    /**
     * Specialists get four statuses, with busy on alt3 and dnd on alt4; every other agent type
     * gets three, with dnd on alt3, and the busy item is neither shown nor given a hotkey.
     */
    private val availableStatuses = if (profileInteractor.getUserProfile().agentEntity.agentType == AgentType.SPECIALIST) {
        statusBusyItem.hotKey = "alt3"
        statusDndItem.hotKey = "alt4"

        arrayOf(
            statusOnlineItem,
            statusAwayItem,
            statusBusyItem,
            statusDndItem
        )
    } else {
        statusDndItem.hotKey = "alt3"

        arrayOf(
            statusOnlineItem,
            statusAwayItem,
            statusDndItem
        )
    }

    init {
        // Done after availableStatuses is built, so the submenu matches the agent type.
        changeStatusItem.children = availableStatuses

        // Registered last, once every field is set, because callbacks may arrive at any time after
        // this point.
        xmppInteractor.addXmppEventListener(this)
        preferenceInteractor.addPreferenceEventListener(this)
        appEventsInteractor.addEventListener(this)
    }

    override fun onShowingChanged(state: Boolean) { }
    override fun onIconofiedChange(state: Boolean) { }

    /**
     * Only a loss of focus is reported, stamped with the current time; gaining focus is ignored.
     */
    override fun onFocusedChanged(state: Boolean) {
        if (state == false) {
            tray.onAgentUnFocused(DateTime.now())
        }
    }

    override suspend fun updatePresence(
        agentId: String,
        xmppResource: String,
        agentXmppStatus: XmppStatus,
        isOwn: Boolean,
        sessionXmppStatus: XmppStatus
    ) {
        // Presence of other agents or sessions must not touch the tray.
        if (isOwn == false) {
            return
        }

        withContext(coroutineContext) {
            // While the agent is on a call the status submenu is disabled, and clicks on status
            // items then do nothing.
            changeStatusItem.enabled = agentXmppStatus != XmppStatus.CALL
        }

        // All four items are cleared, including busy even when it isn't shown, so at most one
        // stays selected afterwards.
        arrayOf(
            statusOnlineItem,
            statusAwayItem,
            statusBusyItem,
            statusDndItem
        ).forEach { it.selected = false }

        // Any other status, such as OFFLINE or CALL, leaves no item selected.
        val statusItem = when (agentXmppStatus) {
            XmppStatus.ONLINE -> statusOnlineItem
            XmppStatus.AWAY -> statusAwayItem
            XmppStatus.BUSY -> statusBusyItem
            XmppStatus.DND -> statusDndItem
            else -> null
        }

        statusItem?.selected = true

        currentStatus = agentXmppStatus

        // The icon update and the menu rebuild both run in the fragment's context.
        withContext(coroutineContext) {
            tray.setStatus(agentXmppStatus)

            createTray()
        }
    }

    fun setOfflineStatus() {
        tray.setStatus(XmppStatus.OFFLINE)
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Acts only on a real change: CONNECTED while disabled, or DISCONNECTED while enabled.
        // Repeated events and any other state leave the item alone and skip the rebuild.
        if (connectionState == ConnectionState.CONNECTED && changeStatusItem.enabled == false || connectionState == ConnectionState.DISCONNECTED && changeStatusItem.enabled == true) {
            changeStatusItem.enabled = connectionState == ConnectionState.CONNECTED

            withContext(coroutineContext) {
                createTray()
            }
        }
    }

    /**
     * Passes the counts straight to the tray without any checks.
     */
    fun setUnread(count: Int, chats: Int, tickets: Int) {
        tray.setUnread(
            count,
            chats,
            tickets
        )
    }

    private fun onShowItemClick() {
        fragment.showApp()
    }

    /**
     * Launched in the fragment's scope, so the suspend call runs off the menu callback; enabled is
     * read when the coroutine runs, and clicks while disabled are dropped.
     */
    private fun onStatusChangeItemClick(newStatus: XmppStatus) = launch {
        if (changeStatusItem.enabled) {
            profileInteractor.changeStatus(newStatus)
        }
    }

    private fun onSettingsItemClick() {
        fragment.onMenuSelectSettings()
        fragment.showApp()
    }

    /**
     * The window is shown after logout is requested, so the user sees what follows.
     */
    private fun onLogoutItemClick() {
        fragment.logout()
        fragment.showApp()
    }

    /**
     * The tray is disposed before the app closes, so its icon goes away.
     */
    private fun onExitAppItemClick() {
        tray.dispose()
        fragment.closeApp()
    }

    /**
     * The rebuild swaps the toggle item only if the fragment has already changed the preferences
     * that createTray reads.
     */
    private fun onEnableNotificationsItemClick() {
        fragment.enableNotification()
        createTray()
    }
    private fun onDisableNotificationsItemClick() {
        fragment.disableNotification()
        createTray()
    }

    override suspend fun onUpdateCommunication() { }

    /**
     * Also covers preference changes made elsewhere, keeping the toggle item in step with the
     * stored flags.
     */
    override suspend fun notificationsSettingsChanged() {
        withContext(coroutineContext) {
            createTray()
        }
    }

    /**
     * Listeners are removed first so no callback reaches items that are being destroyed.
     */
    fun onDestroy() {
        appEventsInteractor.removeEventListener(this)
        xmppInteractor.removeXmppEventListener(this)
        preferenceInteractor.removePreferenceEventListener(this)

        showItem.onDestroy()
        statusOnlineItem.onDestroy()
        statusAwayItem.onDestroy()
        statusBusyItem.onDestroy()
        statusDndItem.onDestroy()
        settingsItem.onDestroy()
        logoutItem.onDestroy()
        exitAppItem.onDestroy()
        enableNotificationItem.onDestroy()
        disableNotificationsItem.onDestroy()

        tray.onDestroy()
    }

    /**
     * Removes only the tray icon; the listeners stay registered until onDestroy.
     */
    fun destroyNotificationIcon() {
        tray.dispose()
    }

    /**
     * Sets the current status again so the tray draws its status icon at the new DPI.
     */
    override fun onScreenDPIChange() {
        tray.setStatus(currentStatus)
    }
}
