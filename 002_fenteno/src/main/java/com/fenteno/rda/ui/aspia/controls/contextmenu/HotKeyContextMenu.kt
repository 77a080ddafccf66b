/*
 * Builds a popup menu that sends key combinations to a remote host: fixed shortcuts, a screenshot
 * item and user-defined combinations. Each fixed item converts its key codes with convertToUsb and
 * passes the array to onExecuteKeyCombination. showContextMenu rebuilds the item list on every
 * call, based on whether the host runs as a service and on its OS. Hover state comes from the
 * popup's scene root and is passed on to the optional enter/exit callbacks. Closing also runs
 * hideAction, and onDestroy detaches the handlers set up in init.
 */
package com.fenteno.rda.ui.aspia.controls.contextmenu

import com.fenteno.desktop.base.data.enums.AppType
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.ui.utils.activeHideMenuByScroll
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.rda.data.enums.aspia.viewer.PowerControl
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
    private val onExecuteKeyCombination: (keyCodes: Array<Int>) -> Unit,
    private val printScreen: () -> Unit,
    private val powerControl: (PowerControl) -> Unit,
    private val hideAction: () -> Unit,
    val os: OSContext.OS,
) : ContextMenu() {
    private val openTaskManagerLabel = Label()
    private val openTaskManagerContent = StackPane()
    /**
     * Hidden transparent overlay with a tooltip; showContextMenu makes it visible only while its
     * item is disabled. It stays enabled itself, so the tooltip can still show over the disabled
     * item.
     */
    private val openTaskManagerLocalizePane = Pane().apply {
        setVisibleAndManaged(false)
        isDisable = false
        background = Background.EMPTY
        setLocalizedTooltip("rda.viewer.stage.tooltip.menu.is_process")
    }
    private val openTaskManager = CustomMenuItem().apply {
        id = "openTaskManager"
        setOnAction {
            // If any code has no USB mapping, the handler returns and nothing is sent, so a
            // partial combination never reaches onExecuteKeyCombination.
            val ctrl = convertToUsb(0x001D) ?: return@setOnAction
            val shift = convertToUsb(0x002A) ?: return@setOnAction
            val escape = convertToUsb(0x0001) ?: return@setOnAction
            onExecuteKeyCombination(arrayOf(ctrl, shift, escape))
        }
    }
    private val openAboutSystem = MenuItem().apply {
        id = "openAboutSystem"
        setOnAction {
            val meta = convertToUsb(0x0E5B) ?: return@setOnAction
            val pause = convertToUsb(0x0E45) ?: return@setOnAction
            onExecuteKeyCombination(arrayOf(meta, pause))
        }
    }
    private val openCtrlAltDelLabel = Label()
    private val openCtrlAltDelContent = StackPane()
    private val openCtrlAltDelLocalizePane = Pane().apply {
        setVisibleAndManaged(false)
        isDisable = false
        background = Background.EMPTY
        setLocalizedTooltip("rda.viewer.stage.tooltip.menu.is_process")
    }
    private val openCtrlAltDel = CustomMenuItem().apply {
        id = "openCtrlAltDel"
        setOnAction {
            val ctrl = convertToUsb(0x001D) ?: return@setOnAction
            val alt = convertToUsb(0x0038) ?: return@setOnAction
            val del = convertToUsb(0x0E53) ?: return@setOnAction
            onExecuteKeyCombination(arrayOf(ctrl, alt, del))
        }
    }
    private val openPrintScreen = MenuItem().apply {
        id = "openPrintScreen"
        setOnAction { printScreen.invoke() }
    }
    private val lockSessionLabel = Label()
    private val lockSessionContent = StackPane()
    private val lockSessionLocalizePane = Pane().apply {
        setVisibleAndManaged(false)
        isDisable = false
        background = Background.EMPTY
        setLocalizedTooltip("rda.viewer.stage.tooltip.menu.is_process")
    }
    private val lockSession = CustomMenuItem().apply {
        id = "lockSession"
        setOnAction {
            val meta = convertToUsb(0x0E5B) ?: return@setOnAction
            val l = convertToUsb(0x0026) ?: return@setOnAction
            onExecuteKeyCombination(arrayOf(meta, l))
        }
    }
    private val minimizeAllWindows = MenuItem().apply {
        id = "minimizeAllWindows"
        setOnAction {
            val meta = convertToUsb(0x0E5B) ?: return@setOnAction
            val d = convertToUsb(0x0020) ?: return@setOnAction
            onExecuteKeyCombination(arrayOf(meta, d))
        }
    }
    private val openSettings = MenuItem().apply {
        id = "openSettings"
        setOnAction {
            val meta = convertToUsb(0x0E5B) ?: return@setOnAction
            val i = convertToUsb(0x0017) ?: return@setOnAction
            onExecuteKeyCombination(arrayOf(meta, i))
        }
    }

    /**
     * Optional listeners for the pointer entering or leaving the menu; the leave listener also
     * fires when the menu is hidden.
     */
    var setOnMouseEntered: (() -> Unit)? = null
    var setOnMouseExited: (() -> Unit)? = null
    /**
     * True while the pointer is over the menu; it is also cleared on hide, so a closed menu never
     * reports hover.
     */
    var isHoverContextMenu = false

    /**
     * Only these three items are CustomMenuItems, so their text lives in a label inside the
     * content rather than in the item's own text property.
     */
    init {
        openCtrlAltDelContent.children.addAll(
            openCtrlAltDelLabel,
            openCtrlAltDelLocalizePane,
        )
        openCtrlAltDel.content = openCtrlAltDelContent
        openTaskManagerContent.children.addAll(
            openTaskManagerLabel,
            openTaskManagerLocalizePane,
        )
        openTaskManager.content = openTaskManagerContent
        lockSessionContent.children.addAll(
            lockSessionLabel,
            lockSessionLocalizePane,
        )
        lockSession.content = lockSessionContent

        activeHideMenuByScroll()
        // Sets the first texts; it must be called again from outside whenever the language
        // changes.
        onLocaleChange()

        // The handlers go on the popup scene's root, so only movement over the menu itself changes
        // the hover state.
        scene.root.onMouseExited = EventHandler {
            isHoverContextMenu = false
            setOnMouseExited?.invoke()
        }
        scene.root.onMouseEntered = EventHandler {
            isHoverContextMenu = true
            setOnMouseEntered?.invoke()
        }
        // Hiding counts as leaving, so listeners hear about it even if the pointer never left the
        // menu.
        onHidden = EventHandler {
            isHoverContextMenu = false
            setOnMouseExited?.invoke()
        }
    }

    /**
     * Refreshes every visible caption, writing to the labels for custom items and to the item text
     * for the plain ones.
     */
    fun onLocaleChange() {
        openTaskManagerLabel.text = tr("rda.viewer.menu.hot_key.task_manager")
        openAboutSystem.text = tr("rda.viewer.menu.hot_key.about_system")
        openCtrlAltDelLabel.text = tr("rda.viewer.menu.hot_key.ctrl_alt_del")
        openPrintScreen.text = tr("rda.viewer.menu.hot_key.print_screen")
        lockSessionLabel.text = tr("rda.viewer.menu.hot_key.lock")
        minimizeAllWindows.text = tr("rda.viewer.menu.hot_key.minimize")
        openSettings.text = tr("rda.viewer.menu.hot_key.open_settings")
    }

    fun showContextMenu(
        anchor: Node,
        screenX: Double,
        screenY: Double,
        customHotKeysSet: LinkedHashSet<String>?,
        hostIsService: Boolean,
        hostOS: AppType?,
    ) {
        // Clearing first keeps custom hot-key items from piling up across repeated shows.
        items.clear()
        // A service host enables all three guarded items with overlays hidden; any other host
        // disables them and shows the overlays with their tooltip.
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
        // A LINUX host gets only custom hot keys; a null hostOS still counts as non-Linux and gets
        // the fixed items. With LINUX and a null or empty set, an empty menu is shown.
        if (hostOS != AppType.LINUX) {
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
        customHotKeysSet?.forEach { hotKey ->
            val item = MenuItem()
            item.text = convertKeyCodesToText(hotKey, os == OSContext.OS.WINDOWS)
            item.setOnAction {
                // The string is parsed at click time, so a malformed entry only fails when it is
                // chosen.
                onExecuteKeyCombination.invoke(parseKeyCode(hotKey))
            }
            items.add(item)
        }

        super.show(anchor, screenX, screenY)
    }

    /**
     * Overridden so every call to hide() also runs hideAction after the popup closes.
     */
    override fun hide() {
        super.hide()
        hideAction()
    }

    // Key codes are joined by "+"; on Windows a code without a USB mapping is passed on unchanged.
    private fun parseKeyCode(keyText: String): Array<Int> {
        // Example for "12+34": each part goes through toInt and then convertToUsb. On Windows an
        // unmapped part keeps its raw number. On other systems mapNotNull drops it, which shortens
        // the combination. A non-numeric part throws NumberFormatException.
        return keyText.split("+")
            .mapNotNull { if (os == OSContext.OS.WINDOWS) convertToUsb(it.toInt()) ?: it.toInt() else convertToUsb(it.toInt()) }
            .toTypedArray()
    }

    private fun String.doubleUnderscores(): String {
        return this.replace("_", "__")
    }

    /**
     * Removes only the handlers installed in init; the callback fields and the hide() override
     * keep their behaviour.
     */
    fun onDestroy() {
        scene.root.onMouseExited = null
        scene.root.onMouseEntered = null
        onHidden = null
    }
}
