/*
 * Listener for a session's connection state changes, identified by session id and paired with a
 * network error value.
 */
package com.fenteno.rda.core.data.interfaces

import com.fenteno.rda.core.data.enums.connection.ConnectionState
import com.fenteno.rda.core.data.enums.connection.NetworkError

interface RdaSessionConnectionStateListener {
    fun onSessionConnectionState(sessionId: String, state: ConnectionState, error: NetworkError)
}
