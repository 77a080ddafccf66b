/*
 * Holds a proxy's address, port and login credentials as one immutable value.
 */
package com.fenteno.desktop.base.data.proxy

data class ProxyInfo(
    val proxyAddress: String = "",
    val proxyPort: Int = 0,
    val proxyUsername: String = "",
    val proxyPassword: String = ""
)
