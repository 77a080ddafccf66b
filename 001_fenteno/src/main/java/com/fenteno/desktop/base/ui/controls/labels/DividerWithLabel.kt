/*
 * Draws a horizontal rule with optional centred text: a fixed 20-pixel StackPane stacks a 1-pixel
 * line under a label whose white background hides the line behind the text.
 */
package com.fenteno.desktop.base.ui.controls.labels

import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane

class DividerWithLabel(text: String? = null) : StackPane() {

    val label = Label().apply {
        style = "-fx-background-color: white; -fx-font-weight: 400; -fx-text-fill: -color-grey-60; -fx-font-size: 12px;"
        padding = Insets(0.0, 4.0, 3.0, 4.0)
    }

    val line = Region().apply {
        style = "-fx-background-color: -color-white-light;"
        maxHeight = 1.0
        prefHeight = 1.0
    }

    init {
        prefHeight = 20.0
        maxHeight = 20.0
        minHeight = 20.0
        alignment = Pos.CENTER

        setText(text)

        // The line is added first so the label paints over it.
        children.addAll(line, label)
    }

    fun setText(newText: String?) {
        label.text = newText
    }
}
