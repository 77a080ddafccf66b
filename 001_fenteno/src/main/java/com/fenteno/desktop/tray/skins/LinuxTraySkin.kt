/*
 * Drives a Linux tray icon through a native peer, preferring an AppIndicator and falling back to a
 * GtkStatusIcon when the AppIndicator cannot be built. On construction it empties a
 * tray-icon-theme directory under the shared path and writes eight status icons into it from
 * bundled resources, so the peer can load them from disk. setStatus picks one of those files by
 * status and unread flag. setMenu converts the menu items and rebuilds the peer's menu only when
 * the item tree changed structurally. Clicking the icon shows or hides the app window through the
 * root navigator.
 */
package com.fenteno.desktop.tray.skins

import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.commonutils.CommonConstants
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.style.R
import com.fenteno.desktop.tray.TrayIcon
import com.fenteno.desktop.tray.TrayMenuItem
import com.fenteno.desktop.tray.utils.platform.linux.AppIndicatorPeer
import com.fenteno.desktop.tray.utils.platform.linux.GtkStatusIconPeer
import com.fenteno.desktop.tray.utils.platform.linux.GtkTrayMenuItem
import com.fenteno.desktop.tray.utils.platform.linux.ILinuxTrayPeer
import com.fenteno.desktop.ui.navigation.IRootNavigator
import java.io.File
import java.io.FileOutputStream
import kotlin.io.copyTo
import org.joda.time.DateTime

class LinuxTraySkin(
    private val rootNavigator: IRootNavigator,
    sharedDirPath: String,
    private val logService: ILogService
) : ITraySkin {
    /**
     * Chosen once in init; setStatus checks its concrete type to decide between passing an icon
     * name and a full path.
     */
    private var trayPeer: ILinuxTrayPeer
    /**
     * Last menu model handed to the peer; itemsCompare diffs new items against it and replaces it
     * wholesale on any structural change.
     */
    private val gtkMenuModel = arrayListOf<GtkTrayMenuItem>()
    /**
     * Index of the last child seen becoming selected, counted within its parent's children; only
     * itemsCompare writes it, and only when the sole difference is selection.
     */
    private var currentSelectedSubMenuItem: Int = 0
    private val iconThemeDir: File
    private val onlineIconFile: File
    private val awayIconFile: File
    private val busyDndIconFile: File
    private val offlineIconFile: File
    private val unreadOnlineIconFile: File
    private val unreadAwayIconFile: File
    private val unreadBusyDndIconFile: File
    private val unreadOfflineIconFile: File

    init {
        iconThemeDir = File(sharedDirPath + CommonConstants.PATH_SEPARATOR + "tray-icon-theme")
        // A failed mkdirs is only logged, so the FileOutputStream calls below would then fail to
        // open their files; an existing directory has its plain files removed so every icon is
        // rewritten on each launch, while subdirectories are left alone.
        if (!iconThemeDir.exists()) {
            if (!iconThemeDir.mkdirs()) {
                logService.error(TAG, "Can not create tray icon theme dirs: ${iconThemeDir.absolutePath}")
            }
        } else {
            iconThemeDir.listFiles()?.forEach {
                if (it.isFile) {
                    try {
                        // File.delete reports most failures by returning false rather than
                        // throwing, so the catch only logs thrown exceptions.
                        it.delete()
                    } catch (e: Exception) {
                        logService.error(TAG, "Can not delete tray icon file ${it.name}")
                    }
                }
            }
        }

        // The name of each file without its extension is distinct, which matters because the
        // AppIndicator peer is given names without the .png suffix.
        onlineIconFile = File(iconThemeDir.absolutePath + CommonConstants.PATH_SEPARATOR + "connect-online.png")
        awayIconFile = File(iconThemeDir.absolutePath + CommonConstants.PATH_SEPARATOR + "connect-away.png")
        busyDndIconFile = File(iconThemeDir.absolutePath + CommonConstants.PATH_SEPARATOR + "connect-busy-dnd.png")
        offlineIconFile = File(iconThemeDir.absolutePath + CommonConstants.PATH_SEPARATOR + "connect-offline.png")
        unreadOnlineIconFile = File(iconThemeDir.absolutePath + CommonConstants.PATH_SEPARATOR + "unread-connect-online.png")
        unreadAwayIconFile = File(iconThemeDir.absolutePath + CommonConstants.PATH_SEPARATOR + "unread-connect-away.png")
        unreadBusyDndIconFile = File(iconThemeDir.absolutePath + CommonConstants.PATH_SEPARATOR + "unread-connect-busy-dnd.png")
        unreadOfflineIconFile = File(iconThemeDir.absolutePath + CommonConstants.PATH_SEPARATOR + "unread-connect-offline.png")

        // Icons are copied into the theme directory so that the peer can refer to them by name or path
        R.getResource(TRAY_ICON_ONLINE).openStream().use { input -> FileOutputStream(onlineIconFile).use { input.copyTo(it) } }
        R.getResource(TRAY_ICON_AWAY).openStream().use { input -> FileOutputStream(awayIconFile).use { input.copyTo(it) } }
        R.getResource(TRAY_ICON_BUSY_DND).openStream().use { input -> FileOutputStream(busyDndIconFile).use { input.copyTo(it) } }
        R.getResource(TRAY_ICON_OFFLINE).openStream().use { input -> FileOutputStream(offlineIconFile).use { input.copyTo(it) } }
        R.getResource(UNREAD_TRAY_ICON_ONLINE).openStream().use { input -> FileOutputStream(unreadOnlineIconFile).use { input.copyTo(it) } }
        R.getResource(UNREAD_TRAY_ICON_AWAY).openStream().use { input -> FileOutputStream(unreadAwayIconFile).use { input.copyTo(it) } }
        R.getResource(UNREAD_TRAY_ICON_BUSY_DND).openStream().use { input -> FileOutputStream(unreadBusyDndIconFile).use { input.copyTo(it) } }
        R.getResource(UNREAD_TRAY_ICON_OFFLINE).openStream().use { input -> FileOutputStream(unreadOfflineIconFile).use { input.copyTo(it) } }

        // Both peers start on the offline icon and route clicks to onIconClick; any exception
        // while building the AppIndicator selects the GtkStatusIcon peer instead.
        trayPeer = try {
            AppIndicatorPeer(
                themePath = iconThemeDir.absolutePath,
                iconName = offlineIconFile.nameWithoutExtension,
                onIconClick = {
                    onIconClick()
                }
            )
        } catch (e: Exception) {
            logService.warning(TAG, "Unable to create AppIndicator! Will be created tray menu with GtkStatusIcon")
            GtkStatusIconPeer(
                iconFile = offlineIconFile.absolutePath,
                onIconClick = {
                    onIconClick()
                }
            )
        }
    }

    /**
     * A visible and focused window is hidden. A visible but unfocused window, or a hidden one, is
     * shown, so clicking while the window sits behind others brings it forward instead of hiding
     * it.
     */
    private fun onIconClick() {
        if (rootNavigator.isWindowShowing()) {
            if (rootNavigator.isRootStageFocused()) {
                rootNavigator.hideApp()
            } else {
                rootNavigator.showApp()
            }
        } else {
            rootNavigator.showApp()
        }
    }

    /**
     * This skin's peer gets its icons as files written in init and chosen in setStatus, so no
     * bytes are supplied here.
     */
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
     * Example: AWAY with unread true selects unread-connect-away.png. BUSY, DND and CALL share the
     * busy-dnd file, and any other status falls back to the online file.
     */
    override fun setStatus(status: XmppStatus, unread: Boolean) {
        val newIconFile = if (unread) {
            when (status) {
                XmppStatus.ONLINE -> unreadOnlineIconFile
                XmppStatus.AWAY -> unreadAwayIconFile
                XmppStatus.BUSY -> unreadBusyDndIconFile
                XmppStatus.DND -> unreadBusyDndIconFile
                XmppStatus.CALL -> unreadBusyDndIconFile
                XmppStatus.OFFLINE -> unreadOfflineIconFile
                else -> unreadOnlineIconFile
            }
        } else {
            when (status) {
                XmppStatus.ONLINE -> onlineIconFile
                XmppStatus.AWAY -> awayIconFile
                XmppStatus.BUSY -> busyDndIconFile
                XmppStatus.DND -> busyDndIconFile
                XmppStatus.CALL -> busyDndIconFile
                XmppStatus.OFFLINE -> offlineIconFile
                else -> onlineIconFile
            }
        }

        // AppIndicator resolves icons by name inside the theme directory, GtkStatusIcon needs the full path
        val icon = if (trayPeer is AppIndicatorPeer) {
            // For the AWAY and unread example this passes unread-connect-away; the GtkStatusIcon
            // peer gets the file's absolute path instead.
            newIconFile.nameWithoutExtension
        } else {
            newIconFile.absolutePath
        }
        trayPeer.setIcon(icon)
    }

    /**
     * Only a NOT_EQUALS result rebuilds the peer menu; a change limited to which child is selected
     * comes back as EQUALS and leaves the native menu as it is.
     */
    override fun setMenu(items: Array<TrayMenuItem>) {
        val equality = itemsCompare(items)
        if (equality == GtkMenuItemEquality.NOT_EQUALS) {
            trayPeer.setMenu(gtkMenuModel.toTypedArray())
        }
    }

    /**
     * Tears down the peer's menu; onDestroy and onAgentUnFocused below do nothing in this skin.
     */
    override fun dispose() {
        trayPeer.destroyMenu()
    }

    override fun onDestroy() {}

    override fun onAgentUnFocused(dateTime: DateTime) {}

    /**
     * Returns NOT_EQUALS and stores the new model as soon as the item count, a top-level item or a
     * child differs, using the GtkMenuItemEquality value that GtkTrayMenuItem.equals returns here.
     * Otherwise it returns EQUALS and keeps the stored model, so later calls still compare against
     * what the peer last received. Example: a stored menu of 3 items and a new list of 4 stops at
     * the size check; 3 items where only one child's selection flipped reach the SELECTED_DIFFER
     * branch.
     */
    private fun itemsCompare(items: Array<TrayMenuItem>): GtkMenuItemEquality {
        // The items are converted on every call, even when the menu turns out unchanged and the
        // peer is not touched.
        val newGtkMenuModel = items.map { item ->
            GtkTrayMenuItem(item, false)
        }

        if (newGtkMenuModel.size != gtkMenuModel.size) {
            gtkMenuModel.clear()
            gtkMenuModel.addAll(newGtkMenuModel)
            return GtkMenuItemEquality.NOT_EQUALS
        }

        newGtkMenuModel.forEachIndexed { itemIndex, item ->
            val oldItem = gtkMenuModel[itemIndex]
            val itemEquality = item.equals(oldItem)
            if (itemEquality == GtkMenuItemEquality.NOT_EQUALS) {
                gtkMenuModel.clear()
                gtkMenuModel.addAll(newGtkMenuModel)
                return GtkMenuItemEquality.NOT_EQUALS
            } else {
                // Children are walked over the new item's child list, and each old child is looked
                // up at the same index.
                item.gtkChildren.forEachIndexed { itemChildIndex, itemChild ->
                    val oldItemChild = oldItem.gtkChildren[itemChildIndex]
                    when (itemChild.equals(oldItemChild)) {
                        GtkMenuItemEquality.EQUALS -> {

                        }
                        GtkMenuItemEquality.NOT_EQUALS -> {
                            gtkMenuModel.clear()
                            gtkMenuModel.addAll(newGtkMenuModel)
                            return GtkMenuItemEquality.NOT_EQUALS
                        }
                        GtkMenuItemEquality.SELECTED_DIFFER -> {
                            // Only a child that is selected in the new list updates the index; a
                            // child that loses its selection records nothing.
                            if (itemChild.isSelected) {
                                if (currentSelectedSubMenuItem != itemChildIndex) {
                                    currentSelectedSubMenuItem = itemChildIndex
                                }
                            }
                        }
                    }
                }
            }
        }

        return GtkMenuItemEquality.EQUALS
    }

    /**
     * Three outcomes of a menu comparison: identical, differing only in selection, or structurally
     * different.
     */
    enum class GtkMenuItemEquality {
        EQUALS,
        SELECTED_DIFFER,
        NOT_EQUALS
    }

    companion object {
        private const val TAG = "LinuxTraySkin"
        /**
         * Bundled image paths read through R.getResource in init and copied into the theme
         * directory under the names set there.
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
