/*
 * Brings a node in from 40 px right over 120 ms while raising its opacity to 1. The start opacity
 * is passed in and read back as parametersList[0], and translateY is pinned to 0 in both frames.
 * resetNode changes nothing.
 */
package com.fenteno.desktop.ui.custom.animator.animation

import com.fenteno.desktop.base.ui.animator.Animator
import com.fenteno.desktop.base.ui.animator.SoftInterpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.scene.Node
import javafx.util.Duration

class InFromRightPin(node: Node, opacityStartValue: Double) : Animator(node, opacityStartValue) {

    override fun initTimeline() {

        // Example: a start opacity of 0.3 jumps the node to opacity 0.3 and x 40, then eases it to
        // 1 and 0.
        timeline = Timeline(
            KeyFrame(
                Duration.millis(0.0),
                KeyValue(node.opacityProperty(), parametersList[0], SoftInterpolator.EASE),
                KeyValue(node.translateYProperty(), 0.0, SoftInterpolator.EASE),
                KeyValue(node.translateXProperty(), 40.0, SoftInterpolator.EASE)
            ),
            KeyFrame(
                Duration.millis(120.0),
                KeyValue(node.opacityProperty(), 1.0, SoftInterpolator.EASE),
                KeyValue(node.translateXProperty(), 0.0, SoftInterpolator.EASE),
                KeyValue(node.translateYProperty(), 0.0, SoftInterpolator.EASE)
            )
        )

    }

    override fun resetNode(): Animator {
        return this
    }
}
