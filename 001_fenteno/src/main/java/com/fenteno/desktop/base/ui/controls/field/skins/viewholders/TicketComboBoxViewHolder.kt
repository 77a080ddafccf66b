/*
 * A single row for a combo box list: a left-aligned label that stretches to fill the row, with an
 * optional 24-pixel icon before it. The label is created once in init, and after that only its
 * text changes. The icon node is created on the first non-null image, reused for later images, and
 * removed when the image is cleared.
 */
package com.fenteno.desktop.base.ui.controls.field.skins.viewholders

import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.image.Image
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.text.TextAlignment

class TicketComboBoxViewHolder : HBox() {
    private lateinit var label: Label
    private var viewHolderIcon: IconImage? = null

    init {
        label = Label("").apply {
            styleClass.addAll("size-14" ,"color-grey-90")
            textAlignment = TextAlignment.LEFT
            HBox.setHgrow(this, Priority.ALWAYS)
        }
        prefHeight = 41.0
        spacing = 8.0
        padding = Insets(0.0, 16.0, 0.0, 16.0)
        children.addAll(label)
        alignment = Pos.CENTER_LEFT
    }

    fun setIcon(image: Image?) {
        if (image != null) {
            val icon = viewHolderIcon
            if (icon != null) {
                icon.icon = image
            } else {
                val newIcon = IconImage().apply {
                    HBox.setHgrow(this, Priority.NEVER)
                    prefWidth = 24.0
                    prefHeight = 24.0
                    this.icon = image
                }
                viewHolderIcon = newIcon
                // Index 0 puts the icon before the label, which init added as the only child.
                children.add(0, viewHolderIcon)
            }
        } else {
            // Null removes the icon node and forgets it, so the next non-null image builds a new
            // one.
            children.removeIf { it -> it == viewHolderIcon}
            viewHolderIcon = null
        }
    }

    fun setLabelText(newText: String) {
        label.text = newText
    }
}
