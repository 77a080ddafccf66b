/*
 * A horizontal bar of fixed-size icon buttons that minimize, maximize or close a dialog, passing
 * left clicks to optional callbacks. The maximize button and the restore-to-window button share
 * one slot. When isDisableMaximizedButton is true, setting isMaximized swaps the shown button. A
 * maximize click sets isMaximized to true before calling onMaximize, and restoreToDialog sets it
 * to false before onMinimizeToWindow, so the buttons swap before each callback runs.
 */
package com.fenteno.desktop.base.ui.controls.skins.views

import com.fenteno.desktop.base.ui.controls.buttons.UnmovableIconButton
import com.fenteno.desktop.style.Icons
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.layout.HBox

class ControlButtonPane : HBox() {

    private val minimizeDialogButton = UnmovableIconButton()
    private val minimizeDialogToWindowButton = UnmovableIconButton()
    private val maximizeDialogButton = UnmovableIconButton()
    private val closeDialogButton = UnmovableIconButton()

    /**
     * The swap uses the new value before it is stored. When isDisableMaximizedButton is false,
     * only the flag changes and the children stay as they are.
     */
    var isMaximized: Boolean = false
        set(value) {
            if (isDisableMaximizedButton) {
                replaceMaximizedButtons(value)
            }
            field = value
        }
    /**
     * True enables the maximize button and brings the slot in line with the current isMaximized.
     * False only disables the maximize button and leaves whichever button is shown.
     */
    var isDisableMaximizedButton: Boolean = true
        set(value) {
            if (value) {
                maximizeDialogButton.setDisable(false)
                replaceMaximizedButtons(isMaximized)
            }else{
                maximizeDialogButton.setDisable(true)
            }
            field = value
        }

    var onMinimize: (() -> Unit)? = null
    var onClose: (() -> Unit)? = null
    var onMaximize: (() -> Unit)? = null
    var onMinimizeToWindow: (() -> Unit)? = null
    var onExpand: (() -> Unit)? = null

    init {
        alignment = Pos.CENTER_RIGHT
        padding = Insets(0.0)

        minimizeDialogButton.prefWidth = 44.0
        minimizeDialogButton.prefHeight = 36.0
        minimizeDialogButton.icon = Icons["minimize-dialog-win"]

        minimizeDialogToWindowButton.prefWidth = 44.0
        minimizeDialogToWindowButton.prefHeight = 36.0
        minimizeDialogToWindowButton.icon = Icons["minimize-to-window-dialog-win"]

        maximizeDialogButton.prefWidth = 44.0
        maximizeDialogButton.prefHeight = 36.0
        maximizeDialogButton.icon = Icons["maximize-dialog-win"]

        closeDialogButton.prefWidth = 44.0
        closeDialogButton.prefHeight = 36.0
        closeDialogButton.icon = Icons["close-dialog-win"]

        // The restore-to-window button is not added here and enters the children only through
        // replaceMaximizedButtons.
        children.addAll(minimizeDialogButton, maximizeDialogButton, closeDialogButton)

        minimizeDialogButton.setOnMouseLeftClicked { onMinimize?.invoke() }
        closeDialogButton.setOnMouseLeftClicked { onClose?.invoke() }

        maximizeDialogButton.setOnMouseLeftClicked {
            if (!maximizeDialogButton.isDisable()) {
                isMaximized = true
                onMaximize?.invoke()
            }
        }

        minimizeDialogToWindowButton.setOnMouseLeftClicked { restoreToDialog() }
    }

    /**
     * Removes the outgoing button and inserts the other one at the same index, so the order of the
     * children is kept. For example, maximizing [minimize, maximize, close] takes index 1 and
     * gives [minimize, restore, close]. If the outgoing button is not a child, remove returns
     * false and nothing is added, so repeating a value adds no duplicate.
     */
    private fun replaceMaximizedButtons(isMaximized: Boolean) {
        if (isMaximized) {
            val index = children.indexOf(maximizeDialogButton)
            if (children.remove(maximizeDialogButton)) {
                children.add(index, minimizeDialogToWindowButton)
            }
        } else {
            val index = children.indexOf(minimizeDialogToWindowButton)
            if (children.remove(minimizeDialogToWindowButton)) {
                children.add(index, maximizeDialogButton)
            }
        }
    }

    /**
     * Only calls onExpand; it changes neither isMaximized nor the buttons.
     */
    fun expandFromDialog() {
        onExpand?.invoke()
    }

    fun restoreToDialog() {
        isMaximized = false
        onMinimizeToWindow?.invoke()
    }
}
