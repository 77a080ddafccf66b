/*
 * Gives the SIP stack at most one WebSocket channel per processor, built on first request. Both
 * createMessageChannel overloads share one field guarded by a lock, so the first call fixes the
 * peer, and later calls get that same channel whatever address they pass. stop closes the channel
 * and clears the field, so the next create opens a new connection. start does nothing, because the
 * socket opens when a channel is built. Proxy, authenticator and TLS settings are passed to the
 * channel unchanged.
 */
package com.fenteno.media.data.services.sip

import com.fenteno.desktop.base.utils.ISSLContext

import gov.nist.core.HostPort
import gov.nist.javax.sip.stack.MessageChannel
import gov.nist.javax.sip.stack.MessageProcessor
import gov.nist.javax.sip.stack.SIPTransactionStack

import java.net.InetAddress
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
    val sslContext: ISSLContext
) : MessageProcessor(myAddress, myPort, transport, sipStack) {
    /**
     * Null before the first create and after stop; only read or written while wsLock is held.
     */
    private var wsChannel: WebsocketMessageChannel? = null
    private val wsLock = ReentrantLock()

    override fun createMessageChannel(hostPort: HostPort): MessageChannel {
        wsLock.withLock {
            if (wsChannel == null) {
                wsChannel = WebsocketMessageChannel(
                    ipAddress, port,
                    hostPort.inetAddress, hostPort.port,
                    transport, sipStack, this,
                    proxyAddress, proxyPort,
                    authenticator, sslContext
                )
            }
            return wsChannel!!
        }
    }

    /**
     * The parameter port is the peer's port and hides the property, so the local port is read as
     * this.port.
     */
    override fun createMessageChannel(
        inetAddress: InetAddress,
        port: Int,
    ): MessageChannel {
        wsLock.withLock {
            if (wsChannel == null) {
                wsChannel = WebsocketMessageChannel(
                    ipAddress, this.port, inetAddress, port,
                    transport, sipStack, this,
                    proxyAddress, proxyPort,
                    authenticator, sslContext
                )
            }
            return wsChannel!!
        }
    }

    override fun start() {
    }

    override fun stop() {
        wsLock.withLock {
            wsChannel?.close()
            wsChannel = null
        }
    }

    /**
     * Used when a target has no port of its own.
     */
    override fun getDefaultTargetPort(): Int = 5060

    override fun getSIPStack(): SIPTransactionStack = this.sipStack

    /**
     * Int.MAX_VALUE sets no limit of its own on message size.
     */
    override fun getMaximumMessageSize(): Int = Int.MAX_VALUE

    override fun inUse(): Boolean = false

    override fun isSecure(): Boolean = true
}
