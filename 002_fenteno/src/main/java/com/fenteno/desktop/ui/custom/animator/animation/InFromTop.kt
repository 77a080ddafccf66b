/*
 * Drops a node into place over 100 ms from a given distance above. The height goes to Animator and
 * is read back as parametersList[0], which both resetNode and the timeline negate so that the
 * start lies above.
 */
package com.fenteno.desktop.ui.custom.animator.animation

import com.fenteno.desktop.base.ui.animator.Animator
import com.fenteno.desktop.base.ui.animator.SoftInterpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.scene.Node
import javafx.util.Duration

class InFromTop(node: Node, height: Double) : Animator(node, height) {
    init {
        node.isVisible = true
    }

    override fun resetNode(): Animator {
        node.opacity = 1.0
        // With height 60 the node sits at translateY −60, which is also where the timeline starts.
        node.translateY = -parametersList[0]
        node.isVisible = true
        return this
    }

    override fun initTimeline() {
        timeline = Timeline(
            KeyFrame(
                Duration.millis(0.0),
                KeyValue(node.translateYProperty(), -parametersList[0], SoftInterpolator.EASE)
            ),
            KeyFrame(
                Duration.millis(100.0),
                KeyValue(node.translateYProperty(), 0.0, SoftInterpolator.EASE)
            )
        )
    }
}
