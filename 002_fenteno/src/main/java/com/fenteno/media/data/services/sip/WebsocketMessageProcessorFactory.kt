/*
 * Gives the stack WebSocket processors: each call builds a new WebsocketMessageProcessor for the
 * stack's address, port and transport, all sharing this factory's proxy, authenticator and TLS
 * settings. An empty proxy address or port 0 leads to a direct connection.
 */
package com.fenteno.media.data.services.sip

import com.fenteno.desktop.base.utils.ISSLContext

import gov.nist.javax.sip.stack.MessageProcessor
import gov.nist.javax.sip.stack.MessageProcessorFactory
import gov.nist.javax.sip.stack.SIPTransactionStack

import java.net.InetAddress

import okhttp3.Authenticator

class WebsocketMessageProcessorFactory(
    val proxyAddress: String = "",
    val proxyPort: Int = 0,
    val authenticator: Authenticator,
    private val sslContext: ISSLContext
) : MessageProcessorFactory {
    override fun createMessageProcessor(
        sipStack: SIPTransactionStack,
        ipAddress: InetAddress,
        port: Int,
        transport: String,
    ): MessageProcessor {
        return WebsocketMessageProcessor(
            ipAddress, port, sipStack, transport,
            proxyAddress, proxyPort, authenticator, sslContext
        )
    }
}
