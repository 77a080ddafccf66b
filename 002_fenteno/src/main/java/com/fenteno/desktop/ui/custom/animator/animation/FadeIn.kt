package com.fenteno.desktop.ui.custom.animator.animation

import com.fenteno.desktop.base.ui.animator.Animator
import com.fenteno.desktop.base.ui.animator.SoftInterpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.scene.Node
import javafx.util.Duration

/**
 * Fades the node in from [startValue] to full opacity. [durationSeconds] is the length of the fade
 * as the callers pass it, in milliseconds (120.0 is 120 ms).
 */
class FadeIn(node: Node, durationSeconds: Double = 200.0, startValue: Double = 0.0) :
    Animator(node, doubleArrayOf(durationSeconds, startValue)) {

    override fun resetNode(): Animator {
        node.opacity = 1.0
        return this
    }

    override fun initTimeline() {
        timeline = Timeline(
            KeyFrame(
                Duration.millis(0.0),
                KeyValue(node.opacityProperty(), parametersList[1], SoftInterpolator.EASE)
            ),
            KeyFrame(
                Duration.millis(parametersList[0]),
                KeyValue(node.opacityProperty(), 1, SoftInterpolator.EASE)
            )
        )
    }
}
