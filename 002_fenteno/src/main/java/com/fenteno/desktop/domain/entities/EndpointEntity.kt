/*
 * Turns a stored endpoint record into typed connection settings by parsing the protocol and type
 * strings into enums, then derives a URL scheme from the protocol and the secure flag.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.db.data.EndpointData
import com.fenteno.desktop.data.enums.EndpointType
import com.fenteno.desktop.data.enums.Protocol

class EndpointEntity(
    endpointData: EndpointData
) {
    val domain: String = endpointData.domain
    val host: String = endpointData.host
    val port: Int = endpointData.port
    val urlPath: String = endpointData.urlPath
    /**
     * The protocol text is upper-cased first, so ws matches WS; a value with no matching constant
     * makes valueOf throw IllegalArgumentException, and construction fails.
     */
    val protocol: Protocol = Protocol.valueOf(endpointData.protocol.uppercase())

    val secure: Boolean = endpointData.secure

    /**
     * Unlike protocol, type is not upper-cased, so it must match an EndpointType constant name
     * exactly or valueOf throws.
     */
    val type: EndpointType = EndpointType.valueOf(endpointData.type)

    /**
     * The when must cover every Protocol constant. For example, HTTP with secure true gives https,
     * and TCP gives an empty scheme whatever secure is.
     */
    fun getScheme() = when (protocol) {
        Protocol.TCP -> ""
        Protocol.WS -> if (secure) "wss" else "ws"
        Protocol.HTTP -> if (secure) "https" else "http"
    }
}
