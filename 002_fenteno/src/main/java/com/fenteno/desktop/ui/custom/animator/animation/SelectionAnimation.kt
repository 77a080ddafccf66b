/*
 * Drives a cell's selection-mode transitions: a checkbox offset, the checkbox opacity, and
 * sideways shifts of the cell and an optional date placeholder by 37 pixels. Each animated change
 * is a Timeline with a single keyframe handed to playFX, so it runs from the property's current
 * value to its target over 200 ms. The class keeps no state; callers pass in the properties and
 * nodes to move.
 */
package com.fenteno.desktop.ui.custom.animator.animation

import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.ui.animator.SoftInterpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.beans.property.DoubleProperty
import javafx.scene.Node
import javafx.util.Duration

class SelectionAnimation {

    companion object {
        /**
         * Length in milliseconds of every timeline this class builds.
         */
        private const val ANIMATION_DURATION = 200.0
    }

    /**
     * On enable the offset first jumps to 37 and then eases to 0, so it always starts from 37; on
     * disable it eases from whatever value it holds to 37.
     */
    fun animateCheckboxPosition(property: DoubleProperty, enable: Boolean) {
        if (enable) {
            property.set(37.0)
            playFX(
                Timeline(
                    KeyFrame(
                        Duration.millis(ANIMATION_DURATION),
                        KeyValue(property, 0.0, SoftInterpolator.EASE)
                    )
                )
            )
        } else {
            playFX(
                Timeline(
                    KeyFrame(
                        Duration.millis(ANIMATION_DURATION),
                        KeyValue(property, 37.0, SoftInterpolator.EASE)
                    )
                )
            )
        }
    }

    /**
     * No starting value is set, so a call made during an unfinished fade continues from the
     * current opacity toward 1 or 0.
     */
    fun animateCheckboxOpacity(property: DoubleProperty, enable: Boolean) {
        if (enable) {
            playFX(
                Timeline(
                    KeyFrame(
                        Duration.millis(ANIMATION_DURATION),
                        KeyValue(property, 1.0, SoftInterpolator.EASE)
                    )
                )
            )
        } else {
            playFX(
                Timeline(
                    KeyFrame(
                        Duration.millis(ANIMATION_DURATION),
                        KeyValue(property, 0.0, SoftInterpolator.EASE)
                    )
                )
            )
        }
    }

    /**
     * Enabling moves the cell 37 left and the placeholder 37 right, and disabling reverses this.
     * Targets are computed from the current translateX, so a cell at 0 enabled twice goes to -37
     * and then -74; calls must alternate to stay balanced.
     */
    fun animateRightSideCell(
        cellNode: Node,
        datePlaceholder: Node?,
        enable: Boolean,
        withAnimation: Boolean,
        onFinished: (() -> Unit)? = null
    ) {
        if (withAnimation) {
            if (enable) {
                val timeline = Timeline(
                    KeyFrame(
                        Duration.millis(ANIMATION_DURATION),
                        KeyValue(cellNode.translateXProperty(), cellNode.translateX - 37, SoftInterpolator.EASE)
                    )
                )
                // onFinished is tied to the cell timeline only; the placeholder timeline has the
                // same length but nothing waits for it.
                timeline.setOnFinished { onFinished?.invoke() }
                playFX(timeline)
                if (datePlaceholder != null) {
                    playFX(
                        Timeline(
                            KeyFrame(
                                Duration.millis(ANIMATION_DURATION),
                                KeyValue(datePlaceholder.translateXProperty(), datePlaceholder.translateX + 37, SoftInterpolator.EASE)
                            )
                        )
                    )
                }
            } else {
                val timeline = Timeline(
                    KeyFrame(
                        Duration.millis(ANIMATION_DURATION),
                        KeyValue(cellNode.translateXProperty(), cellNode.translateX + 37, SoftInterpolator.EASE)
                    )
                )
                timeline.setOnFinished { onFinished?.invoke() }
                playFX(timeline)
                if (datePlaceholder != null) {
                    playFX(
                        Timeline(
                            KeyFrame(
                                Duration.millis(ANIMATION_DURATION),
                                KeyValue(datePlaceholder.translateXProperty(), datePlaceholder.translateX - 37, SoftInterpolator.EASE)
                            )
                        )
                    )
                }
            }
        } else {
            // Without animation both offsets are set at once, and onFinished runs before the
            // method returns.
            if (enable) {
                cellNode.translateXProperty().set(cellNode.translateX - 37)
                if (datePlaceholder != null) datePlaceholder.translateXProperty()?.set(datePlaceholder.translateX + 37)
            } else {
                cellNode.translateXProperty().set(cellNode.translateX + 37)
                if (datePlaceholder != null) datePlaceholder.translateXProperty()?.set(datePlaceholder.translateX - 37)
            }
            onFinished?.invoke()
        }
    }
}
