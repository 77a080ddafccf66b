/*
 * Lays out four rounded line segments of lengths 31, 13, 7 and 3 in one row, all starting fully
 * transparent. setAllOpacity changes them together, and the segments are public so callers can
 * also fade each one separately.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.views.common

import javafx.scene.layout.HBox
import javafx.scene.paint.Color

class AnimatedLine(color: Color) : HBox() {

    private val lineWidth = 4.0
    val roundedStraightLine1 = RoundedStraightLine(31.0, lineWidth, 4.0, color).apply {
        opacityProperty().set(0.0)
    }

    val roundedStraightLine2 = RoundedStraightLine(13.0, lineWidth, 4.0, color).apply {
        opacityProperty().set(0.0)
    }

    val roundedStraightLine3 = RoundedStraightLine(7.0,lineWidth , 4.0, color).apply {
        opacityProperty().set(0.0)
    }

    val roundedStraightLine4 = RoundedStraightLine(3.0, lineWidth, 4.0, color).apply {
        opacityProperty().set(0.0)
    }

    init {
        // Total row width is 31 + 13 + 7 + 3 + 3 × 12 = 90.
        spacing = 12.0
        // The height matches the line thickness, so the row is no taller than one segment.
        prefHeight = lineWidth

        children.addAll(roundedStraightLine1, roundedStraightLine2, roundedStraightLine3, roundedStraightLine4)
    }

    /**
     * This sets the same value on all four segments, for example 0.0 to hide the line again after
     * an animation.
     */
    fun setAllOpacity(value: Double) {
        roundedStraightLine1.opacityProperty().set(value)
        roundedStraightLine2.opacityProperty().set(value)
        roundedStraightLine3.opacityProperty().set(value)
        roundedStraightLine4.opacityProperty().set(value)
    }

}
