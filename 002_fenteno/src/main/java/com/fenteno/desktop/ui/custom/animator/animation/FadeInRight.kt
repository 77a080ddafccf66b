package com.fenteno.desktop.ui.custom.animator.animation

import com.fenteno.desktop.base.ui.animator.Animator
import com.fenteno.desktop.base.ui.animator.SoftInterpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.scene.Node
import javafx.util.Duration

/**
 * The reverse of [FadeOutLeft]: the node is shown, then fades from 0 to 1 while sliding from 50 px
 * left to its place, in 500 ms.
 */
class FadeInRight(node: Node) : Animator(node) {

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
        timeline = Timeline(
            KeyFrame(
                Duration.millis(0.0),
                KeyValue(node.opacityProperty(), 0, SoftInterpolator.EASE),
                KeyValue(node.translateXProperty(), -50.0, SoftInterpolator.EASE)
            ),
            KeyFrame(
                Duration.millis(500.0),
                KeyValue(node.opacityProperty(), 1, SoftInterpolator.EASE),
                KeyValue(node.translateXProperty(), 0, SoftInterpolator.EASE)
            )
        )
    }
}
