/*
 * Draws a horizontal divider with a caption centred on it: a 1px line region and a label stacked
 * in a 20px-high StackPane, with the label's white background hiding the line behind the text.
 */
package com.fenteno.desktop.ui.custom.controls.labels

import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane

class DividerWithLabel(text : String?) : StackPane() {
    val label = Label()
    val line = Region()
    init {
        label.setStyle("-fx-background-color: white; -fx-font-weight: 400; " +
                                   "-fx-text-fill: -color-grey-60; -fx-font-size: 12px;")
        label.padding = Insets(0.0, 4.0, 3.0, 4.0)
        line.style = "-fx-background-color: -color-white-light;"
        line.maxHeight = 1.0
        line.prefHeight = 1.0
        prefHeight = 20.0
        maxHeight = 20.0
        minHeight = 20.0
        alignment = Pos.CENTER
        setText(text)
        // The label is added after the line so it is drawn on top of it.
        children.addAll(line, label)
    }

    fun setText(newText : String?) {
        label.text = newText
    }

}
