/*
 * Defines what a field must offer to join a selection that spans several lines: finding a field
 * index from a mouse event, selecting, clearing, copying and drag updates.
 */
package com.fenteno.desktop.base.ui.controls

import javafx.scene.Node
import javafx.scene.input.MouseEvent
import kotlin.Pair

interface IMultiLineSelectable {
    var fieldIndex: Int

    var fieldTypeName: String

    val node: Node

    fun getSelectableFieldIndex(event: MouseEvent): Int

    fun selectAll()

    fun hasSelection(): Boolean

    fun clearSelection()

    fun copy(): String

    fun mouseDragged(
        x1: Double,
        y1: Double,
        startIndex: Int? = null,
        startSelectRangeOffset: Double = 0.0,
        endSelectRangeOffset: Double = 0.0,
    )


    fun getSelectRangeOffsets(): Pair<Double, Double>
    fun closeContextMenu()
}
