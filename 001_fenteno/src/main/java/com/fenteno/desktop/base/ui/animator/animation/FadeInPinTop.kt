package com.fenteno.desktop.base.ui.animator.animation

import com.fenteno.desktop.base.ui.animator.Animator
import com.fenteno.desktop.base.ui.animator.SoftInterpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.scene.Node
import javafx.util.Duration

/**
 * The counterpart of FadeOutPinBottom: the new pinned content fades in over 120 ms while it comes
 * down 10 px from above into place.
 */
class FadeInPinTop(node: Node) : Animator(node) {

    override fun initTimeline() {
        timeline = Timeline(
            KeyFrame(
                Duration.millis(0.0),
                KeyValue(node.opacityProperty(), 0, SoftInterpolator.EASE),
                KeyValue(node.translateYProperty(), -10.0, SoftInterpolator.EASE)
            ),
            KeyFrame(
                Duration.millis(120.0),
                KeyValue(node.opacityProperty(), 1, SoftInterpolator.EASE),
                KeyValue(node.translateYProperty(), 0.0, SoftInterpolator.EASE)
            )
        )
    }

    override fun resetNode(): Animator {
        node.opacity = 1.0
        node.translateY = 0.0
        return this
    }
}
