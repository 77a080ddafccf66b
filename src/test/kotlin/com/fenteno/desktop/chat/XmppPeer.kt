package com.fenteno.desktop.chat

import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.ssl.ISSLContext
import com.fenteno.desktop.core.data.services.xmpp.XmppService
import com.fenteno.desktop.core.data.services.xmpp.XmppServiceListener
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.data.services.xmpp.presences.AgentPresence
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.logger.LogNetworkService
import java.lang.reflect.Proxy
import java.security.KeyStore
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.Job
import okhttp3.ConnectionSpec
import org.jivesoftware.smack.packet.Message
import org.junit.jupiter.api.Assertions.fail

/**
 * The other side of a chat in a job test: another seeded user on the same backend, signed in over XMPP through the
 * program's own XmppService; what it receives arrives as the program's message classes.
 */
class XmppPeer(login: String) {
    val user = backend.state.userByLogin(login)!!
    val received = LinkedBlockingQueue<FentenoXmppExt>()
    val service: XmppService

    init {
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(null as KeyStore?) }
        val tls = SSLContext.getInstance("TLS").apply { init(null, tmf.trustManagers, null) }
        val ssl = object : ISSLContext {
            override val context = tls
            override val sslTrustManager = tmf.trustManagers[0] as X509TrustManager
            override val sslFactory = tls.socketFactory
            override val sslSpecs = listOf(ConnectionSpec.CLEARTEXT)
        }
        val context = proxy<IApplicationContext> { if (it == "getSslContext") ssl else throw UnsupportedOperationException(it) }
        service = XmppService(context, proxy<ILogService> { null }, LogNetworkService()).apply {
            setListener(object : XmppServiceListener {
                override fun onConnectionClosed() = Job()
                override fun onConnectionClosedOnError(e: Throwable) = Job()
                override fun onMessage(ext: FentenoXmppExt) = Job().also { received += ext }
                override fun onAgentPresence(presence: AgentPresence) = Job()
                override fun onFiredReadMessage(authorID: String, receiverID: String) = Job()
                override fun onTopLevelMessageHandler(message: Message) = Job()
            })
            connectAndLogin(
                user.id, "desktop-peer", "ws", "127.0.0.1", backend.state.xmppPassword(user.id), backend.state.domain,
                ":${backend.port}/xmpp-websocket", backend.port, null
            )
        }
    }

    fun jid(userId: String) = "$userId@${backend.state.domain}"

    /** The next received message of that class that passes the check (others are dropped). */
    inline fun <reified T : FentenoXmppExt> await(seconds: Long = 30, check: (T) -> Boolean = { true }): T {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            val next = received.poll(250, TimeUnit.MILLISECONDS) ?: continue
            if (next is T && check(next)) return next
        }
        fail<Unit>("${user.login} did not receive ${T::class.simpleName}")
        throw IllegalStateException()
    }

    fun close() = service.disconnect()

    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T
}
