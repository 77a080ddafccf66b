/*
 * Draws a fixed error mark: two horizontal segments followed by a pair of crossed segments, all in
 * Colors.RED_PALE_DARK, stacked left-aligned in one 96 by 34 pane with left margins used as x
 * offsets.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.views.common

import com.fenteno.desktop.style.Colors
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.layout.StackPane

class ErrorLine : StackPane() {

    private val lineWidth = 4.0
    private val roundedStraightLine1 = RoundedStraightLine(31.0, lineWidth, 4.0, Colors.RED_PALE_DARK).apply {
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
    }

    private val roundedStraightLine2 = RoundedStraightLine(13.0, lineWidth, 4.0, Colors.RED_PALE_DARK).apply {
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
        // A margin of 43 = 31 + 12 leaves the same 12 gap after the first segment that
        // AnimatedLine uses as spacing.
        StackPane.setMargin(this, Insets(0.0, 0.0, 0.0, 43.0))
    }

    private val crossPane = StackPane().apply {
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
        // A margin of 56 = 43 + 13 puts the cross pane right after the end of the second segment.
        StackPane.setMargin(this, Insets(0.0, 0.0, 0.0, 56.0))
    }

    /**
     * These two 44-long segments differ only in their last argument, 45.0 and 135.0, and they
     * overlap inside crossPane.
     */
    private val roundedStraightLine3 = RoundedStraightLine(44.0, lineWidth, 4.0, Colors.RED_PALE_DARK, 45.0)
    private val roundedStraightLine4 = RoundedStraightLine(44.0, lineWidth, 4.0, Colors.RED_PALE_DARK, 135.0)

    init {
        prefHeight = 34.0
        prefWidth = 96.0

        crossPane.children.addAll(roundedStraightLine3, roundedStraightLine4)

        children.addAll(roundedStraightLine1, roundedStraightLine2, crossPane)
    }
}
