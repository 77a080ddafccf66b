/*
 * A JavaFX row for a combo box entry: an HBox holding an optional 24x24 icon followed by a
 * left-aligned label that takes the spare width. The icon node is created on the first non-null
 * image and reused for later images, and a null image removes it from the row.
 */
package com.fenteno.desktop.ui.custom.controls.field.skins.viewholders

import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.image.Image
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.text.TextAlignment

class TicketComboBoxViewHolder : HBox() {

    /**
     * Null whenever no icon is in the row, so setIcon uses it to choose between reusing the node
     * and creating one.
     */
    private var viewHolderIcon: IconImage? = null
    private val label = Label("")

    init {
        label.styleClass.addAll("size-14", "color-grey-90")
        label.textAlignment = TextAlignment.LEFT
        // The label grows and the icon is set to NEVER grow, so the icon keeps its 24-pixel width.
        HBox.setHgrow(label, Priority.ALWAYS)
        prefHeight = 41.0
        spacing = 8.0
        padding = Insets(0.0, 16.0, 0.0, 16.0)
        children.addAll(label)
        alignment = Pos.CENTER_LEFT
    }

    fun setIcon(image: Image?) {
        if (image != null) {
            if (viewHolderIcon != null) {
                viewHolderIcon?.setIcon(image)
            } else {
                val icon = IconImage()
                HBox.setHgrow(icon, Priority.NEVER)
                icon.let {
                    it.prefWidth = 24.0
                    it.prefHeight = 24.0
                    it.setIcon(image)
                }
                viewHolderIcon = icon
                // Index 0 places the icon before the label.
                children.add(0, icon)
            }
        } else {
            // Remove the current icon before dropping the reference to it
            children.removeIf {
                it == viewHolderIcon
            }
            viewHolderIcon = null
        }
    }

    fun setLabelText(newText: String) {
        label.text = newText
    }
}
