/*
 * Helpers that run JavaFX animation calls on the FX application thread and play custom fade and
 * shake animations. Each play, stop or pause wrapper hands its call to checkFxThread. That runs it
 * at once when already on the FX thread and otherwise queues it with Platform.runLater, so an
 * off-thread caller returns before the animation starts. The fade helpers attach the caller's
 * onFinish before playing. The @JvmName functions give Java callers plain static entry points.
 */
package com.fenteno.desktop.base.ui.utils

import com.fenteno.desktop.ui.custom.animator.animation.FadeIn
import com.fenteno.desktop.ui.custom.animator.animation.FadeInAndOut
import com.fenteno.desktop.ui.custom.animator.animation.FadeOut
import com.fenteno.desktop.ui.custom.animator.animation.Shake
import javafx.animation.FadeTransition
import javafx.animation.ParallelTransition
import javafx.animation.PauseTransition
import javafx.animation.Timeline
import javafx.animation.Transition
import javafx.application.Platform
import javafx.scene.Node
import javafx.util.Duration

/**
 * On the FX thread the event runs synchronously, before this returns; from any other thread it
 * runs later, in order with other runLater work.
 */
fun checkFxThread(source: String, event: () -> Unit) {
    if (Platform.isFxApplicationThread()) {
        event()
    } else {
        Platform.runLater { event() }
    }
}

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

/**
 * Without the JvmName this would compile to the same JVM signature, playFX(Timeline), as the
 * Timeline.playFX extension and clash; shakeNode avoids the same clash with Node.shake.
 */
@JvmName("playTimelineFX")
fun playFX(timeline: Timeline) = timeline.playFX()

fun Node.shake() {
    Shake(this).playAnimation()
}

@JvmName("shakeNode")
fun shake(node: Node) = node.shake()

/**
 * Fades the node in from [fromValue] to full opacity over [millis] ms, then calls [onFinish].
 */
fun Node.fadeIn(millis: Double = 200.0, fromValue: Double = 0.0, onFinish: () -> Unit = {}) {
    // The handler is set before playAnimation so onFinish runs once the fade completes; these fade
    // helpers call playAnimation directly, not through checkFxThread.
    FadeIn(this, millis, fromValue).apply {
        setOnFinished { onFinish() }
    }.playAnimation()
}

/**
 * Fades the node from its opacity to [toValue] over [millis] ms, then calls [onFinish].
 */
fun Node.fadeOut(millis: Double = 300.0, toValue: Double = 0.0, onFinish: () -> Unit = {}) {
    FadeOut(this, millis, toValue).apply {
        setOnFinished { onFinish() }
    }.playAnimation()
}

/**
 * Shows the node for a moment: in over 1 s, opaque until 2 s, out again over 1 s.
 */
fun fadeInAndOut(node: Node, onFinish: () -> Unit = {}) {
    FadeInAndOut(node, inValueMillis = 1000.0, fullValuesMillis = 2000.0, fadeOutEndValue = 0.0).apply {
        setOnFinished { onFinish() }
    }.playAnimation()
}
