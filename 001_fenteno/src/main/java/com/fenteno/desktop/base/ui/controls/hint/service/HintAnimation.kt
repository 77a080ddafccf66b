package com.fenteno.desktop.base.ui.controls.hint.service

import com.fenteno.desktop.base.ui.controls.hint.control.HintAnimationControl

import java.util.concurrent.Executor
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.application.Platform
import javafx.concurrent.Service
import javafx.concurrent.Task
import javafx.util.Duration

class HintAnimation(
    val pane: HintAnimationControl
) : Service<Unit>() {
    private val timeline = Timeline().apply {
        // The pane's finish callback runs only when the timeline reaches its end.
        setOnFinished { pane.setOnFinished() }
    }

    init {
        // The task changes and plays the timeline, so it runs on the FX thread, not on a worker.
        executor = Executor { Platform.runLater(it) }
    }

    override fun createTask() = object : Task<Unit>() {
        override fun call() {
            // Fade in over one second, hold, then fade out
            timeline.keyFrames.setAll(
                KeyFrame(Duration.seconds(0.0), KeyValue(pane.opacityProperty(), 0.0)),
                KeyFrame(Duration.seconds(1.0), KeyValue(pane.opacityProperty(), 1.0)),
                KeyFrame(Duration.seconds(4.0), KeyValue(pane.opacityProperty(), 1.0)),
                KeyFrame(Duration.seconds(5.0), KeyValue(pane.opacityProperty(), 0.0))
            )
            // play() returns at once, so the task and the service's running state end while the
            // five-second fade is still showing.
            timeline.play()
        }

        // A stopped timeline does not fire onFinished, so finishAnimation is skipped.
        override fun cancelled() {
            timeline.stop()
        }

        override fun failed() {
            timeline.stop()
        }
    }
}
