/*
 * Runs a once-per-tick loop on the main dispatcher that ages each outgoing request session from
 * the getter. It calls back for any session whose waiting counter has reached the limit. The map
 * is fetched again on every tick, so sessions the caller adds or removes are seen on the next
 * pass. The loop ends by itself when the map is empty. startWaitingAnswerTimer launches the loop
 * only if none is active, and stopWaitingAnswerTimer cancels it.
 */
package com.fenteno.rda.core.data.services.timers

import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.services.model.RdaSession
import com.fenteno.rda.core.utils.delayOnMain
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class WaitingAnswerRdaTimer(
    private val logger: ILogService,
    private val getOutgoingRequestSessions:() -> MutableMap<String, RdaSession>
) : CoroutineScope {

    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    private var waitingAnswerTimer: Job? = null

    companion object {
        private const val TAG = "WaitingAnswerRdaTimer"

        /**
         * Upper bound for waitingCounter, which grows by one per tick, so a new session reaches it
         * after 120 ticks.
         */
        private const val ANSWER_WAITING_INTERVAL = 120
    }

    private fun waitingAnswerTimerJob(onTimerExpired: suspend (Map.Entry<String, RdaSession>) -> Unit): Job {
        return launch(Dispatchers.Main) {
            while (true) {
                delayOnMain(1000)
                val mapSessionsToCheck = getOutgoingRequestSessions()
                mapSessionsToCheck.forEach { mapRdaSessions ->
                    if (mapRdaSessions.value.waitingCounter < ANSWER_WAITING_INTERVAL) {
                        val currentWaitingCounter = mapRdaSessions.value.waitingCounter
                        mapRdaSessions.value.waitingCounter = currentWaitingCounter + 1
                    } else {
                        // This fires on every tick while the counter stays at the limit, so the
                        // callback repeats unless the session leaves the map.
                        onTimerExpired(mapRdaSessions)
                    }
                }
                if (mapSessionsToCheck.isEmpty()) {
                    logger.info(TAG, "Stop waiting answer timer.")
                    break
                }
            }
        }
    }

    fun startWaitingAnswerTimer(onTimerExpired: suspend (Map.Entry<String, RdaSession>) -> Unit) {
        if (waitingAnswerTimer?.isActive == true) return
        waitingAnswerTimer = waitingAnswerTimerJob(onTimerExpired)

    }

    fun stopWaitingAnswerTimer() {
        waitingAnswerTimer?.cancel()
        waitingAnswerTimer = null
    }
}
