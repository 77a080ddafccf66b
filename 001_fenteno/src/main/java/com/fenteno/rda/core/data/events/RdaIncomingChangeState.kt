package com.fenteno.rda.core.data.events

import com.fenteno.rda.core.data.enums.RdaState

interface RdaIncomingChangeState : RdaEventListener {

    /**  Изменение состояния оповещение об изменении на панели */
    suspend fun changeState(dialogId: String, dialogState: RdaState)

    /**  Открываем панель управления и закрываем диалог */
    fun onRdaIncomingRequestStarted()

    /**
     * Paired with onRdaIncomingRequestStarted; both are plain functions, while changeState
     * suspends.
     */
    fun onRdaIncomingRequestEnded()

}
