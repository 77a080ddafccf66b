/*
 * Returns a node to translateX 0 over 200 ms, undoing the shift made by InSelectionMode; resetNode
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

class OutSelectionMode(node: Node) : Animator(node) {
    override fun resetNode(): Animator {
        return this
    }

    override fun initTimeline() {
        // The single frame lets JavaFX start from the node's current translateX, so this works
        // from any offset.
        timeline = Timeline(
            KeyFrame(
                Duration.millis(200.0),
                KeyValue(node.translateXProperty(), 0.0, SoftInterpolator.EASE)
            )
        )
    }
}
