/*
 * Network error outcomes, including SUCCESS, with no numeric codes beyond ordinals.
 */
package com.fenteno.rda.core.data.enums.connection

enum class NetworkError {
    UNKNOWN,
    SUCCESS,
    INVALID_PROTOCOL,
    ACCESS_DENIED,
    NETWORK_ERROR,
    CONNECTION_REFUSED,
    REMOTE_HOST_CLOSED,
    SPECIFIED_HOST_NOT_FOUND,
    SOCKET_TIMEOUT,
}
