package com.fenteno.rda.core.data.events

/** Интейрфейс, описывающий работу с данным сервиса RdaIncomingUseCase */
interface RdaIncomingSessionStateEventListener : RdaEventListener {

    /**
     * A single flag reports the new state: true when connected, false otherwise.
     */
    suspend fun onIncomingSessionStateChange(connected: Boolean)
}
