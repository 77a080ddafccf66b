/*
 * Runs a looping animation that lights up the four segments of an AnimatedLine in turn and can
 * also blink an avatar ellipse, packaged as a JavaFX Service. Callers first hand in the nodes with
 * setLines or setLine, pick the avatar mode through isAnimateAvatar or visibleLine, and then start
 * the service. Each new task refills one shared Timeline with key frames and plays it. The
 * timeline keeps running after the task's call() returns, so stop() is what halts it. The avatar
 * mode needs the ellipse to be set before the task runs.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.views.services

import com.fenteno.rda.ui.remoteaccess.stages.childs.views.common.AnimatedLine
import java.util.concurrent.Executor
import javafx.animation.Animation
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.application.Platform
import javafx.concurrent.Service
import javafx.concurrent.Task
import javafx.scene.shape.Ellipse
import javafx.util.Duration

class ProgressLineOutgoing : Service<Unit>() {

    /**
     * Every task the service creates reuses this one timeline; keyFrames.setAll in call() replaces
     * its frames, so a restart never stacks old frames on new ones.
     */
    private val timeline = Timeline()
    /**
     * Reading either lateinit field before it is set throws UninitializedPropertyAccessException,
     * which is why visibleLine checks isInitialized first.
     */
    private lateinit var line: AnimatedLine
    private lateinit var ellipse: Ellipse

    /**
     * Read only when a task's call() runs, so a change affects the next start and not a timeline
     * already playing; when true, the ellipse must already be set or call() throws and the task
     * fails.
     */
    var isAnimateAvatar: Boolean = true

    init {
        // The task changes and plays the timeline, so it runs on the FX thread, not on a worker.
        executor = Executor { Platform.runLater(it) }
    }

    /**
     * Use this when the avatar blink is wanted; both nodes are kept until replaced by another
     * call.
     */
    fun setLines(line: AnimatedLine, ellipse: Ellipse) {
        this.line = line
        this.ellipse = ellipse
    }

    /**
     * Sets only the line and leaves the ellipse unset, so pair it with isAnimateAvatar set to
     * false.
     */
    fun setLine(line: AnimatedLine) {
        this.line = line
    }


    override fun createTask(): Task<Unit> {
        return object : Task<Unit>() {

            override fun call() {
                // Takes the line as it is when the task runs; a later setLine does not affect this
                // timeline until the service is started again.
                val animatedLine = line
                with(timeline) {
                    // One cycle lasts 3.6 s because the last key frames sit at 3.6 s.
                    cycleCount = Animation.INDEFINITE
                    // The four segments light up one after another, then fade out in the same order;
                    // the avatar ellipse blinks once per cycle when enabled.
                    if (isAnimateAvatar) {
                        // Frames of the same property interpolate linearly. Segment 1 rises from 0
                        // to 1 over 0–0.4 s and falls back to 0 over 0.4–2.0 s. Segment 2 rises
                        // over 0–0.8 s and is back at 0 by 2.4 s, so each segment peaks 0.4 s
                        // after the one before it. The 3.6 s frames hold every segment at 0 until
                        // the cycle ends. The ellipse stays at 0 until 1.2 s, is fully shown at
                        // 1.6 s when segment 4 peaks, and is back to 0 at 2.0 s.
                        keyFrames.setAll(
                            KeyFrame(Duration.seconds(0.0), KeyValue(animatedLine.roundedStraightLine1.opacityProperty(), 0.0)),
                            KeyFrame(Duration.seconds(0.0), KeyValue(animatedLine.roundedStraightLine2.opacityProperty(), 0.0)),
                            KeyFrame(Duration.seconds(0.0), KeyValue(animatedLine.roundedStraightLine3.opacityProperty(), 0.0)),
                            KeyFrame(Duration.seconds(0.0), KeyValue(animatedLine.roundedStraightLine4.opacityProperty(), 0.0)),
                            KeyFrame(Duration.seconds(0.4), KeyValue(animatedLine.roundedStraightLine1.opacityProperty(), 1.0)),
                            KeyFrame(Duration.seconds(0.8), KeyValue(animatedLine.roundedStraightLine2.opacityProperty(), 1.0)),
                            KeyFrame(Duration.seconds(1.2), KeyValue(animatedLine.roundedStraightLine3.opacityProperty(), 1.0)),
                            KeyFrame(Duration.seconds(1.6), KeyValue(animatedLine.roundedStraightLine4.opacityProperty(), 1.0)),
                            KeyFrame(Duration.seconds(2.0), KeyValue(animatedLine.roundedStraightLine1.opacityProperty(), 0.0)),
                            KeyFrame(Duration.seconds(2.4), KeyValue(animatedLine.roundedStraightLine2.opacityProperty(), 0.0)),
                            KeyFrame(Duration.seconds(2.8), KeyValue(animatedLine.roundedStraightLine3.opacityProperty(), 0.0)),
                            KeyFrame(Duration.seconds(3.2), KeyValue(animatedLine.roundedStraightLine4.opacityProperty(), 0.0)),
                            KeyFrame(Duration.seconds(3.6), KeyValue(animatedLine.roundedStraightLine1.opacityProperty(), 0.0)),
                            KeyFrame(Duration.seconds(3.6), KeyValue(animatedLine.roundedStraightLine2.opacityProperty(), 0.0)),
                            KeyFrame(Duration.seconds(3.6), KeyValue(animatedLine.roundedStraightLine3.opacityProperty(), 0.0)),
                            KeyFrame(Duration.seconds(3.6), KeyValue(animatedLine.roundedStraightLine4.opacityProperty(), 0.0)),
                            KeyFrame(Duration.seconds(0.0), KeyValue(ellipse.opacityProperty(), 0.0)),
                            KeyFrame(Duration.seconds(1.2), KeyValue(ellipse.opacityProperty(), 0.0)),
                            KeyFrame(Duration.seconds(1.6), KeyValue(ellipse.opacityProperty(), 1.0)),
                            KeyFrame(Duration.seconds(2.0), KeyValue(ellipse.opacityProperty(), 0.0))
                        )
                    } else {
                        // The segment frames are the same but the ellipse is left out, so this
                        // branch works when only setLine was called.
                        keyFrames.setAll(
                            KeyFrame(Duration.seconds(0.0), KeyValue(animatedLine.roundedStraightLine1.opacityProperty(), 0.0)),
                            KeyFrame(Duration.seconds(0.0), KeyValue(animatedLine.roundedStraightLine2.opacityProperty(), 0.0)),
                            KeyFrame(Duration.seconds(0.0), KeyValue(animatedLine.roundedStraightLine3.opacityProperty(), 0.0)),
                            KeyFrame(Duration.seconds(0.0), KeyValue(animatedLine.roundedStraightLine4.opacityProperty(), 0.0)),
                            KeyFrame(Duration.seconds(0.4), KeyValue(animatedLine.roundedStraightLine1.opacityProperty(), 1.0)),
                            KeyFrame(Duration.seconds(0.8), KeyValue(animatedLine.roundedStraightLine2.opacityProperty(), 1.0)),
                            KeyFrame(Duration.seconds(1.2), KeyValue(animatedLine.roundedStraightLine3.opacityProperty(), 1.0)),
                            KeyFrame(Duration.seconds(1.6), KeyValue(animatedLine.roundedStraightLine4.opacityProperty(), 1.0)),
                            KeyFrame(Duration.seconds(2.0), KeyValue(animatedLine.roundedStraightLine1.opacityProperty(), 0.0)),
                            KeyFrame(Duration.seconds(2.4), KeyValue(animatedLine.roundedStraightLine2.opacityProperty(), 0.0)),
                            KeyFrame(Duration.seconds(2.8), KeyValue(animatedLine.roundedStraightLine3.opacityProperty(), 0.0)),
                            KeyFrame(Duration.seconds(3.2), KeyValue(animatedLine.roundedStraightLine4.opacityProperty(), 0.0)),
                            KeyFrame(Duration.seconds(3.6), KeyValue(animatedLine.roundedStraightLine1.opacityProperty(), 0.0)),
                            KeyFrame(Duration.seconds(3.6), KeyValue(animatedLine.roundedStraightLine2.opacityProperty(), 0.0)),
                            KeyFrame(Duration.seconds(3.6), KeyValue(animatedLine.roundedStraightLine3.opacityProperty(), 0.0)),
                            KeyFrame(Duration.seconds(3.6), KeyValue(animatedLine.roundedStraightLine4.opacityProperty(), 0.0))
                        )
                    }
                    // play() returns at once, so call() completes and the task succeeds while the
                    // timeline keeps animating.
                    play()
                }

            }

            /**
             * Stops the shared timeline if the task is cancelled while it is still active.
             */
            override fun cancelled() {
                timeline.stop()
            }

            /**
             * Reached when call() throws, for example when the avatar mode is on but no ellipse
             * was set.
             */
            override fun failed() {
                timeline.stop()
            }

        }
    }

    /**
     * Stops the shared timeline directly, whatever state the service or its last task is in; the
     * next start refills the frames and plays from the beginning.
     */
    fun stop() {
        timeline.stop()
    }

    /**
     * Shows or hides whichever of the two nodes have been set. It also ties avatar mode to
     * visibility: hiding sets isAnimateAvatar to false, so the next task builds the frames without
     * the ellipse. A timeline already playing is left unchanged.
     */
    fun visibleLine(value: Boolean) {
        if (this::line.isInitialized) {
            line.isVisible = value
        }
        if (this::ellipse.isInitialized) {
            ellipse.isVisible = value
        }
        this.isAnimateAvatar = value

    }

}
