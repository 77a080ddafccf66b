/*
 * Builds the system tray menu used while the auth fragment is active, with show, settings and exit
 * entries that call back into that fragment. The menu items are created once as fields, and
 * createTray gives them localized titles and installs them again each time it runs. The tray is
 * rebuilt on an explicit createTrayMenu call, on a locale change, and when the window's showing or
 * iconified state changes, but not when focus changes. Each rebuild also resets the tray to
 * offline with no unread counts.
 */
package com.fenteno.desktop.auth.tray

import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.auth.fragments.AuthFragment
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.tray.IApplicationTray
import com.fenteno.desktop.tray.TrayIcon
import com.fenteno.desktop.tray.TrayMenuItem
import com.fenteno.desktop.ui.interfaces.Localizable
import com.fenteno.desktop.ui.navigation.AgentActivityEventListener

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class AuthTray @AssistedInject constructor(
    private val tray: IApplicationTray,
    @Assisted private val fragment: AuthFragment,
    private val localeService: ILocale,
) : Localizable, AgentActivityEventListener {

    /**
     * Only showItem passes isEnabled = true; the other items keep whatever TrayMenuItem defaults
     * to.
     */
    private val showItem = TrayMenuItem(
        isEnabled = true,
        icon = tray.getIcon(TrayIcon.APP_SHOW),
        iconResource = tray.getIconName(TrayIcon.APP_SHOW),
        onClick = { onShowItemClick() }
    )
    private val settingsItem = TrayMenuItem(
        icon = tray.getIcon(TrayIcon.SHOW_SETTINGS),
        iconResource = tray.getIconName(TrayIcon.SHOW_SETTINGS),
        onClick = { onSettingsItemClick() }
    )
    private val exitAppItem = TrayMenuItem(
        icon = tray.getIcon(TrayIcon.APP_EXIT),
        iconResource = tray.getIconName(TrayIcon.APP_EXIT),
        onClick = { onExitAppClick() }
    )
    private val sep1 = TrayMenuItem(isSeparator = true)

    fun createTrayMenu() {
        createTray()
    }

    override fun onLocaleChange() {
        createTray()
    }

    /**
     * The same item instances are re-titled and passed again on every call, so repeated rebuilds
     * reuse the objects built at construction.
     */
    private fun createTray() {
        tray.setupTooltip()
        showItem.title = localeService.tr("app.tray.menu_show")
        settingsItem.title = localeService.tr("app.tray.menu_settings")
        exitAppItem.title = localeService.tr("app.tray.menu_exit")
        tray.setupMenu(
            showItem,
            settingsItem,
            sep1,
            exitAppItem
        )
        // Because this runs on every rebuild, showing or iconifying the window also resets the
        // status to offline and all three unread counts to zero.
        tray.setStatus(XmppStatus.OFFLINE)
        tray.setUnread(0, 0, 0)
    }

    override fun onShowingChanged(state: Boolean) {
        createTray()
    }

    override fun onIconofiedChange(state: Boolean) {
        createTray()
    }

    override fun onFocusedChanged(state: Boolean) {
        // do nothing
    }

    private fun onShowItemClick() {
        fragment.showApp()
    }

    private fun onSettingsItemClick() {
        // The settings dialog is requested before the app window is brought up.
        fragment.showDialogSettings()
        fragment.showApp()
    }

    private fun onExitAppClick() {
        // The tray is disposed before the fragment is told to close the app.
        tray.dispose()
        fragment.closeApp()
    }

    fun onDestroy() {
        settingsItem.onDestroy()
        exitAppItem.onDestroy()
        tray.dispose()
    }

    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: AuthFragment): AuthTray
    }
}
