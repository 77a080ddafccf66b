/*
 * Holds a connection's values; only routerAddress and routerPort are var, and proxyInfo may be
 * null.
 */
package com.fenteno.rda.data.enums.rms

import com.fenteno.desktop.base.data.proxy.ProxyInfo

data class RdaDataForConnection(
    val rdaSessionID:String,
    val hostPort: Int,
    val hostId: String,
    val accessPassword:String,
    var routerAddress: String,
    var routerPort: Int,
    val proxyInfo: ProxyInfo?,
    val routerProxyUseNTLM: Boolean,
    val agentClientID:String,
    val caption:String,
    val terminalSessionId:String
) {
}
