/*
 * Carries SIP messages over a single OkHttp WebSocket to one peer, through a proxy when one is
 * configured. Outgoing messages are serialized, padded to end in a blank line and sent as text
 * frames. Incoming text or binary frames are written as bytes into a Pipeline that a JAIN-SIP
 * PipelinedMsgParser reads. The parser then calls processMessage, or handleException when a header
 * is malformed. Socket closing and failure are reported to the processor's ExtendedSipStackImpl.
 */
package com.fenteno.media.core.services.sip

import com.fenteno.desktop.context.ssl.ISSLContext
import com.fenteno.desktop.logger.ILogService

import gov.nist.javax.sip.header.CSeq
import gov.nist.javax.sip.header.CallID
import gov.nist.javax.sip.header.ContentLength
import gov.nist.javax.sip.header.From
import gov.nist.javax.sip.header.RequestLine
import gov.nist.javax.sip.header.StatusLine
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
import java.util.concurrent.TimeUnit

import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.internal.ws.RealWebSocket

import okio.ByteString

class WebsocketMessageChannel(
    private val myAddress: InetAddress,
    private val myPort: Int,
    private val peerHost: InetAddress,
    private val peerPort: Int,
    private val transport: String,
    private val sipStack: SIPTransactionStack,
    messageProcessor: WebsocketMessageProcessor,
    val proxyAddress: String,
    val proxyPort: Int,
    proxyAuthenticator: Authenticator,
    sslContext: ISSLContext,
    private val logService: ILogService,
) : MessageChannel(), RawMessageChannel, SIPMessageListener {

    /**
     * A proxy is used only when both settings are present: an empty address, or a port of 0 or
     * less, gives Proxy.NO_PROXY, so the processor's defaults connect directly.
     */
    private val proxy: Proxy =
        if (proxyAddress.isNotEmpty() && proxyPort > 0)
            Proxy(messageProcessor.proxyType, InetSocketAddress(proxyAddress, proxyPort))
        else
            Proxy.NO_PROXY

    /**
     * A read timeout of 0 disables it in OkHttp, so a quiet signalling socket is not dropped for
     * lack of incoming frames; TLS settings all come from the injected context.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .proxy(proxy)
        .proxyAuthenticator(proxyAuthenticator)
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .connectionSpecs(sslContext.sslSpecs)
        .sslSocketFactory(sslContext.sslFactory, sslContext.sslTrustManager)
        .build()

    /**
     * Links the socket listener, which writes received bytes in, to the parser, which reads them
     * out; closing it ends the parser's input.
     */
    private val pipeline = Pipeline(PipedInputStream(), -1, sipStack.timer)
    private val messageParser: PipelinedMsgParser =
        PipelinedMsgParser(this.sipStack, this, pipeline, this.sipStack.maxMessageSize)
    /**
     * Assigned once in init; every send and close goes through this one socket.
     */
    private var webSocket: WebSocket
    private val key: String

    init {
        // Starts the parser reading from the pipeline; received frames reach processMessage only
        // through it.
        messageParser.processInput()
        // Identifies this channel by peer host, peer port and transport.
        this.key = MessageChannel.getKey(peerHostPort, transport)
        this.messageProcessor = messageProcessor

        webSocket = this.okHttpClient.newWebSocket(
            Request.Builder()
                .url("${transport.lowercase()}://${peerHost.hostName}:${peerPort}/")
                .addHeader("Sec-WebSocket-Protocol", "sip").build(), WSListener()
        ) as RealWebSocket

        okHttpClient.dispatcher.executorService.shutdown()
    }

    override fun getPeerProtocol(): String {
        return transport
    }

    override fun getPeerPort(): Int {
        return peerPort
    }

    override fun getPeerAddress(): String {
        return peerHost.hostAddress
    }

    override fun getPeerInetAddress(): InetAddress {
        return peerHost
    }

    override fun isReliable(): Boolean {
        return true
    }

    override fun getViaPort(): Int {
        return myPort
    }

    override fun close() {
        // 1000 is the normal closure code; closing the pipeline afterwards ends the parser's input
        // stream.
        webSocket.close(1000, null)
        pipeline.close();
    }

    override fun sendMessage(sipMessage: SIPMessage) {
        val message = addCRLFIfNeeded(sipMessage.toString())
        logService.debug(TAG_SEND, message)
        webSocket.send(message)
    }

    /**
     * Receiver address, port and retry are not used: the bytes are decoded as UTF-8 and sent to
     * the one peer this socket is connected to.
     */
    override fun sendMessage(
        message: ByteArray,
        receiverAddress: InetAddress,
        receiverPort: Int,
        retry: Boolean
    ) {
        val str = String(message, Charsets.UTF_8)
        val text = addCRLFIfNeeded(str)
        logService.debug(TAG_SEND, text)
        webSocket.send(text)
    }

    /**
     * Makes the text end in two CRLFs by adding at most two: "A" gains two, "A" followed by one
     * CRLF gains one, and text already ending in two is returned unchanged.
     */
    private fun addCRLFIfNeeded(message: String): String {
        val messageBuilder = StringBuilder(message)
        if (!messageBuilder.endsWith("\r\n\r\n")) {
            messageBuilder.append("\r\n")
        }
        if (!messageBuilder.endsWith("\r\n\r\n")) {
            messageBuilder.append("\r\n")
        }
        return messageBuilder.toString()
    }

    override fun getPeerPacketSourcePort(): Int {
        return peerPort
    }

    override fun getViaHost(): String {
        return myAddress.hostAddress
    }

    override fun getPeerPacketSourceAddress(): InetAddress {
        return peerHost
    }

    override fun getTransport(): String {
        return transport
    }

    override fun getKey(): String {
        return key
    }

    override fun getSIPStack(): SIPTransactionStack {
        return sipStack
    }

    override fun isSecure(): Boolean {
        return true
    }

    override fun handleException(
        e: ParseException,
        sipMessage: SIPMessage,
        hdrClass: Class<*>,
        header: String?,
        message: String?
    ) {
        // Logs, and rethrows when an essential header is malformed so the message is dropped.
        logService.warning(TAG, "Handle exception, message: $sipMessage")
        // Only these eight header classes abort the message; a parse error in any other header is
        // just logged and parsing goes on.
        if (hdrClass == From::class.java || hdrClass == To::class.java ||
            hdrClass == CSeq::class.java || hdrClass == Via::class.java ||
            hdrClass == CallID::class.java || hdrClass == ContentLength::class.java ||
            hdrClass == RequestLine::class.java || hdrClass == StatusLine::class.java
        ) throw e
    }

    /**
     * The socket has a single peer, so the remote and packet-source fields are all set to the
     * peer's address and port rather than taken from the frame.
     */
    override fun processMessage(sipMessage: SIPMessage) {
        sipMessage.remoteAddress = peerInetAddress
        sipMessage.remotePort = peerPort
        sipMessage.localAddress = myAddress
        sipMessage.localPort = myPort

        sipMessage.peerPacketSourceAddress = peerInetAddress
        sipMessage.peerPacketSourcePort = peerPort

        // If the stack returns null for either kind, the message goes no further; a message of
        // neither type is ignored.
        if (sipMessage is SIPRequest) {
            val sipServerRequest = sipStack.newSIPServerRequest(sipMessage, this)
            sipServerRequest?.processRequest(sipMessage, this)
        } else if (sipMessage is SIPResponse) {
            val sipServerResponse = sipStack.newSIPServerResponse(sipMessage, this)
            sipServerResponse?.processResponse(sipMessage, this)
        }
    }

    /**
     * Sends a bare CRLF frame, which skips the padding done by addCRLFIfNeeded.
     */
    override fun sendSingleCLRF() {
        logService.warning(TAG_SEND, "Single CRLF")
        webSocket.send("\r\n")
    }

    inner class WSListener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            logService.debug(TAG, "Websocket open: $response")
        }

        /**
         * Binary and text frames feed the same pipeline, so the parser sees one byte stream
         * whichever frame type the peer uses.
         */
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            logService.debug(
                TAG_RECV,
                String(bytes.toByteArray(), Charsets.UTF_8)
            )
            pipeline.write(bytes.toByteArray())
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            super.onMessage(webSocket, text)
            logService.debug(
                TAG_RECV,
                text
            )
            pipeline.write(text.toByteArray(Charsets.UTF_8))
        }

        /**
         * No reconnect happens here; the stack is fetched from the processor, cast to
         * ExtendedSipStackImpl and told of the failure.
         */
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            super.onFailure(webSocket, t, response)
            logService.warning(TAG, "Websocket failure - ${t.stackTraceToString()}")

            val sipStack = messageProcessor.getSIPStack() as ExtendedSipStackImpl
            sipStack.onFailure()
        }

        /**
         * Answers the peer's close with code 1000 to complete the closing handshake.
         */
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosing(webSocket, code, reason)
            logService.debug(TAG, "Websocket closing, code: $code, reason: $reason")
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosed(webSocket, code, reason)
            logService.debug(TAG, "Websocket closed, code: $code, reason: $reason")

            // The stack is stopped first, if still alive, and only then notified through onClosed.
            val sipStack = messageProcessor.getSIPStack() as ExtendedSipStackImpl
            if (sipStack.isAlive()) sipStack.stop()
            sipStack.onClosed()
        }
    }

    companion object {
        private const val TAG_RECV = "SignalingService:RECV"
        private const val TAG_SEND = "SignalingService:SEND"
        private const val TAG = "CONNECT:SIP"
    }
}
