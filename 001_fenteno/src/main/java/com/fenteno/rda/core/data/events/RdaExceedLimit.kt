package com.fenteno.rda.core.data.events

/**
 * Takes no arguments; implementers get no limit details with the event.
 */
interface RdaExceedLimit : RdaEventListener {
    /** Эвент, возвращающий событие, для открытия окна для
     * предупреждения о возможной оплате соединения
     */
    suspend fun onRdaExceedLimit()
}
