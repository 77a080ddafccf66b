package com.fenteno.desktop

import com.fenteno.desktop.core.data.services.xmpp.XmppService
import com.fenteno.desktop.core.data.services.xmpp.XmppServiceListener
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.data.services.xmpp.presences.AgentPresence
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.logger.LogNetworkService
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Job
import org.jivesoftware.smack.packet.Message

/**
 * The other side of a chat in a job test: another user's XMPP session made with the program's own XmppService (in the
 * test's JVM, beside the program under test), which hears what the backend routes to that user as the program's
 * message classes.
 */
class PeerXmpp(login: String) {
    val user = ProgramHarness.backend.state.userByLogin(login)!!
    val received = CopyOnWriteArrayList<FentenoXmppExt>()
    val xmpp = XmppService(
        GlobalComponents.contextComponent.getContext(),
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ILogService::class.java)) { _, _, _ -> null } as ILogService,
        LogNetworkService()
    )

    init {
        val backend = ProgramHarness.backend
        xmpp.setListener(object : XmppServiceListener {
            override fun onConnectionClosed() = Job()
            override fun onConnectionClosedOnError(e: Throwable) = Job()
            override fun onMessage(ext: FentenoXmppExt) = Job().also { received += ext }
            override fun onAgentPresence(presence: AgentPresence) = Job()
            override fun onFiredReadMessage(authorID: String, receiverID: String) = Job()
            override fun onTopLevelMessageHandler(message: Message) = Job()
        })
        xmpp.connectAndLogin(user.id, "desktop-peer", "ws", "127.0.0.1", backend.state.xmppPassword(user.id), backend.state.domain,
            ":${backend.port}/xmpp-websocket", backend.port, null)
        ProgramHarness.waitFor("$login's peer session did not bind") { backend.xmpp.sessionsOf(user.id).any { it.resource == "desktop-peer" } }
    }

    /** Waits for a received message of that class that passes the check. */
    inline fun <reified T : FentenoXmppExt> next(what: String, crossinline check: (T) -> Boolean = { true }): T {
        var found: T? = null
        ProgramHarness.waitFor(what, 60) { found = received.filterIsInstance<T>().firstOrNull { check(it) }; found != null }
        return found!!
    }
}
