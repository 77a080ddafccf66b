package com.fenteno.desktop.ui.custom.animator.animation

import com.fenteno.desktop.base.ui.animator.Animator
import com.fenteno.desktop.base.ui.animator.SoftInterpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.scene.Node
import javafx.util.Duration

/**
 * Fades the node in from 0 over [inValueMillis] ms, keeps it opaque until [fullValuesMillis] ms,
 * then fades it to [fadeOutEndValue] over another [inValueMillis] ms.
 */
class FadeInAndOut(node: Node, inValueMillis: Double, fullValuesMillis: Double, fadeOutEndValue: Double) :
    Animator(node, doubleArrayOf(inValueMillis, fullValuesMillis, fadeOutEndValue)) {

    init {
        node.isVisible = true
    }

    override fun resetNode(): Animator {
        node.opacity = 1.0
        return this
    }

    override fun initTimeline() {
        val (inMillis, fullMillis, endValue) = parametersList
        timeline = Timeline(
            KeyFrame(
                Duration.millis(0.0),
                KeyValue(node.opacityProperty(), 0, SoftInterpolator.EASE)
            ),
            KeyFrame(
                Duration.millis(inMillis),
                KeyValue(node.opacityProperty(), 1, SoftInterpolator.EASE)
            ),
            KeyFrame(
                Duration.millis(fullMillis),
                KeyValue(node.opacityProperty(), 1, SoftInterpolator.EASE)
            ),
            KeyFrame(
                Duration.millis(fullMillis + inMillis),
                KeyValue(node.opacityProperty(), endValue, SoftInterpolator.EASE)
            )
        )
    }
}
