/*
 * Stand-in for the product's backend (not the product's code): one-to-one chats. What two users write to each other
 * over XMPP (`replica-p2pchat`, edits, deletes, read marks, message pins, a call's lines) is kept in the message store (Messages.kt),
 * stamped with the server's time, delivered to the other user's sessions and to the writer's other sessions, and
 * answered with the echo or ack the writer's program waits for. REST serves the chat's history, pinned messages, one
 * message, search and files from that store. The business-contact requests (`bussines_contact-*`) change both users'
 * relations (Contacts.kt) and are delivered to the other user; the writer gets the same-id `bussines_contact-p2pchatecho`;
 * established contacts hear each other's presence.
 * The chats a user pins (`pinning-pin_chat`) are kept for the contacts list.
 */
package backend

import io.javalin.http.Context
import java.util.concurrent.ConcurrentHashMap
import org.w3c.dom.Element

object Chats : Area {
    /** A reply or forward: the message it links to, how, and the chat it came from as the writer named it. */
    class Link(val action: String, val messageId: String, val chatType: String, val chatId: String)

    /** A message pin: who pinned it, when, and for whom (`for_all` or `only_me`). */
    class Pin(val by: String, val at: Long, val pinFor: String)

    val links = ConcurrentHashMap<String, Link>()
    val pins = ConcurrentHashMap<String, Pin>()

    private lateinit var backend: Backend
    private val state get() = backend.state
    private val xmpp get() = backend.xmpp

    /** The chat of the request's user with the user of `id` (404 if there is no such user). */
    private fun chatOf(ctx: Context, idParam: String = "id"): Pair<User, String> {
        val me = backend.user(ctx)
        val other = state.user(ctx.queryParam(idParam))?.takeIf { it.id != me.id } ?: throw HttpError(404)
        return me to Messages.p2p(me.id, other.id)
    }

    override fun install(backend: Backend) {
        this.backend = backend
        val app = backend.app

        app.get("/v2/chat/p2p/") { ctx ->
            val (me, chat) = chatOf(ctx)
            val page = Messages.page(chat, ctx.queryParam("date_start"), ctx.queryParam("dir"), ctx.queryParam("limit")?.toIntOrNull())
            backend.json(ctx, page.map { json(it, me.id) })
        }
        app.get("/v2/chat/p2p/pinned/") { ctx ->
            val (me, chat) = chatOf(ctx)
            val limit = ctx.queryParam("limit")?.toIntOrNull() ?: 50
            val at = Time.millis(ctx.queryParam("date_start"))
            val pinned = pinnedFor(chat, me.id).filter { at == null || if (ctx.queryParam("dir") == "next") it.millis > at else it.millis < at }
            backend.json(ctx, (if (ctx.queryParam("dir") == "next") pinned.take(limit) else pinned.takeLast(limit)).map { json(it, me.id) })
        }
        app.get("/v2/chat/p2p/message") { ctx ->
            val (me, chat) = chatOf(ctx)
            val m = Messages.byId(ctx.queryParam("message_id"))?.takeIf { it.chat == chat } ?: throw HttpError(404)
            backend.json(ctx, json(m, me.id))
        }
        // Search: the chat's undeleted messages whose text holds the query, newest first (sort=desc), by pages from 1.
        app.get("/v2/chat/p2p/search/") { ctx ->
            val (me, chat) = chatOf(ctx)
            val q = ctx.queryParam("q")?.trim() ?: ""
            val page = (ctx.queryParam("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
            val limit = ctx.queryParam("limit")?.toIntOrNull() ?: 25
            val found = Messages.of(chat).filter { it.state != "D" && q.isNotEmpty() && it.text.contains(q, ignoreCase = true) }
                .let { if (ctx.queryParam("sort") == "asc") it else it.reversed() }
            backend.json(ctx, obj(
                "results" to found.drop((page - 1) * limit).take(limit).map { json(it, me.id) },
                "total_rows" to found.size, "word_forms" to listOf(q).filter { it.isNotEmpty() }
            ))
        }
        // Files of the chat (FileInfoResponse of its file messages), newest first; `after` pages on past that message.
        app.get("/v1/chat/p2p/files/") { ctx ->
            val (_, chat) = chatOf(ctx)
            val files = Messages.of(chat).filter { it.state != "D" && it.extra["file_info"] != null }
                .let { if (ctx.queryParam("direction") == "next") it else it.reversed() }
            val after = ctx.queryParam("after")
            val from = after?.let { id -> files.indexOfFirst { it.id == id || (it.extra["file_info"] as? Map<*, *>)?.get("id") == id } + 1 } ?: 0
            backend.json(ctx, files.drop(from).take(ctx.queryParam("limit")?.toIntOrNull() ?: 50).map { it.extra["file_info"] })
        }
        app.patch("/v1/chat/p2p/read/") { ctx ->
            val me = backend.user(ctx)
            val body = backend.body(ctx)
            val other = state.user(body.str("id")) ?: throw HttpError(404)
            Messages.markRead(Messages.p2p(me.id, other.id), body.str("message_id") ?: "", me.id)
            backend.empty(ctx)
        }

        // XMPP
        xmpp.handlers["replica-p2pchat"] = p2p { s, el, f, peer, now ->
            val id = f.text("uid")?.takeIf { it.isNotEmpty() } ?: return@p2p refuse(s, el)
            val msg = Messages.byId(id) ?: Messages.add(Msg(id, Messages.p2p(s.userId!!, peer.id), s.userId!!, el.text("body").orEmpty(), now))
            link(f, peer.id)?.let { links[id] = it }
            stamp(f, msg.millis)
            deliver(s, el, peer.id)
            s.send("<message xmlns='$NS_CLIENT' id='${esc(el.getAttribute("id"))}' type='chat' from='${esc(xmpp.jid(peer.id))}' to='${esc(s.fullJid)}'>" +
                xmpp.fentenoOpen("replica", "p2pchatecho", msg.millis) +
                xmpp.fields(listOf("uid" to id, "author_id" to s.userId, "recepient_id" to peer.id)) + "</fenteno></message>")
            true
        }
        xmpp.handlers["p2pchat-replica_edit"] = p2p { s, el, f, peer, now ->
            val m = Messages.byId(f.text("message_id") ?: f.text("uid"))
            if (m == null || m.authorId != s.userId || m.state == "D" || m.chat != Messages.p2p(s.userId!!, peer.id)) return@p2p refuse(s, el)
            m.text = el.text("body").orEmpty()
            m.state = "E"
            m.updateMillis = now
            stamp(f, now)
            deliver(s, el, peer.id)
            xmpp.ack(s, el, xmpp.jid(peer.id))
            true
        }
        xmpp.handlers["p2pchat-file_comment_edit"] = p2p { s, el, f, peer, now ->
            val m = Messages.byId(f.text("message_id") ?: f.text("uid"))
            if (m == null || m.authorId != s.userId || m.state == "D" || m.chat != Messages.p2p(s.userId!!, peer.id)) return@p2p refuse(s, el)
            @Suppress("UNCHECKED_CAST")
            (m.extra["file_info"] as? MutableMap<String, Any?>)?.put("comment", f.text("comment").orEmpty())
            m.updateMillis = now
            stamp(f, now)
            deliver(s, el, peer.id)
            xmpp.ack(s, el, xmpp.jid(peer.id))
            true
        }
        xmpp.handlers["p2pchat-replica_remove"] = p2p { s, el, f, peer, now ->
            val m = Messages.byId(f.text("message_id") ?: f.text("uid"))
            if (m == null || m.authorId != s.userId || m.chat != Messages.p2p(s.userId!!, peer.id)) return@p2p refuse(s, el)
            m.text = ""
            m.state = "D"
            m.updateMillis = now
            pins.remove(m.id)
            stamp(f, now)
            deliver(s, el, peer.id)
            xmpp.ack(s, el, xmpp.jid(peer.id))
            true
        }
        // A read mark: the reader read the peer's messages up to message_id; the peer and every session of the reader
        // (the reading one too: it takes its unread count from it) hear it with the unread count the reader has left, and
        // with the time the reader gave it (the read message's): the peer's program reads its messages up to that time.
        xmpp.handlers["read-p2pchat"] = p2p { s, el, f, peer, now ->
            val chat = Messages.p2p(s.userId!!, peer.id)
            f.text("message_id")?.let { Messages.markRead(chat, it, s.userId!!) }
            f.firstChild("remaining_unread")?.textContent = Messages.unread(chat, s.userId!!).toString()
            stamp(f, f.getAttribute("timestamp").toLongOrNull() ?: now)
            deliver(s, el, peer.id)
            s.send(xmpp.restamp(el, s.fullJid, s.fullJid))
            true
        }
        // A call's lines (its start, end and failures) as one side's program sends them to the other: kept in the chat's
        // history under their uid with the server's time, by the author they name (`src_agent`), with the text the feed
        // reads (from, to and an end's duration); then routed as sent. A line's call (`service_id` a line) is not theirs.
        for ((key, type) in callLines) chain(key) { s, el, f ->
            val peer = state.user(el.getAttribute("to").substringBefore('@'))
            val uid = f.text("uid")?.takeIf { Messages.byId(it) == null }
            if (peer != null && uid != null && f.text("service_id").let { it.isNullOrEmpty() || it == NO_LINE }) {
                val fields = listOf("from" to f.text("src_agent"), "to" to f.text("dst_agent")) + listOfNotNull(f.text("billsec")?.let { "duration" to it })
                val now = System.currentTimeMillis()
                stamp(f, now)
                Messages.add(Msg(uid, Messages.p2p(s.userId!!, peer.id), f.text("src_agent") ?: s.userId!!, Messages.body(*fields.toTypedArray()), now,
                    callFailures[f.text("reason")] ?: type))
            }
            false
        }
        chain("pinning-pin_message") { s, el, f -> pinMessage(s, el, f, true) }
        chain("pinning-unpin_message") { s, el, f -> pinMessage(s, el, f, false) }
        // Chat pins go to the user's own sessions (the default routing); they are kept for the contacts list.
        chain("pinning-pin_chat") { s, _, f ->
            val chatId = f.text("chat_id")
            if (chatId != null) {
                val mine = Contacts.pinnedChats.getOrPut(s.userId!!) { ConcurrentHashMap() }
                mine[chatId] = f.text("position")?.toIntOrNull() ?: ((mine.filterKeys { it != chatId }.values.maxOrNull() ?: 0) + 1)
                // The sessions hear the position the server gave (the client pins at the position it hears).
                if (f.text("position") == null) f.appendChild(f.ownerDocument.createElementNS(NS_CLIENT, "position").apply { textContent = "${mine[chatId]}" })
            }
            false
        }
        chain("pinning-unpin_chat") { s, _, f ->
            f.text("chat_id")?.let { Contacts.pinnedChats[s.userId!!]?.remove(it) }
            false
        }

        // Established business contacts hear each other's presence.
        xmpp.audience += { id -> Contacts.relations[id]?.filterValues { it.my == Contacts.ESTABLISHED }?.keys ?: emptyList() }

        // Business-contact requests: both sides' relations change; the other side hears the request.
        businessContact("add") { me, other ->
            val r = Contacts.relation(me, other)
            if (r.my == Contacts.ESTABLISHED) return@businessContact false
            // A request to someone who asked us already is an acceptance.
            if (r.my == Contacts.INCOMING || r.my == Contacts.HIDDEN && r.their == Contacts.OUTGOING) Contacts.setRelation(me, other, Contacts.ESTABLISHED, Contacts.ESTABLISHED)
            else Contacts.setRelation(me, other, Contacts.OUTGOING, Contacts.INCOMING)
            true
        }
        businessContact("cancel") { me, other ->
            val r = Contacts.relation(me, other)
            if (r.my != Contacts.OUTGOING) return@businessContact false
            Contacts.setRelation(me, other, Contacts.CANCELED, r.their)
            true
        }
        businessContact("accept") { me, other ->
            val r = Contacts.relation(me, other)
            if (r.their != Contacts.OUTGOING) return@businessContact false
            Contacts.setRelation(me, other, Contacts.ESTABLISHED, Contacts.ESTABLISHED)
            true
        }
        businessContact("hide") { me, other ->
            val r = Contacts.relation(me, other)
            if (r.my == Contacts.NOT_ESTABLISHED) return@businessContact false
            // The other side of an established contact loses it (it may ask again); a request of theirs stays.
            Contacts.setRelation(me, other, Contacts.HIDDEN, if (r.their == Contacts.ESTABLISHED) Contacts.NOT_ESTABLISHED else r.their)
            true
        }
        businessContact("remove") { me, other ->
            if (Contacts.relation(me, other).my == Contacts.NOT_ESTABLISHED) return@businessContact false
            Contacts.setRelation(me, other, Contacts.DELETED, Contacts.REMOVED_BY_OTHER)
            true
        }
    }

    private const val NO_LINE = "00000000-0000-0000-0000-000000000000"

    /** The client's call line types (ChatMessageType) by the stanza of the call; a failure's (`badcall-reason`) by its `reason`. */
    private val callLines = mapOf("goodcall-start_withoutnss" to 21, "goodcall-end" to 22, "badcall-canceled" to 23, "badcall-excess" to 24,
        "badcall-rejected" to 26, "badcall-reason" to 32)
    private val callFailures = mapOf("2" to 33, "3" to 34, "4" to 36, "5" to 35)

    /** A handler of a one-to-one stanza: `peer` is the addressee (a user other than the writer), `now` the server's time. */
    private fun p2p(block: (XmppSession, Element, Element, User, Long) -> Boolean): (XmppSession, Element, Element) -> Boolean = { s, el, f ->
        val to = el.getAttribute("to").substringBefore('/')
        val peer = state.user(to.substringBefore('@'))
        when {
            to.endsWith("@${xmpp.mucDomain}") -> false
            peer == null || peer.id == s.userId -> refuse(s, el)
            else -> block(s, el, f, peer, System.currentTimeMillis())
        }
    }

    /** Adds a handler in front of the one another area set for the same key (which runs when this one returns false). */
    private fun chain(key: String, block: (XmppSession, Element, Element) -> Boolean) {
        val before = xmpp.handlers[key]
        xmpp.handlers[key] = { s, el, f -> block(s, el, f) || before?.invoke(s, el, f) == true }
    }

    /** The server's time on a stanza that goes on (the client takes `microtime` first). */
    private fun stamp(f: Element, millis: Long) {
        f.setAttribute("timestamp", millis.toString())
        f.setAttribute("microtime", Time.microtime(millis))
    }

    /** A stanza to the peer's sessions and to the writer's other sessions, from the writer's full JID. */
    private fun deliver(s: XmppSession, el: Element, peerId: String) {
        (xmpp.sessionsOf(peerId) + xmpp.sessionsOf(s.userId!!).filter { it !== s }).forEach { it.send(xmpp.restamp(el, s.fullJid, it.fullJid)) }
    }

    /** An error answer with the same id: the client's sends that take an answer report it as refused. */
    private fun refuse(s: XmppSession, el: Element): Boolean {
        s.send("<message xmlns='$NS_CLIENT' type='error' id='${esc(el.getAttribute("id"))}' from='${esc(el.getAttribute("to"))}' to='${esc(s.fullJid)}'>" +
            "<error type='cancel'><not-acceptable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></message>")
        return true
    }

    /** A reply (`reply_to`, `reply_coords`) or forward (`forward_*`) of a replica. */
    private fun link(f: Element, peerId: String): Link? {
        val replyTo = f.text("reply_to")?.takeIf { it.isNotEmpty() }
        val forwardId = f.text("forward_message_id")?.takeIf { it.isNotEmpty() }
        return when {
            replyTo != null -> Link(if (f.text("reply_coords").isNullOrEmpty()) "reply" else "reply_part", replyTo, "p2p", peerId)
            forwardId != null -> Link("forward", forwardId, f.text("forward_from_type").orEmpty(), f.text("forward_from_id").orEmpty())
            else -> null
        }
    }

    /**
     * A message pin (`pinning-pin_message`/`unpin_message`) is kept on the message of any chat. A one-to-one pin goes to
     * every session of the writer (the writing one shows it from there) and, pinned for both, to the peer (with the chat
     * named as the peer names it); a pin of a group or line chat goes on to its room.
     */
    private fun pinMessage(s: XmppSession, el: Element, f: Element, on: Boolean): Boolean {
        val m = Messages.byId(f.text("message_id"))
        val forAll = f.text("visible_for_user") != "false"
        if (m != null) {
            if (on) pins[m.id] = Pin(s.userId!!, System.currentTimeMillis(), if (forAll) "for_all" else "only_me") else pins.remove(m.id)
            if (forAll) {
                if (on) m.extra["pinned"] = pinJson(pins[m.id]!!) else m.extra.remove("pinned")
            }
        }
        if (f.text("type") != "p2p") return false
        val peerId = f.text("chat_id") ?: return true
        // A pin sent without saying for whom is for both; the programs that hear it read a missing flag as "only me".
        if (on && forAll && f.firstChild("visible_for_user") == null) {
            f.appendChild(f.ownerDocument.createElementNS(NS_CLIENT, "visible_for_user").apply { textContent = "true" })
        }
        stamp(f, System.currentTimeMillis())
        xmpp.sessionsOf(s.userId!!).forEach { it.send(xmpp.restamp(el, s.fullJid, it.fullJid)) }
        if (forAll || !on) {
            f.firstChild("chat_id")?.textContent = s.userId
            xmpp.sessionsOf(peerId).forEach { it.send(xmpp.restamp(el, s.fullJid, it.fullJid)) }
        }
        return true
    }

    private fun pinJson(p: Pin) = obj("at" to Time.of(p.at), "by" to p.by, "for" to p.pinFor)

    /** The pinned messages of a chat that a reader sees (pins for all, and the reader's own pins for itself), in time order. */
    fun pinnedFor(chat: String, reader: String): List<Msg> =
        Messages.of(chat).filter { m -> m.state != "D" && pins[m.id]?.let { it.pinFor == "for_all" || it.by == reader } == true }

    /** MessageResponseV2 of a one-to-one message for a reader: its link, with the chat named as the reader names it, and its pin. */
    fun json(m: Msg, reader: String): MutableMap<String, Any?> = Messages.json(m, reader).apply {
        links[m.id]?.let { l ->
            Messages.byId(l.messageId)?.let { original ->
                val chatId = if (l.chatType == "p2p" && original.chat.startsWith("p2p:") && reader in original.chat)
                    original.chat.removePrefix("p2p:").split(':').firstOrNull { it != reader } ?: l.chatId else l.chatId
                put("linked_message", obj("action" to l.action, "chat_type" to l.chatType, "chat_id" to chatId, "message" to Messages.json(original, reader)))
            }
        }
        pins[m.id]?.takeIf { it.pinFor == "for_all" || it.by == reader }?.let { put("pinned", pinJson(it)) }
    }

    /**
     * A business-contact request `bussines_contact-<subtype>` (`agent_id` the writer, `contact_id` the other user): the
     * change runs; when it applies, the other user's sessions and the writer's other sessions hear it, and the writer gets
     * the same-id `bussines_contact-p2pchatecho` (`uid`, `author_id`, `recepient_id`); when it does not, an error.
     */
    private fun businessContact(subtype: String, change: (String, String) -> Boolean) {
        // The system line the chat shows for it (ChatMessageType BUSINESS_CONTACT_*), kept in the chat's history.
        val type = mapOf("add" to 100, "cancel" to 101, "hide" to 102, "accept" to 103, "remove" to 104).getValue(subtype)
        xmpp.handlers["bussines_contact-$subtype"] = p2p { s, el, f, peer, now ->
            if (peer.companyId == state.user(s.userId)?.companyId || !change(s.userId!!, peer.id)) return@p2p refuse(s, el)
            f.text("uid")?.takeIf { Messages.byId(it) == null }?.let { Messages.add(Msg(it, Messages.p2p(s.userId!!, peer.id), s.userId!!, "", now, type)) }
            stamp(f, now)
            deliver(s, el, peer.id)
            s.send("<message xmlns='$NS_CLIENT' id='${esc(el.getAttribute("id"))}' type='chat' from='${esc(xmpp.jid(peer.id))}' to='${esc(s.fullJid)}'>" +
                xmpp.fentenoOpen("bussines_contact", "p2pchatecho", now) +
                xmpp.fields(listOf("uid" to (f.text("uid") ?: el.getAttribute("id")), "author_id" to s.userId, "recepient_id" to peer.id)) + "</fenteno></message>")
            // A contact just established: the two hear each other's presence now.
            if (Contacts.relation(s.userId!!, peer.id).my == Contacts.ESTABLISHED) xmpp.sharePresence(s.userId!!, peer.id)
            true
        }
    }
}
