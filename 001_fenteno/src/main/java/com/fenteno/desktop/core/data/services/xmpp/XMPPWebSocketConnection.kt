/*
 * Runs a Smack XMPP client connection over an OkHttp WebSocket, with the base class handling SASL,
 * resource binding and stanza dispatch. The init block builds a proxy and proxy authenticator from
 * the Smack proxy settings, then a client with no read timeout and the application's TLS settings.
 * connectInternal opens the socket and blocks until the base-class sync points are signalled. The
 * listener's onOpen sends the framed stream open, and each text frame goes through one shared pull
 * parser, routed by element name. loginInternal must follow connect. Shutdown clears the listener
 * so that frames from the old socket are dropped.
 */
package com.fenteno.desktop.core.data.services.xmpp

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.services.api.authenticator.ProxyAuthenticator
import com.fenteno.desktop.logger.ILogNetworkService
import com.fenteno.desktop.logger.ILogService
import java.io.StringReader
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.jivesoftware.smack.AbstractXMPPConnection
import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.XMPPException
import org.jivesoftware.smack.packet.Nonza
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smack.proxy.ProxyInfo
import org.jivesoftware.smack.sasl.packet.SaslStreamElements
import org.jivesoftware.smack.util.PacketParserUtils
import org.jxmpp.jid.parts.Resourcepart
import org.jxmpp.util.XmppStringUtils
import org.xmlpull.v1.XmlPullParser

class XMPPWebSocketConnection(
    private val configuration: XMPPWebSocketConnectionConfiguration,
    context: IApplicationContext,
    private val logNetworkService: ILogNetworkService,
    private val logService: ILogService
) : AbstractXMPPConnection(configuration) {
    /**
     * Stays null before connect and after shutdown, and send() then transmits nothing.
     */
    private var webSocket: WebSocket? = null
    /**
     * One parser is reused for every frame; onMessage resets its input each time.
     */
    private val parser = PacketParserUtils.newXmppParser()
    /**
     * Compared by identity in onMessage, so only the listener from the latest connect handles
     * frames.
     */
    private var wsListener: WSXMPPListener? = null

    companion object {
        private const val TAG_RECV = "SMACK:RECV"
        private const val TAG_SEND = "SMACK:SEND"
        private const val TAG_ERROR = "SMACK:ERROR"
    }

    private var isFirstInitialization: Boolean = true
    private val proxy: Proxy
    private val proxyAuthenticator: Authenticator
    private val client: OkHttpClient

    init {
        // An empty address or a port of 0 or less gives NO_PROXY. SOCKS4 and SOCKS5 map to a SOCKS
        // proxy, and every other type maps to HTTP.
        proxy = configuration.proxyInfo?.let { proxyInfo ->
            if (proxyInfo.proxyAddress.isEmpty() || proxyInfo.proxyPort <= 0) Proxy.NO_PROXY else
                Proxy(
                    when (proxyInfo.proxyType) {
                        ProxyInfo.ProxyType.SOCKS4, ProxyInfo.ProxyType.SOCKS5 -> Proxy.Type.SOCKS
                        else -> Proxy.Type.HTTP
                    },
                    InetSocketAddress(proxyInfo.proxyAddress, proxyInfo.proxyPort)
                )
        } ?: Proxy.NO_PROXY
        // NONE applies only when both username and password are null or empty. If only one is set,
        // the missing one becomes "".
        proxyAuthenticator = configuration.proxyInfo?.let { proxyInfo ->
            if (proxyInfo.proxyUsername.isNullOrEmpty() && proxyInfo.proxyPassword.isNullOrEmpty()) Authenticator.NONE else
                ProxyAuthenticator(proxyInfo.proxyUsername ?: "", proxyInfo.proxyPassword ?: "")
        } ?: Authenticator.NONE
        // A read timeout of 0 disables it, so an idle long-lived socket is not dropped by the
        // client.
        client = OkHttpClient.Builder()
            .proxy(proxy)
            .proxyAuthenticator(proxyAuthenticator)
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .connectionSpecs(context.sslContext.sslSpecs)
            .sslSocketFactory(context.sslContext.sslFactory, context.sslContext.sslTrustManager)
            .build()
    }

    override fun isSecureConnection(): Boolean = false

    override fun isUsingCompression(): Boolean = false

    /**
     * Skips the framed close that shutdown() sends.
     */
    override fun instantShutdown() = shutdownInternal(false)

    override fun shutdown() {
        shutdownInternal(true)
    }

    override fun sendStanzaInternal(packet: Stanza?) {
        send(packet?.toXML(null).toString())
    }

    override fun connectInternal() {
        // Asks the server for the "xmpp" WebSocket subprotocol.
        val request = Request.Builder().url(configuration.url)
            .addHeader("Sec-WebSocket-Protocol", "xmpp").build()
        wsListener = WSXMPPListener()
        webSocket = client.newWebSocket(request, wsListener!!)
        // Blocks until success is reported, and throws if a failure was reported instead (for
        // example from onFailure).
        tlsHandled.checkIfSuccessOrWaitOrThrow()
        saslFeatureReceived.checkIfSuccessOrWaitOrThrow()
    }

    override fun loginInternal(username: String?, password: String?, resource: Resourcepart?) {
        // Completes only when the listener's "success" or "failure" branch reports the outcome.
        // The stream restart is already sent by the "success" branch before binding.
        saslAuthentication.authenticate(username, password, configuration.authzid, null)
        bindResourceAndEstablishSession(resource)
        afterSuccessfulLogin(false)
    }

    override fun sendNonza(element: Nonza?) {
        send(element?.toXML(null).toString())
    }

    private fun shutdownInternal(sendClose: Boolean) {
        // The framed close goes out only on a graceful shutdown of a live connection, and before
        // the socket is closed with normal code 1000.
        if (this.isConnected && sendClose) {
            send(FramedStreamClose().toString())
        }
        this.webSocket?.close(1000, null)
        this.webSocket = null
        this.setWasAuthenticated()
        this.isFirstInitialization = false

        this.connected = false
        this.authenticated = false

        // After this, onMessage ignores late frames, because no listener equals null.
        wsListener = null
    }

    private fun notifyConnectionError(e: java.lang.Exception) {
        logService.debug(TAG_ERROR, e)
        // Shutdown runs first, so error listeners see a disconnected, unauthenticated connection.
        shutdown()
        callConnectionClosedOnErrorListener(e)
    }

    private fun send(text: String) {
        // The text is logged as sent even when there is no socket.
        this.webSocket?.send(text)
        logNetworkService.log(TAG_SEND, text)
    }

    inner class WSXMPPListener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            // Opens the stream for the domain part of the service domain.
            send(FramedStreamOpen(XmppStringUtils.parseDomain(configuration.xmppServiceDomain.toString())).toString())
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            // Drops frames from a listener that a newer connect replaced or that shutdown cleared.
            if (this != wsListener) return
            logNetworkService.log(TAG_RECV, text)
            // Each frame is parsed as its own document. For example, a frame holding <open
            // xmlns="urn:ietf:params:xml:ns:xmpp-framing" id="abc"/> sets streamId to "abc".
            parser.setInput(StringReader(text))
            var nextParseElement = parser.eventType
            do {
                if (nextParseElement == XmlPullParser.START_TAG) {
                    // Matches on local name only. Namespaces are checked just for stream, open and
                    // failure.
                    parser.name?.let { name ->
                        when (name) {
                            "features" -> parseFeatures(parser)
                            "stream" -> if (parser.getNamespace(null) == "jabber:client") streamId =
                                parser.getAttributeValue("", "id")
                            "open" -> if (parser.getNamespace(null) == "urn:ietf:params:xml:ns:xmpp-framing") streamId =
                                parser.getAttributeValue("", "id")

                            "close" -> shutdown()
                            "error" -> throw XMPPException.StreamErrorException(
                                PacketParserUtils.parseStreamError(
                                    parser
                                )
                            )

                            "iq", "message", "presence" -> {
                                // Stanzas go to base-class processing, which delivers them to
                                // registered listeners.
                                parseAndProcessStanza(parser)
                            }

                            "failure" -> {
                                // SASL authentication has failed
                                if (parser.getNamespace(null) == "urn:ietf:params:xml:ns:xmpp-sasl") {
                                    val failure = PacketParserUtils.parseSASLFailure(parser)
                                    // This report unblocks authenticate() in loginInternal.
                                    saslAuthentication.authenticationFailed(failure)
                                }
                            }

                            "challenge" -> {
                                // The server needs additional information to complete the authentication
                                val challengeData = parser!!.nextText()
                                // The challenge text is passed through undecoded.
                                saslAuthentication.challengeReceived(challengeData)
                            }

                            "success" -> {
                                val success = SaslStreamElements.Success(parser!!.nextText())
                                // We now need to bind a resource for the connection
                                // Open a new stream and wait for the response
                                saslAuthentication.authenticated(success)
                                // After SASL success the stream restarts on the same socket, and
                                // the server answers with fresh features.
                                send(FramedStreamOpen(XmppStringUtils.parseDomain(
                                    configuration.xmppServiceDomain.toString()
                                )).toString())
                            }
                        }
                    }
                }
                // Steps past the handled element. The loop ends at the frame's END_DOCUMENT.
                nextParseElement = parser.next()
            } while (nextParseElement != XmlPullParser.END_DOCUMENT)
        }

        /**
         * Binary frames are ignored.
         */
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {}

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {}

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            try {
                // If a listener throws, the remaining listeners are skipped, and the exception
                // does not reach the client.
                connectionListeners.forEach { it.connectionClosed() }
            } catch (_: Exception) {
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            // Wakes any connectInternal wait on tlsHandled so it throws rather than waiting for
            // success.
            tlsHandled.reportFailure(SmackException(t))
            notifyConnectionError(t as java.lang.Exception)
        }
    }

}
