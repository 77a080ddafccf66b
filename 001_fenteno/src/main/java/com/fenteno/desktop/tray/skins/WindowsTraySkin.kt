/*
 * Shows the app's Windows tray icon through a native peer bound to a tiny off-screen JavaFX
 * utility stage, and builds that stage's context menu from TrayMenuItem trees. setStatus swaps the
 * tray picture by presence and unread flag. setMenu rebuilds the menu and refills the hotkey map
 * that the stage's key filter reads for Alt+1 to Alt+4. A left click toggles the main window,
 * using the time recorded by onAgentUnFocused. A right click re-shows the helper stage and pops
 * the menu at the cursor; dispose removes the native icon and closes the stage.
 */
package com.fenteno.desktop.tray.skins

import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.platform.utils.platform.windows.getWindowPointer
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.tray.TrayIcon
import com.fenteno.desktop.tray.TrayMenuItem
import com.fenteno.desktop.tray.utils.platform.windows.NotificationIconPeer
import com.fenteno.desktop.ui.navigation.IRootNavigator
import javafx.scene.control.ContextMenu
import javafx.scene.control.Menu
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.image.ImageView
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination
import javafx.scene.input.KeyEvent
import javafx.scene.layout.Pane
import javafx.scene.paint.Color
import javafx.scene.Scene
import javafx.stage.Modality
import javafx.stage.Screen
import javafx.stage.Stage
import javafx.stage.StageStyle
import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.PeriodType

class WindowsTraySkin(private val rootNavigator: IRootNavigator,
                      private val logService: ILogService) : ITraySkin {
    companion object {
        private const val TAG = "WindowsTraySkin"

        /**
         * Icons for the context menu entries, returned by getIcon.
         */
        private const val TRAY_APP_SHOW = "/images/icons/tray/windows/ico-show/regular.png"
        private const val TRAY_CHANGE_STATUS = "/images/icons/tray/windows/ico-status/regular.png"
        private const val TRAY_STATUS_ONLINE = "/images/icons/tray/windows/ico-status-online/regular.png"
        private const val TRAY_STATUS_AWAY = "/images/icons/tray/windows/ico-status-away/regular.png"
        private const val TRAY_STATUS_BUSY = "/images/icons/tray/windows/ico-status-busy/regular.png"
        private const val TRAY_STATUS_DND = "/images/icons/tray/windows/ico-status-dnd/regular.png"
        private const val TRAY_SHOW_PROFILE = "/images/icons/tray/windows/ico-profile/regular.png"
        private const val TRAY_SHOW_SETTINGS = "/images/icons/tray/windows/ico-settings/regular.png"
        private const val TRAY_APP_LOGOUT = "/images/icons/tray/windows/ico-logout/regular.png"
        private const val TRAY_APP_EXIT = "/images/icons/tray/windows/ico-exit/regular.png"
        private const val TRAY_APP_ALERT = "/images/icons/tray/windows/ico-alert/regular.png"
        private const val TRAY_APP_ALERT_OFF = "/images/icons/tray/windows/ico-alert-off/regular.png"

        /**
         * Pictures for the tray icon itself: one per presence group, each with an unread variant,
         * chosen in setStatus.
         */
        private const val TRAY_ICON_ONLINE = "/images/icons/tray/status-tray/ico-online.png"
        private const val TRAY_ICON_AWAY = "/images/icons/tray/status-tray/ico-away.png"
        private const val TRAY_ICON_BUSY_DND = "/images/icons/tray/status-tray/ico-busy-dnd.png"
        private const val TRAY_ICON_OFFLINE = "/images/icons/tray/status-tray/ico-offline.png"
        private const val UNREAD_TRAY_ICON_ONLINE ="/images/icons/tray/status-tray/ico-online-unread.png"
        private const val UNREAD_TRAY_ICON_AWAY = "/images/icons/tray/status-tray/ico-away-unread.png"
        private const val UNREAD_TRAY_ICON_BUSY_DND = "/images/icons/tray/status-tray/ico-busy-dnd-unread.png"
        private const val UNREAD_TRAY_ICON_OFFLINE = "/images/icons/tray/status-tray/ico-offline-unread.png"
    }

    // Off-screen helper stage that owns the tray context menu
    private val stage = Stage()
    /**
     * Native handle of the helper stage, read once in init after the stage is shown; it stays 0
     * until then.
     */
    private var stageHandle = 0L
    /**
     * Starts at construction time, so a left click within 400 ms of startup while the window is
     * showing hides the app.
     */
    private var agentUnFocusedDateTime = DateTime.now()

    /**
     * Auto-hide closes the menu when it loses focus, such as on a click elsewhere.
     */
    private val menu: ContextMenu = ContextMenu().apply {
        isAutoHide = true
    }

    /**
     * Keys are item hotKey strings as set in processMenuItems; a null value marks a disabled item,
     * so the key filter's safe call does nothing for it. A later item with the same hotKey
     * overwrites an earlier one.
     */
    private val hotKeyEvents = LinkedHashMap<String, (() -> Unit)?>()
    /**
     * Assigned in init only after stageHandle is known, because the peer is built around that
     * handle.
     */
    private val notificationIconPeer: NotificationIconPeer

    init {
        stage.initModality(Modality.WINDOW_MODAL)
        // An event filter sees Alt+digit presses before nodes in the scene can consume them. Only
        // "alt1" to "alt4" are ever looked up here.
        stage.addEventFilter(KeyEvent.KEY_PRESSED) {
            when {
                it.code == KeyCode.DIGIT1 && it.isAltDown -> {
                    logService.info(TAG, "ALT+1 is pressed on tray menu")
                    hotKeyEvents["alt1"]?.invoke()
                }
                it.code == KeyCode.DIGIT2 && it.isAltDown -> {
                    logService.info(TAG, "ALT+2 is pressed on tray menu")
                    hotKeyEvents["alt2"]?.invoke()
                }
                it.code == KeyCode.DIGIT3 && it.isAltDown -> {
                    logService.info(TAG, "ALT+3 is pressed on tray menu")
                    hotKeyEvents["alt3"]?.invoke()
                }
                it.code == KeyCode.DIGIT4 && it.isAltDown -> {
                    logService.info(TAG, "ALT+4 is pressed on tray menu")
                    hotKeyEvents["alt4"]?.invoke()
                }
            }
        }

        // A 1x1 transparent scene carrying the app stylesheets and the "win" style class.
        stage.scene = Scene(Pane().apply {
            stylesheets.addAll(R.get("/styles/fonts.css"),
                    R.get("/styles/colors.css"),
                    R.get("/styles/icons.css"),
                    R.get("/styles/general.css"))
            styleClass.add("win")
        }, 1.0, 1.0, Color.TRANSPARENT)
        // initModality and initStyle must both run before the first show, or JavaFX throws.
        // UTILITY keeps the helper window off the taskbar.
        stage.initStyle(StageStyle.UTILITY)
        // Pushing x to Double.MAX_VALUE keeps the shown stage off-screen. It must be shown before
        // getWindowPointer so that a native window exists.
        stage.x = Double.MAX_VALUE
        stage.show()

        stageHandle = getWindowPointer(stage)

        // The icon starts with the offline picture until setStatus is called; clicks come back
        // through the two method references.
        notificationIconPeer = NotificationIconPeer(
                stageHandle,
                R.getResource(TRAY_ICON_OFFLINE).readBytes(),
                ::onTrayLeftClick,
                ::onTrayRightClick)
    }

    /**
     * Reads the resource bytes anew on every call; any TrayIcon not listed gives null.
     */
    override fun getIcon(icon: TrayIcon): ByteArray? {
        return when(icon) {
            TrayIcon.APP_SHOW -> R.getResource(TRAY_APP_SHOW).readBytes()
            TrayIcon.CHANGE_STATUS -> R.getResource(TRAY_CHANGE_STATUS).readBytes()
            TrayIcon.STATUS_ONLINE -> R.getResource(TRAY_STATUS_ONLINE).readBytes()
            TrayIcon.STATUS_AWAY -> R.getResource(TRAY_STATUS_AWAY).readBytes()
            TrayIcon.STATUS_BUSY -> R.getResource(TRAY_STATUS_BUSY).readBytes()
            TrayIcon.STATUS_DND -> R.getResource(TRAY_STATUS_DND).readBytes()
            TrayIcon.SHOW_PROFILE -> R.getResource(TRAY_SHOW_PROFILE).readBytes()
            TrayIcon.SHOW_SETTINGS -> R.getResource(TRAY_SHOW_SETTINGS).readBytes()
            TrayIcon.APP_LOGOUT -> R.getResource(TRAY_APP_LOGOUT).readBytes()
            TrayIcon.APP_EXIT -> R.getResource(TRAY_APP_EXIT).readBytes()
            TrayIcon.ENABLE_NOTIFICATIONS -> R.getResource(TRAY_APP_ALERT).readBytes()
            TrayIcon.DISABLE_NOTIFICATIONS -> R.getResource(TRAY_APP_ALERT_OFF).readBytes()

            else -> null
        }
    }

    /**
     * Style names matching the constants above; unlisted icons give an empty string.
     */
    override fun getIconName(icon: TrayIcon): String {
        return when(icon) {
            TrayIcon.APP_SHOW -> "tray-menu-show"
            TrayIcon.CHANGE_STATUS -> "tray-menu-status"
            TrayIcon.STATUS_ONLINE -> "tray-menu-status-online"
            TrayIcon.STATUS_AWAY -> "tray-menu-status-away"
            TrayIcon.STATUS_BUSY -> "tray-menu-status-busy"
            TrayIcon.STATUS_DND -> "tray-menu-status-dnd"
            TrayIcon.SHOW_PROFILE -> "tray-menu-profile"
            TrayIcon.SHOW_SETTINGS -> "tray-menu-settings"
            TrayIcon.APP_LOGOUT -> "tray-menu-logout"
            TrayIcon.APP_EXIT -> "tray-menu-exit"
            TrayIcon.ENABLE_NOTIFICATIONS -> "tray-menu-alert"
            TrayIcon.DISABLE_NOTIFICATIONS -> "tray-menu-alert-off"

            else -> ""
        }
    }

    override fun setTooltip(value: String) {
        notificationIconPeer.setTooltip(value)
    }

    /**
     * Each distinct picture gets its own key: 0 to 3 with unread, 4 to 7 without. BUSY, DND and
     * CALL share one picture and key. For example, AWAY with unread gives key 1, and AWAY without
     * gives 5. Any other status falls back to the online picture.
     */
    override fun setStatus(status: XmppStatus, unread: Boolean) {
        val (iconPicture, iconKey) = if (unread) {
            when (status) {
                XmppStatus.ONLINE -> Pair(R.getResource(UNREAD_TRAY_ICON_ONLINE).readBytes(), 0)
                XmppStatus.AWAY -> Pair(R.getResource(UNREAD_TRAY_ICON_AWAY).readBytes(), 1)
                XmppStatus.BUSY,
                XmppStatus.DND,
                XmppStatus.CALL -> Pair(R.getResource(UNREAD_TRAY_ICON_BUSY_DND).readBytes(), 2)
                XmppStatus.OFFLINE -> Pair(R.getResource(UNREAD_TRAY_ICON_OFFLINE).readBytes(), 3)

                else -> Pair(R.getResource(UNREAD_TRAY_ICON_ONLINE).readBytes(), 0)
            }
        } else {
            when (status) {
                XmppStatus.ONLINE -> Pair(R.getResource(TRAY_ICON_ONLINE).readBytes(), 4)
                XmppStatus.AWAY -> Pair(R.getResource(TRAY_ICON_AWAY).readBytes(), 5)
                XmppStatus.BUSY,
                XmppStatus.DND,
                XmppStatus.CALL -> Pair(R.getResource(TRAY_ICON_BUSY_DND).readBytes(), 6)
                XmppStatus.OFFLINE -> Pair(R.getResource(TRAY_ICON_OFFLINE).readBytes(), 7)

                else -> Pair(R.getResource(TRAY_ICON_ONLINE).readBytes(), 4)
            }
        }

        notificationIconPeer.setIconPicture(iconPicture, iconKey)
    }

    /**
     * The clear must come first, or hotkeys of items no longer in the menu would still fire;
     * processMenuItems refills the map as it recurses.
     */
    override fun setMenu(items: Array<TrayMenuItem>) {
        hotKeyEvents.clear()
        menu.items.setAll(processMenuItems(items))
    }

    /**
     * The native icon is removed first, while the stage its handle belongs to is still open.
     */
    override fun dispose() {
        logService.debug(TAG, "Dispose Windows notification icon")

        notificationIconPeer.dispose()
        stage.close()
    }

    /**
     * Only drops the hotkey callbacks; the icon and stage stay until dispose.
     */
    override fun onDestroy() {
        hotKeyEvents.clear()
    }

    override fun onAgentUnFocused(dateTime: DateTime) {
        agentUnFocusedDateTime = dateTime
    }

    /**
     * Recurses into children: separators become SeparatorMenuItem, items with children become
     * submenus, and the rest become leaf items. Only leaf items get hotkeys and click actions. A
     * missing icon gives an ImageView with no image.
     */
    private fun processMenuItems(items: Array<TrayMenuItem>): List<MenuItem> {
        val menuItems = ArrayList<MenuItem>()
        for (menuItem in items) {
            val item: MenuItem
            if (menuItem.isSeparator) {
                item = SeparatorMenuItem()
            } else if (menuItem.children.isNotEmpty()) {
                val menu = Menu(menuItem.title)
                menu.isDisable = !menuItem.isEnabled
                val icon = Icons[menuItem.iconResource]
                menu.graphic = ImageView(icon?.activeImage)
                menu.items.addAll(processMenuItems(menuItem.children))

                item = menu
            } else {
                val menuItem1 = MenuItem(menuItem.title)
                menuItem1.isDisable = !menuItem.isEnabled
                val icon = Icons[menuItem.iconResource]
                menuItem1.graphic = ImageView(icon?.activeImage)
                // Hotkey strings other than alt1 to alt4 are still stored here and in
                // hotKeyEvents, but they get no accelerator and the key filter never looks them
                // up.
                menuItem1.userData = menuItem.hotKey

                if (menuItem.hotKey.isNotEmpty()) {
                    // A disabled item still claims its key, with a null action, so a duplicate key
                    // defined earlier cannot fire.
                    hotKeyEvents[menuItem.hotKey] = if (menuItem.isEnabled) menuItem.onClick else null

                    when (menuItem.hotKey) {
                        "alt1" -> menuItem1.accelerator = KeyCodeCombination(KeyCode.DIGIT1, KeyCombination.ALT_DOWN)
                        "alt2" -> menuItem1.accelerator = KeyCodeCombination(KeyCode.DIGIT2, KeyCombination.ALT_DOWN)
                        "alt3" -> menuItem1.accelerator = KeyCodeCombination(KeyCode.DIGIT3, KeyCombination.ALT_DOWN)
                        "alt4" -> menuItem1.accelerator = KeyCodeCombination(KeyCode.DIGIT4, KeyCombination.ALT_DOWN)
                    }
                }

                if (menuItem.isSelected)  {
                    menuItem1.styleClass.addAll("selected", "medium")
                }

                menuItem1.setOnAction {
                    menuItem.onClick?.invoke()
                }

                // setAll replaces every style class, including JavaFX's default "menu-item" and
                // any "selected" or "medium" added above.
                if (menuItem.redTitle) {
                    menuItem1.styleClass.setAll("red-title-item")
                }

                item = menuItem1
            }

            menuItems.add(item)
        }

        return menuItems
    }

    private fun onTrayLeftClick() {
        // Milliseconds between now and the last unfocus, sign dropped. For example, unfocused at
        // 10.100 s and clicked at 10.350 s gives 250, which is below 400, so the app is hidden.
        val unFocusedDelta = Math.abs(Period(DateTime.now(), agentUnFocusedDateTime, PeriodType.millis()).getValue(0))

        // A click that comes right after the app lost focus means the app was in front, so hide it
        if (rootNavigator.isWindowShowing()) {
            if (unFocusedDelta < 400) {
                rootNavigator.hideApp()
            } else {
                rootNavigator.showApp()
            }
        } else {
            rootNavigator.showApp()
        }
    }

    /**
     * The peer reports physical pixels; dividing by the primary screen's output scale gives JavaFX
     * coordinates. At scale 1.5, a click at (1920, 1080) maps to (1280, 720).
     */
    private fun onTrayRightClick(x: Long, y: Long) {
        val screen = Screen.getPrimary()
        // The stage is re-shown off-screen and raised so it can own the popup. Focus goes to it
        // afterwards so its key filter receives the Alt+digit presses.
        stage.x = Double.MAX_VALUE
        stage.show()
        stage.toFront()
        menu.show(stage, x / screen.outputScaleX, y / screen.outputScaleY)
        stage.requestFocus()
    }
}
