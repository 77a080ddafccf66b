/*
 * Outcomes of a connection attempt, through the proxy or around it.
 */
package com.fenteno.desktop.data.enums

enum class ProxyConnectionState {
    PROXY_SUCCESS,
    PROXY_ERROR_CONNECTION,
    PROXY_AUTH_ERROR,
    PROXY_DIRECT_SUCCESSFULLY,
}
