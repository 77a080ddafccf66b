/*
 * Four outcomes: proxy success, direct success, connection error and auth error.
 */
package com.fenteno.desktop.core.data.enums

enum class ProxyConnectionState {
    PROXY_SUCCESS,
    PROXY_ERROR_CONNECTION,
    PROXY_AUTH_ERROR,
    PROXY_DIRECT_SUCCESSFULLY
    }
