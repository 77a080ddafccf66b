/*
 * Carries SIP messages for a JAIN-SIP stack over one OkHttp WebSocket to a single peer, opened as
 * soon as the object is built. Outgoing messages are turned into text, padded so they end with an
 * empty line, and sent as text frames. Incoming frames, text or binary, are written as bytes into
 * a Pipeline that a PipelinedMsgParser reads. The parser calls back processMessage, which stamps
 * the addresses on the message and hands it to the stack's request or response handler. The
 * listener reports socket failure and closure to the stack, and close shuts both the socket and
 * the pipeline.
 */
package com.fenteno.media.data.services.sip

import com.fenteno.desktop.base.utils.ISSLContext
import com.fenteno.desktop.base.utils.LogUtils

import gov.nist.javax.sip.header.CSeq
import gov.nist.javax.sip.header.From
import gov.nist.javax.sip.header.To
import gov.nist.javax.sip.header.Via
import gov.nist.javax.sip.message.SIPMessage
import gov.nist.javax.sip.message.SIPRequest
import gov.nist.javax.sip.message.SIPResponse
import gov.nist.javax.sip.parser.Pipeline
import gov.nist.javax.sip.parser.PipelinedMsgParser
import gov.nist.javax.sip.parser.SIPMessageListener
import gov.nist.javax.sip.stack.MessageChannel
import gov.nist.javax.sip.stack.RawMessageChannel
import gov.nist.javax.sip.stack.SIPTransactionStack

import java.io.PipedInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.text.ParseException
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.text.Charsets

import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.internal.ws.RealWebSocket

import okio.ByteString

/**
 * The socket is opened inside the constructor, so every instance stands for one live connection;
 * messageProcessor is not kept as a property but assigned to the inherited field in init.
 */
class WebsocketMessageChannel(
    private val myAddress: InetAddress, private val myPort: Int,
    private val peerHost: InetAddress, private val peerPort: Int,
    private val transport: String, private val sipStack: SIPTransactionStack,
    messageProcessor: WebsocketMessageProcessor, val proxyAddress: String, val proxyPort: Int,
    proxyAuthenticator: Authenticator, sslContext: ISSLContext
) : MessageChannel(),
    RawMessageChannel, SIPMessageListener {

    companion object {
        private const val TAG: String = "CONNECT:SIP"
        private const val TAG_SEND: String = "SignalingService:SEND"
        private const val TAG_RECV: String = "SignalingService:RECV"
    }

    /**
     * A proxy is used only when both values are set: ("", 8080) or ("host", 0) both give NO_PROXY
     * and a direct connection.
     */
    private val proxy: Proxy = if (proxyAddress.isNotEmpty() && proxyPort > 0) {
        Proxy(Proxy.Type.HTTP, InetSocketAddress(proxyAddress, proxyPort))
    } else {
        Proxy.NO_PROXY
    }
    private var webSocket: WebSocket
    private val okHttpClient: OkHttpClient
    private val messageParser: PipelinedMsgParser
    private val key: String
    private val pipeline: Pipeline

    init {
        this.messageProcessor = messageProcessor
        // A read timeout of zero disables it, so an idle socket waiting for SIP traffic is not
        // dropped; TLS is limited to the spec, factory and trust manager from sslContext.
        okHttpClient = OkHttpClient.Builder()
            .proxy(proxy)
            .proxyAuthenticator(proxyAuthenticator)
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .connectionSpecs(listOf(sslContext.sslSpec))
            .sslSocketFactory(sslContext.sslFactory, sslContext.sslTrustManager)
            .build();
        // Bytes from received frames are written into this pipeline, and the parser reads them
        // from the same pipeline.
        pipeline = Pipeline(PipedInputStream(), -1, sipStack.timer)
        messageParser = PipelinedMsgParser(sipStack, this, pipeline, sipStack.maxMessageSize)
        // The parser starts on the pipeline before the socket is opened, so frames that arrive
        // right after connecting already have a reader.
        messageParser.processInput()
        // The stack uses this key, built from the peer host, port and transport, to find this
        // channel again.
        key = MessageChannel.getKey(peerHostPort, transport)
        val request = Request.Builder().run {
            url(
                "${transport.lowercase(Locale.ROOT)}://${peerHost.hostName}:${peerPort}/"
            )
            // Asks the server for the "sip" WebSocket subprotocol.
            addHeader("Sec-WebSocket-Protocol", "sip")
            build()
        }
        webSocket = okHttpClient.newWebSocket(request, WSListener()) as RealWebSocket
        // After shutdown the executor still runs work it has already been given but refuses later
        // tasks, so this client serves only this one socket.
        okHttpClient.dispatcher.executorService.shutdown()
    }

    override fun isReliable(): Boolean = true

    override fun getKey(): String = key

    override fun getTransport(): String = transport

    /**
     * Via carries the local address and port given by the processor, not the socket's own local
     * endpoint.
     */
    override fun getViaHost(): String = myAddress.hostAddress

    override fun getViaPort(): Int = myPort

    override fun getPeerProtocol(): String = transport

    override fun getPeerPort(): Int = peerPort

    override fun getPeerAddress(): String = peerHost.hostAddress

    override fun getPeerInetAddress(): InetAddress = peerHost

    /**
     * Code 1000 is a normal closure; closing the pipeline ends the parser's input.
     */
    override fun close() {
        webSocket.close(1000, null)
        pipeline.close()
    }

    override fun sendMessage(sipMessage: SIPMessage) {
        val sb = sipMessage.toString()
        val addCRLFIfNeeded = addCRLFIfNeeded(sb)
        LogUtils.debug(TAG_SEND, addCRLFIfNeeded)
        webSocket.send(addCRLFIfNeeded)
    }

    /**
     * The receiver address, port and retry flag are ignored; the bytes are decoded as UTF-8 and
     * sent on this socket.
     */
    override fun sendMessage(message: ByteArray, receiverAddress: InetAddress, receiverPort: Int, retry: Boolean) {
        val message = addCRLFIfNeeded(String(message, Charsets.UTF_8))
        LogUtils.debug(TAG_SEND, message)
        webSocket.send(message)
    }

    // Makes sure the message is terminated by an empty line.
    private fun addCRLFIfNeeded(message: String): String = StringBuilder(message).also {
        // Appends at most two CRLFs: "a" becomes "a\r\n" and then "a\r\n\r\n", "a\r\n" needs only
        // one, and text already ending in "\r\n\r\n" is left as it is.
        if (!it.endsWith("\r\n\r\n")) {
            it.append("\r\n")
        }
        if (!it.endsWith("\r\n\r\n")) {
            it.append("\r\n")
        }

    }.toString()

    override fun getPeerPacketSourcePort(): Int = peerPort

    override fun getPeerPacketSourceAddress(): InetAddress = peerHost

    override fun getSIPStack(): SIPTransactionStack = sipStack

    /**
     * Reported as secure whatever the transport string is.
     */
    override fun isSecure(): Boolean = true

    override fun handleException(
        e: ParseException, sipMessage: SIPMessage, hdrClass: Class<*>,
        header: String?, message: String?,
    ) {
        // Parse errors are logged, and nothing is sent back to the peer. Errors in a mandatory
        // header are rethrown so the message is not processed.
        LogUtils.warning("CONNECT:SIP", "Handle exception, message: $sipMessage")
        if (hdrClass == Via::class.java || hdrClass == CSeq::class.java ||
            hdrClass == From::class.java || hdrClass == To::class.java
        ) {
            throw e
        }
    }

    /**
     * Called by the parser for each complete message; remote and packet-source fields are always
     * set to the configured peer, never to an address read from the socket.
     */
    override fun processMessage(sipMessage: SIPMessage) {
        sipMessage.setRemoteAddress(getPeerInetAddress())
        sipMessage.setRemotePort(peerPort)
        sipMessage.setLocalAddress(myAddress)
        sipMessage.setLocalPort(myPort)
        sipMessage.setPeerPacketSourceAddress(getPeerInetAddress())
        sipMessage.setPeerPacketSourcePort(peerPort)
        if (sipMessage is SIPRequest) {
            // When the stack returns no handler, the request is dropped without a reply.
            val newSIPServerRequest = this.sipStack.newSIPServerRequest(sipMessage, this)
            if (newSIPServerRequest != null) {
                newSIPServerRequest.processRequest(sipMessage, this)
                return
            }
            return
        }
        if (sipMessage is SIPResponse) {
            // A response that the stack does not match to a handler is dropped.
            val newSIPServerResponse = this.sipStack.newSIPServerResponse(sipMessage, this)
            if (newSIPServerResponse != null) {
                newSIPServerResponse.processResponse(sipMessage, this)
            }
        }
    }

    /**
     * Sends a lone CRLF as its own text frame.
     */
    override fun sendSingleCLRF() {
        LogUtils.warning(TAG_SEND, "Single CRLF")
        webSocket.send("\r\n")
    }

    /**
     * These callbacks run on OkHttp's threads; they feed the pipeline and pass failure and closure
     * to the stack.
     */
    inner class WSListener : WebSocketListener() {

        override fun onOpen(webSocket: WebSocket, response: Response) {
            LogUtils.debug(TAG, "Websocket open: $response")
        }

        /**
         * Binary and text frames go into the same byte stream, so messages are split by the
         * parser's SIP framing, not by frame boundaries.
         */
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)

            LogUtils.debug(TAG_RECV, String(bytes.toByteArray(), Charsets.UTF_8))
            pipeline.write(bytes.toByteArray())
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            super.onMessage(webSocket, text)

            LogUtils.debug(TAG_RECV, text)
            pipeline.write(text.toByteArray(Charsets.UTF_8))
        }

        /**
         * The stack is cast to ExtendedSipStackImpl, so this works only with that stack type.
         */
        override fun onFailure( webSocket: WebSocket, t: Throwable, response: Response?) {
            super.onFailure(webSocket, t, response)
            LogUtils.warning(TAG, "Websocket failure - ${t.stackTraceToString()}")
            (messageProcessor.getSIPStack() as ExtendedSipStackImpl).onFailure()
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosing(webSocket, code, reason)

            LogUtils.debug(TAG, "Websocket closing, code: $code, reason: $reason")
        }

        /**
         * After a close, the stack is stopped if it is still alive, and onClosed is called in both
         * cases.
         */
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosed(webSocket, code, reason)
            LogUtils.debug(TAG, "Websocket closed, code: $code, reason: $reason")
            val sipStack = messageProcessor.getSIPStack() as ExtendedSipStackImpl
            if (sipStack.isAlive) {
                sipStack.stop()
            }
            sipStack.onClosed()
        }
    }
}
