package com.fenteno.desktop.ui.custom.animator.animation

import com.fenteno.desktop.base.ui.animator.Animator
import com.fenteno.desktop.base.ui.animator.SoftInterpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.scene.Node
import javafx.util.Duration

/**
 * Fades the node from its current opacity to [endOpacityValue] over [millis] ms. The node stays
 * visible, so a caller that hides it does so in onFinished.
 */
class FadeOut(node: Node, millis: Double = 300.0, endOpacityValue: Double = 0.0) :
    Animator(node, doubleArrayOf(millis, endOpacityValue)) {

    override fun resetNode(): Animator {
        node.opacity = 1.0
        return this
    }

    override fun initTimeline() {
        timeline = Timeline(
            KeyFrame(
                Duration.millis(parametersList[0]),
                KeyValue(node.opacityProperty(), parametersList[1], SoftInterpolator.EASE)
            )
        )
    }
}
