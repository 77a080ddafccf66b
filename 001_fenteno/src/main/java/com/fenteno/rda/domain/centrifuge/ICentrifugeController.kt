package com.fenteno.rda.domain.centrifuge

import com.fenteno.rda.core.data.enums.CentrifugeConnectionState

/**
 * disconnect suspends but close does not, so close can be called where no coroutine is running.
 */
interface ICentrifugeController {
    val connectionState: CentrifugeConnectionState
    val machineHumanId: String
    val currentConnectAgentId: String

    /**
     * Метод для установления соединения с центрифугой
     *
     * @param noIpApiUrl  url NoIP API.
     * @param connectAgentId id агента подключения
     */
    suspend fun connect(noIpApiUrl: String, connectAgentId: String, withoutDelay: Boolean = false): String

    /**
     * Stops centrifuge connection.
     * */
    suspend fun disconnect()

    /**
     * Closes centrifuge connection.
     * */
    fun close()
}
