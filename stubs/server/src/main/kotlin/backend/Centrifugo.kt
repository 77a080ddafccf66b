/*
 * Stand-in for the product's backend (not the product's code): the Centrifugo server of remote access by code. The
 * client protocol v2 in its protobuf form (WebSocket subprotocol `centrifuge-protobuf`, binary frames of
 * length-delimited Command/Reply, the classes of the centrifuge-java jar) at /connection/websocket. A connection signs
 * in with the `api_token` of its NoIP registration and is subscribed by the server to `user:<its user id>`; clients may
 * subscribe to any `user:` channel, publish to it (delivered with the publisher's info), ask its presence, and hear
 * the joins and leaves of its subscribers. The connect result asks for a ping within 25 seconds; the server sends one
 * every 12.
 */
package backend

import io.github.centrifugal.centrifuge.internal.protocol.Protocol
import io.javalin.websocket.WsContext
import org.eclipse.jetty.websocket.api.WriteCallback
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.time.Duration
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** One client connection. `userId` is set once its connect command is accepted. */
class CentrifugoClient(val ws: WsContext) {
    val id: String = UUID.randomUUID().toString()
    @Volatile var userId: String? = null
    /** The channels it is subscribed to; `server` holds the server-side one. */
    val channels: MutableSet<String> = ConcurrentHashMap.newKeySet()
    @Volatile var server: String? = null

    val info: Protocol.ClientInfo get() = Protocol.ClientInfo.newBuilder().setUser(userId ?: "").setClient(id).build()

    fun send(vararg replies: Protocol.Reply) = synchronized(this) {
        val out = ByteArrayOutputStream()
        replies.forEach { it.writeDelimitedTo(out) }
        try {
            // Queued without waiting, so that a client that does not read holds up neither the pings nor the others.
            if (ws.session.isOpen) ws.session.remote.sendBytes(ByteBuffer.wrap(out.toByteArray()), WriteCallback.NOOP)
        } catch (_: Exception) {
        }
    }
}

object Centrifugo : Area {
    const val PATH = "/connection/websocket"
    private const val PING_SECONDS = 25

    private val clients = ConcurrentHashMap<WsContext, CentrifugoClient>()
    private val pinger = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "centrifugo-ping").apply { isDaemon = true } }

    fun connected() = clients.values.filter { it.userId != null }
    fun isOnline(userId: String) = connected().any { it.userId == userId }
    private fun subscribers(channel: String) = connected().filter { channel in it.channels }

    override fun install(backend: Backend) {
        backend.app.wsBeforeUpgrade(PATH) { it.header("Sec-WebSocket-Protocol", "centrifuge-protobuf") }
        backend.app.ws(PATH) { ws ->
            ws.onConnect { ctx ->
                ctx.session.idleTimeout = Duration.ofMinutes(5)
                ctx.session.policy.maxBinaryMessageSize = 16 * 1024 * 1024
                clients[ctx] = CentrifugoClient(ctx)
            }
            ws.onBinaryMessage { ctx ->
                val client = clients[ctx] ?: return@onBinaryMessage
                val input = ByteArrayInputStream(ctx.data(), ctx.offset(), ctx.length())
                while (input.available() > 0) {
                    val command = Protocol.Command.parseDelimitedFrom(input) ?: break
                    command(client, command)
                }
            }
            ws.onClose { ctx -> clients.remove(ctx)?.let { gone(it) } }
            ws.onError { ctx -> clients.remove(ctx)?.let { gone(it) } }
        }
        // Every connection hears a ping well within the interval its connect result announces, whenever it connected.
        pinger.scheduleAtFixedRate({ connected().forEach { runCatching { it.send(Protocol.Reply.getDefaultInstance()) } } },
            PING_SECONDS / 2L, PING_SECONDS / 2L, TimeUnit.SECONDS)
    }

    private fun reply(id: Int) = Protocol.Reply.newBuilder().setId(id)

    private fun error(client: CentrifugoClient, id: Int, code: Int, message: String) =
        client.send(reply(id).setError(Protocol.Error.newBuilder().setCode(code).setMessage(message)).build())

    private fun command(client: CentrifugoClient, c: Protocol.Command) {
        val id = c.id
        // An empty command is the answer to a ping.
        if (id == 0) return
        if (!c.hasConnect() && client.userId == null) return error(client, id, 101, "unauthorized")
        when {
            c.hasConnect() -> connect(client, id, c.connect)
            c.hasSubscribe() -> {
                val channel = c.subscribe.channel
                when {
                    !channel.startsWith("user:") -> error(client, id, 103, "permission denied")
                    channel in client.channels -> error(client, id, 105, "already subscribed")
                    else -> {
                        client.send(reply(id).setSubscribe(Protocol.SubscribeResult.getDefaultInstance()).build())
                        join(client, channel)
                    }
                }
            }
            c.hasUnsubscribe() -> {
                val channel = c.unsubscribe.channel
                client.send(reply(id).setUnsubscribe(Protocol.UnsubscribeResult.getDefaultInstance()).build())
                if (channel != client.server && client.channels.remove(channel)) leave(client, channel)
            }
            c.hasPublish() -> {
                val channel = c.publish.channel
                if (!channel.startsWith("user:")) return error(client, id, 103, "permission denied")
                client.send(reply(id).setPublish(Protocol.PublishResult.getDefaultInstance()).build())
                val pub = Protocol.Publication.newBuilder().setData(c.publish.data).setInfo(client.info)
                push(subscribers(channel), Protocol.Push.newBuilder().setChannel(channel).setPub(pub).build())
            }
            c.hasPresence() -> {
                val presence = Protocol.PresenceResult.newBuilder()
                subscribers(c.presence.channel).forEach { presence.putPresence(it.id, it.info) }
                client.send(reply(id).setPresence(presence).build())
            }
            c.hasPresenceStats() -> {
                val subs = subscribers(c.presenceStats.channel)
                client.send(reply(id).setPresenceStats(Protocol.PresenceStatsResult.newBuilder()
                    .setNumClients(subs.size).setNumUsers(subs.map { it.userId }.toSet().size)).build())
            }
            c.hasPing() -> client.send(reply(id).setPing(Protocol.PingResult.getDefaultInstance()).build())
            c.hasSend() -> Unit
            else -> error(client, id, 108, "not available")
        }
    }

    /** The connect command: the token of a registration makes the connection that registration's user. */
    private fun connect(client: CentrifugoClient, id: Int, request: Protocol.ConnectRequest) {
        val registration = Noip.byToken(request.token) ?: return error(client, id, 109, "token expired")
        client.userId = registration.userId
        val channel = "user:${registration.userId}"
        client.server = channel
        client.send(reply(id).setConnect(Protocol.ConnectResult.newBuilder().setClient(client.id).setVersion("stand-in")
            .putSubs(channel, Protocol.SubscribeResult.getDefaultInstance()).setPing(PING_SECONDS).setPong(false)).build())
        join(client, channel)
    }

    private fun join(client: CentrifugoClient, channel: String) {
        val others = subscribers(channel)
        client.channels += channel
        push(others, Protocol.Push.newBuilder().setChannel(channel).setJoin(Protocol.Join.newBuilder().setInfo(client.info)).build())
    }

    private fun leave(client: CentrifugoClient, channel: String) =
        push(subscribers(channel).filter { it !== client },
            Protocol.Push.newBuilder().setChannel(channel).setLeave(Protocol.Leave.newBuilder().setInfo(client.info)).build())

    private fun push(to: Collection<CentrifugoClient>, push: Protocol.Push) {
        val reply = Protocol.Reply.newBuilder().setPush(push).build()
        to.forEach { it.send(reply) }
    }

    private fun gone(client: CentrifugoClient) {
        if (client.userId == null) return
        val channels = client.channels.toList()
        client.channels.clear()
        channels.forEach { leave(client, it) }
    }
}
