/*
 * Plugs into the NIST SIP stack as its message processor factory. Whenever the stack asks for a
 * processor, it gets a WebsocketMessageProcessor built from the stack's address, port and
 * transport. The proxy, authenticator, SSL context and logger given to this factory at
 * construction are passed unchanged to every processor it makes.
 */
package com.fenteno.media.core.services.sip

import com.fenteno.desktop.context.ssl.ISSLContext
import com.fenteno.desktop.logger.ILogService

import gov.nist.javax.sip.stack.MessageProcessor
import gov.nist.javax.sip.stack.MessageProcessorFactory
import gov.nist.javax.sip.stack.SIPTransactionStack

import java.net.InetAddress
import java.net.Proxy

import okhttp3.Authenticator

class WebsocketMessageProcessorFactory(
    val proxyAddress: String = "",
    val proxyPort: Int = 0,
    val authenticator: Authenticator,
    private val sslContext: ISSLContext,
    val proxyType: Proxy.Type = Proxy.Type.HTTP,
    private val logService: ILogService
) : MessageProcessorFactory {
    /**
     * Create a message processor for a given host and port and transport
     * protocol to use to send messages.
     */
    override fun createMessageProcessor(
        sipStack: SIPTransactionStack,
        ipAddress: InetAddress, port: Int, transport: String
    ): MessageProcessor {
        // Nothing is cached, so each call builds a new processor.
        return WebsocketMessageProcessor(
            ipAddress, port, sipStack, transport, proxyAddress, proxyPort,
            authenticator, sslContext, proxyType, logService
        )
    }
}
