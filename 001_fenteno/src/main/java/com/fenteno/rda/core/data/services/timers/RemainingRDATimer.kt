/*
 * Counts down a number of seconds on a coroutine and runs a callback once the count reaches zero.
 * updateRdaRemainingTime seeds the count. startRemainingTimer launches a countdown unless one is
 * already active. stopRemainingTimer cancels the countdown and resets the count, so a later update
 * can seed it again. The count is shared between the caller and the countdown coroutine.
 */
package com.fenteno.rda.core.data.services.timers

import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.utils.delayOnMain
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext

class RemainingRDATimer(private val logger: ILogService) : CoroutineScope {

    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    private val rdaTimerDispatcher =
        Executors.newSingleThreadExecutor { r -> Thread(r, "RemainingRDATimerDispatcher") }
            .asCoroutineDispatcher()

    private var remainingTimer: Job? = null
    private var rdaRemainingInSeconds: Long = 0

    companion object {
        const val TAG = "RemainingRDATimer"
    }

    /**
     * If the count is zero or below when started, the callback runs at once with no wait; a seed
     * of 3 gives three one-second waits, then the callback.
     */
    private fun remainingTimerJob(onTimerExpired: suspend () -> Unit): Job {
        return launch(rdaTimerDispatcher) {
            try {
                while (true) {
                    if (rdaRemainingInSeconds > 0) {
                        delayOnMain(1000)
                        rdaRemainingInSeconds--
                    } else {
                        onTimerExpired()
                        break
                    }
                }
            } catch (ce: CancellationException) {
                logger.debug(TAG, "Remaining RA timer job was canceled..")
            }
        }
    }

    fun updateRdaRemainingTime(timeInSeconds: Long) {
        // A count above zero is never replaced, so a new value is ignored until the countdown
        // reaches zero or stopRemainingTimer resets it.
        if (rdaRemainingInSeconds <= 0) {
            rdaRemainingInSeconds = timeInSeconds
        }
    }

    fun startRemainingTimer(onTimerExpired: suspend () -> Unit) {
        if (remainingTimer?.isActive == true) return
        remainingTimer = remainingTimerJob(onTimerExpired)
    }

    fun stopRemainingTimer() {
        remainingTimer?.cancel()
        remainingTimer = null
        rdaRemainingInSeconds = 0
    }

}
