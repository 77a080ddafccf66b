/*
 * Data class of session connection parameters, where router address, port, path and isSecure can
 * be reassigned and proxyInfo may be null.
 */
package com.fenteno.rda.core.data.enums.connection

import com.fenteno.desktop.context.models.ProxyInfo

data class RdaDataForConnection(
    val rdaSessionID: String,
    val hostId: String,
    val accessPassword: String,
    var routerAddress: String,
    var routerPort: Int,
    var urlPath: String,
    var isSecure: Boolean,
    val proxyInfo: ProxyInfo?
)
