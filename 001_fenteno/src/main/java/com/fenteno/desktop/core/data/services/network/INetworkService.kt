/*
 * Declares network operations: probing a host by address, port and protocol, applying proxy
 * settings, rendering those settings as a line of text, and a router request that reports two
 * nullable strings through a callback.
 */
package com.fenteno.desktop.core.data.services.network

import com.fenteno.desktop.app.enums.PrefsProxyConnectionType
import com.fenteno.desktop.app.enums.Protocol
import java.net.Proxy
import okhttp3.Authenticator

interface INetworkService {

    fun checkHostConnection(
        address: String,
        port: Int,
        protocol: Protocol
    ): HostCheckResult

    /**
     * Accepts both raw host, port and credentials and ready-made Proxy and Authenticator objects;
     * only the type and port are non-null.
     */
    fun setupProxy(
        proxyConnectionType: PrefsProxyConnectionType,
        proxyHost: String?,
        proxyPort: Int,
        proxyUserName: String?,
        proxyPassword: String?,
        proxy: Proxy?,
        authenticator: Authenticator?
    )

    fun getProxySettingsLine(): String

    fun doRouterRequest(login: String, onFinish: (String?, String?) -> Unit)

    companion object {
        // Outcome of one host probe; only host, port and isAvailable are required, and every other
        // diagnostic field defaults to null.
        data class HostCheckResult(
            val host: String,
            val port: Int,
            val isAvailable: Boolean,
            val responseTime: Long? = null,
            val error: String? = null,
            val requestUrl: String? = null,
            val protocolName: String? = null,
            val httpCode: String? = null,
            val handshakeTlsVersion: String? = null,
            val handshakeCipherSuite: String? = null,
            val ipAddr: String? = null
        )
    }
}
