/*
 * Slides a node down from its place by a given height over 200 ms, with the height read back from
 * Animator as parametersList[0]. The constructor and resetNode both make the node visible, and
 * resetNode also sets opacity 1.
 */
package com.fenteno.desktop.ui.custom.animator.animation

import com.fenteno.desktop.base.ui.animator.Animator
import com.fenteno.desktop.base.ui.animator.SoftInterpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.scene.Node
import javafx.util.Duration

class OutToDown(node: Node, height: Double) : Animator(node, height) {
    init {
        node.isVisible = true
    }

    override fun resetNode(): Animator {
        node.opacity = 1.0
        node.translateX = 0.0
        node.isVisible = true
        return this
    }

    override fun initTimeline() {
        // The 0 ms frame snaps translateY to 0 first, so the slide always starts from the layout
        // position.
        timeline = Timeline(
            KeyFrame(
                Duration.millis(0.0),
                KeyValue(node.translateYProperty(), 0.0, SoftInterpolator.EASE)
            ),
            KeyFrame(
                Duration.millis(200.0),
                KeyValue(node.translateYProperty(), parametersList[0], SoftInterpolator.EASE)
            )
        )
    }
}
