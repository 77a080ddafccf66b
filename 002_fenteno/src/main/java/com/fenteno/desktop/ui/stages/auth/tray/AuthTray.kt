/*
 * Tray menu for the authorization window: show, settings, a separator, and exit. The four items
 * are created once. createTray only re-translates their titles, installs the menu again, and
 * resets the tray to offline with zero unread. It runs when the menu is first created, on a locale
 * change, and when the window's showing or iconified state changes. Clicks are sent on to the
 * AuthFragment.
 */
package com.fenteno.desktop.ui.stages.auth.tray

import com.fenteno.desktop.base.ui.interfaces.Localizable
import com.fenteno.desktop.base.ui.services.navigation.AgentActivityEventListener
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.stages.auth.fragments.AuthFragment
import com.fenteno.desktop.ui.tray.IApplicationTray
import com.fenteno.desktop.ui.tray.TrayIcon
import com.fenteno.desktop.ui.tray.models.TrayMenuItem

class AuthTray(private val tray: IApplicationTray, private val fragment: AuthFragment) :
    Localizable, AgentActivityEventListener {

    private val showItem = TrayMenuItem(
        isBold = true,
        icon = tray.getIcon(TrayIcon.APP_SHOW),
        iconPath = tray.getIconName(TrayIcon.APP_SHOW),
        clickListener = ::onShowItemClick
    )
    private val settingsItem = TrayMenuItem(
        icon = tray.getIcon(TrayIcon.SHOW_SETTINGS),
        iconPath = tray.getIconName(TrayIcon.SHOW_SETTINGS),
        clickListener = ::onSettingsItemClick
    )
    private val exitAppItem = TrayMenuItem(
        icon = tray.getIcon(TrayIcon.APP_EXIT),
        iconPath = tray.getIconName(TrayIcon.APP_EXIT),
        clickListener = ::onExitAppClick
    )
    private val sep1 = TrayMenuItem(isSeparator = true)

    /**
     * Must be called once to install the menu; later rebuilds happen through the listener
     * callbacks.
     */
    fun createTrayMenu() {
        createTray()
    }

    override val locale: ILocale
        get() = fragment.locale

    override fun onLocaleChange() {
        createTray()
    }

    private fun createTray() {
        tray.setupTooltip()

        showItem.setTitle(tr("app.tray.menu_show"))
        settingsItem.setTitle(tr("app.tray.menu_settings"))
        exitAppItem.setTitle(tr("app.tray.menu_exit"))

        tray.setupMenu(
            arrayOf(
                showItem,
                settingsItem,
                sep1,
                exitAppItem
            )
        )

        // The tray is reset to offline with all unread counts at zero on every rebuild.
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
    }

    private fun onShowItemClick() {
        fragment.showApp()
    }

    private fun onSettingsItemClick() {
        // The settings dialog is opened first, then the app window is shown so the dialog is
        // visible.
        fragment.showDialogSettings()
        fragment.showApp()
    }

    private fun onExitAppClick() {
        // The tray is disposed before the app is closed, so the icon goes away even while the
        // close is still running.
        tray.dispose()
        fragment.closeApp()
    }

    fun onDestroy() {
        // Destroys the settings and exit items, then disposes the tray.
        settingsItem.onDestroy()
        exitAppItem.onDestroy()
        tray.dispose()
    }
}
