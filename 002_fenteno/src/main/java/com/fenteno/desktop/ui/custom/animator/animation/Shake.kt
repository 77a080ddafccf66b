/*
 * Shakes a node horizontally as an Animator that takes no parameters. translateX swings between -5
 * and 5 every 70 ms and then settles back to 0. resetNode leaves the node unchanged, and
 * initTimeline only builds the keyframes for setTimeline.
 */
package com.fenteno.desktop.ui.custom.animator.animation

import com.fenteno.desktop.base.ui.animator.Animator
import com.fenteno.desktop.base.ui.animator.SoftInterpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.scene.Node
import javafx.util.Duration

class Shake(node: Node) : Animator(node) {
    override fun resetNode(): Animator {
        return this
    }

    /**
     * Seven swings fill the first 490 ms and end at -5; the last frame then takes 210 ms to ease
     * back to 0, so the shake lasts 700 ms. The frame at time zero pins translateX to 0, so the
     * shake starts from rest even if the node was already offset.
     */
    override fun initTimeline() {
        setTimeline(
            Timeline(
                KeyFrame(Duration.millis(0.0), KeyValue(node.translateXProperty(), 0, SoftInterpolator.EASE)),
                KeyFrame(Duration.millis(70.0), KeyValue(node.translateXProperty(), -5, SoftInterpolator.EASE)),
                KeyFrame(Duration.millis(140.0), KeyValue(node.translateXProperty(), 5, SoftInterpolator.EASE)),
                KeyFrame(Duration.millis(210.0), KeyValue(node.translateXProperty(), -5, SoftInterpolator.EASE)),
                KeyFrame(Duration.millis(280.0), KeyValue(node.translateXProperty(), 5, SoftInterpolator.EASE)),
                KeyFrame(Duration.millis(350.0), KeyValue(node.translateXProperty(), -5, SoftInterpolator.EASE)),
                KeyFrame(Duration.millis(420.0), KeyValue(node.translateXProperty(), 5, SoftInterpolator.EASE)),
                KeyFrame(Duration.millis(490.0), KeyValue(node.translateXProperty(), -5, SoftInterpolator.EASE)),
                KeyFrame(Duration.millis(700.0), KeyValue(node.translateXProperty(), 0, SoftInterpolator.EASE))
            )
        )
    }
}
