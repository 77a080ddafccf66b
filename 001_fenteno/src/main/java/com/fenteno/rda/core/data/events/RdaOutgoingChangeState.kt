package com.fenteno.rda.core.data.events

/**
 * Neither callback suspends, so both can be called outside a coroutine.
 */
interface RdaOutgoingChangeState : RdaEventListener {

    /**  Открываем панель управления и закрываем диалог */
    fun onRdaOutgoingRequestStarted()

    /**  при окончании работы через универсальный UseCase */
    fun onRdaOutgoingRequestEnded()
}
