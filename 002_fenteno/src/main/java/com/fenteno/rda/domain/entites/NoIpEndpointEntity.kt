/*
 * Copies an endpoint response into fields and derives a URL scheme from its protocol and secure
 * flag.
 */
package com.fenteno.rda.domain.entites

import com.fenteno.rda.data.enums.Protocol
import com.fenteno.rda.data.services.api.responses.RdaEndpointResponse

import java.util.Locale

class NoIpEndpointEntity(endpointData :RdaEndpointResponse) {
    val host: String = endpointData.host
    val port: Int = endpointData.port

    /**
     * Upper-cases with Locale.ROOT so "ws" maps to Protocol.WS; valueOf throws
     * IllegalArgumentException for a name that is not a Protocol constant.
     */
    val protocol: Protocol = Protocol.valueOf(endpointData.protocol.uppercase(Locale.ROOT))

    val secure: Boolean = endpointData.secure
    val url: String = endpointData.url



    fun getScheme():String{
        return when(protocol){
            Protocol.TCP -> ""
            Protocol.HTTP -> if (secure) "https" else "http"
            Protocol.WS -> if (secure) "wss" else "ws"
        }
    }
}
