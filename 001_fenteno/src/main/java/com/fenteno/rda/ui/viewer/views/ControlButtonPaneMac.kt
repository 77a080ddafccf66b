/*
 * Mac-style title-bar buttons laid out left to right as close, minimize and a full-screen exit
 * button, each sending a left click to ControlButtonActions. Only minimizeDisabled changes state
 * after construction; the hover methods and setMaximized do nothing here.
 */
package com.fenteno.rda.ui.viewer.views

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons
import com.fenteno.rda.interfaces.ControlButtonActions
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.layout.HBox

class ControlButtonPaneMac(controlButtonActions: ControlButtonActions) : HBox(), IControlButtonPane {
    private val minimizeDialogButton = IconButton()
    private val fullScreenOff = IconButton()
    private val closeDialogButton = IconButton()

    init {
        minimizeDialogButton.prefWidth = 12.0
        minimizeDialogButton.prefHeight = 32.0
        minimizeDialogButton.icon = Icons.get("minimize-mac")
        minimizeDialogButton.setOnMouseLeftClicked { controlButtonActions.minimize() }

        fullScreenOff.prefWidth = 12.0
        fullScreenOff.prefHeight = 32.0
        fullScreenOff.icon = Icons.get("fullscreen-off")
        fullScreenOff.setOnMouseLeftClicked {
            // Always passes false, so this button only leaves full screen.
            controlButtonActions.fullScreen(false)
        }

        closeDialogButton.prefWidth = 12.0
        closeDialogButton.prefHeight = 32.0
        closeDialogButton.icon = Icons.get("close-mac")
        closeDialogButton.setOnMouseLeftClicked { controlButtonActions.close() }
        // A left padding of 15 and a spacing of 8 set the 12-pixel-wide buttons apart from the
        // edge and from each other.
        padding = Insets(0.0, 6.0, 0.0, 15.0)
        spacing = 8.0
        alignment = Pos.CENTER_LEFT
        children.addAll(closeDialogButton, minimizeDialogButton, fullScreenOff)
    }

    override fun minimizeDisabled(value: Boolean) {
        // A disabled node receives no mouse events, so its click handler cannot trigger minimize.
        minimizeDialogButton.disableProperty().set(value)
    }

    override fun maxButtonHover(isHover: Boolean) {
    }

    override fun minButtonHover(isHover: Boolean) {
    }

    override fun closeButtonHover(isHover: Boolean) {
    }

    override fun setMaximized(value: Boolean) {
    }
}
