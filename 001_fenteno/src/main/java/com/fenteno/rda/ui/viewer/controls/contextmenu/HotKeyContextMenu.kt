/*
 * Builds a right-click menu that sends preset and user-defined key combinations to a remote host,
 * plus a print-screen request, through callbacks the owner assigns. Each preset item turns its
 * native key codes into USB codes with convertToUsb and passes the array to
 * onExecuteKeyCombination. showContextMenu rebuilds the item list on every call: it enables or
 * disables three items by whether the host is a service, adds the presets unless the host OS is
 * Linux, then appends one item per custom hot key. Hover state follows mouse events on the popup's
 * scene root and the hidden event, and onDestroy detaches every callback and handler.
 */
package com.fenteno.rda.ui.viewer.controls.contextmenu

import com.fenteno.desktop.base.ui.utils.activeHideMenuByScroll
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.rda.core.data.enums.viewer.PowerControl
import com.fenteno.rda.utils.convertKeyCodesToText
import com.fenteno.rda.utils.convertToUsb
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.ContextMenu
import javafx.scene.control.CustomMenuItem
import javafx.scene.control.Label
import javafx.scene.control.MenuItem
import javafx.scene.layout.Background
import javafx.scene.layout.Pane
import javafx.scene.layout.StackPane

class HotKeyContextMenu(
    private val localeService: ILocale,
    val os: IApplicationContext.OS
) : ContextMenu() {

    private val openTaskManagerLabel = Label()
    private val openTaskManagerContent = StackPane()
    /**
     * Starts hidden; showContextMenu shows it, and its "is_process" tooltip, only while the
     * matching item is disabled because the host is not a service.
     */
    private val openTaskManagerLocalizePane = Pane()
        .apply {
            this.setVisibleAndManaged(false)
            isDisable = false
            background = Background.EMPTY
            setLocalizedTooltip("rda.viewer.stage.tooltip.menu.is_process")
        }

    /**
     * A CustomMenuItem, not a plain MenuItem, so the label and the tooltip pane can be stacked as
     * its content in init.
     */
    private val openTaskManager = CustomMenuItem()
        .apply {
            id = "openTaskManager"
            // Nested null checks mean nothing is sent unless all three codes convert; a partial
            // combination is never sent.
            setOnAction {
                // Native key codes: Ctrl, Shift, Esc
                val ctrl = convertToUsb(29)
                if (ctrl != null) {
                    val shift = convertToUsb(42)
                    if (shift != null) {
                        val escape = convertToUsb(1)
                        if (escape != null) {
                            // If onExecuteKeyCombination is unset, the click does nothing.
                            onExecuteKeyCombination?.invoke(arrayOf(ctrl, shift, escape))
                        }
                    }
                }
            }
        }

    private val openAboutSystem = MenuItem()
        .apply {
            id = "openAboutSystem"
            setOnAction {
                // Native key codes: Meta, Pause
                val meta = convertToUsb(3675)
                if (meta != null) {
                    val pause = convertToUsb(3653)
                    if (pause != null) {
                        onExecuteKeyCombination?.invoke(
                            arrayOf(meta, pause)
                        )
                    }
                }
            }
        }

    private val openCtrlAltDelLabel = Label()
    private val openCtrlAltDelContent = StackPane()
    private val openCtrlAltDelLocalizePane = Pane()
        .apply {
            this.setVisibleAndManaged(false)
            isDisable = false
            background = Background.EMPTY
            setLocalizedTooltip("rda.viewer.stage.tooltip.menu.is_process")
        }

    private val openCtrlAltDel = CustomMenuItem()
        .apply {
            id = "openCtrlAltDel"
            setOnAction {
                // Native key codes: Ctrl, Alt, Delete
                val ctrl = convertToUsb(29)
                if (ctrl != null) {
                    val alt = convertToUsb(56)
                    if (alt != null) {
                        val del = convertToUsb(3667)
                        if (del != null) {
                            onExecuteKeyCombination?.invoke(arrayOf(ctrl, alt, del))
                        }
                    }
                }
            }
        }

    /**
     * Print screen goes through its own printScreen callback instead of a key combination.
     */
    private val openPrintScreen = MenuItem()
        .apply {
            id = "openPrintScreen"
            this.setOnAction {
                printScreen?.invoke()
            }
        }

    private val lockSessionLabel = Label()
    private val lockSessionContent = StackPane()
    private val lockSessionLocalizePane = Pane()
        .apply {
            this.setVisibleAndManaged(false)
            isDisable = false
            background = Background.EMPTY
            setLocalizedTooltip("rda.viewer.stage.tooltip.menu.is_process")
        }

    private val lockSession = CustomMenuItem()
        .apply {
            id = "lockSession"
            setOnAction {
                // Native key codes: Meta, L
                val meta = convertToUsb(3675)
                if (meta != null) {
                    val lKey = convertToUsb(38)
                    if (lKey != null) {
                        onExecuteKeyCombination?.invoke(arrayOf(meta, lKey))
                    }
                }
            }
        }

    private val minimizeAllWindows = MenuItem()
        .apply {
            id = "minimizeAllWindows"
            setOnAction {
                // Native key codes: Meta, D
                val meta = convertToUsb(3675)
                if (meta != null) {
                    val dKey = convertToUsb(32)
                    if (dKey != null) {
                        onExecuteKeyCombination?.invoke(arrayOf(meta, dKey))
                    }
                }
            }
        }

    private val openSettings = MenuItem()
        .apply {
            id = "openSettings"
            setOnAction {
                // Native key codes: Meta, I
                val meta = convertToUsb(3675)
                if (meta != null) {
                    val iKey = convertToUsb(23)
                    if (iKey != null) {
                        onExecuteKeyCombination?.invoke(arrayOf(meta, iKey))
                    }
                }
            }
        }

    /**
     * The owner sets these callbacks; each is optional, and an unset one makes its action a no-op.
     */
    var setOnMouseEntered: (() -> Unit)? = null
    var setOnMouseExited: (() -> Unit)? = null
    var onExecuteKeyCombination: ((Array<Int>) -> Unit)? = null
    var printScreen: (() -> Unit)? = null
    var powerControl: ((PowerControl) -> Unit)? = null
    var hideAction: (() -> Unit)? = null
    /**
     * True only between a mouse-enter on the menu's root and the next mouse-exit or hide.
     */
    var isHoverContextMenu = false

    /**
     * Runs once from init and must be called again by the owner after a language change. The three
     * custom items get their text through their labels, because their content replaces the text;
     * the plain items use text directly.
     */
    fun onLocaleChange() {
        openTaskManagerLabel.text = localeService.tr("rda.viewer.menu.hot_key.task_manager")
        openAboutSystem.text = localeService.tr("rda.viewer.menu.hot_key.about_system")
        openCtrlAltDelLabel.text = localeService.tr("rda.viewer.menu.hot_key.ctrl_alt_del")
        openPrintScreen.text = localeService.tr("rda.viewer.menu.hot_key.print_screen")
        lockSessionLabel.text = localeService.tr("rda.viewer.menu.hot_key.lock")
        minimizeAllWindows.text = localeService.tr("rda.viewer.menu.hot_key.minimize")
        openSettings.text = localeService.tr("rda.viewer.menu.hot_key.open_settings")
    }

    /**
     * Content panes are attached before onLocaleChange so the labels it fills are already in their
     * items.
     */
    init {
        openCtrlAltDelContent.children.addAll(
            openCtrlAltDelLabel,
            openCtrlAltDelLocalizePane
        )
        openCtrlAltDel.content = openCtrlAltDelContent
        openTaskManagerContent.children.addAll(
            openTaskManagerLabel,
            openTaskManagerLocalizePane
        )
        openTaskManager.content = openTaskManagerContent
        lockSessionContent.children.addAll(
            lockSessionLabel,
            lockSessionLocalizePane
        )
        lockSession.content = lockSessionContent

        this.activeHideMenuByScroll()

        onLocaleChange()

        // As a popup window, ContextMenu has its own scene from construction, so root handlers can
        // be set here before the first show.
        scene.root.onMouseExited = EventHandler {
            isHoverContextMenu = false
            setOnMouseExited?.invoke()
        }

        scene.root.onMouseEntered = EventHandler {
            isHoverContextMenu = true
            setOnMouseEntered?.invoke()
        }

        // Hiding the menu while the pointer is still over it clears the hover flag and notifies
        // the owner the same way a mouse exit does.
        this.onHidden = EventHandler {
            isHoverContextMenu = false
            setOnMouseExited?.invoke()
        }
    }

    fun showContextMenu(
        anchor: Node,
        screenX: Double,
        screenY: Double,
        customHotKeysSet: LinkedHashSet<String>?,
        hostIsService: Boolean,
        hostOS: IApplicationContext.OS?
    ) {
        // Cleared on each call so custom entries from an earlier show do not pile up.
        items.clear()
        // Example: with hostIsService false, Ctrl+Alt+Del, Task Manager and Lock are shown greyed
        // out and their tooltip panes become visible; the other presets stay enabled.
        if (hostIsService) {
            openCtrlAltDel.isDisable = false
            openCtrlAltDelLocalizePane.setVisibleAndManaged(false)
            openTaskManager.isDisable = false
            openTaskManagerLocalizePane.setVisibleAndManaged(false)
            lockSession.isDisable = false
            lockSessionLocalizePane.setVisibleAndManaged(false)
        } else {
            openCtrlAltDel.isDisable = true
            openCtrlAltDelLocalizePane.setVisibleAndManaged(true)
            openTaskManager.isDisable = true
            openTaskManagerLocalizePane.setVisibleAndManaged(true)
            lockSession.isDisable = true
            lockSessionLocalizePane.setVisibleAndManaged(true)
        }
        // A null hostOS is not equal to LINUX, so the presets are shown when the host OS is
        // unknown.
        if (hostOS != IApplicationContext.OS.LINUX) {
            items.addAll(
                openTaskManager,
                openAboutSystem,
                openCtrlAltDel,
                openPrintScreen,
                lockSession,
                minimizeAllWindows,
                openSettings,
            )
        }
        // Custom entries follow the presets in the set's insertion order; a null set adds none.
        customHotKeysSet?.forEach { hotKey ->
            val item = MenuItem().apply {
                // Label text depends on the local OS, not on hostOS.
                val isWindows = os == IApplicationContext.OS.WINDOWS
                val text = convertKeyCodesToText(hotKey, isWindows)
                this.text = text
                setOnAction {
                    // The string is parsed again on each click, so a malformed entry only fails
                    // when it is chosen.
                    onExecuteKeyCombination?.invoke(hotKey.parseKeyCode())
                }
            }
            items.add(item)
        }
        super.show(anchor, screenX, screenY)
    }

    /**
     * hideAction runs after every call to hide, whichever path triggers the hide.
     */
    override fun hide() {
        super.hide()
        hideAction?.invoke()
    }

    /**
     * Splits on "+" and converts each part. Example: "29+42" on Windows gives convertToUsb(29) and
     * convertToUsb(42), and keeps the raw number for any code that does not convert. On other OSes
     * codes that do not convert are dropped, so the array can be shorter than the input. A
     * non-numeric part makes toInt throw NumberFormatException.
     */
    private fun String.parseKeyCode(): Array<Int> {
        return split("+").mapNotNull { code ->
            if (os == IApplicationContext.OS.WINDOWS) {
                return@mapNotNull convertToUsb(code.toInt()) ?: code.toInt()
            }
             return@mapNotNull convertToUsb(code.toInt())
        }.toTypedArray()
    }

    private fun String.doubleUnderscores(): String {
        return replace("_", "__")
    }

    /**
     * After this the items still exist, but clicks and hover changes reach no owner code; the menu
     * holds no references to the owner's callbacks.
     */
    fun onDestroy() {
        onExecuteKeyCombination = null
        printScreen = null
        powerControl = null
        hideAction = null
        setOnMouseEntered = null
        setOnMouseExited = null
        scene.root.onMouseExited = null
        scene.root.onMouseEntered = null
        this.onHidden = null
    }

}
