/*
 * Loops a two-second animation that lights the four segments of an AnimatedLine one after another
 * and flashes an icon. setElements must be called before the service starts, because the task
 * reads both lateinit fields. Start then runs the task on the FX thread, where it rebuilds the
 * timeline's key frames and plays them. The task returns at once, and the timeline keeps cycling
 * until stop, or a cancelled or failed task, halts it.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.views.services

import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.common.AnimatedLine
import java.util.concurrent.Executor
import javafx.animation.Animation
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.application.Platform
import javafx.concurrent.Service
import javafx.concurrent.Task
import javafx.util.Duration

class ProgressLineIncoming: Service<Unit>() {
    /**
     * Shared by all runs. Each task calls setAll, which replaces the frames instead of appending,
     * so restarting does not pile up frames.
     */
    private val timeline: Timeline = Timeline()
    private lateinit var line: AnimatedLine
    private lateinit var icon: IconImage

    init {
        // The task changes and plays the timeline, so it runs on the FX thread, not on a worker.
        executor = Executor { Platform.runLater(it) }
    }

    fun setElements(line: AnimatedLine, icon: IconImage) {
        this.line = line
        this.icon = icon
    }

    override fun createTask(): Task<Unit> {
        return object : Task<Unit>() {
            override fun call() = with(this@ProgressLineIncoming) {
                val line = line

                timeline.cycleCount = Animation.INDEFINITE
                // Frames for the same property interpolate linearly: the icon rises from 0 at 1.2
                // s to 1 at 1.6 s and falls back to 0 at 2.0 s. Segment 1, segment 4 and the icon
                // have the same values at 2.0 s as at 0.0 s, so each cycle wraps without a jump.
                timeline.keyFrames.setAll(
                    KeyFrame(Duration.seconds(0.0), KeyValue(icon.opacityProperty(), 0.0)),
                    KeyFrame(Duration.seconds(0.0), KeyValue(line.roundedStraightLine1.opacityProperty(), 1.0)),
                    KeyFrame(Duration.seconds(0.0), KeyValue(line.roundedStraightLine4.opacityProperty(), 0.0)),

                    KeyFrame(Duration.seconds(0.4), KeyValue(line.roundedStraightLine2.opacityProperty(), 1.0)),

                    KeyFrame(Duration.seconds(0.8), KeyValue(line.roundedStraightLine1.opacityProperty(), 0.0)),
                    KeyFrame(Duration.seconds(0.8), KeyValue(line.roundedStraightLine3.opacityProperty(), 1.0)),

                    KeyFrame(Duration.seconds(1.2), KeyValue(line.roundedStraightLine2.opacityProperty(), 0.0)),
                    KeyFrame(Duration.seconds(1.2), KeyValue(line.roundedStraightLine4.opacityProperty(), 1.0)),
                    KeyFrame(Duration.seconds(1.2), KeyValue(icon.opacityProperty(), 0.0)),

                    KeyFrame(Duration.seconds(1.6), KeyValue(icon.opacityProperty(), 1.0)),
                    KeyFrame(Duration.seconds(1.6), KeyValue(line.roundedStraightLine3.opacityProperty(), 0.0)),
                    KeyFrame(Duration.seconds(1.6), KeyValue(line.roundedStraightLine1.opacityProperty(), 0.0)),

                    KeyFrame(Duration.seconds(2.0), KeyValue(icon.opacityProperty(), 0.0)),
                    KeyFrame(Duration.seconds(2.0), KeyValue(line.roundedStraightLine1.opacityProperty(), 1.0)),
                    KeyFrame(Duration.seconds(2.0), KeyValue(line.roundedStraightLine4.opacityProperty(), 0.0)),
                )

                // play returns without waiting, so the task succeeds right away while the
                // indefinite timeline keeps running.
                timeline.play()
            }

            /**
             * Reached only if the service is cancelled before call runs on the FX thread. After
             * that the task is already done, so stop() is the way to halt the looping timeline.
             */
            override fun cancelled() {
                timeline.stop()
            }

            /**
             * A failure, such as reading an uninitialised line or icon, lands here and stops any
             * timeline left from an earlier run.
             */
            override fun failed() {
                timeline.stop()
            }
        }
    }

    fun stop() = timeline.stop()
}
