/*
 * Builds the system tray menu for the main window and keeps it in step with the agent's own
 * presence, the connection state, the locale and the notification preferences. MainWindowTray is
 * made through its assisted factory with a fragment, runs its coroutine work in that fragment's
 * context, and creates every menu item once. createTray retranslates the titles and hands the
 * whole menu to the tray again. Own presence updates, connection flips, preference changes, locale
 * changes and notification toggle clicks all call it. The listeners registered in init stay
 * registered until onDestroy removes them.
 */
package com.fenteno.desktop.ui.stages.main.tray

import com.fenteno.desktop.AppComponent
import com.fenteno.desktop.app.enums.AgentType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.LocalPreferenceEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.tray.IApplicationTray
import com.fenteno.desktop.tray.TrayIcon
import com.fenteno.desktop.tray.TrayMenuItem
import com.fenteno.desktop.ui.interfaces.Localizable
import com.fenteno.desktop.ui.navigation.AgentActivityEventListener
import com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

class MainWindowTray @AssistedInject constructor(
    @Assisted private val fragment: MainWindowFragment,
    private val tray: IApplicationTray,
    private val profileInteractor: IProfileInteractor,
    private val xmppInteractor: IXmppInteractor,
    private val preferenceInteractor: ILocalPreferenceInteractor,
    private val appEventService: IApplicationEventService,
    private val localeService: ILocale
) : CoroutineScope, Localizable, AgentActivityEventListener,
    XmppPresenseListener, XmppConnectionStateListener,
    IScreenDpiChangeListener, LocalPreferenceEventListener {

    /**
     * Launched status changes and the withContext blocks use whatever dispatcher and job the
     * fragment's context carries.
     */
    override val coroutineContext: CoroutineContext = fragment.coroutineContext

    /**
     * Each item is built once and reused, so isEnabled, isSelected and hotKey values live on
     * across createTray rebuilds; only the titles are reassigned.
     */
    private val showItem = TrayMenuItem(
        icon = tray.getIcon(TrayIcon.APP_SHOW),
        iconResource = tray.getIconName(TrayIcon.APP_SHOW),
        isEnabled = true,
        onClick = this::onShowItemClick
    )

    /**
     * Has no onClick of its own; init sets the status items as its children, so it opens the
     * submenu. Its isEnabled flag also gates status clicks in onStatusChangeItemClick.
     */
    private val changeStatusItem = TrayMenuItem(
        icon = tray.getIcon(TrayIcon.CHANGE_STATUS),
        iconResource = tray.getIconName(TrayIcon.CHANGE_STATUS),
        isEnabled = true
    )

    /**
     * Online and away keep fixed hot keys; busy and DND get theirs in init, depending on the agent
     * type.
     */
    private val statusOnlineItem = TrayMenuItem(
        icon = tray.getIcon(TrayIcon.STATUS_ONLINE),
        hotKey = "alt1",
        iconResource = tray.getIconName(TrayIcon.STATUS_ONLINE),
        isEnabled = false,
        onClick = { onStatusChangeItemClick(XmppStatus.ONLINE) }
    )

    private val statusAwayItem = TrayMenuItem(
        hotKey = "alt2",
        icon = tray.getIcon(TrayIcon.STATUS_AWAY),
        iconResource = tray.getIconName(TrayIcon.STATUS_AWAY),
        isEnabled = false,
        onClick = { onStatusChangeItemClick(XmppStatus.AWAY) }
    )

    private val statusBusyItem = TrayMenuItem(
        icon = tray.getIcon(TrayIcon.STATUS_BUSY),
        iconResource = tray.getIconName(TrayIcon.STATUS_BUSY),
        isEnabled = false,
        onClick = { onStatusChangeItemClick(XmppStatus.BUSY) }
    )

    private val statusDndItem = TrayMenuItem(
        icon = tray.getIcon(TrayIcon.STATUS_DND),
        iconResource = tray.getIconName(TrayIcon.STATUS_DND),
        isEnabled = false,
        onClick = { onStatusChangeItemClick(XmppStatus.DND) }
    )

    private val settingsItem =
            TrayMenuItem(
                icon = tray.getIcon(TrayIcon.SHOW_SETTINGS),
                iconResource = tray.getIconName(TrayIcon.SHOW_SETTINGS),
                isEnabled = true,
                onClick = this::onSettingsItemClick
            )

    /**
     * Logout and exit are the only items flagged isExitAction.
     */
    private val logoutItem =
            TrayMenuItem(
                icon = tray.getIcon(TrayIcon.APP_LOGOUT),
                iconResource = tray.getIconName(TrayIcon.APP_LOGOUT),
                isEnabled = true,
                isExitAction = true,
                onClick = this::onLogoutItemClick
            )

    private val exitAppItem =
            TrayMenuItem(
                icon = tray.getIcon(TrayIcon.APP_EXIT),
                iconResource = tray.getIconName(TrayIcon.APP_EXIT),
                isEnabled = true,
                isExitAction = true,
                onClick = this::onExitAppItemClick
            )

    /**
     * Only one of the two notification items is in the menu at a time; createTray picks it from
     * the current preferences.
     */
    private val enableNotificationItem =
        TrayMenuItem(
            icon = tray.getIcon(TrayIcon.ENABLE_NOTIFICATIONS),
            iconResource = tray.getIconName(TrayIcon.ENABLE_NOTIFICATIONS),
            isEnabled = true,
            onClick = this::onEnableNotificationsItemClick
        )

    private val disableNotificationsItem =
        TrayMenuItem(
            icon = tray.getIcon(TrayIcon.DISABLE_NOTIFICATIONS),
            iconResource = tray.getIconName(TrayIcon.DISABLE_NOTIFICATIONS),
            isEnabled = true,
            onClick = this::onDisableNotificationsItemClick
        )

    /**
     * The menu uses two separators, one after the show item and one before logout.
     */
    private val sep1 = TrayMenuItem(isSeparator = true)
    private val sep2 = TrayMenuItem(isSeparator = true)

    /**
     * Set once in init and used only as the children of changeStatusItem.
     */
    private val availableStatuses: Array<TrayMenuItem>

    /**
     * The last own status seen, kept so the icon can be redrawn after a DPI change; it stays
     * OFFLINE until the first own presence arrives.
     */
    private var currentStatus = XmppStatus.OFFLINE

    init {
        // The safe call skips injection when mainWindowComponent is null.
        AppComponent.mainWindowComponent?.inject(this)
        // For a specialist the submenu is online alt1, away alt2, busy alt3, DND alt4. For any
        // other agent type it is online alt1, away alt2, DND alt3, and busy is left out with no
        // hot key.
        availableStatuses = if (profileInteractor.userProfile.agentEntity.agentType == AgentType.SPECIALIST) {
            statusBusyItem.hotKey = "alt3"
            statusDndItem.hotKey = "alt4"
            arrayOf(statusOnlineItem, statusAwayItem, statusBusyItem, statusDndItem)
        } else {
            statusDndItem.hotKey = "alt3"
            arrayOf(statusOnlineItem, statusAwayItem, statusDndItem)
        }

        changeStatusItem.children = availableStatuses
        // These three registrations are undone only in onDestroy.
        xmppInteractor.addXmppEventListener(this)
        preferenceInteractor.addPreferenceEventListener(this)
        appEventService.addEventListener(this)
    }

    fun createTrayMenu() {
        createTray()
    }

    override fun onLocaleChange() {
        createTray()
    }

    /**
     * Calling this again after a locale change refreshes every title, because each one is read
     * from localeService on each call.
     */
    private fun createTray() {
        tray.setupTooltip()

        showItem.title = localeService.tr("app.tray.menu_show")
        changeStatusItem.title = localeService.tr("app.tray.menu_change_status")
        statusOnlineItem.title = localeService.tr("app.status_online")
        statusAwayItem.title = localeService.tr("app.status_away")
        statusBusyItem.title = localeService.tr("app.status_busy")
        statusDndItem.title = localeService.tr("app.status_dnd")
        settingsItem.title = localeService.tr("app.tray.menu_settings")
        logoutItem.title = localeService.tr("app.tray.menu_logout")
        exitAppItem.title = localeService.tr("app.tray.menu_exit")
        enableNotificationItem.title = localeService.tr("app.tray.menu_enable_notifications")
        disableNotificationsItem.title = localeService.tr("app.tray.menu_disable_notifications")

        val prefs = preferenceInteractor.userApplicationPreferences
        // Shows "disable" while either new-message notifications or sounds are on; "enable"
        // appears only when both are off.
        val toggleNotificationItem = if (prefs.notifyNewChatMessage || prefs.soundWhenNewMessages) disableNotificationsItem else enableNotificationItem
        tray.setupMenu(
            *arrayOf(
                showItem,
                sep1,
                changeStatusItem,
                toggleNotificationItem,
                settingsItem,
                sep2,
                logoutItem,
                exitAppItem
            )
        )
    }

    override fun onShowingChanged(state: Boolean) {
    }

    override fun onIconofiedChange(state: Boolean) {
    }

    /**
     * Only losing focus is reported, stamped with the current time; gaining focus does nothing.
     */
    override fun onFocusedChanged(state: Boolean) {
        if (!state) {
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
        // Presence of other agents is ignored, so only the user's own status drives the menu.
        if (!isOwn) return

        withContext(coroutineContext) {
            // The status submenu is turned off while the agent is in a call and turned back on for
            // any other status, OFFLINE included.
            changeStatusItem.isEnabled = agentXmppStatus != XmppStatus.CALL
        }

        // All four are cleared first, so exactly one is selected for ONLINE, AWAY, BUSY or DND and
        // none for CALL, OFFLINE or any other status. The busy item is reset even when it is not
        // in the submenu.
        listOf(statusOnlineItem, statusAwayItem, statusBusyItem, statusDndItem).forEach {
            it.isSelected = false
        }
        when (agentXmppStatus) {
            XmppStatus.ONLINE -> statusOnlineItem.isSelected = true
            XmppStatus.AWAY -> statusAwayItem.isSelected = true
            XmppStatus.BUSY -> statusBusyItem.isSelected = true
            XmppStatus.DND -> statusDndItem.isSelected = true
            else -> {
            }
        }
        currentStatus = agentXmppStatus

        // The icon and the rebuilt menu are applied in the fragment's context.
        withContext(coroutineContext) {
            tray.setStatus(agentXmppStatus)
            createTray()
        }
    }

    fun setOfflineStatus() {
        tray.setStatus(XmppStatus.OFFLINE)
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        // Acts only on a real change: CONNECTED while disabled turns the submenu on, and
        // DISCONNECTED while enabled turns it off. Other states, or a flag that already matches,
        // skip the rebuild. A CONNECTED event therefore re-enables the submenu even if the last
        // presence was CALL.
        if (connectionState == ConnectionState.CONNECTED && !changeStatusItem.isEnabled ||
            (connectionState == ConnectionState.DISCONNECTED && changeStatusItem.isEnabled)
        ) {
            changeStatusItem.isEnabled = connectionState == ConnectionState.CONNECTED
            withContext(coroutineContext) {
                createTray()
            }
        }
    }

    fun setUnread(count: Int, chats: Int, tickets: Int) {
        tray.setUnread(count, chats, tickets)
    }

    private fun onShowItemClick() {
        fragment.showApp()
    }

    /**
     * Returns the launched Job. The flag is checked when the click arrives, so a click during a
     * call or while disconnected changes nothing.
     */
    private fun onStatusChangeItemClick(status: XmppStatus) = launch {
        if (changeStatusItem.isEnabled) {
            profileInteractor.changeStatus(status)
        }
    }

    private fun onSettingsItemClick() {
        fragment.onMenuSelectSettings()
        fragment.showApp()
    }

    private fun onLogoutItemClick() {
        fragment.logout()
        fragment.showApp()
    }

    private fun onExitAppItemClick() {
        // The tray is disposed before the fragment closes the app.
        tray.dispose()
        fragment.closeApp()
    }

    private fun onEnableNotificationsItemClick() {
        fragment.enableNotification()
        // Rebuilding makes createTray read the preferences again and swap in the matching toggle
        // item.
        createTray()
    }

    private fun onDisableNotificationsItemClick() {
        fragment.disableNotification()
        createTray()
    }

    override suspend fun onUpdateCommunication() {
    }

    override suspend fun notificationsSettingsChanged() {
        // A preference change can flip which toggle item should be shown, so the menu is rebuilt
        // in the fragment's context.
        withContext(coroutineContext) {
            createTray()
        }
    }

    /**
     * Call once when the main window goes away; it removes the listeners added in init, then
     * releases the items and the tray.
     */
    fun onDestroy() {
        appEventService.removeEventListener(this)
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
     * Disposes the tray icon only; unlike onDestroy, it leaves the listeners registered and the
     * items as they are.
     */
    fun destroyNotificationIcon() {
        tray.dispose()
    }

    override fun onScreenDPIChange() {
        // Sets the icon again from the last own status, so it is redrawn at the new DPI.
        tray.setStatus(currentStatus)
    }

    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: MainWindowFragment): MainWindowTray
    }

}
