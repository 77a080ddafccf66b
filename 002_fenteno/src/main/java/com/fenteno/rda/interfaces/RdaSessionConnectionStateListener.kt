package com.fenteno.rda.interfaces

import com.fenteno.rda.data.enums.aspia.connection.ConnectionState
import com.fenteno.rda.data.enums.aspia.connection.NetworkError

/**
 * Интерфейс, что и отвечает за прослушку событий сессии
 */
interface RdaSessionConnectionStateListener {
    /**
     * error is non-null, so every state change carries a NetworkError value.
     */
    fun onSessionConnectionState(connectionId: String, state: ConnectionState, error: NetworkError)
}
