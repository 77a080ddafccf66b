/*
 * Fades a node out while nudging it 10 px down over 120 ms. No finish handler is registered and
 * resetNode changes nothing, so afterwards the node stays visible at opacity 0 and translateY 10.
 */
package com.fenteno.desktop.ui.custom.animator.animation

import com.fenteno.desktop.base.ui.animator.Animator
import com.fenteno.desktop.base.ui.animator.SoftInterpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.scene.Node
import javafx.util.Duration

class FadeOutPinBottom(node: Node) : Animator(node) {

    override fun initTimeline() {

        // The 0 ms frame snaps the node to opacity 1 and translateY 0 on each start.
        timeline = Timeline(
            KeyFrame(
                Duration.millis(0.0),
                KeyValue(node.opacityProperty(), 1, SoftInterpolator.EASE),
                KeyValue(node.translateYProperty(), 0, SoftInterpolator.EASE)
            ),
            KeyFrame(
                Duration.millis(120.0),
                KeyValue(node.opacityProperty(), 0, SoftInterpolator.EASE),
                KeyValue(node.translateYProperty(), 10.0, SoftInterpolator.EASE)
            )
        )

    }

    override fun resetNode(): Animator {
        return this
    }
}
