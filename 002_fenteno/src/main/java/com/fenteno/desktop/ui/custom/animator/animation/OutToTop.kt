/*
 * Slides a node upward by a given height over 30 ms, as an Animator whose only parameter is that
 * height. The constructor and resetNode make the node visible. resetNode also restores full
 * opacity and clears the horizontal offset. initTimeline builds the two keyframes and hands them
 * to setTimeline.
 */
package com.fenteno.desktop.ui.custom.animator.animation

import com.fenteno.desktop.base.ui.animator.Animator
import com.fenteno.desktop.base.ui.animator.SoftInterpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.scene.Node
import javafx.util.Duration

class OutToTop(node: Node, height: Double) : Animator(node, doubleArrayOf(height)) {
    init {
        node.isVisible = true
    }

    override fun resetNode(): Animator {
        node.opacity = 1.0
        node.translateX = 0.0
        node.isVisible = true
        return this
    }

    /**
     * Moves translateY from 0 to minus the height, so a height of 40 ends at -40; resetNode does
     * not put translateY back.
     */
    override fun initTimeline() {
        setTimeline(
            Timeline(
                KeyFrame(
                    Duration.millis(0.0),
                    KeyValue(node.translateYProperty(), 0.0, SoftInterpolator.EASE)
                ),
                KeyFrame(
                    Duration.millis(30.0),
                    KeyValue(node.translateYProperty(), -parametersList[0], SoftInterpolator.EASE)
                )
            )
        )
    }
}
