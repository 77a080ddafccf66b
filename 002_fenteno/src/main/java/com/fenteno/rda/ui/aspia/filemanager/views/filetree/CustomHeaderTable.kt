/*
 * Column header that shows a title label followed by a sort arrow. The label grows across the
 * spare width, which pushes the arrow to the right edge. sortAscending, sortDescending and
 * sortNull switch the arrow between the two cached icons and no image.
 */
package com.fenteno.rda.ui.aspia.filemanager.views.filetree

import com.fenteno.desktop.style.Icons

import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.image.Image
import javafx.scene.image.ImageView
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority

class CustomHeaderTable : HBox() {

    private val label: Label

    private val ascendingIcon: Image?
    private val descendingIcon: Image?
    private val arrowIcon = ImageView()

    init {
        label = Label().apply {
            id = "customHeaderTable"
            style = "-fx-padding: 0;"
            maxWidth = Double.MAX_VALUE
            setMargin(this, Insets(0.0, 0.0, 0.0, 3.0))
            setHgrow(this, Priority.ALWAYS)
        }

        // Looked up once at construction; a missing Icons entry leaves the value null, so that
        // arrow shows blank.
        ascendingIcon = Icons["file-manager-custom-header-sort-ascending"]?.regular
        descendingIcon = Icons["file-manager-custom-header-sort-descending"]?.regular

        arrowIcon.apply {
            prefWidth = 24.0
            prefHeight = 24.0
            // Starts empty, so no arrow shows until a sort method is called.
            image = null
        }

        alignment = Pos.CENTER_LEFT
        children.addAll(label, arrowIcon)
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
