/*
 * Stand-in for the product's backend (not the product's code): the SIP server (PBX) the client reaches over WebSocket
 * (subprotocol `sip`, one SIP message a text frame). The client opens `ws://<media host>:<port>/` whatever the
 * endpoint's url, so the socket is served at `/`. Messages are read and written with JAIN-SIP's parser and factories.
 *  - REGISTER: digest authentication (user = agent id, password = the auth session's `servers.media.password`), the
 *    binding is the WebSocket it came on; the 200 names the bindings in `Contact` and the address the server saw in
 *    the top Via's `received` and `rport`. `Expires: 0` removes the binding (the 200 then names none).
 *  - INVITE to a registered user: relayed back to back, as a PBX does: the callee gets the backend's INVITE on its
 *    socket, its 180 and 200 go on to the caller, ACK and BYE end or acknowledge both dialogs, and the two legs
 *    are bridged through webrtc-java in the backend (each side hears the mix of both). An unknown user gets 404, a known one without binding
 *    480, one already in a call 486.
 *  - INVITE to `9999`: the echo, answered by webrtc-java inside the backend, which sends back the audio it receives.
 *  - INVITE to `conf-<conference id>`: a bridge, answered the same way; each member hears the mix of the members' audio.
 *  - An offer without audio gets 488 and no leg: a call that cannot carry audio is not kept.
 *  - A new INVITE on a socket that is already in a call (the client sends its offer again once the answer is
 *    applied) gets no answer while that call lasts, then 487: any answer would replace the client's dialog, whose BYE
 *    ends the call.
 * The call-control messages over XMPP route between users as any message does (Xmpp.route); a group call's invite
 * is also answered to its sender, and a client's call to a line gets its treatment on its start (below).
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
import dev.onvoid.webrtc.RTCOfferOptions
import dev.onvoid.webrtc.RTCPeerConnection
import dev.onvoid.webrtc.RTCSdpType
import dev.onvoid.webrtc.RTCSessionDescription
import dev.onvoid.webrtc.SetSessionDescriptionObserver
import dev.onvoid.webrtc.media.audio.AudioOptions
import dev.onvoid.webrtc.media.audio.HeadlessAudioDeviceModule
import gov.nist.javax.sip.address.AddressFactoryImpl
import gov.nist.javax.sip.address.SipUri
import gov.nist.javax.sip.header.HeaderFactoryImpl
import gov.nist.javax.sip.message.MessageFactoryImpl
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
        // A client's call to a line (`goodcall-start_withnss` in its line room) names its treatment, as the server does:
        // the room's clients read `treatment_id` and `initialized` of it.
        backend.xmpp.handlers["goodcall-start_withnss"] = { _, _, fenteno ->
            val t = Treatments.open(fenteno.text("user_id") ?: "", fenteno.text("service_id") ?: "")
            if (t != null && fenteno.text("treatment_id") == null) listOf("treatment_id" to t.id, "initialized" to Treatments.initialized(t.startMillis))
                .forEach { (name, value) -> fenteno.appendChild(fenteno.ownerDocument.createElementNS(NS_CLIENT, name).apply { textContent = value }) }
            false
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
    private val messages = MessageFactoryImpl()
    private val addresses = AddressFactoryImpl()
    private val connections = ConcurrentHashMap<WsContext, SipConnection>()

    /** The socket of each registered user. */
    private val bindings = ConcurrentHashMap<String, SipConnection>()

    /** Calls between users by the Call-ID of either leg. */
    private val calls = ConcurrentHashMap<String, UserCall>()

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
        // A new INVITE of a socket that is already in a call waits, unanswered, for that call to end
        if (media.values.any { it.connection === c }) {
            pending[callId] = c to req
            return
        }
        c.send(req.createResponse(Response.TRYING))
        val number = (req.requestURI as? SipUri)?.user ?: ""
        when {
            number == ECHO || number.startsWith(CONFERENCE) -> answer(c, req, from, if (number == ECHO) null else number.removePrefix(CONFERENCE))
            bindings[number] != null && media.values.any { it.connection === bindings[number] } -> c.send(req.createResponse(Response.BUSY_HERE))
            bindings[number] != null -> call(c, req, from, bindings[number]!!)
            backend.state.user(number) != null -> c.send(req.createResponse(Response.TEMPORARILY_UNAVAILABLE))
            else -> c.send(req.createResponse(Response.NOT_FOUND))
        }
    }

    /** The echo or a bridge answers with webrtc-java: 180, then 200 with its SDP once its candidates are gathered. */
    private fun answer(c: SipConnection, req: SIPRequest, userId: String, room: String?) {
        val offer = req.rawContent?.let { String(it, Charsets.UTF_8) }
        if (offer.isNullOrBlank() || "m=audio" !in offer) return c.send(req.createResponse(Response.NOT_ACCEPTABLE_HERE))
        val toTag = UUID.randomUUID().toString().take(8)
        c.send(req.createResponse(Response.RINGING).apply { to.tag = toTag })
        val leg = MediaLeg(c, req.callId.callId, userId, room)
        media[leg.callId] = leg
        Media.answer(leg, offer).whenComplete { sdp, error ->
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

    // Calls between users

    /**
     * A user's call to another: the backend answers the caller's leg and calls the callee on a leg of its own, and
     * passes the audio of each to the other (each client's offer or answer carries no candidates of its own, so the
     * media run between each client and the backend, whose SDP carries them). The callee's 180 goes on to the caller;
     * its 200 is acknowledged and the caller gets the 200 of its leg; an error answer goes on as it is.
     */
    private fun call(c: SipConnection, req: SIPRequest, from: String, callee: SipConnection) {
        val offer = req.rawContent?.let { String(it, Charsets.UTF_8) }
        if (offer.isNullOrBlank() || "m=audio" !in offer) return c.send(req.createResponse(Response.NOT_ACCEPTABLE_HERE))
        val callIdB = UUID.randomUUID().toString()
        val room = "call-${req.callId.callId}"
        val call = UserCall(req, c, callee, MediaLeg(c, req.callId.callId, from, room),
            MediaLeg(callee, callIdB, (req.requestURI as SipUri).user, room), tag(), tag())
        listOf(call.callerLeg, call.calleeLeg).forEach { media[it.callId] = it; calls[it.callId] = call }
        Media.offer(call.calleeLeg).whenComplete { sdp, error ->
            if (error != null || sdp == null) return@whenComplete finish(call, null, Response.SERVER_INTERNAL_ERROR)
            val invite = request(Request.INVITE, req.requestURI, callIdB, 1, req.from.address, call.calleeFromTag,
                req.to.address, null, req)
            req.contactHeader?.let { invite.addHeader(it.clone() as ContactHeader) }
            listOf("X-CallType", "X-ServiceID", "X-Call-Info").forEach { name -> req.getHeader(name)?.let { invite.addHeader(it) } }
            invite.setContent(sdp, headers.createContentTypeHeader("application", "sdp"))
            call.calleeInvite = invite
            callee.send(invite)
        }
    }

    /** The callee's answers to the backend's INVITE. */
    private fun calleeAnswer(call: UserCall, res: SIPResponse) {
        val caller = call.callerInvite
        when {
            res.statusCode < 200 -> if (res.statusCode > 100) call.caller.send(caller.createResponse(res.statusCode).apply { to.tag = call.callerToTag })
            res.statusCode < 300 -> {
                if (call.calleeToTag != null) return
                call.calleeToTag = res.to.tag
                call.calleeTarget = res.contactHeader?.address?.uri ?: call.calleeInvite?.requestURI
                call.callee.send(toCallee(call, Request.ACK, 1))
                val answer = res.rawContent?.let { String(it, Charsets.UTF_8) } ?: ""
                Media.accept(call.calleeLeg, answer)
                Media.answer(call.callerLeg, String(caller.rawContent, Charsets.UTF_8)).whenComplete { sdp, error ->
                    if (error != null || sdp == null) return@whenComplete finish(call, null, Response.SERVER_INTERNAL_ERROR)
                    val ok = caller.createResponse(Response.OK)
                    ok.to.tag = call.callerToTag
                    val target = (caller.requestURI as SipUri).clone() as SipUri
                    target.transportParam = "ws"
                    ok.addHeader(headers.createContactHeader(addresses.createAddress(target)))
                    ok.setContent(sdp, headers.createContentTypeHeader("application", "sdp"))
                    call.caller.send(ok)
                }
            }
            else -> {
                call.caller.send(caller.createResponse(res.statusCode).apply { to.tag = call.callerToTag })
                finish(call, null, null)
            }
        }
    }

    /** Ends a call between users; the side that did not hang up (`by`) gets a BYE, or the caller an error answer. */
    private fun finish(call: UserCall, by: SipConnection?, status: Int?) {
        if (calls.remove(call.callerLeg.callId) == null) return
        calls.remove(call.calleeLeg.callId)
        if (status != null) call.caller.send(call.callerInvite.createResponse(status).apply { to.tag = call.callerToTag })
        if (by === call.callee && call.callerAnswered) call.caller.send(toCaller(call, Request.BYE))
        if (by === call.caller && call.calleeToTag != null) call.callee.send(toCallee(call, Request.BYE, 2))
        end(call.callerLeg)
        end(call.calleeLeg)
    }

    /** A request in the callee's dialog (the backend's From tag, the callee's To tag, to the callee's Contact). */
    private fun toCallee(call: UserCall, method: String, cseq: Long): SIPRequest {
        val invite = call.calleeInvite!!
        return request(method, call.calleeTarget ?: invite.requestURI, invite.callId.callId, cseq, invite.from.address,
            call.calleeFromTag, invite.to.address, call.calleeToTag, call.callerInvite)
    }

    /** A request in the caller's dialog (from the callee's side: the backend's To tag, to the caller's Contact). */
    private fun toCaller(call: UserCall, method: String): SIPRequest {
        val invite = call.callerInvite
        return request(method, invite.contactHeader?.address?.uri ?: invite.from.address.uri, invite.callId.callId, 1,
            invite.to.address, call.callerToTag, invite.from.address, invite.fromTag, invite)
    }

    private fun request(method: String, target: javax.sip.address.URI, callId: String, cseq: Long, from: javax.sip.address.Address,
                        fromTag: String?, to: javax.sip.address.Address, toTag: String?, on: SIPRequest): SIPRequest {
        val server = on.requestURI as SipUri
        val via = headers.createViaHeader(server.host, server.port, "WS", "z9hG4bK" + tag() + tag())
        return messages.createRequest(target.clone() as javax.sip.address.URI, method, headers.createCallIdHeader(callId),
            headers.createCSeqHeader(cseq, method), headers.createFromHeader(from, fromTag), headers.createToHeader(to, toTag),
            listOf(via), headers.createMaxForwardsHeader(70)) as SIPRequest
    }

    private fun tag() = UUID.randomUUID().toString().take(8)

    // Dialogs

    private fun inDialog(c: SipConnection, req: SIPRequest) {
        val callId = req.callId.callId
        calls[callId]?.let { call ->
            when (req.method) {
                Request.ACK -> if (c === call.caller) call.callerAnswered = true
                Request.BYE, Request.CANCEL -> {
                    c.send(req.createResponse(Response.OK))
                    finish(call, c, if (req.method == Request.CANCEL && !call.callerAnswered) Response.REQUEST_TERMINATED else null)
                }
                else -> c.send(req.createResponse(Response.OK))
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

    /** Responses to the backend's own requests: the callee's answers to its INVITE (others need nothing). */
    private fun response(c: SipConnection, res: SIPResponse) {
        val call = calls[res.callId.callId] ?: return
        if (c === call.callee && res.cSeq.method == Request.INVITE) calleeAnswer(call, res)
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
        calls.values.toSet().filter { it.caller === c || it.callee === c }.forEach { finish(it, c, null) }
        pending.entries.removeIf { it.value.first === c }
        media.values.filter { it.connection === c }.forEach { end(it) }
    }

    companion object {
        const val ECHO = "9999"
        const val CONFERENCE = "conf-"
    }
}

/** A call between users: the caller's INVITE and socket, the callee's socket, the two legs and their dialogs' tags. */
class UserCall(val callerInvite: SIPRequest, val caller: SipConnection, val callee: SipConnection,
               val callerLeg: MediaLeg, val calleeLeg: MediaLeg, val callerToTag: String, val calleeFromTag: String) {
    @Volatile var calleeInvite: SIPRequest? = null
    @Volatile var calleeToTag: String? = null
    @Volatile var calleeTarget: javax.sip.address.URI? = null
    @Volatile var callerAnswered = false
}

/** A call the backend answers: its peer connection, and the bridge whose legs hear each other. */
class MediaLeg(val connection: SipConnection, val callId: String, val userId: String, val room: String?) {
    @Volatile var pc: RTCPeerConnection? = null
    /** A room's legs (a group call's bridge, a call between users) share one bridge; the echo's leg has its own. */
    val bridge: String get() = room ?: callId
}

/**
 * The backend's webrtc-java side, one thread for all its calls. Each bridge has its own factory on a headless audio
 * device module (the backend plays and records nothing): once a leg sends, the module's recording thread takes the
 * mix of what the bridge's legs receive (its playout) as the recorded audio, which goes out on every leg of the
 * bridge. That thread is the one writer of the legs' send streams (a second one, as frames pushed from the receiving
 * side, aborts webrtc when both write a stream at once), so each member hears the bridge's mix, the echo its caller.
 */
object Media {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "BackendMedia").apply { isDaemon = true } }

    private class Bridge(val adm: HeadlessAudioDeviceModule, val factory: PeerConnectionFactory) {
        var legs = 0
    }

    /** The bridges by name, touched on the media thread only. */
    private val bridges = HashMap<String, Bridge>()

    /** The backend answers an offer; the answer carries all its candidates (the client takes no trickled ones). */
    fun answer(leg: MediaLeg, offer: String): CompletableFuture<String> = session(leg) { pc, done ->
        pc.setRemoteDescription(RTCSessionDescription(RTCSdpType.OFFER, offer), observer(done) {
            pc.createAnswer(RTCAnswerOptions(), created(pc, done))
        })
    }

    /** The backend offers (its own leg of a call between users). */
    fun offer(leg: MediaLeg): CompletableFuture<String> = session(leg) { pc, done ->
        pc.createOffer(RTCOfferOptions(), created(pc, done))
    }

    /** The answer to the backend's offer. */
    fun accept(leg: MediaLeg, answer: String) = executor.execute {
        leg.pc?.setRemoteDescription(RTCSessionDescription(RTCSdpType.ANSWER, answer), object : SetSessionDescriptionObserver {
            override fun onSuccess() {}
            override fun onFailure(error: String?) { System.err.println("SIP media: $error") }
        })
    }

    private class Done(val result: CompletableFuture<String>, val gathered: CompletableFuture<Unit>)

    private fun session(leg: MediaLeg, start: (RTCPeerConnection, Done) -> Unit): CompletableFuture<String> {
        val done = Done(CompletableFuture(), CompletableFuture())
        executor.execute {
            try {
                val observer = object : PeerConnectionObserver {
                    override fun onIceCandidate(candidate: RTCIceCandidate) {}
                    override fun onIceGatheringChange(state: RTCIceGatheringState) {
                        if (state == RTCIceGatheringState.COMPLETE) done.gathered.complete(Unit)
                    }
                }
                val bridge = bridges.getOrPut(leg.bridge) { HeadlessAudioDeviceModule().let { Bridge(it, PeerConnectionFactory(it)) } }
                bridge.legs++
                val pc = bridge.factory.createPeerConnection(RTCConfiguration(), observer)
                leg.pc = pc
                pc.addTrack(bridge.factory.createAudioTrack("backend-audio", bridge.factory.createAudioSource(AudioOptions())), listOf("backend"))
                start(pc, done)
            } catch (e: Throwable) {
                done.result.completeExceptionally(e)
            }
        }
        return done.result
    }

    private fun observer(done: Done, next: () -> Unit) = object : SetSessionDescriptionObserver {
        override fun onSuccess() = next()
        override fun onFailure(error: String?) { done.result.completeExceptionally(IllegalStateException(error)) }
    }

    /** A description made: set as local, then, once the candidates are gathered (3 s at most), handed on. */
    private fun created(pc: RTCPeerConnection, done: Done) = object : CreateSessionDescriptionObserver {
        override fun onSuccess(description: RTCSessionDescription) {
            pc.setLocalDescription(description, observer(done) {
                done.gathered.completeOnTimeout(Unit, 3, TimeUnit.SECONDS).thenRunAsync({
                    done.result.complete(pc.localDescription.sdp)
                }, executor)
            })
        }
        override fun onFailure(error: String?) { done.result.completeExceptionally(IllegalStateException(error)) }
    }

    /** A leg's end; the bridge's factory and device module go with its last leg. */
    fun close(leg: MediaLeg) {
        executor.execute {
            try {
                leg.pc?.close()
            } catch (_: Throwable) {
            }
            if (leg.pc != null) bridges[leg.bridge]?.let { bridge ->
                if (--bridge.legs == 0) {
                    bridges.remove(leg.bridge)
                    try {
                        bridge.factory.dispose()
                        bridge.adm.dispose()
                    } catch (_: Throwable) {
                    }
                }
            }
            leg.pc = null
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
