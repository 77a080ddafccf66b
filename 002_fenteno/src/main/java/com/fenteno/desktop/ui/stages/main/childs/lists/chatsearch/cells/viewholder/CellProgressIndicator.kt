/*
 * Shows a progress spinner centred in a VBox, with its min, preferred and max width and height all
 * pinned to 30.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.cells.viewholder

import javafx.geometry.Pos
import javafx.scene.control.ProgressIndicator
import javafx.scene.layout.VBox

class CellProgressIndicator: VBox() {
    init {
        val progressIndicator = ProgressIndicator()
        progressIndicator.styleClass.addAll("progress-indicator-thickness-2")
        progressIndicator.prefHeight = 30.0
        progressIndicator.prefWidth = progressIndicator.prefHeight
        // Pinning min and max to the preferred size stops the parent layout from stretching or
        // shrinking the spinner.
        progressIndicator.minHeight = progressIndicator.prefHeight
        progressIndicator.maxHeight = progressIndicator.prefHeight
        progressIndicator.minWidth = progressIndicator.prefHeight
        progressIndicator.maxWidth = progressIndicator.prefHeight
        alignment = Pos.CENTER
        children.add(progressIndicator)
    }
}
