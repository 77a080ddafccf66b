/*
 * Draws a spinning progress ring. A Timeline moves a private double property from 0 to -360 over
 * one second, linearly and forever. A listener added in startTimer passes each new angle to the
 * skin, which redraws its canvas. setStartProgress sets the arc length separately from the spin.
 * The listener stops the animation by itself once the control has no parent.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filelog.control.progressindicator

import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.ui.utils.stopFX
import com.fenteno.rda.ui.viewer.filemanager.views.filelog.control.progressindicator.skin.ProgressIndicatorSkin
import javafx.animation.Animation
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.beans.property.SimpleDoubleProperty
import javafx.beans.value.ChangeListener
import javafx.scene.control.Control
import javafx.util.Duration

class ProgressIndicator : Control() {
    private val skin = ProgressIndicatorSkin(this)
    /**
     * Must stay declared above timeLine: properties initialize in order, so a null initializer
     * running after timeLine's would throw away the property the timeline animates.
     */
    private var animationRotatePosition: SimpleDoubleProperty? = null
    private val timeLine: Timeline =
        Timeline(
            KeyFrame(
                Duration.millis(1000.0),
                KeyValue(getAnimationRotatePosition()!!, -360.0, Interpolator.LINEAR)
            )
        )
            .apply { cycleCount = Timeline.INDEFINITE }

    private var animationListener: ChangeListener<Number>? = null

    private fun getAnimationRotatePosition(): SimpleDoubleProperty? {
        if (animationRotatePosition == null) {
            animationRotatePosition = SimpleDoubleProperty(0.0)
        }
        return animationRotatePosition
    }

    fun setHoverState(hoverValue: Boolean) {
        skin.setHoverState(hoverValue)
    }

    fun startTimer() {
        // Skipped while running, so repeated calls do not add a second listener.
        if (timeLine.status !== Animation.Status.RUNNING) {
            animationListener = ChangeListener { _, _, newValue ->
                if ((parent == null)) {
                    stopTimer()
                } else {
                    skin.setProgress(newValue.toDouble())
                }
            }

            getAnimationRotatePosition()?.addListener(animationListener)
            // Each start sweeps from angle 0 rather than from where the last run stopped.
            getAnimationRotatePosition()?.set(0.0)

            timeLine.playFX()
        }
    }

    fun setStartProgress(progress: Int) {
        skin.setStartProgress(progress)
    }

    fun stopTimer() {
        timeLine.stopFX()
        // Null until startTimer has run once, so calling stopTimer first only stops the timeline.
        if (animationListener != null) {
            getAnimationRotatePosition()?.removeListener(animationListener)
        }
    }
}
