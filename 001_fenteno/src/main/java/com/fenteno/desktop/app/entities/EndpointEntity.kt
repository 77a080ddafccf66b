/*
 * Describes one network endpoint and derives its URL scheme from the protocol and the secure flag.
 */
package com.fenteno.desktop.app.entities

import com.fenteno.desktop.app.enums.EndpointType
import com.fenteno.desktop.app.enums.Protocol

class EndpointEntity (val type: EndpointType,
                      val domain: String,
                      val host: String,
                      val port: Int,
                      val urlPath: String,
                      val protocol: Protocol,
                      val secure: Boolean
){

    val scheme: String
        get () {
            // For example WS with secure true gives "wss" and HTTP with secure false gives "http";
            // TCP always gives an empty scheme.
            return when (protocol) {
                Protocol.WS -> if (secure) "wss" else "ws"
                Protocol.HTTP -> if (secure) "https" else "http"
                Protocol.TCP -> ""
            }
        }

}
