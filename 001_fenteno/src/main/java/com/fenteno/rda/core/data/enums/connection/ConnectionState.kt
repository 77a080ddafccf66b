/*
 * Enumerates connection states, including two response outcomes, without numeric codes.
 */
package com.fenteno.rda.core.data.enums.connection

enum class ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    RESPONSE_OK,
    RESPONSE_ERR
}
