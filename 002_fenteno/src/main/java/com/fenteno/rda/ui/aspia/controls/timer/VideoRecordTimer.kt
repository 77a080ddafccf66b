/*
 * Counts seconds while a recording runs. A java.util.Timer fires once a second and posts each tick
 * to the main dispatcher. There the count grows, the duration property gets the formatted text and
 * the caller's draw callback runs.
 */
package com.fenteno.rda.ui.aspia.controls.timer

import com.fenteno.desktop.base.ui.utils.formatDurationWithoutHour

import java.util.Timer

import javafx.beans.property.SimpleStringProperty

import kotlin.concurrent.timer
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class VideoRecordTimer : CoroutineScope {
    override val coroutineContext = Dispatchers.Main + SupervisorJob()

    private var durationInSeconds: Long = 0

    val duration = SimpleStringProperty()

    private var timer: Timer? = null

    private var isStartTimer = false

    fun startTimer(draw: () -> Unit) {
        // Repeated starts are ignored until stopTimer clears the flag.
        if (isStartTimer) return
        // Ticks every second on a background timer and updates the duration on the main dispatcher
        timer = timer(name = "BackgroundRdaTimeCounter", initialDelay = 0, period = 1000) {
            launch(coroutineContext) {
                // The first tick has no delay, so the count reads 1 right after start.
                durationInSeconds++
                duration.set(formatDurationWithoutHour(durationInSeconds))
                draw.invoke()
            }
        }
        isStartTimer = true
    }

    fun stopTimer() {
        isStartTimer = false
        timer?.cancel()
        timer = null
        // Only the count resets; duration keeps its last text until the next tick.
        durationInSeconds = 0
    }
}
