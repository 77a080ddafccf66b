/*
 * Declares a node whose text can be selected across several indexed fields, with drag selection,
 * range offsets, copying and context-menu control.
 */
package com.fenteno.desktop.ui.custom.controls

import javafx.scene.Node
import javafx.scene.input.MouseEvent

interface IMultiLineSelectable {
    fun getSelectableFieldIndex(event: MouseEvent): Int

    fun selectAll()

    fun hasSelection(): Boolean

    fun clearSelection()

    fun copy(): String

    /**
     * Start index and range offsets are optional, with null and zero defaults.
     */
    fun mouseDragged(
        x1: Double, y1: Double, startIndex: Int? = null,
        startSelectRangeOffset: Double = 0.0, endSelectRangeOffset: Double = 0.0
    )

    fun getSelectRangeOffsets(): Pair<Double, Double>

    var fieldIndex: Int

    var fieldTypeName: String

    fun closeContextMenu()

    fun getNode(): Node
}
