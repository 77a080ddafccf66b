/*
 * Stand-in for the product's backend (not the product's code): treatments of support lines, the chat between a line's
 * client and its specialists. The line room is `<clientId>-<lineId>@conference.<domain>`: a client's message to a line
 * opens a treatment, and the server joins the line's specialists to the room, where they hear it;
 * taking, closing and rerouting it change its state and go to the room as the stanzas the client parses
 * (`nss-appointed`, `nss-removed`, `rerouting-*`). Internal comments on client messages reach only the line's
 * specialists; ratings of finished treatments, favourites and observing are kept. The chat history of every line
 * room (`v2/chat/line/...`) comes from the shared message store.
 */
package backend

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.w3c.dom.Element

/** One treatment of a client by a line; `specialistId` is set once a specialist takes it, `closedMillis` once it ends. */
class Treatment(val id: String, val clientId: String, val lineId: String, val startMillis: Long) {
    @Volatile var specialistId: String? = null
    @Volatile var specialistSetMillis: Long? = null
    @Volatile var closedMillis: Long? = null
}

/** An internal comment of a specialist on a message of a line chat. */
class LineComment(val id: String, val messageId: String, val authorId: String, @Volatile var text: String, val millis: Long, val type: String)

object Treatments : Area {
    val all = CopyOnWriteArrayList<Treatment>()
    val comments = CopyOnWriteArrayList<LineComment>()

    /** A specialist's mark on a client of a line: `shadowing` 0 none, 1 favourite, 2 observing (ClientShadowing). */
    val shadowing = ConcurrentHashMap<String, Int>()

    /** The rating of a finished treatment by its message id: the client and the value. */
    val ratings = ConcurrentHashMap<String, Pair<String, Int>>()

    private val initializedFormat = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(java.time.ZoneOffset.UTC)

    fun open(clientId: String, lineId: String): Treatment? =
        all.lastOrNull { it.clientId == clientId && it.lineId == lineId && it.closedMillis == null }

    fun roomJid(state: State, clientId: String, lineId: String) = "$clientId-$lineId@conference.${state.domain}"

    fun shadowKey(specialistId: String, clientId: String, lineId: String) = "$specialistId:$clientId:$lineId"

    /** The client and line of a line room JID (`<client uuid>-<line uuid>@…`), or null for another room. */
    fun parseRoom(jid: String): Pair<String, String>? {
        val local = jid.substringBefore('@')
        if (local.length != 73 || local[36] != '-') return null
        return local.substring(0, 36) to local.substring(37)
    }

    override fun install(backend: Backend) {
        val state = backend.state
        val xmpp = backend.xmpp

        // The line's specialists hear their clients' presence, and the clients their specialists'.
        xmpp.audience += { id ->
            state.lines.filter { id in it.specialists }.flatMap { it.clients } + state.lines.filter { id in it.clients }.flatMap { it.specialists }
        }

        // A text in a line room: kept in the history; a client's first message opens a treatment.
        xmpp.handlers["replica-userchat"] = { s, el, f ->
            val clientId = f.text("user_id") ?: ""
            val lineId = f.text("service_id") ?: ""
            val line = state.line(lineId)
            if (line != null) {
                // The treatment's events come first, then the message with the server's time.
                val room = roomJid(state, clientId, lineId)
                (line.specialists + clientId).forEach { xmpp.joinRoom(room, it) }
                if (s.userId == clientId && open(clientId, lineId) == null) openTreatment(backend, line, clientId, System.currentTimeMillis())
                else if (s.userId in line.specialists) open(clientId, lineId)?.takeIf { it.specialistId == null }
                    ?.let { appoint(backend, it, s.userId!!, "chat") }
                val now = stamp(f)
                val id = f.text("uid") ?: UUID.randomUUID().toString()
                if (Messages.byId(id) == null) Messages.add(Msg(id, Messages.line(clientId, lineId), s.userId!!, el.text("body") ?: "", now))
            }
            false
        }

        // A specialist takes the client's treatment (or starts one).
        xmpp.handlers["nss-appointed"] = { s, _, f ->
            val clientId = f.text("user_id") ?: ""
            val lineId = f.text("service_id") ?: ""
            val line = state.line(lineId)
            if (line != null && s.userId in line.specialists) {
                val t = open(clientId, lineId) ?: newTreatment(clientId, lineId, System.currentTimeMillis())
                appoint(backend, t, s.userId!!, "chat")
            }
            true
        }

        // A specialist closes the treatment.
        xmpp.handlers["nss-removed"] = { s, _, f ->
            val t = open(f.text("user_id") ?: "", f.text("service_id") ?: "")
            if (t != null && s.userId in (state.line(t.lineId)?.specialists ?: emptyList())) close(backend, t, s.userId!!)
            true
        }

        // The client rates a finished treatment (the message id is the finished message's); the room hears it.
        xmpp.handlers["nss-quality"] = { s, _, f ->
            val messageId = f.text("uid") ?: ""
            val value = f.text("quality")?.toIntOrNull() ?: 0
            ratings[messageId] = s.userId!! to value
            Messages.byId(messageId)?.extra?.put("quality", obj("author_id" to s.userId, "id" to messageId, "value" to value))
            stamp(f)
            false
        }

        // The client's request of a specialist to call: the line's specialists are invited as for a message; for a call
        // (`bevent="call"`) the treatment's specialist, or else the first one online, is appointed: the client calls him.
        xmpp.handlers["nss-get"] = { s, _, f ->
            val line = state.line(f.text("service_id"))
            if (line != null && s.userId in line.clients) {
                val t = open(s.userId!!, line.id) ?: openTreatment(backend, line, s.userId!!, System.currentTimeMillis())
                if (f.getAttribute("bevent") == "call")
                    (t.specialistId ?: line.specialists.firstOrNull { xmpp.isOnline(it) })?.let { appoint(backend, t, it, "call") }
            }
            true
        }

        // Reroutes: to a colleague of the line, to another line of the company.
        xmpp.handlers["rerouting-userchat"] = { s, _, f ->
            val t = open(f.text("user_id") ?: "", f.text("service_id") ?: "")
            val target = f.text("dst_agent")
            val line = t?.let { state.line(it.lineId) }
            if (t != null && line != null && s.userId in line.specialists && target != null && target in line.specialists) {
                val from = t.specialistId ?: s.userId!!
                t.specialistId = target
                t.specialistSetMillis = System.currentTimeMillis()
                val room = roomJid(state, t.clientId, t.lineId)
                xmpp.joinRoom(room, target)
                val uid = UUID.randomUUID().toString()
                Messages.add(Msg(uid, Messages.line(t.clientId, t.lineId), from, Messages.body("from" to from, "to" to target), type = 84))
                pushRoom(backend, room, "rerouting", "userchat", null, listOf(
                    "uid" to uid, "user_id" to t.clientId, "service_id" to t.lineId, "src_agent" to from, "dst_agent" to target,
                    "treatment_id" to t.id, "initialized" to initialized(t.startMillis)
                ))
            }
            true
        }
        xmpp.handlers["rerouting-otherservice"] = { s, _, f ->
            val clientId = f.text("user_id") ?: ""
            val src = state.line(f.text("src_service_id") ?: f.text("service_id"))
            val dst = state.line(f.text("dst_service_id"))
            val t = src?.let { open(clientId, it.id) }
            if (t != null && dst != null && s.userId in src.specialists) {
                if (clientId !in dst.clients) dst.clients += clientId
                val citation = f.text("citation") ?: ""
                close(backend, t, s.userId!!, event = false)
                for (line in listOf(src, dst)) {
                    val uid = UUID.randomUUID().toString()
                    val (other, direction) = if (line == src) dst.id to "TO" else src.id to "FROM"
                    Messages.add(Msg(uid, Messages.line(clientId, line.id), s.userId!!, Messages.body("specialistId" to s.userId,
                        "supportLineId" to other, "direction" to direction, "messageQuote" to citation), type = 89))
                    pushRoom(backend, roomJid(state, clientId, line.id), "rerouting", "otherservice", null, listOf(
                        "uid" to uid, "user_id" to clientId, "src_agent" to s.userId, "src_service_id" to src.id,
                        "dst_service_id" to dst.id, "service_id" to line.id, "citation" to citation.ifEmpty { null }
                    ))
                }
                openTreatment(backend, dst, clientId, System.currentTimeMillis())
            }
            true
        }

        // Internal comments: kept, and sent on only to the specialists of the line (never to the client).
        for (kind in listOf("nss", "call", "rda")) for (sub in listOf(kind, "$kind-updated")) {
            xmpp.handlers["comment-$sub"] = { s, el, f ->
                val line = state.line(f.text("service_id"))
                if (line != null && s.userId in line.specialists) {
                    val id = f.text("comment_uid") ?: UUID.randomUUID().toString()
                    val text = el.text("body") ?: ""
                    val now = stamp(f)
                    val known = comments.firstOrNull { it.id == id }
                    if (known != null) known.text = text
                    else comments += LineComment(id, f.text("uid") ?: "", s.userId!!, text, now, kind)
                    Messages.byId(f.text("uid"))?.let { m -> m.extra["comments"] = commentsInfo(m.id) }
                    val xml = xmpp.restamp(el, roomJid(state, f.text("user_id") ?: "", line.id) + "/" + s.resource, "\u0000TO\u0000")
                    line.specialists.flatMap { xmpp.sessionsOf(it) }.forEach { it.send(xml.replace("\u0000TO\u0000", esc(it.fullJid))) }
                }
                true
            }
        }

        // Remote access in a line room or between colleagues (`rda-*`; `rda-new_withnss` is RdaRelay's, which keeps it too): kept in the history.
        for (sub in rdaTypes.keys - "new_withnss") xmpp.handlers["rda-$sub"] = { _, el, f -> keepRda(el, f); false }

        // Favourite and observed clients of a specialist: kept, then routed as sent (own sessions, the room, a peer).
        xmpp.handlers["shadowing-add"] = { s, _, f ->
            val clientId = f.text("user_id") ?: ""
            val lineId = f.text("service_id") ?: ""
            val value = f.text("shadowing")?.toIntOrNull() ?: 0
            if (state.line(lineId)?.specialists?.contains(s.userId) == true) {
                shadowing[shadowKey(s.userId!!, clientId, lineId)] = value
                if (value != 0) xmpp.joinRoom(roomJid(state, clientId, lineId), s.userId!!)
            }
            false
        }

        // Read marks of a line chat (going on with the unread count the server has left for the reader, as a group's),
        // edits and removals of its messages.
        xmpp.handlers["read-service"] = { s, _, f ->
            val clientId = f.text("owner_user_id") ?: ""
            val lineId = f.text("service_id") ?: ""
            f.text("message_id")?.let { Messages.markRead(Messages.line(clientId, lineId), it, s.userId!!) }
            f.firstChild("remaining_unread")?.textContent = Messages.unread(Messages.line(clientId, lineId), s.userId!!).toString()
            false
        }
        xmpp.handlers["service-replica_edit"] = { s, el, f ->
            Messages.byId(f.text("message_id") ?: f.text("uid"))?.takeIf { it.authorId == s.userId }?.let {
                it.text = el.text("body") ?: it.text
                it.state = "E"
                it.updateMillis = stamp(f)
            }
            false
        }
        xmpp.handlers["service-replica_remove"] = { s, _, f ->
            Messages.byId(f.text("message_id"))?.takeIf { it.authorId == s.userId }?.let {
                it.state = "D"
                it.updateMillis = stamp(f)
            }
            false
        }

        installHistory(backend)
    }

    /** The client's RA line types (ChatMessageType) by the `rda` subtype a line room or a colleague hears. */
    private val rdaTypes = mapOf("new_withnss" to 50, "new_withoutnss" to 51, "start_p2p" to 51, "end_withtransferfiles" to 52, "end_withouttransferfiles" to 53,
        "bad_canceled" to 54, "bad_rejected" to 55, "bad_excess" to 56, "bad" to 57, "bad_oldservice" to 59, "bad_noservice" to 60, "bad_no_files" to 62)

    /**
     * An `rda` stanza to a line room (or to a colleague: their person-to-person chat) as a line of that chat's history, with
     * its uid, the server's time and the text the client's feed reads (as the client's own copy: from, to and, for an end,
     * the duration and the files).
     */
    fun keepRda(el: Element, f: Element) {
        val to = el.getAttribute("to")
        val chat = parseRoom(to)?.let { (clientId, lineId) -> Messages.line(clientId, lineId) }
            ?: Messages.p2p(f.text("src_agent") ?: return, to.substringBefore('@'))
        val uid = f.text("uid")?.takeIf { Messages.byId(it) == null } ?: return
        val type = rdaTypes[f.getAttribute("subtype")] ?: return
        val fields = listOf("from" to f.text("src_agent"), "to" to f.text("dst_agent")) +
            listOf("duration", "upload_files_count", "upload_files_size", "download_files_count", "download_files_size").mapNotNull { n -> f.text(n)?.let { n to it } }
        Messages.add(Msg(uid, chat, f.text("src_agent") ?: "", Messages.body(*fields.toTypedArray()), stamp(f), type))
    }

    /** The server's time on a stanza it sends on (the client reads `microtime` first); returns it. */
    fun stamp(f: Element): Long {
        val now = System.currentTimeMillis()
        f.setAttribute("microtime", Time.microtime(now))
        f.setAttribute("timestamp", now.toString())
        return now
    }

    fun initialized(millis: Long): String = initializedFormat.format(java.time.Instant.ofEpochMilli(millis))

    private fun newTreatment(clientId: String, lineId: String, millis: Long) =
        Treatment(UUID.randomUUID().toString(), clientId, lineId, millis).also { all += it }

    /**
     * Opens a treatment: the line's specialists are joined to the room (server side), so they hear the client's
     * messages there. (`nss-invite` is not sent: the client takes it as a system line "a specialist is available" of the
     * current user's own line chat, written with no specialist in it.)
     */
    fun openTreatment(backend: Backend, line: Line, clientId: String, millis: Long): Treatment {
        val t = newTreatment(clientId, line.id, millis)
        val room = roomJid(backend.state, clientId, line.id)
        backend.xmpp.joinRoom(room, clientId)
        line.specialists.forEach { spec -> backend.xmpp.joinRoom(room, spec) }
        return t
    }

    /** A specialist takes the treatment: the room hears `nss-appointed`. */
    fun appoint(backend: Backend, t: Treatment, specialistId: String, bevent: String) {
        val now = System.currentTimeMillis()
        t.specialistId = specialistId
        t.specialistSetMillis = now
        val room = roomJid(backend.state, t.clientId, t.lineId)
        backend.xmpp.joinRoom(room, specialistId)
        backend.xmpp.joinRoom(room, t.clientId)
        val uid = UUID.randomUUID().toString()
        Messages.add(Msg(uid, Messages.line(t.clientId, t.lineId), specialistId, Messages.body("name" to specialistId), now, type = 81))
        pushRoom(backend, room, "nss", "appointed", "bevent" to bevent, listOf(
            "uid" to uid, "show_in_chat" to true, "initialized" to initialized(t.startMillis), "treatment_id" to t.id,
            "agent_id" to specialistId, "user_id" to t.clientId, "service_id" to t.lineId
        ))
    }

    /** Ends the treatment: the room hears `nss-removed` (its message is the one the client rates). */
    fun close(backend: Backend, t: Treatment, byId: String, event: Boolean = true) {
        val now = System.currentTimeMillis()
        t.closedMillis = now
        if (!event) return
        val uid = UUID.randomUUID().toString()
        Messages.add(Msg(uid, Messages.line(t.clientId, t.lineId), t.specialistId ?: byId, Messages.body("name" to (t.specialistId ?: byId)), now, type = 82))
        pushRoom(backend, roomJid(backend.state, t.clientId, t.lineId), "nss", "removed", null, listOf(
            "uid" to uid, "treatment_duration" to (now - t.startMillis) / 1000, "initialized" to initialized(t.startMillis),
            "treatment_id" to t.id, "agent_id" to (t.specialistId ?: byId), "user_id" to t.clientId, "service_id" to t.lineId
        ))
    }

    /**
     * `Xmpp.pushRoom` with the `uid` among the fields (it names the chat line the client writes, the one the backend
     * keeps) and an optional attribute on the `<fenteno>` element (`bevent`).
     */
    private fun pushRoom(backend: Backend, roomJid: String, type: String, subtype: String, attr: Pair<String, String>?, fields: List<Pair<String, Any?>>) {
        val xmpp = backend.xmpp
        val room = xmpp.room(roomJid)
        val open = attr?.let { xmpp.fentenoOpen(type, subtype).removeSuffix(">") + " ${it.first}='${esc(it.second)}'>" } ?: xmpp.fentenoOpen(type, subtype)
        val inner = open + xmpp.fields(fields) + "</fenteno>"
        room.occupants.values.toSet().forEach {
            it.send("<message xmlns='$NS_CLIENT' id='${UUID.randomUUID()}' type='groupchat' from='${esc(room.jid)}' to='${esc(it.fullJid)}'>$inner</message>")
        }
    }

    fun commentsInfo(messageId: String) = obj(
        "total_count" to comments.count { it.messageId == messageId }, "unread_count" to 0, "last_read_message_time" to null
    )

    /** The line's appointed info of a client's open treatment (`appointed_info`), or null. */
    fun appointedInfo(state: State, clientId: String, lineId: String) = open(clientId, lineId)?.let { t ->
        obj(
            "treatment_id" to t.id, "treatment_start" to Time.of(t.startMillis),
            "specialist" to t.specialistId?.let { state.user(it) }?.let { Shapes.agentShort(state, it) },
            "specialist_set" to Time.of(t.specialistSetMillis ?: t.startMillis)
        )
    }

    // The history of a line chat (`v2/chat/line/...`) and its comments.
    private fun installHistory(backend: Backend) {
        val state = backend.state
        val app = backend.app
        fun chat(ctx: io.javalin.http.Context): Pair<String, User> {
            val me = backend.user(ctx)
            val clientId = ctx.queryParam("user_id") ?: throw HttpError(400)
            val line = state.line(ctx.queryParam("line_id")) ?: throw HttpError(404)
            if (me.id != clientId && me.id !in line.specialists) throw HttpError(403)
            return Messages.line(clientId, line.id) to me
        }
        app.get("/v2/chat/line/") { ctx ->
            val (chat, me) = chat(ctx)
            backend.json(ctx, Messages.page(chat, ctx.queryParam("date_start"), ctx.queryParam("dir"), ctx.queryParam("limit")?.toIntOrNull())
                .map { Messages.json(it, me.id) })
        }
        app.get("/v2/chat/line/pinned/") { ctx ->
            val (chat, me) = chat(ctx)
            backend.json(ctx, Messages.of(chat).filter { it.extra.containsKey("pinned") }.map { Messages.json(it, me.id) })
        }
        app.get("/v2/chat/line/message") { ctx ->
            val (chat, me) = chat(ctx)
            val m = Messages.byId(ctx.queryParam("message_id"))?.takeIf { it.chat == chat } ?: throw HttpError(404)
            backend.json(ctx, Messages.json(m, me.id))
        }
        app.get("/v2/chat/line/search/") { ctx ->
            val (chat, me) = chat(ctx)
            val q = ctx.queryParam("q").orEmpty().lowercase()
            val limit = ctx.queryParam("limit")?.toIntOrNull() ?: 25
            val page = ctx.queryParam("page")?.toIntOrNull() ?: 1
            val found = Messages.of(chat).filter { it.type == 1 && it.state != "D" && q.isNotEmpty() && q in it.text.lowercase() }
                .let { if (ctx.queryParam("sort") == "asc") it else it.reversed() }
            backend.json(ctx, obj(
                "results" to found.drop((page - 1).coerceAtLeast(0) * limit).take(limit).map { Messages.json(it, me.id) },
                "total_rows" to found.size, "word_forms" to listOf(q)
            ))
        }
        app.get("/v1/chat/line/files/") { ctx ->
            backend.session(ctx)
            backend.json(ctx, emptyList<Any>())
        }
        app.patch("/v1/chat/line/read/") { ctx ->
            val me = backend.user(ctx)
            val body = backend.body(ctx)
            Messages.markRead(Messages.line(body.str("user_id") ?: "", body.str("line_id") ?: ""), body.str("message_id") ?: "", me.id)
            backend.empty(ctx)
        }
        // Comments: only the specialists of the message's line read them.
        app.get("/v1/chat/line/comments") { ctx ->
            val me = backend.user(ctx)
            val messageId = ctx.queryParam("message_id") ?: throw HttpError(400)
            val m = Messages.byId(messageId)
            val lineId = m?.chat?.substringAfterLast(':')
            if (state.line(lineId)?.specialists?.contains(me.id) != true) throw HttpError(403)
            backend.json(ctx, comments.filter { it.messageId == messageId }.sortedBy { it.millis }.map {
                obj("author_id" to it.authorId, "date" to Time.of(it.millis), "id" to it.id, "message_id" to it.messageId, "text" to it.text)
            })
        }
    }
}
