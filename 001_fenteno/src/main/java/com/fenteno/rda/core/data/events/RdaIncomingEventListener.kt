package com.fenteno.rda.core.data.events

/** Интейрфейс, описывающий работу с данным сервиса RdaIncomingUseCase */
interface RdaIncomingEventListener : RdaEventListener {

    /** Сымитируем появление входящего подключения иначе
     * диалог не покажется */
    suspend fun addRdaConnection(dialogId: String)

    /** Принудительное завершение услуги RDA через ActionType */
    suspend fun removeConnection(dialogId: String)

}
