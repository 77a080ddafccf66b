/*
 * Wraps a native macOS status-bar peer as a tray skin. Building the skin creates the peer and
 * installs the dark app icon at once; callers then pass tooltip text and menu items straight
 * through, and dispose releases the peer. Icon lookups map each TrayIcon to a PNG resource path,
 * read in full into bytes, and to a string key. setStatus, onAgentUnFocused and onDestroy have
 * empty bodies, so status and unread changes leave the status-bar icon as it was.
 */
package com.fenteno.desktop.tray.skins

import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.style.R
import com.fenteno.desktop.tray.TrayIcon
import com.fenteno.desktop.tray.TrayMenuItem
import com.fenteno.desktop.tray.utils.platform.macos.StatusBarPeer
import org.joda.time.DateTime

internal class MacOSNativeTraySkin : ITraySkin {

    companion object {

        /**
         * Only the init block uses this path, for the status-bar icon itself; every other path
         * below is reached only through getIcon.
         */
        private const val TRAY_ICON = "/images/icons/ico-app-tray-dark.png"

        private const val TRAY_APP_SHOW     = "/images/icons/tray/macos/ico-app-show.png"
        private const val TRAY_APP_HIDE     = "/images/icons/tray/macos/ico-app-hide.png"

        private const val TRAY_CHANGE_STATUS    = "/images/icons/tray/macos/ico-change-status.png"
        private const val TRAY_SHOW_PROFILE     = "/images/icons/tray/macos/ico-show-profile.png"
        private const val TRAY_SHOW_SETTINGS    = "/images/icons/tray/macos/ico-show-settings.png"
        private const val TRAY_APP_LOGOUT       = "/images/icons/tray/macos/ico-app-logout.png"
        private const val TRAY_APP_EXIT         = "/images/icons/tray/macos/ico-app-exit.png"
        private const val TRAY_APP_ALERT        = "/images/icons/tray/macos/ico-alert.png"
        private const val TRAY_APP_ALERT_OFF    = "/images/icons/tray/macos/ico-alert-off.png"

        private const val STATUS_ONLINE     = "/images/icons/tray/macos/status/ico-online.png"
        private const val STATUS_AWAY       = "/images/icons/tray/macos/status/ico-away.png"
        private const val STATUS_BUSY       = "/images/icons/tray/macos/status/ico-busy.png"
        private const val STATUS_DND        = "/images/icons/tray/macos/status/ico-dnd.png"

    }

    /**
     * Created together with the skin, this one peer receives the icon, tooltip and menu calls
     * until dispose is called on it.
     */
    private val statusBar = StatusBarPeer()

    // --------------------------------------------------------------------------------

    init {

        // Because this runs in init, the icon is set before any setTooltip or setMenu call can
        // reach the peer.
        statusBar.setupIcon(R.getResource(TRAY_ICON).readBytes())

    }

    // --------------------------------------------------------------------------------

    override fun getIcon(icon: TrayIcon): ByteArray? = when (icon) {

        // Each branch reads the resource again on every call, so nothing is cached. This when has
        // no else branch, so the compiler requires a branch for every TrayIcon value, and a new
        // enum constant will not compile until a path is added here.
        TrayIcon.APP_SHOW           -> R.getResource(TRAY_APP_SHOW).readBytes()
        TrayIcon.APP_HIDE           -> R.getResource(TRAY_APP_HIDE).readBytes()

        TrayIcon.CHANGE_STATUS      -> R.getResource(TRAY_CHANGE_STATUS).readBytes()
        TrayIcon.SHOW_PROFILE       -> R.getResource(TRAY_SHOW_PROFILE).readBytes()
        TrayIcon.SHOW_SETTINGS      -> R.getResource(TRAY_SHOW_SETTINGS).readBytes()
        TrayIcon.APP_LOGOUT         -> R.getResource(TRAY_APP_LOGOUT).readBytes()
        TrayIcon.APP_EXIT           -> R.getResource(TRAY_APP_EXIT).readBytes()

        // ENABLE_NOTIFICATIONS gets the alert image and DISABLE_NOTIFICATIONS the alert-off image.
        TrayIcon.ENABLE_NOTIFICATIONS   -> R.getResource(TRAY_APP_ALERT).readBytes()
        TrayIcon.DISABLE_NOTIFICATIONS  -> R.getResource(TRAY_APP_ALERT_OFF).readBytes()

        TrayIcon.STATUS_ONLINE      -> R.getResource(STATUS_ONLINE).readBytes()
        TrayIcon.STATUS_AWAY        -> R.getResource(STATUS_AWAY).readBytes()
        TrayIcon.STATUS_BUSY        -> R.getResource(STATUS_BUSY).readBytes()
        TrayIcon.STATUS_DND         -> R.getResource(STATUS_DND).readBytes()

    }

    // --------------------------------------------------------------------------------

    override fun getIconName(icon: TrayIcon): String = when(icon) {

        // APP_HIDE has no key, and the else branch gives it an empty string. Unlike getIcon, this
        // when compiles for any new enum constant, which then also gets an empty name without
        // warning.
        TrayIcon.APP_SHOW               -> "tray-menu-show"

        TrayIcon.CHANGE_STATUS          -> "tray-menu-status"
        TrayIcon.SHOW_PROFILE           -> "tray-menu-profile"
        TrayIcon.SHOW_SETTINGS          -> "tray-menu-settings"
        TrayIcon.APP_LOGOUT             -> "tray-menu-logout"
        TrayIcon.APP_EXIT               -> "tray-menu-exit"

        TrayIcon.ENABLE_NOTIFICATIONS   -> "tray-menu-alert"
        TrayIcon.DISABLE_NOTIFICATIONS  -> "tray-menu-alert-off"

        // These four keys extend the tray-menu-status key of CHANGE_STATUS with the status name,
        // e.g. tray-menu-status-away for STATUS_AWAY.
        TrayIcon.STATUS_ONLINE          -> "tray-menu-status-online"
        TrayIcon.STATUS_AWAY            -> "tray-menu-status-away"
        TrayIcon.STATUS_BUSY            -> "tray-menu-status-busy"
        TrayIcon.STATUS_DND             -> "tray-menu-status-dnd"

        // APP_HIDE not applicable

        else -> ""

    }

    // --------------------------------------------------------------------------------

    override fun setTooltip(value: String) { statusBar.setTooltip(value) }

    // --------------------------------------------------------------------------------

    override fun setStatus(status: XmppStatus, unread: Boolean) { }

    // --------------------------------------------------------------------------------

    override fun setMenu(items: Array<TrayMenuItem>) { statusBar.setupMenu(items) }

    // --------------------------------------------------------------------------------

    override fun onAgentUnFocused(dateTime: DateTime) { }

    // --------------------------------------------------------------------------------

    override fun onDestroy() { }

    // --------------------------------------------------------------------------------

    override fun dispose() { statusBar.dispose() }

}
