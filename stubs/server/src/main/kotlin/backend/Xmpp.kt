/*
 * Stand-in for the product's backend (not the product's code): the XMPP server the client reaches over WebSocket
 * (RFC 7395 framing, one element a frame) at /xmpp-websocket. DIGEST-MD5 login through the JDK's SaslServer with the
 * auth session's XMPP password, resource binding, the session handshake, presences of colleagues, ping, MUC rooms,
 * routing between users' sessions, and the same-id acks the client's synchronous sends wait for. The areas add their
 * own handlers of the `<fenteno type subtype>` messages and push their events through `push`.
 */
package backend

import io.javalin.websocket.WsContext
import java.io.StringReader
import java.time.Duration
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.security.auth.callback.NameCallback
import javax.security.auth.callback.PasswordCallback
import javax.security.sasl.AuthorizeCallback
import javax.security.sasl.RealmCallback
import javax.security.sasl.Sasl
import javax.security.sasl.SaslServer
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.xml.sax.InputSource

const val NS_CLIENT = "jabber:client"
private const val NS_FRAMING = "urn:ietf:params:xml:ns:xmpp-framing"
private const val NS_SASL = "urn:ietf:params:xml:ns:xmpp-sasl"
private const val NS_BIND = "urn:ietf:params:xml:ns:xmpp-bind"
private const val NS_MUC_USER = "http://jabber.org/protocol/muc#user"

/** One client connection (one WebSocket). */
class XmppSession(private val xmpp: Xmpp, val ws: WsContext) {
    @Volatile var userId: String? = null
    @Volatile var resource: String? = null
    @Volatile var bound = false
    @Volatile var sasl: SaslServer? = null
    /** The last broadcast presence (inner XML of its children) and when its status changed. */
    @Volatile var presence: String? = null
    @Volatile var statusSince: String = Time.now()

    val bareJid get() = "$userId@${xmpp.domain}"
    val fullJid get() = "$bareJid/$resource"
    /** The REST session of this connection: its resource is `desktop-<session_id>`. */
    val sessionId get() = resource?.substringAfter("desktop-")

    fun send(xml: String) = synchronized(this) {
        try {
            if (ws.session.isOpen) ws.send(xml)
        } catch (_: Exception) {
        }
    }

    fun close() = try { ws.closeSession() } catch (_: Exception) {}
}

/** A MUC room: its occupants by nick (the nick is the occupant's resource). */
class Room(val jid: String) {
    val occupants = ConcurrentHashMap<String, XmppSession>()
}

class Xmpp(private val backend: Backend) {
    val domain get() = backend.state.domain
    val mucDomain get() = "conference.$domain"

    private val connections = ConcurrentHashMap<WsContext, XmppSession>()
    val rooms = ConcurrentHashMap<String, Room>()

    /** Handlers of incoming `<fenteno>` messages by `type-subtype`; one that returns true ends the routing. */
    val handlers = ConcurrentHashMap<String, (XmppSession, Element, Element) -> Boolean>()

    /** Who hears a user's presence, besides the user's own other sessions (colleagues by default; areas add theirs). */
    val audience = mutableListOf<(String) -> Collection<String>>({ id -> backend.state.colleaguesOf(id).map { it.id } })

    fun sessions() = connections.values.filter { it.bound }
    fun sessionsOf(userId: String) = sessions().filter { it.userId == userId }
    fun isOnline(userId: String) = sessionsOf(userId).any { it.presence != null }
    fun jid(userId: String) = "$userId@$domain"

    fun install() {
        backend.app.wsBeforeUpgrade("/xmpp-websocket") { it.header("Sec-WebSocket-Protocol", "xmpp") }
        backend.app.ws("/xmpp-websocket") { ws ->
            ws.onConnect { ctx ->
                ctx.session.idleTimeout = Duration.ofMinutes(30)
                ctx.session.policy.maxTextMessageSize = 16 * 1024 * 1024
                connections[ctx] = XmppSession(this, ctx)
            }
            ws.onMessage { ctx -> connections[ctx]?.let { s -> frame(s, ctx.message()) } }
            ws.onClose { ctx -> connections.remove(ctx)?.let { gone(it) } }
            ws.onError { ctx -> connections.remove(ctx)?.let { gone(it) } }
        }
    }

    // Frames

    private fun frame(s: XmppSession, text: String) {
        val el = try { parse(text) } catch (e: Exception) { return }
        when (el.localName) {
            "open" -> open(s)
            "close" -> { s.send("<close xmlns='$NS_FRAMING'/>"); s.close() }
            "auth" -> auth(s, el)
            "response" -> response(s, el)
            "iq" -> if (s.bound || el.firstChild("bind") != null) iq(s, el)
            "presence" -> if (s.bound) presence(s, el)
            "message" -> if (s.bound) message(s, el)
        }
    }

    private fun open(s: XmppSession) {
        s.send("<open xmlns='$NS_FRAMING' from='${esc(domain)}' id='${UUID.randomUUID()}' version='1.0' xml:lang='en'/>")
        val features = if (s.userId == null)
            "<mechanisms xmlns='$NS_SASL'><mechanism>DIGEST-MD5</mechanism></mechanisms>"
        else "<bind xmlns='$NS_BIND'/>"
        s.send("<stream:features xmlns:stream='http://etherx.jabber.org/streams'>$features</stream:features>")
    }

    private fun auth(s: XmppSession, el: Element) {
        if (el.getAttribute("mechanism") != "DIGEST-MD5") return failure(s)
        val server = Sasl.createSaslServer("DIGEST-MD5", "xmpp", domain, mapOf(Sasl.QOP to "auth"), { callbacks ->
            var name: String? = null
            callbacks.forEach { cb ->
                when (cb) {
                    is NameCallback -> name = cb.defaultName
                    is RealmCallback -> cb.text = cb.defaultText
                    is PasswordCallback -> cb.password = name?.takeIf { backend.state.user(it) != null }
                        ?.let { backend.state.xmppPassword(it).toCharArray() }
                    is AuthorizeCallback -> cb.isAuthorized = cb.authorizationID == null || cb.authorizationID == cb.authenticationID
                }
            }
        })
        s.sasl = server
        val challenge = server.evaluateResponse(ByteArray(0))
        s.send("<challenge xmlns='$NS_SASL'>${Base64.getEncoder().encodeToString(challenge)}</challenge>")
    }

    private fun response(s: XmppSession, el: Element) {
        val server = s.sasl ?: return failure(s)
        try {
            val data = server.evaluateResponse(Base64.getDecoder().decode(el.textContent.trim()))
            if (server.isComplete) {
                s.userId = server.authorizationID
                s.sasl = null
                s.send("<success xmlns='$NS_SASL'>${Base64.getEncoder().encodeToString(data ?: ByteArray(0))}</success>")
            } else {
                s.send("<challenge xmlns='$NS_SASL'>${Base64.getEncoder().encodeToString(data)}</challenge>")
            }
        } catch (e: Exception) {
            failure(s)
        }
    }

    private fun failure(s: XmppSession) = s.send("<failure xmlns='$NS_SASL'><not-authorized/></failure>")

    // IQ

    private fun iq(s: XmppSession, el: Element) {
        val id = el.getAttribute("id")
        val type = el.getAttribute("type")
        val to = el.getAttribute("to")
        val bind = el.firstChild("bind")
        if (bind != null && s.userId != null && !s.bound) {
            val resource = bind.firstChild("resource")?.textContent?.trim()?.ifEmpty { null } ?: "res-${UUID.randomUUID()}"
            sessions().filter { it.userId == s.userId && it.resource == resource }.forEach { old ->
                old.send("<stream:error xmlns:stream='http://etherx.jabber.org/streams'><conflict xmlns='urn:ietf:params:xml:ns:xmpp-streams'/>" +
                    "<text xmlns='urn:ietf:params:xml:ns:xmpp-streams'>Replaced by new connection</text></stream:error>")
                old.bound = false
                old.close()
            }
            s.resource = resource
            s.bound = true
            s.send("<iq xmlns='$NS_CLIENT' type='result' id='${esc(id)}'><bind xmlns='$NS_BIND'><jid>${esc(s.fullJid)}</jid></bind></iq>")
            return
        }
        if (type == "result" || type == "error") {
            if (to.isNotEmpty() && to.substringBefore('@') != to) routeToUser(s, el, to)
            return
        }
        if (to.isEmpty() || to == domain || to == s.bareJid || to == mucDomain) {
            val query = el.firstElement()
            val inner = when (query?.namespaceURI) {
                // The MUC service says so (a client checks it before it joins a room).
                "http://jabber.org/protocol/disco#info" -> if (to == mucDomain)
                    "<query xmlns='http://jabber.org/protocol/disco#info'><identity category='conference' type='text'/><feature var='http://jabber.org/protocol/muc'/></query>"
                else
                    "<query xmlns='http://jabber.org/protocol/disco#info'><identity category='server' type='im'/><feature var='urn:xmpp:ping'/></query>"
                "jabber:iq:roster" -> "<query xmlns='jabber:iq:roster'/>"
                else -> ""
            }
            s.send("<iq xmlns='$NS_CLIENT' type='result' id='${esc(id)}' from='${esc(to.ifEmpty { domain })}' to='${esc(s.fullJid)}'>$inner</iq>")
            return
        }
        if (!routeToUser(s, el, to)) {
            s.send("<iq xmlns='$NS_CLIENT' type='error' id='${esc(id)}' from='${esc(to)}' to='${esc(s.fullJid)}'>" +
                "<error type='cancel'><service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>")
        }
    }

    /** Delivers a stanza to a user's session(s) with the sender's full JID as `from`; false when no such user is online. */
    private fun routeToUser(s: XmppSession, el: Element, to: String): Boolean {
        val userId = to.substringBefore('@').substringBefore('/')
        val resource = to.substringAfter('/', "")
        val targets = sessionsOf(userId).filter { resource.isEmpty() || it.resource == resource }
        val xml = restamp(el, s.fullJid, to)
        targets.forEach { it.send(xml) }
        return targets.isNotEmpty()
    }

    // Presence

    private fun presence(s: XmppSession, el: Element) {
        val to = el.getAttribute("to")
        val type = el.getAttribute("type")
        if (to.isNotEmpty()) {
            if (to.substringBefore('/').endsWith("@$mucDomain")) roomPresence(s, el, to, type)
            return
        }
        if (type == "unavailable") {
            s.presence = null
            broadcastOffline(s)
            return
        }
        if (type.isNotEmpty()) return
        val first = s.presence == null
        val x = el.childElements().firstOrNull { it.localName == "x" }
        val status = x?.getAttribute("value")?.toIntOrNull()
        val user = backend.state.user(s.userId)
        if (status != null && user != null && status != user.lastStatus) {
            user.lastStatus = status
            s.statusSince = Time.now()
        } else if (first) s.statusSince = Time.now()
        s.presence = el.childElements().filter { it.localName != "delay" }.joinToString("") { it.toXml(NS_CLIENT) }
        // The sender hears its own presence back with the same id, then everyone it concerns hears it.
        s.send(presenceXml(s, s.fullJid, el.getAttribute("id")))
        hearers(s.userId!!).filter { it !== s }.forEach { it.send(presenceXml(s, it.fullJid)) }
        if (first) {
            val heard = audienceOf(s.userId!!)
            sessions().filter { it !== s && it.presence != null && (it.userId in heard || it.userId == s.userId) }
                .forEach { other -> s.send(presenceXml(other, s.fullJid)) }
        }
    }

    private fun presenceXml(of: XmppSession, to: String, id: String? = null) =
        "<presence xmlns='$NS_CLIENT' from='${esc(of.fullJid)}' to='${esc(to)}'${id?.let { " id='${esc(it)}'" } ?: ""}>" +
            (of.presence ?: "") + "<delay xmlns='urn:xmpp:delay' from='${esc(domain)}' stamp='${esc(of.statusSince.toXmppStamp())}'/></presence>"

    private fun audienceOf(userId: String): Set<String> = audience.flatMap { it(userId) }.toSet()

    /** Two users who came to hear each other (a new relation, as on a subscription) hear each other's presence now. */
    fun sharePresence(a: String, b: String) {
        sessionsOf(a).filter { it.presence != null }.forEach { s -> sessionsOf(b).forEach { it.send(presenceXml(s, it.fullJid)) } }
        sessionsOf(b).filter { it.presence != null }.forEach { s -> sessionsOf(a).forEach { it.send(presenceXml(s, it.fullJid)) } }
    }

    /** The sessions that hear a user's presence: the user's audience and the user's own sessions. */
    private fun hearers(userId: String): List<XmppSession> {
        val heard = audienceOf(userId)
        return sessions().filter { it.userId == userId || it.userId in heard }
    }

    private fun broadcastOffline(s: XmppSession) {
        val userId = s.userId ?: return
        hearers(userId).filter { it !== s }.forEach {
            it.send("<presence xmlns='$NS_CLIENT' type='unavailable' from='${esc(s.fullJid)}' to='${esc(it.fullJid)}'/>")
        }
    }

    private fun gone(s: XmppSession) {
        if (!s.bound) return
        s.bound = false
        rooms.values.forEach { room -> room.occupants.entries.removeIf { it.value === s } }
        if (s.presence != null) broadcastOffline(s)
    }

    // MUC

    fun room(jid: String): Room = rooms.getOrPut(jid.substringBefore('/').lowercase()) { Room(jid.substringBefore('/').lowercase()) }

    private fun roomPresence(s: XmppSession, el: Element, to: String, type: String) {
        val room = room(to)
        val nick = to.substringAfter('/', s.resource ?: "")
        if (type == "unavailable") {
            room.occupants.remove(nick)
            s.send("<presence xmlns='$NS_CLIENT' type='unavailable' from='${esc(room.jid)}/${esc(nick)}' to='${esc(s.fullJid)}'>" +
                "<x xmlns='$NS_MUC_USER'><item affiliation='member' role='none'/><status code='110'/></x></presence>")
            return
        }
        room.occupants[nick] = s
        s.send("<presence xmlns='$NS_CLIENT' from='${esc(room.jid)}/${esc(nick)}' to='${esc(s.fullJid)}' id='${esc(el.getAttribute("id"))}'>" +
            "<x xmlns='$NS_MUC_USER'><item affiliation='member' role='participant' jid='${esc(s.fullJid)}'/><status code='110'/></x></presence>")
    }

    /** Puts every session of a user into a room (the server side of a join), as the nick of each session's resource. */
    fun joinRoom(roomJid: String, userId: String) {
        val room = room(roomJid)
        sessionsOf(userId).forEach { room.occupants[it.resource!!] = it }
    }

    /** A groupchat stanza to every occupant (and to the sender's session, which waits for its reflection). */
    private fun groupchat(s: XmppSession, el: Element, to: String) {
        val room = room(to)
        val nick = room.occupants.entries.firstOrNull { it.value === s }?.key ?: s.resource!!
        val from = "${room.jid}/$nick"
        val targets = (room.occupants.values + s).toSet()
        targets.forEach { it.send(restamp(el, from, it.fullJid)) }
    }

    // Messages

    private fun message(s: XmppSession, el: Element) {
        if (el.getAttribute("type") == "error") return
        val to = el.getAttribute("to").let { if (it.isNotEmpty() && '@' !in it && it != domain && it != mucDomain) "$it@$domain" else it }
        val fenteno = el.fenteno()
        val key = fenteno?.let { "${it.getAttribute("type")}-${it.getAttribute("subtype")}" }
        if (key == "info-auth" && (to == s.fullJid || to == s.bareJid)) return sessionHandshake(s, el, fenteno)
        if (key != null) handlers[key]?.let { handler -> if (handler(s, el, fenteno)) return }
        route(s, el, to)
    }

    /** The default routing of a message: rooms reflect it, a user's sessions get it, and the sender gets an ack. */
    fun route(s: XmppSession, el: Element, to: String) {
        val bare = to.substringBefore('/')
        when {
            bare.endsWith("@$mucDomain") -> groupchat(s, el, to)
            bare == domain || to.isEmpty() -> ack(s, el, domain)
            else -> {
                val userId = bare.substringBefore('@')
                val resource = to.substringAfter('/', "")
                val own = userId == s.userId
                sessionsOf(userId).filter { resource.isEmpty() || it.resource == resource }
                    .forEach { it.send(restamp(el, s.fullJid, it.fullJid)) }
                if (!own && el.getAttribute("id").isNotEmpty()) ack(s, el, bare)
            }
        }
    }

    /**
     * The same-id answer a synchronous send waits for: a `<fenteno type="echo">` (no handler of the client takes it)
     * with the time of the server and the children of the message sent.
     */
    fun ack(s: XmppSession, el: Element, from: String) {
        val f = el.fenteno()
        val subtype = f?.let { "${it.getAttribute("type")}-${it.getAttribute("subtype")}" } ?: ""
        val inner = f?.childElements()?.joinToString("") { it.toXml(NS_CLIENT) } ?: ""
        s.send("<message xmlns='$NS_CLIENT' id='${esc(el.getAttribute("id"))}' type='chat' from='${esc(from)}' to='${esc(s.fullJid)}'>" +
            fentenoOpen("echo", subtype) + inner + "</fenteno></message>")
    }

    private fun sessionHandshake(s: XmppSession, el: Element, f: Element) {
        val user = backend.state.user(s.userId)
        val rest = backend.state.sessions.values.firstOrNull { it.sessionId == s.sessionId && it.userId == s.userId }
        val subtype = if (rest == null) "old" else "ok"
        s.send("<message xmlns='$NS_CLIENT' id='${esc(el.getAttribute("id"))}' type='chat' from='${esc(domain)}' to='${esc(s.fullJid)}'>" +
            fentenoOpen("session", subtype) + "<last_status>${user?.lastStatus ?: 1}</last_status><nss_last_status>${user?.lastStatus ?: 1}</nss_last_status></fenteno></message>")
    }

    // Pushes

    /** `<fenteno xmlns="jabber:client" type subtype timestamp microtime>` */
    fun fentenoOpen(type: String, subtype: String, millis: Long = System.currentTimeMillis()) =
        "<fenteno xmlns='$NS_CLIENT' type='${esc(type)}' subtype='${esc(subtype)}' timestamp='$millis' microtime='${Time.microtime(millis)}'>"

    /** Children from pairs: a null value is left out, a `Raw` value goes in as it is, other values as escaped text. */
    fun fields(fields: List<Pair<String, Any?>>) = fields.filter { it.second != null }.joinToString("") { (k, v) ->
        if (v is Raw) "<$k>${v.xml}</$k>" else "<$k>${esc(v.toString())}</$k>"
    }

    /** A server push `<message from=domain type=chat><fenteno …>` to every session of a user; a `uid` is added. */
    fun push(userId: String, type: String, subtype: String, fields: List<Pair<String, Any?>>, body: String? = null, from: String = domain,
             uid: String = UUID.randomUUID().toString()) {
        val xml = pushXml(type, subtype, listOf("uid" to uid) + fields, body, from)
        sessionsOf(userId).forEach { it.send(xml.replace("\u0000TO\u0000", esc(it.fullJid))) }
    }

    /** The same push to a room's occupants, as from the room (`from` a nick of it, or the room itself). */
    fun pushRoom(roomJid: String, type: String, subtype: String, fields: List<Pair<String, Any?>>, body: String? = null, nick: String? = null) {
        val room = room(roomJid)
        val xml = pushXml(type, subtype, listOf("uid" to UUID.randomUUID().toString()) + fields, body, room.jid + (nick?.let { "/$it" } ?: ""), "groupchat")
        room.occupants.values.toSet().forEach { it.send(xml.replace("\u0000TO\u0000", esc(it.fullJid))) }
    }

    private fun pushXml(type: String, subtype: String, fields: List<Pair<String, Any?>>, body: String?, from: String, msgType: String = "chat") =
        "<message xmlns='$NS_CLIENT' id='${UUID.randomUUID()}' type='$msgType' from='${esc(from)}' to='\u0000TO\u0000'>" +
            (body?.let { "<body>${esc(it)}</body>" } ?: "") + fentenoOpen(type, subtype) + fields(fields) + "</fenteno></message>"

    /** A stanza sent on with new `from` and `to` (same id, type and children). */
    fun restamp(el: Element, from: String, to: String): String {
        val attrs = StringBuilder()
        for (i in 0 until el.attributes.length) {
            val a = el.attributes.item(i)
            if (a.nodeName == "from" || a.nodeName == "to" || a.nodeName.startsWith("xmlns")) continue
            attrs.append(" ${a.nodeName}='${esc(a.nodeValue)}'")
        }
        return "<${el.localName} xmlns='$NS_CLIENT' from='${esc(from)}' to='${esc(to)}'$attrs>" +
            el.childNodes().joinToString("") { it.toXml(NS_CLIENT) } + "</${el.localName}>"
    }
}

/** XML that goes into a push as it is. */
class Raw(val xml: String)

// XML helpers

private val builders = ThreadLocal.withInitial {
    DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }.newDocumentBuilder()
}

fun parse(text: String): Element = builders.get().parse(InputSource(StringReader(text))).documentElement

fun esc(s: String?): String = (s ?: "").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;")

fun Node.childNodes(): List<Node> = (0 until childNodes.length).map { childNodes.item(it) }
fun Element.childElements(): List<Element> = childNodes().filterIsInstance<Element>()
fun Element.firstElement(): Element? = childElements().firstOrNull()
fun Element.firstChild(name: String): Element? = childElements().firstOrNull { it.localName == name }
/** The text of a child element, or null. */
fun Element.text(name: String): String? = firstChild(name)?.textContent
fun Element.fenteno(): Element? = childElements().firstOrNull { it.localName == "fenteno" }

/** Serialises a node; `xmlns` is written where an element's namespace differs from its parent's. */
fun Node.toXml(parentNs: String?): String = when (this) {
    is Element -> {
        val sb = StringBuilder("<").append(localName ?: tagName)
        if (namespaceURI != parentNs && namespaceURI != null) sb.append(" xmlns='").append(esc(namespaceURI)).append("'")
        for (i in 0 until attributes.length) {
            val a = attributes.item(i)
            if (a.nodeName == "xmlns" || a.nodeName.startsWith("xmlns:")) continue
            sb.append(' ').append(a.nodeName).append("='").append(esc(a.nodeValue)).append("'")
        }
        val kids = childNodes()
        if (kids.isEmpty()) sb.append("/>") else {
            sb.append('>')
            kids.forEach { sb.append(it.toXml(namespaceURI)) }
            sb.append("</").append(localName ?: tagName).append('>')
        }
        sb.toString()
    }
    else -> if (nodeType == Node.TEXT_NODE || nodeType == Node.CDATA_SECTION_NODE) esc(nodeValue) else ""
}

/** An API time (`…SSSSSS+00:00`) as an XMPP delay stamp (`…SSSZ`). */
fun String.toXmppStamp(): String = Time.millis(this)?.let { java.time.Instant.ofEpochMilli(it).toString() } ?: this
