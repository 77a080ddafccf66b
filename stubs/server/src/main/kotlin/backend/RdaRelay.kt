/*
 * Stand-in for the product's backend (not the product's code): the remote-desktop relay ("router") that the native
 * library of the client reaches at the `rda` endpoints (NoIP registration `rda[]`, auth session `servers.rda`), here a
 * WebSocket at /rda that the native stand-in (stubs/native/rda.c) speaks to. Each side says first, in a text frame,
 * `HELLO <host|client> <connection id> <agent id>`; the relay answers `WAITING` until the other side of the same
 * connection id has come, then `PAIRED` to both, and from then on hands every binary frame to the other side. When one
 * side goes, the other is closed.
 */
package backend

import io.javalin.websocket.WsContext
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap

class RelayPeer(val ws: WsContext) {
    @Volatile var role = ""
    @Volatile var connectionId = ""
    @Volatile var agentId = ""
    @Volatile var other: RelayPeer? = null

    fun send(text: String) = synchronized(this) { try { if (ws.session.isOpen) ws.send(text) } catch (_: Exception) {} }
    fun send(data: ByteBuffer) = synchronized(this) { try { if (ws.session.isOpen) ws.send(data) } catch (_: Exception) {} }
    fun close() = try { ws.closeSession() } catch (_: Exception) {}
}

object RdaRelay : Area {
    const val PATH = "/rda"

    private val peers = ConcurrentHashMap<WsContext, RelayPeer>()
    /** Sides that said HELLO and wait for their other side, by connection id and role. */
    private val waiting = ConcurrentHashMap<String, RelayPeer>()

    /** The relay as the client's endpoint shape (NoIP `rda[]`, auth session `servers.rda`). */
    fun endpoint(backend: Backend) = Shapes.endpoint("127.0.0.1", backend.port, PATH, "ws")

    /** The pairs that are relaying now: connection id to the agent ids of host and client. */
    fun pairs(): Map<String, Pair<String, String>> = peers.values.filter { it.role == "host" && it.other != null }
        .associate { it.connectionId to (it.agentId to (it.other?.agentId ?: "")) }

    override fun install(backend: Backend) {
        // A specialist's request to a client (`rda-new_withnss` in the client's line room) names the client's open treatment
        // of that line (one is opened if there is none), as the server does: the room's clients read `treatment_id` and
        // `initialized`. The client and the line's specialists are in the room, so the request's end reaches the client too.
        backend.xmpp.handlers["rda-new_withnss"] = { _, message, fenteno ->
            val clientId = fenteno.text("dst_agent") ?: ""
            backend.state.line(fenteno.text("service_id"))?.takeIf { fenteno.text("treatment_id") == null }?.let { line ->
                (line.specialists + clientId).forEach { backend.xmpp.joinRoom(Treatments.roomJid(backend.state, clientId, line.id), it) }
                val t = Treatments.open(clientId, line.id) ?: Treatments.openTreatment(backend, line, clientId, System.currentTimeMillis())
                listOf("treatment_id" to t.id, "initialized" to Treatments.initialized(t.startMillis))
                    .forEach { (name, value) -> fenteno.appendChild(fenteno.ownerDocument.createElementNS(NS_CLIENT, name).apply { textContent = value }) }
            }
            Treatments.keepRda(message, fenteno)
            false
        }
        backend.app.ws(PATH) { ws ->
            ws.onConnect { ctx ->
                ctx.session.idleTimeout = Duration.ofHours(8)
                ctx.session.policy.maxBinaryMessageSize = 64 * 1024 * 1024
                peers[ctx] = RelayPeer(ctx)
            }
            ws.onMessage { ctx -> peers[ctx]?.let { hello(it, ctx.message()) } }
            ws.onBinaryMessage { ctx ->
                val peer = peers[ctx] ?: return@onBinaryMessage
                peer.other?.send(ByteBuffer.wrap(ctx.data().copyOfRange(ctx.offset(), ctx.offset() + ctx.length())))
            }
            ws.onClose { ctx -> peers.remove(ctx)?.let { gone(it) } }
            ws.onError { ctx -> peers.remove(ctx)?.let { gone(it) } }
        }
    }

    private fun hello(peer: RelayPeer, text: String) {
        val parts = text.trim().split(' ')
        if (parts.size < 3 || parts[0] != "HELLO" || parts[1] !in setOf("host", "client") || peer.role.isNotEmpty()) return peer.close()
        peer.role = parts[1]
        peer.connectionId = parts[2]
        peer.agentId = parts.getOrElse(3) { "" }
        val otherRole = if (peer.role == "host") "client" else "host"
        val other = synchronized(waiting) {
            waiting.remove("${peer.connectionId} $otherRole") ?: run { waiting["${peer.connectionId} ${peer.role}"]?.close(); waiting["${peer.connectionId} ${peer.role}"] = peer; null }
        }
        if (other == null) return peer.send("WAITING")
        peer.other = other
        other.other = peer
        other.send("PAIRED")
        peer.send("PAIRED")
    }

    private fun gone(peer: RelayPeer) {
        synchronized(waiting) { waiting.remove("${peer.connectionId} ${peer.role}", peer) }
        peer.other?.let { it.other = null; it.close() }
    }
}
