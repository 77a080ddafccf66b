package com.fenteno.desktop.core.data.services.xmpp

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.ssl.ISSLContext
import com.fenteno.desktop.data.services.xmpp.exceptions.ConnectionConflictException
import com.fenteno.desktop.data.services.xmpp.messages.KillSession
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.data.services.xmpp.presences.AgentPresence
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.logger.LogNetworkService
import java.io.DataInputStream
import java.io.OutputStream
import java.lang.reflect.Proxy
import java.net.InetAddress
import java.net.ServerSocket
import java.security.KeyStore
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.Job
import okhttp3.ConnectionSpec
import org.jivesoftware.smack.packet.Message
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The client logs in over XMPP-over-WebSocket, receives server pushes as the program's message classes, and hears of a replaced session. */
class XmppServiceConnectionTest {

    private val socket = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
    private val events = LinkedBlockingQueue<Any>()

    @AfterEach
    fun stop() = socket.close()

    /** A one-client XMPP server over RFC 7395 WebSocket framing, with DIGEST-MD5 login and resource binding. */
    private fun serve(afterLogin: (push: (String) -> Unit) -> Unit) = Thread {
        socket.accept().use { s ->
            val input = DataInputStream(s.getInputStream())
            val out = s.getOutputStream()
            val headers = generateSequence { readLine(input) }.takeWhile { it.isNotEmpty() }.toList()
            val key = headers.first { it.startsWith("Sec-WebSocket-Key:", true) }.substringAfter(':').trim()
            val accept = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray())
            )
            out.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\nSec-WebSocket-Protocol: xmpp\r\n\r\n".toByteArray())
            val push: (String) -> Unit = { send(out, it) }
            val open = "<open xmlns='urn:ietf:params:xml:ns:xmpp-framing' from='host' id='s1' version='1.0'/>"
            val features = "<stream:features xmlns:stream='http://etherx.jabber.org/streams'>"
            var nonce = "n0nce"
            while (true) {
                val frame = readFrame(input) ?: return@Thread
                when {
                    frame.startsWith("<open") && nonce.isNotEmpty() -> {
                        push(open)
                        push("$features<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>DIGEST-MD5</mechanism></mechanisms></stream:features>")
                    }
                    frame.startsWith("<open") -> {
                        push(open)
                        push("$features<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/></stream:features>")
                    }
                    frame.startsWith("<auth") -> push(
                        "<challenge xmlns='urn:ietf:params:xml:ns:xmpp-sasl'>" + b64("realm=\"host\",nonce=\"$nonce\",qop=\"auth\",charset=utf-8,algorithm=md5-sess") + "</challenge>"
                    )
                    frame.startsWith("<response") -> {
                        val f = String(Base64.getDecoder().decode(frame.substringAfter('>').substringBefore('<')))
                            .split(',').associate { it.substringBefore('=') to it.substringAfter('=').trim('"') }
                        val a1 = md5(md5("${f["username"]}:host:secret".toByteArray()) + ":$nonce:${f["cnonce"]}".toByteArray())
                        val rspauth = hex(md5("${hex(a1)}:$nonce:${f["nc"]}:${f["cnonce"]}:auth:${hex(md5(":${f["digest-uri"]}".toByteArray()))}".toByteArray()))
                        nonce = ""
                        push("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'>" + b64("rspauth=$rspauth") + "</success>")
                    }
                    frame.startsWith("<iq") && "xmpp-bind" in frame -> {
                        val id = frame.substringAfter("id='").substringBefore("'")
                        push("<iq xmlns='jabber:client' type='result' id='$id'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>alice@host/desk</jid></bind></iq>")
                        afterLogin(push)
                    }
                }
            }
        }
    }.apply { isDaemon = true; start() }

    private fun readLine(input: DataInputStream) =
        generateSequence { input.read().takeIf { it >= 0 } }.takeWhile { it != '\n'.code }.map { it.toChar() }.joinToString("").trimEnd('\r')

    private fun readFrame(input: DataInputStream): String? {
        val op = input.read().takeIf { it >= 0 } ?: return null
        val b = input.read()
        val len = when (val l = b and 0x7f) { 126 -> input.readUnsignedShort().toLong(); 127 -> input.readLong(); else -> l.toLong() }
        val mask = ByteArray(4).also { input.readFully(it) }
        val data = ByteArray(len.toInt()).also { input.readFully(it) }
        if (op and 0x0f == 8) return null
        return String(ByteArray(data.size) { (data[it].toInt() xor mask[it % 4].toInt()).toByte() })
    }

    private fun send(out: OutputStream, text: String) = synchronized(out) {
        val data = text.toByteArray()
        out.write(0x81)
        if (data.size < 126) out.write(data.size) else { out.write(126); out.write(data.size shr 8); out.write(data.size and 0xff) }
        out.write(data)
        out.flush()
    }

    private fun b64(s: String) = Base64.getEncoder().encodeToString(s.toByteArray())
    private fun md5(b: ByteArray) = MessageDigest.getInstance("MD5").digest(b)
    private fun hex(b: ByteArray) = b.joinToString("") { "%02x".format(it) }

    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T

    private fun service(): XmppService {
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(null as KeyStore?) }
        val tls = SSLContext.getInstance("TLS").apply { init(null, tmf.trustManagers, null) }
        val ssl = object : ISSLContext {
            override val context = tls
            override val sslTrustManager = tmf.trustManagers[0] as X509TrustManager
            override val sslFactory = tls.socketFactory
            override val sslSpecs = listOf(ConnectionSpec.CLEARTEXT)
        }
        val context = proxy<IApplicationContext> { if (it == "getSslContext") ssl else throw UnsupportedOperationException(it) }
        return XmppService(context, proxy<ILogService> { null }, LogNetworkService()).apply {
            setListener(object : XmppServiceListener {
                override fun onConnectionClosed() = Job().also { events += "closed" }
                override fun onConnectionClosedOnError(e: Throwable) = Job().also { events += e }
                override fun onMessage(ext: FentenoXmppExt) = Job().also { events += ext }
                override fun onAgentPresence(presence: AgentPresence) = Job().also { events += presence }
                override fun onFiredReadMessage(authorID: String, receiverID: String) = Job()
                override fun onTopLevelMessageHandler(message: Message) = Job().also { events += "top:" + message.stanzaId }
            })
        }
    }

    @Test
    fun `logs in, gets pushes as message classes and hears when the session is replaced`() {
        serve { push ->
            push(
                "<message xmlns='jabber:client' id='p1' to='alice@host/desk' from='host'><fenteno xmlns='jabber:client' type='kill' subtype='session' timestamp='1'>" +
                    "<uid>u1</uid><resource>laptop</resource></fenteno></message>"
            )
            push(
                "<stream:error xmlns:stream='http://etherx.jabber.org/streams'><conflict xmlns='urn:ietf:params:xml:ns:xmpp-streams'/>" +
                    "<text xmlns='urn:ietf:params:xml:ns:xmpp-streams'>Replaced by new connection</text></stream:error>"
            )
        }
        val xmpp = service()
        xmpp.connectAndLogin("alice", "desk", "ws", "127.0.0.1", "secret", "host", ":${socket.localPort}/ws", socket.localPort, null)

        // The push and the stream error arrive on different threads, so only their presence is checked.
        val got = List(3) { events.poll(10, TimeUnit.SECONDS) }
        assertTrue("top:p1" in got, "got $got")
        assertEquals("laptop", got.filterIsInstance<KillSession>().single().xmppResource)
        assertTrue(got.any { it is ConnectionConflictException }, "got $got")
    }
}
