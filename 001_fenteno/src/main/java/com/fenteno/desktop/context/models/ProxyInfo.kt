/*
 * Holds proxy host, port, credentials and java.net.Proxy type, defaulting to an HTTP proxy on port
 * zero.
 */
package com.fenteno.desktop.context.models

import java.net.Proxy

data class ProxyInfo(
    val proxyAddress: String = "",
    val proxyPort: Int = 0,
    val proxyUsername: String = "",
    val proxyPassword: String = "",
    val proxyType: Proxy.Type = Proxy.Type.HTTP
)
