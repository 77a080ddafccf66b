package com.fenteno.desktop.base.ui.utils

import javafx.animation.FadeTransition
import javafx.animation.ParallelTransition
import javafx.animation.PauseTransition
import javafx.animation.Timeline
import javafx.animation.Transition
import javafx.application.Platform
import javafx.util.Duration

/**
 * On the FX thread the event runs at once. From any other thread it is queued with runLater, so
 * the call returns before the event runs.
 */
fun checkFxThread(source: String, event: () -> Unit) {
    if (Platform.isFxApplicationThread()) {
        event()
    } else {
        Platform.runLater { event() }
    }
}

/**
 * These wrappers let animations be started, stopped or paused from any thread. Off the FX thread,
 * the action happens later.
 */
fun Timeline.playFX() = checkFxThread("Timeline") { play() }

fun Timeline.stopFX() = checkFxThread("Timeline stop") { stop() }

fun Timeline.playFromStartFX() = checkFxThread("Timeline from start") { playFromStart() }

fun Timeline.playFromFX(time: Duration) = checkFxThread("Timeline from duration") { playFrom(time) }

fun Transition.playFX() = checkFxThread("Transition") { play() }

fun Transition.stopFX() = checkFxThread("Transition stop") { stop() }

fun FadeTransition.playFromStartFX() =
    checkFxThread("FadeTransition from start") { playFromStart() }

fun FadeTransition.stopFX() = checkFxThread("FadeTransition stop") { stop() }

fun PauseTransition.playFromStartFX() =
    checkFxThread("PauseTransition from start") { playFromStart() }

fun PauseTransition.pauseFX() = checkFxThread("PauseTransition pause") { pause() }

fun ParallelTransition.playFX() = checkFxThread("ParallelTransition") { play() }

fun ParallelTransition.stopFX() = checkFxThread("ParallelTransition stop") { stop() }

fun ParallelTransition.playFromStartFX() =
    checkFxThread("ParallelTransition from start") { playFromStart() }
