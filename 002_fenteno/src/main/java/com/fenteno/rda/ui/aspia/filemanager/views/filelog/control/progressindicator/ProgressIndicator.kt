/*
 * Animates a progress spinner. A Timeline moves a double property from 0 to -360 once a second and
 * repeats without end. A listener passes each new value to the skin as the arc's start angle.
 * startTimer adds the listener and plays only when the timeline isn't already running, and
 * stopTimer stops it and removes the listener.
 */
package com.fenteno.rda.ui.aspia.filemanager.views.filelog.control.progressindicator

import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.utils.stopFX
import com.fenteno.rda.ui.aspia.filemanager.views.filelog.control.progressindicator.skin.ProgressIndicatorSkin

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
    private var animationListener: ChangeListener<Number>? = null

    private var animationRotatePosition: SimpleDoubleProperty? = null

    /**
     * This initializer creates the property through the getter. That works because
     * animationRotatePosition is declared above, so its null is assigned first. If this were
     * declared first, that later null would detach the KeyValue's target.
     */
    private val timeLine = Timeline(
        KeyFrame(
            Duration.millis(1000.0),
            KeyValue(getAnimationRotatePosition()!!, -360.0, Interpolator.LINEAR)
        )
    ).apply { cycleCount = Timeline.INDEFINITE }

    // Created on first access and reused afterwards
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
        if (timeLine.status != Animation.Status.RUNNING) {
            animationListener = ChangeListener { _, _, newValue ->
                if (this.parent == null) {
                    stopTimer()
                }else{
                    skin.setProgress(newValue.toDouble())
                }
            }
            getAnimationRotatePosition()?.addListener(animationListener)

            // Resets the angle to 0 before each play.
            getAnimationRotatePosition()?.set(0.0)
            playFX(timeLine)
        }
    }

    fun setStartProgress(progress: Int) {
        skin.setStartProgress(progress)
    }

    fun stopTimer() {
        stopFX(timeLine)
        if (animationListener != null) {
            getAnimationRotatePosition()?.removeListener(animationListener)
        }
    }
}
