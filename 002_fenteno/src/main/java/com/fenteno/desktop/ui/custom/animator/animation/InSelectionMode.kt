/*
 * Shifts a node to translateX −37 over 200 ms, and OutSelectionMode moves it back to 0; resetNode
 * leaves the node as it is.
 */
package com.fenteno.desktop.ui.custom.animator.animation

import com.fenteno.desktop.base.ui.animator.Animator
import com.fenteno.desktop.base.ui.animator.SoftInterpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.scene.Node
import javafx.util.Duration

class InSelectionMode(node: Node) : Animator(node) {
    override fun resetNode(): Animator {
        return this
    }

    override fun initTimeline() {
        // With only one frame, JavaFX starts from whatever translateX the node has when play
        // begins.
        timeline = Timeline(
            KeyFrame(
                Duration.millis(200.0),
                KeyValue(node.translateXProperty(), -37.0, SoftInterpolator.EASE)
            )
        )
    }
}
