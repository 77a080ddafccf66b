/*
 * Builds a file tree column header: a label that stretches across the row, followed by an arrow
 * image showing the sort direction. Callers set the text with setTitle and switch the arrow with
 * the three sort methods, which only swap the image.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filetree

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Icons

import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.image.Image
import javafx.scene.image.ImageView
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority

class CustomHeaderTable: HBox() {
    /**
     * Hgrow ALWAYS plus an unbounded maxWidth let the label take all spare width, which pushes the
     * arrow to the right edge.
     */
    private val label: Label = Label().apply {
        id = "customHeaderTable"
        style = "-fx-padding: 0;"
        maxWidth = Double.MAX_VALUE
        HBox.setMargin(this, Insets(0.0, 0.0, 0.0, 3.0))
        HBox.setHgrow(this, Priority.ALWAYS)
        font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)

    }

    /**
     * Looked up once per header; if a lookup yields null, sorting that way shows no arrow.
     */
    private val ascendingIcon: Image? = Icons.get("file-manager-custom-header-sort-ascending")?.regular
    private val descendingIcon: Image? = Icons.get("file-manager-custom-header-sort-descending")?.regular

    private val arrowIcon: ImageView = ImageView().apply {
        // ImageView has no pref size setters, so these size the header box itself
        prefWidth = 24.0
        prefHeight = 24.0
        image = null
    }

    init {
        alignment = Pos.CENTER_LEFT
        children.addAll(
            label,
            arrowIcon
        )
    }

    fun setTitle(text: String) {
        label.text = text
    }

    fun sortAscending() {
        arrowIcon.image = ascendingIcon
    }

    fun sortDescending() {
        arrowIcon.image = descendingIcon
    }

    fun sortNull() {
        arrowIcon.image = null
    }
}
