package com.fenteno.rda.data.events

/**
 * Событие изменение состояния сессии удалённого доступа
 */
interface RdaOutgoingChangeState: RdaEventListener {
    /**
     * Neither method suspends, so both can be called from plain non-coroutine code.
     */
    fun onRdaOutgoingRequestStarted()

    fun onRdaOutgoingRequestEnded()
}
