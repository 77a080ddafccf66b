/*
 * Fades a node out while sliding it 50 px left over 500 ms, then hides it. initTimeline fixes both
 * the start and end values, and resetNode restores opacity 1, translateX 0 and visibility so a
 * finished node can be shown and animated again.
 */
package com.fenteno.desktop.ui.custom.animator.animation

import com.fenteno.desktop.base.ui.animator.Animator
import com.fenteno.desktop.base.ui.animator.SoftInterpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.scene.Node
import javafx.util.Duration

class FadeOutLeft(node: Node) : Animator(node) {

    init {
        // необходимо скрывать Node после завершения анимации
        setOnFinished {
            // A node at opacity 0 still takes mouse events; setting visible to false stops that.
            node.visibleProperty().set(false)
        }
    }

    override fun resetNode(): Animator {
        node.opacity = 1.0
        node.translateX = 0.0
        node.visibleProperty().set(true)
        return this
    }

    override fun initTimeline() {
        timeline = Timeline(
            KeyFrame(
                Duration.millis(0.0),
                KeyValue(node.opacityProperty(), 1, SoftInterpolator.EASE),
                KeyValue(node.translateXProperty(), 0, SoftInterpolator.EASE)
            ),
            KeyFrame(
                Duration.millis(500.0),
                KeyValue(node.opacityProperty(), 0, SoftInterpolator.EASE),
                KeyValue(node.translateXProperty(), -50.0, SoftInterpolator.EASE)
            )
        )
    }
}
