package com.fenteno.media.core.services.sip

/**
 * Receives the name of the SIP stack whose WebSocket connection failed or closed.
 */
interface WSConnectionListener {
    /**
     * Método chamado quando a conexão wss não é efetivada
     */
    fun onFailureSocket(stackName: String)

    /**
     * Método chamado quando a conexão wss é fechada
     */
    fun onClosedSocket(stackName: String)
}
