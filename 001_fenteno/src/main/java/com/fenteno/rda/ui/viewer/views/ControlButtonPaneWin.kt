/*
 * Windows-style title-bar buttons drawn as plain images, with no click handlers attached here;
 * callers drive them through the IControlButtonPane methods. The hover methods swap each image
 * between its regular and hover variants. setMaximized swaps the middle slot between maximize and
 * restore-to-window, and minimizeDisabled does nothing here.
 */
package com.fenteno.rda.ui.viewer.views

import com.fenteno.desktop.style.Icons
import javafx.geometry.Pos
import javafx.scene.image.ImageView
import javafx.scene.layout.HBox

class ControlButtonPaneWin() : HBox(), IControlButtonPane {
    private val minimizeDialogButton: ImageView = ImageView()
    private val minimizeDialogToWindowButton: ImageView = ImageView()
    private val maximizeDialogButton: ImageView = ImageView()
    private val closeDialogButton: ImageView = ImageView()

    init {
        // ImageView has no preferred size, so the pane's own size is set here
        prefWidth = 46.0
        prefHeight = 32.0
        minimizeDialogButton.image = Icons.get("minimize-win")?.regular

        prefWidth = 46.0
        prefHeight = 32.0
        minimizeDialogToWindowButton.image = Icons.get("minimize-to-window-win")?.regular

        prefWidth = 46.0
        prefHeight = 32.0
        maximizeDialogButton.image = Icons.get("maximize-win")?.regular

        prefWidth = 46.0
        prefHeight = 32.0
        closeDialogButton.image = Icons.get("close-win")?.regular
        alignment = Pos.CENTER_RIGHT
        // Only the maximize button starts in the middle slot; setMaximized(true) adds the restore
        // button.
        children.addAll(minimizeDialogButton, maximizeDialogButton, closeDialogButton)
    }

    override fun minimizeDisabled(value: Boolean) {
    }

    override fun maxButtonHover(isHover: Boolean) {
        // Only whichever of maximize or restore is currently shown gets the hover image, so one
        // call serves both states.
        if (children.contains(maximizeDialogButton))
            maximizeDialogButton.image = if (isHover) Icons.get("maximize-win")?.hover else Icons.get("maximize-win")?.regular
        else
            minimizeDialogToWindowButton.image = if (isHover) Icons.get("minimize-to-window-win")?.hover else Icons.get("minimize-to-window-win")?.regular
    }

    override fun minButtonHover(isHover: Boolean) {
        minimizeDialogButton.image = if (isHover) Icons.get("minimize-win")?.hover else Icons.get("minimize-win")?.regular
    }

    override fun closeButtonHover(isHover: Boolean) {
        closeDialogButton.image = if (isHover) Icons.get("close-win")?.hover else Icons.get("close-win")?.regular
    }

    override fun setMaximized(value: Boolean) {
        if (value) {
            children.removeAll(maximizeDialogButton)
            // Index 1 keeps the button between minimize and close. The contains check lets
            // repeated calls with the same value pass without adding the node twice, which JavaFX
            // children lists reject.
            if (!children.contains(minimizeDialogToWindowButton)) children.add(1, minimizeDialogToWindowButton)
        } else {
            children.removeAll(minimizeDialogToWindowButton)
            if (!children.contains(maximizeDialogButton)) children.add(1, maximizeDialogButton)
        }
    }
}
