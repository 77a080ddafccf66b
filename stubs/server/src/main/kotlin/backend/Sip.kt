/*
 * Stand-in for the product's backend (not the product's code): the SIP server (PBX) the client reaches over WebSocket
 * (subprotocol `sip`, one SIP message a text frame). The client opens `ws://<media host>:<port>/` whatever the
 * endpoint's url, so the socket is served at `/`. Messages are read and written with JAIN-SIP's parser and factories.
 *  - REGISTER: digest authentication (user = agent id, password = the auth session's `servers.media.password`), the
 *    binding is the WebSocket it came on; the 200 names the bindings in `Contact` and the address the server saw in
 *    the top Via's `received` and `rport`. `Expires: 0` removes the binding (the 200 then names none).
 *  - INVITE to a registered user: relayed to that user's socket; its responses and the dialog's ACK and BYE are relayed
 *    back by Call-ID. An unknown user gets 404, a known one without binding 480.
 *  - INVITE to `9999`: the echo, answered by webrtc-java inside the backend, which sends back the audio it receives.
 *  - INVITE to `conf-<conference id>`: a bridge, answered the same way; each member hears the audio of the others.
 *  - A new INVITE on a socket that is already in a call (the client sends its offer again once the answer is
 *    applied) gets no answer while that call lasts, then 487: any answer would replace the client's dialog, whose BYE
 *    ends the call.
 * The call-control messages over XMPP route between users as any message does (Xmpp.route); a group call's invite
 * is also answered to its sender (below).
 * And the video meeting token (`GET v1/meeting/auth/`): computed per user from a secret made at start.
 */
package backend

import dev.onvoid.webrtc.CreateSessionDescriptionObserver
import dev.onvoid.webrtc.PeerConnectionFactory
import dev.onvoid.webrtc.PeerConnectionObserver
import dev.onvoid.webrtc.RTCAnswerOptions
import dev.onvoid.webrtc.RTCConfiguration
import dev.onvoid.webrtc.RTCIceCandidate
import dev.onvoid.webrtc.RTCIceGatheringState
import dev.onvoid.webrtc.RTCPeerConnection
import dev.onvoid.webrtc.RTCRtpTransceiver
import dev.onvoid.webrtc.RTCSdpType
import dev.onvoid.webrtc.RTCSessionDescription
import dev.onvoid.webrtc.SetSessionDescriptionObserver
import dev.onvoid.webrtc.media.audio.AudioTrack
import dev.onvoid.webrtc.media.audio.AudioTrackSink
import dev.onvoid.webrtc.media.audio.CustomAudioSource
import dev.onvoid.webrtc.media.audio.HeadlessAudioDeviceModule
import gov.nist.javax.sip.address.AddressFactoryImpl
import gov.nist.javax.sip.address.SipUri
import gov.nist.javax.sip.header.HeaderFactoryImpl
import gov.nist.javax.sip.message.SIPMessage
import gov.nist.javax.sip.message.SIPRequest
import gov.nist.javax.sip.message.SIPResponse
import gov.nist.javax.sip.parser.StringMsgParser
import io.javalin.websocket.WsContext
import java.time.Duration
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.sip.header.AuthorizationHeader
import javax.sip.header.ContactHeader
import javax.sip.message.Request
import javax.sip.message.Response

object Sip : Area {
    override fun install(backend: Backend) {
        SipServer(backend).install()
        Meeting.install(backend)
        // The call-control messages route between users as any message does. A group call's invite is answered to
        // its sender by the server: `voice-conference_invite_ok` when the member is online (the invite reached it),
        // `voice-conference_invite_reject` when not.
        backend.xmpp.handlers["voice-conference_invite"] = { session, message, fenteno ->
            val to = message.getAttribute("to")
            backend.xmpp.route(session, message, to)
            val memberId = to.substringBefore('@')
            val subtype = if (backend.xmpp.isOnline(memberId)) "conference_invite_ok" else "conference_invite_reject"
            backend.xmpp.push(session.userId!!, "voice", subtype,
                listOf("conference_id" to fenteno.text("conference_id"), "agent_id" to memberId))
            true
        }
    }
}

/** One client socket; `userId` is set by its first authenticated REGISTER. */
class SipConnection(val ws: WsContext) {
    @Volatile var userId: String? = null
    val nonces: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val host: String get() = ws.session.remoteAddress.toString().substringAfter('/').substringBeforeLast(':').trim('[', ']')
    val port: Int get() = ws.session.remoteAddress.toString().substringAfterLast(':').toIntOrNull() ?: 0

    fun send(message: SIPMessage) = synchronized(this) {
        try {
            if (ws.session.isOpen) ws.send(message.encode())
        } catch (_: Exception) {
        }
    }
}

class SipServer(private val backend: Backend) {
    private val headers = HeaderFactoryImpl()
    private val addresses = AddressFactoryImpl()
    private val connections = ConcurrentHashMap<WsContext, SipConnection>()

    /** The socket of each registered user. */
    private val bindings = ConcurrentHashMap<String, SipConnection>()

    /** Relayed dialogs by Call-ID: the caller's and the callee's sockets. */
    private val relays = ConcurrentHashMap<String, Pair<SipConnection, SipConnection>>()

    /** Calls the backend answers itself (echo, bridges) by Call-ID, and INVITEs left pending behind them. */
    private val media = ConcurrentHashMap<String, MediaLeg>()
    private val pending = ConcurrentHashMap<String, Pair<SipConnection, SIPRequest>>()

    val realm get() = backend.state.domain

    fun install() {
        backend.app.wsBeforeUpgrade("/") { ctx ->
            if (ctx.header("Sec-WebSocket-Protocol")?.split(',')?.any { it.trim() == "sip" } == true) {
                ctx.header("Sec-WebSocket-Protocol", "sip")
            }
        }
        backend.app.ws("/") { ws ->
            ws.onConnect { ctx ->
                ctx.session.idleTimeout = Duration.ofMinutes(30)
                connections[ctx] = SipConnection(ctx)
            }
            ws.onMessage { ctx -> connections[ctx]?.let { c -> frame(c, ctx.message().toByteArray()) } }
            ws.onBinaryMessage { ctx -> connections[ctx]?.let { c -> frame(c, ctx.data()) } }
            ws.onClose { ctx -> connections.remove(ctx)?.let { gone(it) } }
            ws.onError { ctx -> connections.remove(ctx)?.let { gone(it) } }
        }
    }

    private fun frame(c: SipConnection, data: ByteArray) {
        val message = parse(data) ?: return
        try {
            when (message) {
                is SIPRequest -> request(c, message)
                is SIPResponse -> response(c, message)
            }
        } catch (e: Exception) {
            System.err.println("SIP: ${e.message}")
        }
    }

    /** One message a frame; the client pads frames with blank lines, so the body is cut at Content-Length. */
    private fun parse(data: ByteArray): SIPMessage? {
        val text = String(data, Charsets.UTF_8).trimStart('\r', '\n')
        val end = text.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return null
        val head = text.substring(0, end + 4)
        val length = Regex("(?im)^(?:content-length|l)\\s*:\\s*(\\d+)").find(head)?.groupValues?.get(1)?.toInt() ?: 0
        val rest = text.substring(end + 4).toByteArray(Charsets.UTF_8)
        val bytes = head.toByteArray(Charsets.UTF_8) + rest.copyOf(minOf(length, rest.size))
        return try {
            StringMsgParser().parseSIPMessage(bytes, true, false, null)
        } catch (e: Exception) {
            null
        }
    }

    private fun request(c: SipConnection, req: SIPRequest) {
        when (req.method) {
            Request.REGISTER -> register(c, req)
            Request.INVITE -> invite(c, req)
            Request.OPTIONS -> c.send(req.createResponse(Response.OK))
            else -> inDialog(c, req)
        }
    }

    // REGISTER

    private fun register(c: SipConnection, req: SIPRequest) {
        val aor = ((req.to.address.uri as? SipUri)?.user) ?: return c.send(req.createResponse(Response.BAD_REQUEST))
        val auth = req.getHeader(AuthorizationHeader.NAME) as? AuthorizationHeader
        if (auth == null || !authorized(c, req, auth)) {
            val answer = req.createResponse(Response.UNAUTHORIZED)
            val nonce = UUID.randomUUID().toString().replace("-", "")
            c.nonces += nonce
            answer.addHeader(headers.createWWWAuthenticateHeader("Digest").apply {
                realm = this@SipServer.realm
                this.nonce = nonce
                algorithm = "MD5"
                qop = "auth"
            })
            return c.send(answer)
        }
        if (auth.username != aor) return c.send(req.createResponse(Response.FORBIDDEN))
        c.userId = aor

        val expires = req.contactHeaders?.firstOrNull()?.let { (it as ContactHeader).expires.takeIf { e -> e >= 0 } }
            ?: req.expires?.expires ?: 3600
        val answer = req.createResponse(Response.OK)
        answer.topmostVia.setReceived(c.host)
        answer.topmostVia.setParameter("rport", c.port.toString())
        if (expires == 0) {
            bindings.remove(aor, c)
        } else {
            bindings[aor] = c
            // The binding is the socket: its Contact is the address the server saw
            val contact = addresses.createSipURI(aor, c.host).apply { port = c.port; transportParam = "ws" }
            answer.addHeader(headers.createContactHeader(addresses.createAddress(contact)).apply { this.expires = expires })
            answer.addHeader(headers.createExpiresHeader(expires))
        }
        c.send(answer)
    }

    /** RFC 2617 digest over the user's media password, with or without `qop=auth`, on a nonce this socket was given. */
    private fun authorized(c: SipConnection, req: SIPRequest, auth: AuthorizationHeader): Boolean {
        val user = backend.state.user(auth.username) ?: return false
        if (auth.nonce !in c.nonces) return false
        val uri = auth.getParameter("uri") ?: auth.uri?.toString() ?: return false
        val ha1 = State.md5("${user.id}:${auth.realm}:${backend.state.xmppPassword(user.id)}")
        val ha2 = State.md5("${req.method}:$uri")
        val qop = auth.qop
        val expected = if (qop.isNullOrEmpty()) State.md5("$ha1:${auth.nonce}:$ha2")
        else State.md5("$ha1:${auth.nonce}:${auth.getParameter("nc")}:${auth.cNonce}:$qop:$ha2")
        return expected.equals(auth.response, ignoreCase = true)
    }

    // INVITE

    private fun invite(c: SipConnection, req: SIPRequest) {
        val from = c.userId ?: return c.send(req.createResponse(Response.FORBIDDEN))
        val callId = req.callId.callId
        // An INVITE inside a relayed dialog (a re-INVITE) goes to the other side
        relays[callId]?.let { return inDialog(c, req) }
        // A new INVITE of a socket that is already in a call waits, unanswered, for that call to end
        if (relays.values.any { it.first === c || it.second === c } || media.values.any { it.connection === c }) {
            pending[callId] = c to req
            return
        }
        c.send(req.createResponse(Response.TRYING))
        val number = (req.requestURI as? SipUri)?.user ?: ""
        when {
            number == ECHO || number.startsWith(CONFERENCE) -> answer(c, req, from, if (number == ECHO) null else number.removePrefix(CONFERENCE))
            bindings[number] != null -> {
                val callee = bindings[number]!!
                relays[callId] = c to callee
                callee.send(req)
            }
            backend.state.user(number) != null -> c.send(req.createResponse(Response.TEMPORARILY_UNAVAILABLE))
            else -> c.send(req.createResponse(Response.NOT_FOUND))
        }
    }

    /** The echo or a bridge answers with webrtc-java: 180, then 200 with its SDP once its candidates are gathered. */
    private fun answer(c: SipConnection, req: SIPRequest, userId: String, room: String?) {
        val offer = req.rawContent?.let { String(it, Charsets.UTF_8) }
        if (offer.isNullOrBlank()) return c.send(req.createResponse(Response.NOT_ACCEPTABLE_HERE))
        val toTag = UUID.randomUUID().toString().take(8)
        c.send(req.createResponse(Response.RINGING).apply { to.tag = toTag })
        val leg = MediaLeg(c, req.callId.callId, userId, room)
        media[leg.callId] = leg
        Media.answer(leg, offer, media.values).whenComplete { sdp, error ->
            if (error != null || sdp == null) {
                media.remove(leg.callId)
                Media.close(leg)
                c.send(req.createResponse(Response.NOT_ACCEPTABLE_HERE).apply { to.tag = toTag })
                return@whenComplete
            }
            val ok = req.createResponse(Response.OK)
            ok.to.tag = toTag
            val target = (req.requestURI as SipUri).clone() as SipUri
            target.transportParam = "ws"
            ok.addHeader(headers.createContactHeader(addresses.createAddress(target)))
            ok.setContent(sdp, headers.createContentTypeHeader("application", "sdp"))
            c.send(ok)
        }
    }

    // Dialogs

    private fun inDialog(c: SipConnection, req: SIPRequest) {
        val callId = req.callId.callId
        relays[callId]?.let { (caller, callee) ->
            val other = if (c === caller) callee else caller
            other.send(req)
            if (req.method == Request.BYE) {
                relays.remove(callId)
                listOf(caller, callee).forEach { terminatePending(it) }
            }
            return
        }
        val leg = media[callId]
        when (req.method) {
            Request.ACK -> {}
            Request.BYE, Request.CANCEL -> {
                if (leg == null) return c.send(req.createResponse(Response.CALL_OR_TRANSACTION_DOES_NOT_EXIST))
                c.send(req.createResponse(Response.OK))
                end(leg)
            }
            else -> c.send(req.createResponse(if (leg == null) Response.CALL_OR_TRANSACTION_DOES_NOT_EXIST else Response.OK))
        }
    }

    /** Responses go back along the relayed dialog they belong to. */
    private fun response(c: SipConnection, res: SIPResponse) {
        val (caller, callee) = relays[res.callId.callId] ?: return
        (if (c === caller) callee else caller).send(res)
    }

    private fun end(leg: MediaLeg) {
        media.remove(leg.callId)
        Media.close(leg)
        terminatePending(leg.connection)
    }

    private fun terminatePending(c: SipConnection) {
        pending.entries.filter { (_, p) -> p.first === c }.forEach { (id, p) ->
            pending.remove(id)
            p.first.send(p.second.createResponse(Response.REQUEST_TERMINATED))
        }
    }

    private fun gone(c: SipConnection) {
        bindings.entries.removeIf { it.value === c }
        relays.entries.removeIf { it.value.first === c || it.value.second === c }
        pending.entries.removeIf { it.value.first === c }
        media.values.filter { it.connection === c }.forEach { end(it) }
    }

    companion object {
        const val ECHO = "9999"
        const val CONFERENCE = "conf-"
    }
}

/** A call the backend answers: its peer connection, and the source of the audio it sends back. */
class MediaLeg(val connection: SipConnection, val callId: String, val userId: String, val room: String?) {
    @Volatile var pc: RTCPeerConnection? = null
    @Volatile var source: CustomAudioSource? = null
    @Volatile var closed = false
}

/**
 * The backend's webrtc-java side: one factory on a headless audio device module (the backend plays and records
 * nothing), one thread for all its calls. The echo sends each frame it receives back on its own call; a bridge sends
 * it to the other members of the same room.
 */
object Media {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "BackendMedia").apply { isDaemon = true } }
    private val factory by lazy { PeerConnectionFactory(HeadlessAudioDeviceModule()) }

    fun answer(leg: MediaLeg, offer: String, legs: Collection<MediaLeg>): CompletableFuture<String> {
        val result = CompletableFuture<String>()
        val gathered = CompletableFuture<Unit>()
        executor.execute {
            try {
                val observer = object : PeerConnectionObserver {
                    override fun onIceCandidate(candidate: RTCIceCandidate) {}
                    override fun onIceGatheringChange(state: RTCIceGatheringState) {
                        if (state == RTCIceGatheringState.COMPLETE) gathered.complete(Unit)
                    }
                    override fun onTrack(transceiver: RTCRtpTransceiver) {
                        val track = transceiver.receiver.track as? AudioTrack ?: return
                        track.addSink(AudioTrackSink { data, bits, rate, channels, frames ->
                            val targets = if (leg.room == null) listOf(leg)
                            else legs.filter { it.room == leg.room && it !== leg }
                            targets.forEach { target ->
                                if (!target.closed) target.source?.pushAudio(data, bits, rate, channels, frames)
                            }
                        })
                    }
                }
                val pc = factory.createPeerConnection(RTCConfiguration(), observer)
                leg.pc = pc
                val source = CustomAudioSource()
                leg.source = source
                pc.addTrack(factory.createAudioTrack("backend-audio", source), listOf("backend"))
                pc.setRemoteDescription(RTCSessionDescription(RTCSdpType.OFFER, offer), object : SetSessionDescriptionObserver {
                    override fun onSuccess() {
                        pc.createAnswer(RTCAnswerOptions(), object : CreateSessionDescriptionObserver {
                            override fun onSuccess(description: RTCSessionDescription) {
                                pc.setLocalDescription(description, object : SetSessionDescriptionObserver {
                                    override fun onSuccess() {
                                        // The client takes no trickled candidates: the answer carries them all
                                        gathered.completeOnTimeout(Unit, 3, TimeUnit.SECONDS).thenRunAsync({
                                            if (!leg.closed) result.complete(pc.localDescription.sdp)
                                            else result.completeExceptionally(IllegalStateException("closed"))
                                        }, executor)
                                    }
                                    override fun onFailure(error: String?) { result.completeExceptionally(IllegalStateException(error)) }
                                })
                            }
                            override fun onFailure(error: String?) { result.completeExceptionally(IllegalStateException(error)) }
                        })
                    }
                    override fun onFailure(error: String?) { result.completeExceptionally(IllegalStateException(error)) }
                })
            } catch (e: Throwable) {
                result.completeExceptionally(e)
            }
        }
        return result
    }

    fun close(leg: MediaLeg) {
        leg.closed = true
        executor.execute {
            try {
                leg.pc?.close()
            } catch (_: Throwable) {
            }
            leg.pc = null
            leg.source = null
        }
    }
}

/** The video meeting token (`GET v1/meeting/auth/`): a digest of the user's id and a secret made at start. */
object Meeting {
    private val secret = UUID.randomUUID().toString()

    fun token(userId: String) = State.sha256("$userId:$secret")

    fun install(backend: Backend) {
        backend.app.get("/v1/meeting/auth/") { ctx ->
            val user = backend.user(ctx)
            val company = backend.state.company(user.companyId)
            if (company?.accessToVcs == false) throw HttpError(403)
            backend.json(ctx, obj("token" to token(user.id)))
        }
    }
}
