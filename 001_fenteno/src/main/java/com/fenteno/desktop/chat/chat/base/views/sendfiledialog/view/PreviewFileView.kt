/*
 * Shows a preview image at the cell size from the model, with rounded corners, centred
 * horizontally in an AnchorPane.
 */
package com.fenteno.desktop.chat.chat.base.views.sendfiledialog.view

import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.models.FileItemModel

import javafx.geometry.Pos
import javafx.scene.image.ImageView
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.StackPane
import javafx.scene.shape.Rectangle

class PreviewFileView(model: FileItemModel) : AnchorPane() {
    private var preview: ImageView
    private val stackPane: StackPane

    init {
        preview = ImageView().apply {
            image = model.image
            fitWidth = model.widthCell
            fitHeight = model.heightCell
            // The clip matches the fit size just set, giving the cell box rounded corners with
            // 16-pixel arcs.
            clip = Rectangle(fitWidth, fitHeight).apply {
                arcWidth = 16.0
                arcHeight = 16.0
            }
        }
        stackPane = StackPane().apply {
            // Stretching between the left and right anchors lets Pos.CENTER centre the preview
            // across the full width.
            AnchorPane.setLeftAnchor(this, 0.0)
            AnchorPane.setRightAnchor(this, 0.0)
            alignment = Pos.CENTER
            children.add(preview)
        }
        children.add(stackPane)
    }

}
