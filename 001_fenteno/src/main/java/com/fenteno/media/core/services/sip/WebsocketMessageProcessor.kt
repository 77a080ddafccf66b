/*
 * Gives the SIP stack one shared WebsocketMessageChannel. Both createMessageChannel overloads
 * build it under wsLock on the first call and return that same instance on every later call,
 * whatever target they are given. stop closes and clears it, so the next request opens a new
 * socket.
 */
package com.fenteno.media.core.services.sip

import com.fenteno.desktop.context.ssl.ISSLContext
import com.fenteno.desktop.logger.ILogService

import gov.nist.core.HostPort
import gov.nist.javax.sip.stack.MessageChannel
import gov.nist.javax.sip.stack.MessageProcessor
import gov.nist.javax.sip.stack.SIPTransactionStack

import java.net.InetAddress
import java.net.Proxy
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

import okhttp3.Authenticator

class WebsocketMessageProcessor(
    myAddress: InetAddress,
    myPort: Int,
    sipStack: SIPTransactionStack,
    transport: String,
    val proxyAddress: String = "",
    val proxyPort: Int = 0,
    val authenticator: Authenticator,
    val sslContext: ISSLContext,
    val proxyType: Proxy.Type = Proxy.Type.HTTP,
    val logService: ILogService
) : MessageProcessor(myAddress, myPort, transport, sipStack) {

    /**
     * Guards wsChannel so that callers on different threads cannot open two sockets.
     */
    private val wsLock = ReentrantLock()
    private var wsChannel: WebsocketMessageChannel? = null

    /**
     * The first caller's host and port become the peer for all traffic until stop is called.
     */
    override fun createMessageChannel(hostPort: HostPort): MessageChannel {
        wsLock.withLock {
            if (wsChannel == null) {
                wsChannel = WebsocketMessageChannel(
                    ipAddress,
                    port,
                    hostPort.inetAddress,
                    hostPort.port,
                    transport,
                    sipStack,
                    this,
                    proxyAddress,
                    proxyPort,
                    authenticator,
                    sslContext,
                    logService
                )
            }
            return wsChannel!!
        }
    }

    override fun createMessageChannel(inetAddress: InetAddress, port: Int): MessageChannel {
        wsLock.withLock {
            if (wsChannel == null) {
                // getPort() is used because the port parameter shadows the processor's own port
                // property.
                wsChannel = WebsocketMessageChannel(
                    ipAddress,
                    getPort(),
                    inetAddress,
                    port,
                    transport,
                    sipStack,
                    this,
                    proxyAddress,
                    proxyPort,
                    authenticator,
                    sslContext,
                    logService
                )
            }
            return wsChannel!!
        }
    }

    /**
     * Nothing to start here: the socket opens when the first channel is requested.
     */
    override fun start() {}

    override fun stop() {
        wsLock.withLock {
            wsChannel?.close()
            wsChannel = null
        }
    }

    override fun getDefaultTargetPort(): Int {
        return 5060
    }

    override fun getSIPStack(): SIPTransactionStack {
        return sipStack
    }

    override fun getMaximumMessageSize(): Int {
        // No message size limit is imposed at this level.
        return Integer.MAX_VALUE
    }

    override fun inUse(): Boolean {
        return false
    }

    override fun isSecure(): Boolean {
        return true
    }
}
