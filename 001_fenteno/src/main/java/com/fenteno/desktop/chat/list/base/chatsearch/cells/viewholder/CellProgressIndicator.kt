/*
 * Centres a 30×30 ProgressIndicator in a VBox. Its min, pref and max sizes are all pinned to the
 * same value, so layout can neither stretch nor shrink it.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.cells.viewholder

import javafx.geometry.Pos
import javafx.scene.control.ProgressIndicator
import javafx.scene.layout.VBox

class CellProgressIndicator : VBox() {
    init {
        val progress =  ProgressIndicator()
        progress.styleClass.addAll("progress-indicator-thickness-2")
        progress.prefHeight = 30.0
        progress.prefWidth = progress.prefHeight
        progress.minHeight = progress.prefHeight
        progress.maxHeight = progress.prefHeight
        progress.minWidth = progress.prefHeight
        progress.maxWidth = progress.prefHeight
        alignment = Pos.CENTER
        children.add(progress)
    }
}
