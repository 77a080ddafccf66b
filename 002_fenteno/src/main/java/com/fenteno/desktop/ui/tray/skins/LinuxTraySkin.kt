/*
 * Drives the desktop tray icon on Linux. The constructor prepares an icon directory under the
 * shared path and copies eight bundled status icons into it. It then builds a native tray peer,
 * trying AppIndicator first and falling back to GtkStatusIcon, and routes clicks on either one to
 * a show/hide toggle. setStatus maps presence and the unread flag to one of those files. setMenu
 * converts menu items into GtkTrayMenuItem objects and sends them to the peer only when
 * itemsCompare finds a change against the stored gtkMenuModel. Because trayPeer is assigned in
 * init, every peer call relies on construction having completed.
 */
package com.fenteno.desktop.ui.tray.skins

import com.fenteno.desktop.base.ui.services.navigation.IRootNavigator
import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.ui.tray.TrayIcon
import com.fenteno.desktop.ui.tray.models.TrayMenuItem
import com.fenteno.desktop.utils.platform.linux.AppIndicatorPeer
import com.fenteno.desktop.utils.platform.linux.GtkStatusIconPeer
import com.fenteno.desktop.utils.platform.linux.GtkTrayMenuItem
import com.fenteno.desktop.utils.platform.linux.ILinuxTrayPeer
import java.io.File
import java.io.FileOutputStream
import org.joda.time.DateTime

class LinuxTraySkin(private val rootNavigator: IRootNavigator, sharedDirPath: String): ITraySkin {

    /**
     * Assigned in init as either an AppIndicatorPeer or a GtkStatusIconPeer. setTooltip,
     * setStatus, setMenu and dispose all call through it.
     */
    private lateinit var trayPeer: ILinuxTrayPeer

    /**
     * Holds the last menu model. itemsCompare replaces its contents when the incoming items differ
     * in count or content, and setMenu then hands it to the peer.
     */
    private val gtkMenuModel = ArrayList<GtkTrayMenuItem>()

    /**
     * Child index of the last submenu item seen as newly selected. It is written only in
     * itemsCompare, on a SELECTED_DIFFER result.
     */
    private var currentSelectedSubMenuItem = 0

    /**
     * Result of a menu comparison. Only NOT_EQUALS makes setMenu push a new menu. SELECTED_DIFFER
     * comes from GtkTrayMenuItem.equals on child items.
     */
    enum class GtkMenuItemEquality { EQUALS, SELECTED_DIFFER, NOT_EQUALS}

    /**
     * AppIndicatorPeer receives this path, and setStatus later gives it bare file names. Every
     * icon file must therefore sit directly in this directory.
     */
    private val iconThemeDir = File(sharedDirPath + Constants.PATH_SEPARATOR + "tray-icon-theme")

    private val onlineIconFile = File(iconThemeDir.absolutePath + Constants.PATH_SEPARATOR + "connect-online.png")

    private val awayIconFile = File(iconThemeDir.absolutePath + Constants.PATH_SEPARATOR + "connect-away.png")

    private val busyDndIconFile = File(iconThemeDir.absolutePath + Constants.PATH_SEPARATOR + "connect-busy-dnd.png")

    private val offlineIconFile = File(iconThemeDir.absolutePath + Constants.PATH_SEPARATOR + "connect-offline.png")

    /**
     * The unread variants, chosen by setStatus when its unread flag is true.
     */
    private val unreadOnlineIconFile = File(iconThemeDir.absolutePath + Constants.PATH_SEPARATOR + "unread-connect-online.png")

    private val unreadAwayIconFile = File(iconThemeDir.absolutePath + Constants.PATH_SEPARATOR + "unread-connect-away.png")

    private val unreadBusyDndIconFile = File(iconThemeDir.absolutePath + Constants.PATH_SEPARATOR + "unread-connect-busy-dnd.png")

    private val unreadOfflineIconFile = File(iconThemeDir.absolutePath + Constants.PATH_SEPARATOR + "unread-connect-offline.png")

    init {
        // A missing directory is created. In an existing one, plain files are removed so only the
        // icons copied below remain, while subdirectories are left alone.
        if (!iconThemeDir.exists()) {
            if (!iconThemeDir.mkdirs()) LogUtils.error(TAG, "Can not create tray icon theme dirs: " + iconThemeDir.absolutePath)
        } else {
            iconThemeDir.listFiles()?.forEach {
                if (it.isFile) {
                    try {
                        it.delete()
                    } catch (e: Exception) {
                        LogUtils.error(TAG, "Can not delete tray icon file " + it.name)
                    }
                }
            }
        }

        // Each bundled resource is copied over its target file. use closes both streams even if
        // the copy throws, and such an exception is not caught here, so it escapes the
        // constructor.
        R.getResource(TRAY_ICON_ONLINE).openStream().use { input -> FileOutputStream(onlineIconFile).use { input.copyTo(it) } }
        R.getResource(TRAY_ICON_AWAY).openStream().use { input -> FileOutputStream(awayIconFile).use { input.copyTo(it) } }
        R.getResource(TRAY_ICON_BUSY_DND).openStream().use { input -> FileOutputStream(busyDndIconFile).use { input.copyTo(it) } }
        R.getResource(TRAY_ICON_OFFLINE).openStream().use { input -> FileOutputStream(offlineIconFile).use { input.copyTo(it) } }

        R.getResource(UNREAD_TRAY_ICON_ONLINE).openStream().use { input -> FileOutputStream(unreadOnlineIconFile).use { input.copyTo(it) } }
        R.getResource(UNREAD_TRAY_ICON_AWAY).openStream().use { input -> FileOutputStream(unreadAwayIconFile).use { input.copyTo(it) } }
        R.getResource(UNREAD_TRAY_ICON_BUSY_DND).openStream().use { input -> FileOutputStream(unreadBusyDndIconFile).use { input.copyTo(it) } }
        R.getResource(UNREAD_TRAY_ICON_OFFLINE).openStream().use { input -> FileOutputStream(unreadOfflineIconFile).use { input.copyTo(it) } }

        // AppIndicator gets the theme directory plus the offline icon's bare name. If its
        // construction throws, the GtkStatusIcon peer gets the offline file's absolute path
        // instead.
        try {
            trayPeer = AppIndicatorPeer(iconThemeDir.absolutePath.toString(), offlineIconFile.nameWithoutExtension) { onIconClick() }
        }catch (e: Exception) {
            LogUtils.warning(TAG, "Unable to create AppIndicator! Will be created tray menu with GtkStatusIcon")
            trayPeer = GtkStatusIconPeer(offlineIconFile.absolutePath) { onIconClick() }
        }
    }

    /**
     * Hides the app only when its window is showing and the root stage has focus. A visible but
     * unfocused window, or a hidden one, leads to showApp.
     */
    private fun onIconClick() {
        if (rootNavigator.isWindowShowing()) {
            if (rootNavigator.isRootStageFocused()) { rootNavigator.hideApp() }
            else rootNavigator.showApp()
        }
        else rootNavigator.showApp()
    }

    override fun getIcon(icon: TrayIcon): ByteArray? {
        return null
    }

    override fun getIconName(icon: TrayIcon): String {
        return ""
    }

    override fun setTooltip(value: String) {
        trayPeer.setHint(value)
    }

    /**
     * For example, AWAY with unread true picks unread-connect-away.png. BUSY, DND and CALL share
     * one icon, and any other status falls back to the online icon.
     */
    override fun setStatus(status: XmppStatus, unread: Boolean) {
        val newIconFile =
            if (unread) {
                when(status) {
                    XmppStatus.ONLINE -> unreadOnlineIconFile
                    XmppStatus.AWAY -> unreadAwayIconFile
                    XmppStatus.BUSY, XmppStatus.DND, XmppStatus.CALL-> unreadBusyDndIconFile
                    XmppStatus.OFFLINE -> unreadOfflineIconFile
                    else -> unreadOnlineIconFile
                }
            } else {
                when(status) {
                    XmppStatus.ONLINE -> onlineIconFile
                    XmppStatus.AWAY -> awayIconFile
                    XmppStatus.BUSY, XmppStatus.DND, XmppStatus.CALL-> busyDndIconFile
                    XmppStatus.OFFLINE -> offlineIconFile
                    else -> onlineIconFile
                }
            }

        // The AppIndicator peer is given a name such as "connect-away" from the theme directory.
        // The GtkStatusIcon peer is given the full file path.
        val icon =
            if (trayPeer is AppIndicatorPeer) newIconFile.nameWithoutExtension
            else newIconFile.absolutePath

        trayPeer.setIcon(icon)
    }

    /**
     * itemsCompare returns only NOT_EQUALS or EQUALS, and on NOT_EQUALS it has already refilled
     * gtkMenuModel. So the peer receives the new model, and on EQUALS nothing is sent.
     */
    override fun setMenu(items: Array<TrayMenuItem>) {
        val equality = itemsCompare(items)
        if (equality == GtkMenuItemEquality.NOT_EQUALS) {
            trayPeer.setMenu(gtkMenuModel.toTypedArray())
        }
    }

    /**
     * Only the peer's menu is torn down here; the icon files on disk stay in place.
     */
    override fun dispose() {
        trayPeer.destroyMenu()
    }

    override fun onDestroy() {

    }

    override fun onAgentUnFocused(dateTime: DateTime) {

    }

    /**
     * Wraps each item as a GtkTrayMenuItem with false as its second argument, then compares it
     * against the stored model. A count change, or a NOT_EQUALS at item or child level, replaces
     * gtkMenuModel and returns NOT_EQUALS. The returns inside forEachIndexed leave this function
     * because the lambda is inlined. For example, 3 stored items and 4 new ones give NOT_EQUALS at
     * once.
     */
    private fun itemsCompare(items: Array<TrayMenuItem>): GtkMenuItemEquality {
        val newGtkMenuModel = items.map { GtkTrayMenuItem(it, false) }
        if (newGtkMenuModel.size != gtkMenuModel.size) {
            gtkMenuModel.clear()
            gtkMenuModel.addAll(newGtkMenuModel)
            return GtkMenuItemEquality.NOT_EQUALS
        } else {
            newGtkMenuModel.forEachIndexed { index, newItem ->
                val oldItem = gtkMenuModel[index]
                // equals here is the GtkTrayMenuItem overload that returns a GtkMenuItemEquality,
                // not Any.equals.
                if (newItem.equals(oldItem) == GtkMenuItemEquality.NOT_EQUALS) {
                    gtkMenuModel.clear()
                    gtkMenuModel.addAll(newGtkMenuModel)
                    return GtkMenuItemEquality.NOT_EQUALS
                } else {
                    newItem.gtkChildren.forEachIndexed { childIndex, newItemChild ->
                        val oldItemChild = oldItem.gtkChildren[childIndex]
                        val equality = newItemChild.equals(oldItemChild)
                        when (equality) {
                            GtkMenuItemEquality.NOT_EQUALS -> {
                                gtkMenuModel.clear()
                                gtkMenuModel.addAll(newGtkMenuModel)
                                return GtkMenuItemEquality.NOT_EQUALS
                            }
                            // A selection-only difference records the selected child index but
                            // leaves gtkMenuModel unchanged. The comparison still ends in EQUALS,
                            // so the peer menu is not rebuilt.
                            GtkMenuItemEquality.SELECTED_DIFFER -> {
                                if (newItemChild.selected && currentSelectedSubMenuItem != childIndex) {
                                    currentSelectedSubMenuItem = childIndex
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
        // Reached when the counts match and no item or child compared as NOT_EQUALS.
        return GtkMenuItemEquality.EQUALS
    }

    companion object {
        private const val TAG = "LinuxTraySkin"

        /**
         * Classpath paths of the bundled icons that init copies into iconThemeDir.
         */
        private const val TRAY_ICON_ONLINE = "/images/icons/tray/status-tray/ico-online.png"

        private const val TRAY_ICON_AWAY = "/images/icons/tray/status-tray/ico-away.png"

        private const val TRAY_ICON_BUSY_DND = "/images/icons/tray/status-tray/ico-busy-dnd.png"

        private const val TRAY_ICON_OFFLINE = "/images/icons/tray/status-tray/ico-offline.png"

        private const val UNREAD_TRAY_ICON_ONLINE = "/images/icons/tray/status-tray/ico-online-unread.png"

        private const val UNREAD_TRAY_ICON_AWAY = "/images/icons/tray/status-tray/ico-away-unread.png"

        private const val UNREAD_TRAY_ICON_BUSY_DND = "/images/icons/tray/status-tray/ico-busy-dnd-unread.png"

        private const val UNREAD_TRAY_ICON_OFFLINE = "/images/icons/tray/status-tray/ico-offline-unread.png"

    }
}
