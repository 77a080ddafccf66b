/*
 * Title-bar buttons for the Linux viewer window, each forwarding a left click to the matching
 * ControlButtonActions call. Minimize and close stay fixed, while the middle slot holds either the
 * maximize button or the restore-to-window button, chosen by setMaximized. The hover and disable
 * methods of IControlButtonPane do nothing here.
 */
package com.fenteno.rda.ui.viewer.views

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons
import com.fenteno.rda.interfaces.ControlButtonActions
import javafx.geometry.Pos
import javafx.scene.layout.HBox

class ControlButtonPaneLinux(controlButtonActions: ControlButtonActions) : HBox(), IControlButtonPane {
    private val minimizeDialogButton = IconButton()
    /**
     * Built and wired here, but only placed in the pane once setMaximized(true) is called.
     */
    private val minimizeDialogToWindowButton = IconButton()
    private val maximizeDialogButton = IconButton()
    private val closeDialogButton = IconButton()

    init {
        minimizeDialogButton.prefWidth = 46.0
        minimizeDialogButton.prefHeight = 32.0
        minimizeDialogButton.icon = Icons.get("minimize-win")
        minimizeDialogButton.setOnMouseLeftClicked { controlButtonActions.minimize() }

        minimizeDialogToWindowButton.prefWidth = 46.0
        minimizeDialogToWindowButton.prefHeight = 32.0
        minimizeDialogToWindowButton.icon = Icons.get("minimize-to-window-win")
        minimizeDialogToWindowButton.setOnMouseLeftClicked { controlButtonActions.minimizeToWindow() }

        maximizeDialogButton.prefWidth = 46.0
        maximizeDialogButton.prefHeight = 32.0
        maximizeDialogButton.icon = Icons.get("maximize-win")
        maximizeDialogButton.setOnMouseLeftClicked {
            controlButtonActions.maximize()
        }

        closeDialogButton.prefWidth = 46.0
        closeDialogButton.prefHeight = 32.0
        closeDialogButton.icon = Icons.get("close-win")
        closeDialogButton.setOnMouseLeftClicked { controlButtonActions.close() }
        alignment = Pos.CENTER_RIGHT
        // Until setMaximized is called, the middle slot holds the maximize button.
        children.addAll(minimizeDialogButton, maximizeDialogButton, closeDialogButton)
    }

    override fun minimizeDisabled(value: Boolean) {
    }

    override fun setMaximized(value: Boolean) {
        if (value) {
            // Removing both buttons first means neither node is ever added twice, whatever the
            // prior state.
            children.removeAll(maximizeDialogButton, minimizeDialogToWindowButton)
            // Index 1 puts the button between minimize (index 0) and close.
            children.add(1, minimizeDialogToWindowButton)
        } else {
            children.removeAll(minimizeDialogToWindowButton, maximizeDialogButton)
            children.add(1, maximizeDialogButton)
        }
    }

    override fun maxButtonHover(isHover: Boolean) {
    }

    override fun minButtonHover(isHover: Boolean) {
    }

    override fun closeButtonHover(isHover: Boolean) {
    }
}
