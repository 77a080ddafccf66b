/*
 * A listener for incoming sessions: a suspending state change for each dialog, plus plain
 * callbacks when an incoming request starts and ends.
 */
package com.fenteno.rda.data.events

import com.fenteno.rda.data.enums.RdaState

/**
 * Событие изменение состояния сессии удалённого доступа
 */
interface RdaIncomingChangeState: RdaEventListener {
    suspend fun changeState(
        dialogId: String,
        dialogState: RdaState,
    )

    /**
     * Plain calls rather than suspending ones, so they can run outside a coroutine.
     */
    fun onRdaIncomingRequestStarted()

    fun onRdaIncomingRequestEnded()
}
