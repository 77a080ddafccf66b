/*
 * Fades a node out after a delay: opacity reaches 1 at 5000 ms and eases to 0 by 5200 ms.
 */
package com.fenteno.desktop.ui.custom.animator.animation

import com.fenteno.desktop.base.ui.animator.Animator
import com.fenteno.desktop.base.ui.animator.SoftInterpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.scene.Node
import javafx.util.Duration

class SleepFadeOut(node: Node) : Animator(node) {
    override fun resetNode(): Animator {
        return this
    }

    /**
     * With no frame at time zero, JavaFX interpolates from the opacity at start to 1 over the
     * first five seconds, so a node already at 1 stays fully shown until the 200 ms fade.
     */
    override fun initTimeline() {
        setTimeline(
            Timeline(
                KeyFrame(
                    Duration.millis(5000.0),
                    KeyValue(node.opacityProperty(), 1, SoftInterpolator.EASE)
                ),
                KeyFrame(
                    Duration.millis(5200.0),
                    KeyValue(node.opacityProperty(), 0, SoftInterpolator.EASE)
                )
            )
        )
    }
}
