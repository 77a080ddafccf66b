/*
 * Animates a Region's preferred width between two values over a given number of milliseconds.
 * parametersList holds the start at index 0, the end at index 1 and the duration at index 2. The
 * constructor makes the node visible, and resetNode changes nothing.
 */
package com.fenteno.desktop.ui.custom.animator.animation

import com.fenteno.desktop.base.ui.animator.Animator
import com.fenteno.desktop.base.ui.animator.SoftInterpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.scene.Node
import javafx.scene.layout.Region
import javafx.util.Duration

class PrefWidthAnimation(node: Node, from: Double, to: Double, mills: Double) : Animator(
    node, doubleArrayOf(from, to, mills)
) {
    init {
        node.isVisible = true
    }

    override fun resetNode(): Animator {
        return this
    }

    /**
     * For from 200, to 50 and mills 150, prefWidth is 200 at time zero and shrinks to 50 by 150
     * ms; both frames cast the node to Region, which throws for any other Node type.
     */
    override fun initTimeline() {
        setTimeline(
            Timeline(
                KeyFrame(
                    Duration.millis(0.0),
                    KeyValue((node as Region).prefWidthProperty(), parametersList[0], SoftInterpolator.EASE)
                ),
                KeyFrame(
                    Duration.millis(parametersList[2]),
                    KeyValue((node as Region).prefWidthProperty(), parametersList[1], SoftInterpolator.EASE)
                )
            )
        )
    }
}
