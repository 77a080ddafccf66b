/*
 * Counts seconds of a video recording. startTimer schedules a once-per-second background timer
 * whose ticks hop onto the main dispatcher to bump the counter, publish it through duration and
 * call draw. stopTimer cancels the timer and resets the count, and isStartTimer links the two.
 */
package com.fenteno.rda.ui.viewer.controls.timer

import com.fenteno.rda.utils.formatDurationWithoutHour
import java.util.Timer
import javafx.beans.property.SimpleStringProperty
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class VideoRecordTimer : CoroutineScope {
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    private var durationInSeconds: Long = 0

    val duration = SimpleStringProperty()

    private var isStartTimer = false

    private var timer: Timer? = null

    fun startTimer(draw: () -> Unit) {
        // A second call while running is ignored, so only one timer and one draw callback stay
        // active.
        if (isStartTimer) return
        // Ticks once per second; the counter and the redraw run on the main dispatcher.
        timer = kotlin.concurrent.timer("BackgroundRdaTimeCounter", false, 0, 1000) {
            launch(coroutineContext) {
                // Drops ticks already queued on the main dispatcher if stopTimer ran before they
                // executed.
                if (!isStartTimer) return@launch
                // With zero initial delay, the first tick makes this 1 right away and 2 one second
                // later.
                durationInSeconds += 1
                duration.value = formatDurationWithoutHour(durationInSeconds)
                draw()
            }
        }
        isStartTimer = true
    }

    fun stopTimer() {
        isStartTimer = false
        timer?.cancel()
        timer = null
        // Reset so the next startTimer counts from zero again.
        durationInSeconds = 0
    }
}
