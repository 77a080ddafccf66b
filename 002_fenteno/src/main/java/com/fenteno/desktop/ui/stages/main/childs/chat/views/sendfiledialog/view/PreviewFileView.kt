/*
 * Shows an image file's preview at the cell size stored in the model, with corners rounded by a
 * clip of the same size. The preview is centred in a stack pane that stretches across the full
 * width.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.view

import com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.models.FileItemModel

import javafx.geometry.Pos
import javafx.scene.image.ImageView
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.StackPane
import javafx.scene.shape.Rectangle

class PreviewFileView (model: FileItemModel) : AnchorPane() {
    private var preview: ImageView
    private val stackPane: StackPane

    init {
        preview = ImageView()
        preview.image = model.image
        preview.fitWidth = model.widthCell
        preview.fitHeight = model.heightCell

        // The clip is built from the fit size at construction, so it matches the drawn image only
        // while that size stays the same.
        val cl = Rectangle(preview.fitWidth, preview.fitHeight)
        cl.arcHeight = 16.0
        cl.arcWidth = 16.0
        preview.clip = cl

        stackPane = StackPane()
        setLeftAnchor(stackPane, 0.0)
        setRightAnchor(stackPane, 0.0)
        stackPane.alignment = Pos.CENTER
        stackPane.children.add(preview)

        children.add(stackPane)
    }
}
