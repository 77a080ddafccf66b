/*
 * Moves a node left by a given number of pixels over 500 ms, relative to where it stands when
 * initTimeline runs; resetNode changes nothing.
 */
package com.fenteno.desktop.ui.custom.animator.animation

import com.fenteno.desktop.base.ui.animator.Animator
import com.fenteno.desktop.base.ui.animator.SoftInterpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.scene.Node
import javafx.util.Duration

class MoveLeft(node: Node, toPixels: Double) : Animator(node, toPixels) {

    override fun initTimeline() {
        //необходимо сохранять начальную позицию
        val startPosition = node.translateX
        // Example: translateX 20 and toPixels 50 give a target of −30, which stays fixed until
        // initTimeline runs again.
        timeline = Timeline(
            KeyFrame(
                Duration.millis(500.0),
                KeyValue(node.translateXProperty(), startPosition - parametersList[0], SoftInterpolator.EASE)
            ),
        )
    }

    override fun resetNode(): Animator {
        return this
    }

}
