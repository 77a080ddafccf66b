/*
 * Stand-in for the product's backend (not the product's code): group chats (conferences), kept in memory as the
 * clients make them: members with their join and leave times and permission levels, settings, avatar, public link.
 * REST: `v2/conference/` (GET one, PUT create from a multipart form, PATCH edit), `v2/list/conferences/`,
 * `v2/conference/join/` (join by public link), and the group chat's history, pinned messages, one message, search and
 * files (`v2/chat/conference/...`, `v1/chat/conference/files/`) from the shared message store. XMPP: the `conference-*`
 * and `replica-conference` stanzas sent to a group's room (`<id>@conference.<domain>`) are stored and checked before
 * the room reflects them; creation, invitations, renames and option changes are pushed by the server.
 */
package backend

import io.javalin.http.Context
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.w3c.dom.Element

/** A member of a group; `permissionLevel` 9 is an administrator, 0 a member. A member who left keeps a `leaveTime`. */
class Member(val agentId: String, @Volatile var joinMillis: Long, @Volatile var permissionLevel: Int = 0) {
    @Volatile var leaveMillis: Long? = null
    val active get() = leaveMillis == null
}

class Conference(val id: String, @Volatile var name: String, val ownerId: String) {
    val createdMillis = System.currentTimeMillis()
    @Volatile var closedMillis: Long? = null
    @Volatile var avatarUrl: String? = null
    @Volatile var avatarSmallUrl: String? = null
    @Volatile var allowViewFullHistory = true
    @Volatile var allowAddMembersByMembers = true
    @Volatile var accessByPublicLink = false
    val publicLinkId: String = UUID.randomUUID().toString().replace("-", "").take(12)
    /** Members in the order they came, by agent id. */
    val members = java.util.Collections.synchronizedMap(LinkedHashMap<String, Member>())
    /** Users who turned the group's notifications off. */
    val muted: MutableSet<String> = ConcurrentHashMap.newKeySet()

    val closed get() = closedMillis != null
    fun member(userId: String?): Member? = members[userId]
    fun isActive(userId: String?) = member(userId)?.active == true
    fun isAdmin(userId: String?) = member(userId)?.let { it.active && it.permissionLevel == Groups.ADMIN } == true
    fun activeIds() = synchronized(members) { members.values.filter { it.active }.map { it.agentId } }
}

object Groups : Area {
    const val ADMIN = 9
    const val MEMBER = 0

    val conferences = ConcurrentHashMap<String, Conference>()
    private lateinit var backend: Backend
    private val xmpp get() = backend.xmpp

    // ChatMessageType values of the group's system lines
    private const val CREATED = 110
    private const val NAME_CHANGED = 111
    private const val AVATAR_CHANGED = 112
    private const val MEMBERS_ADDED = 113
    private const val MEMBERS_REMOVED = 114
    private const val MEMBER_LEFT = 115
    private const val CLOSED = 116
    private const val ADMIN_ASSIGNED = 117
    // and of its call's lines, by the `conference-*` subtype the room hears
    private val callLines = mapOf("call_start" to 40, "bad_call_canceled" to 42, "bad_call_excess" to 43,
        "bad_call_technical_problem" to 44, "bad_call_canceled_by_members" to 118)
    private const val CALL_END = 41
    /** The start of each group's call in progress, by group id. */
    private val callStarts = ConcurrentHashMap<String, Long>()

    override fun install(backend: Backend) {
        this.backend = backend
        Contacts.conferences = ::conferencesOf
        val app = backend.app

        app.get("/v2/conference/") { ctx ->
            val me = backend.user(ctx)
            val c = conferenceOf(ctx.queryParam("id"))
            if (c.member(me.id) == null) throw HttpError(403)
            backend.json(ctx, json(c, me.id))
        }
        app.get("/v2/list/conferences/") { ctx -> backend.json(ctx, conferencesOf(backend.user(ctx).id)) }
        app.put("/v2/conference/") { ctx -> backend.json(ctx, create(backend.user(ctx), ctx)) }
        app.patch("/v2/conference/") { ctx -> backend.json(ctx, edit(backend.user(ctx), conferenceOf(ctx.queryParam("id")), ctx)) }
        app.post("/v2/conference/join/") { ctx ->
            val me = backend.user(ctx)
            val publicId = backend.body(ctx).str("publicId") ?: throw HttpError(400)
            val c = conferences.values.firstOrNull { it.publicLinkId == publicId && it.accessByPublicLink && !it.closed }
                ?: throw HttpError(404)
            join(c, me.id)
            backend.json(ctx, json(c, me.id))
        }

        // The group chat, read from the shared message store
        app.get("/v2/chat/conference/") { ctx ->
            val (me, c) = readable(ctx)
            val list = visible(c, me.id, Messages.page(Messages.conference(c.id), ctx.queryParam("date_start"), ctx.queryParam("dir"),
                ctx.queryParam("limit")?.toIntOrNull()))
            backend.json(ctx, list.map { Messages.json(it, me.id) })
        }
        app.get("/v2/chat/conference/pinned/") { ctx ->
            val (me, c) = readable(ctx)
            val pinned = visible(c, me.id, Messages.of(Messages.conference(c.id))).filter { it.extra["pinned"] != null && it.state != "D" }
            val limit = ctx.queryParam("limit")?.toIntOrNull() ?: 50
            backend.json(ctx, pinned.takeLast(limit).map { Messages.json(it, me.id) })
        }
        app.get("/v2/chat/conference/message") { ctx ->
            val (me, c) = readable(ctx)
            val m = Messages.byId(ctx.queryParam("message_id"))?.takeIf { it.chat == Messages.conference(c.id) } ?: throw HttpError(404)
            backend.json(ctx, Messages.json(m, me.id))
        }
        app.get("/v2/chat/conference/search/") { ctx ->
            val (me, c) = readable(ctx)
            val q = ctx.queryParam("q")?.trim().orEmpty()
            val found = visible(c, me.id, Messages.of(Messages.conference(c.id)))
                .filter { q.isNotEmpty() && it.type == 1 && it.state != "D" && it.text.contains(q, ignoreCase = true) }
                .let { if (ctx.queryParam("sort") == "asc") it else it.reversed() }
            val limit = ctx.queryParam("limit")?.toIntOrNull() ?: 25
            val page = (ctx.queryParam("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
            backend.json(ctx, obj("results" to found.drop((page - 1) * limit).take(limit).map { Messages.json(it, me.id) },
                "total_rows" to found.size, "word_forms" to listOf(q).filter { it.isNotEmpty() }))
        }
        app.get("/v1/chat/conference/files/") { ctx ->
            val (me, c) = readable(ctx)
            backend.json(ctx, Files.infos(visible(c, me.id, Messages.of(Messages.conference(c.id))), ctx))
        }

        // XMPP: what the members send to the group's room
        xmpp.handlers["replica-conference"] = roomHandler { s, el, f, c, now ->
            if (!c.isActive(s.userId) || c.closed) return@roomHandler refuse(s, el)
            val id = f.text("uid") ?: return@roomHandler true
            if (Messages.byId(id) == null) {
                val msg = Msg(id, Messages.conference(c.id), s.userId!!, el.text("body").orEmpty(), now)
                linked(f)?.let { msg.extra["linked_message"] = it }
                Messages.add(msg)
            }
            false
        }
        xmpp.handlers["conference-replica_edit"] = roomHandler { s, el, f, c, now ->
            val m = Messages.byId(f.text("message_id") ?: f.text("uid"))
            if (m == null || m.authorId != s.userId || m.state == "D") return@roomHandler refuse(s, el)
            m.text = el.text("body").orEmpty()
            m.state = "E"
            m.updateMillis = now
            false
        }
        xmpp.handlers["conference-replica_remove"] = roomHandler { s, el, f, c, now ->
            val m = Messages.byId(f.text("message_id"))
            if (m == null || (m.authorId != s.userId && !c.isAdmin(s.userId))) return@roomHandler refuse(s, el)
            m.state = "D"
            m.updateMillis = now
            false
        }
        xmpp.handlers["conference-file_comment_edit"] = roomHandler { s, el, f, c, now ->
            val m = Messages.byId(f.text("message_id"))
            if (m == null || m.authorId != s.userId) return@roomHandler refuse(s, el)
            Files.setComment(m, f.text("comment").orEmpty())
            false
        }
        xmpp.handlers["conference-file_delete"] = roomHandler { s, el, f, c, now ->
            val m = Messages.byId(f.text("uid"))
            if (m == null || (m.authorId != s.userId && !c.isAdmin(s.userId))) return@roomHandler refuse(s, el)
            Files.setStatus(m, Files.DELETED)
            false
        }
        // A read mark goes on to the room with the unread count the server has left for the reader (the reader's other
        // sessions take it; the mark may carry the count from before the read).
        xmpp.handlers["conference-read"] = roomHandler { s, _, f, c, _ ->
            f.text("message_id")?.let { Messages.markRead(Messages.conference(c.id), it, s.userId!!) }
            f.firstChild("remaining_unread")?.textContent = Messages.unread(Messages.conference(c.id), s.userId!!).toString()
            false
        }
        xmpp.handlers["conference-add_members"] = roomHandler { s, el, f, c, now ->
            val me = s.userId!!
            val ids = f.firstChild("members")?.childElements()?.filter { it.localName == "member_id" }?.map { it.textContent.trim() }
                ?.filter { backend.state.user(it) != null && !c.isActive(it) }.orEmpty()
            if (c.closed || !(c.isAdmin(me) || (c.isActive(me) && c.allowAddMembersByMembers)) || ids.isEmpty()) return@roomHandler refuse(s, el)
            val uid = f.text("uid") ?: UUID.randomUUID().toString()
            ids.forEach { addMember(c, it) }
            system(c, uid, me, MEMBERS_ADDED, "<name>${esc(me)}</name><addname>" + ids.joinToString("") { "<member>${esc(it)}</member>" } + "</addname>", now)
            reflect(s, el, f, now)
            ids.forEach { invite(c, it) }
            true
        }
        xmpp.handlers["conference-delete_members"] = roomHandler { s, el, f, c, now ->
            val me = s.userId!!
            val ids = f.firstChild("members")?.childElements()?.filter { it.localName == "member_id" }?.map { it.textContent.trim() }
                ?.filter { c.isActive(it) && it != me }.orEmpty()
            if (!c.isAdmin(me) || ids.isEmpty()) return@roomHandler refuse(s, el)
            ids.forEach { c.member(it)?.leaveMillis = System.currentTimeMillis() }
            system(c, f.text("uid") ?: UUID.randomUUID().toString(), me, MEMBERS_REMOVED,
                "<name>${esc(me)}</name><deletename>" + ids.joinToString("") { "<member>${esc(it)}</member>" } + "</deletename>", now)
            reflect(s, el, f, now)
            ids.forEach { leaveRoom(c, it) }
            true
        }
        xmpp.handlers["conference-exit"] = roomHandler { s, el, f, c, now ->
            val me = s.userId!!
            if (!c.isActive(me)) return@roomHandler refuse(s, el)
            c.member(me)?.let { it.leaveMillis = System.currentTimeMillis(); it.permissionLevel = MEMBER }
            // A group whose last administrator leaves gets the longest-standing member as its administrator.
            if (c.activeIds().none { c.isAdmin(it) }) c.activeIds().firstOrNull()?.let { c.member(it)?.permissionLevel = ADMIN }
            system(c, f.text("uid") ?: UUID.randomUUID().toString(), me, MEMBER_LEFT, "<name>${esc(me)}</name>", now)
            reflect(s, el, f, now)
            leaveRoom(c, me)
            true
        }
        xmpp.handlers["conference-close"] = roomHandler { s, el, f, c, now ->
            val me = s.userId!!
            if (!c.isAdmin(me) || c.closed) return@roomHandler refuse(s, el)
            c.closedMillis = System.currentTimeMillis()
            system(c, f.text("uid") ?: UUID.randomUUID().toString(), me, CLOSED, "<name>${esc(me)}</name>", now)
            false
        }
        xmpp.handlers["conference-permission"] = roomHandler { s, el, f, c, now ->
            val me = s.userId!!
            val target = f.text("owner_id")
            val level = f.text("permission_level")?.toIntOrNull() ?: ADMIN
            if (!c.isAdmin(me) || !c.isActive(target)) return@roomHandler refuse(s, el)
            // Without multi_admins the administrator hands the group over; with it, administrators are added or removed.
            if (f.text("multi_admins") == null) c.member(me)?.permissionLevel = MEMBER
            c.member(target)?.permissionLevel = if (level == ADMIN) ADMIN else MEMBER
            if (level == ADMIN) system(c, f.text("uid") ?: UUID.randomUUID().toString(), me, ADMIN_ASSIGNED,
                "<name>${esc(me)}</name><admin>${esc(target)}</admin>", now)
            false
        }
        // A group call's lines, as a member's program sends them to the room, are kept in its history; the initiator's stop
        // ends the call, which the room then hears from the server as `conference-call_end` with its duration.
        for ((subtype, type) in callLines) xmpp.handlers["conference-$subtype"] = roomHandler { s, _, f, c, now ->
            if (subtype == "call_start") callStarts[c.id] = now
            f.text("uid")?.let { system(c, it, s.userId!!, type, "<name>${esc(s.userId)}</name>", now) }
            false
        }
        xmpp.handlers["voice-conference_stop"] = roomHandler { s, el, f, c, now ->
            val start = callStarts.remove(c.id) ?: return@roomHandler false
            val uid = UUID.randomUUID().toString()
            val duration = ((now - start) / 1000).toString()
            reflect(s, el, f, now)
            system(c, uid, s.userId!!, CALL_END, "<duration>$duration</duration>", now)
            announceRoom(c, "conference", "call_end", listOf("uid" to uid, "agent_id" to s.userId, "conference_id" to c.id, "duration" to duration))
            true
        }
        // Notifications are each member's own: the option message goes to the sender's own sessions only.
        xmpp.handlers["conference-set_options"] = roomHandler { s, el, f, c, now ->
            val me = s.userId!!
            if (!c.isActive(me)) return@roomHandler refuse(s, el)
            f.text("notifications_enabled")?.toBooleanStrictOrNull()?.let { if (it) c.muted.remove(me) else c.muted.add(me) }
            xmpp.sessionsOf(me).forEach { it.send(xmpp.restamp(el, "${room(c)}/${s.resource}", it.fullJid)) }
            true
        }
    }

    /** The hook of the contacts list: the groups of a user, as `v2/list/contacts/` lists them. */
    fun conferencesOf(userId: String): List<Map<String, Any?>> =
        conferences.values.filter { it.member(userId) != null }.sortedBy { it.createdMillis }.map { json(it, userId) }

    /** ConferenceResponseV2 for one user (state 2 and `closed_at` when closed; the user's unread count and read mark). */
    fun json(c: Conference, userId: String): MutableMap<String, Any?> {
        val chat = Messages.conference(c.id)
        val seen = visible(c, userId, Messages.of(chat))
        return obj(
            "id" to c.id, "name" to c.name, "agent_owner_id" to c.ownerId, "created_at" to Time.of(c.createdMillis),
            "closed_at" to c.closedMillis?.let { Time.of(it) }, "state" to if (c.closed) 2 else 1, "xmpp_domain" to backend.state.domain,
            "avatar_url" to c.avatarUrl, "avatar_small_url" to c.avatarSmallUrl,
            "allow_view_full_history" to c.allowViewFullHistory, "allow_add_members_by_members" to c.allowAddMembersByMembers,
            "access_by_public_link" to c.accessByPublicLink, "notifications_enabled" to (userId !in c.muted),
            "public_link" to publicLink(c), "public_link_id" to c.publicLinkId,
            "members" to synchronized(c.members) {
                // The current members (the client takes every listed member as one); a member who left sees only itself,
                // which the client reads as having left the group.
                val shown = if (c.isActive(userId)) c.members.values.filter { it.active } else listOfNotNull(c.member(userId))
                shown.map { m ->
                    obj("agent_id" to m.agentId, "join_time" to Time.of(m.joinMillis), "leave_time" to m.leaveMillis?.let { Time.of(it) },
                        "permission_level" to m.permissionLevel)
                }
            },
            "unread_count" to if (c.isActive(userId)) seen.let { list ->
                val lastRead = list.indexOfLast { it.readBy.containsKey(userId) || it.authorId == userId }
                list.drop(lastRead + 1).count { it.authorId != userId && it.state != "D" }
            } else 0,
            "last_message" to seen.lastOrNull()?.let { Messages.json(it, userId) },
            "last_pinned_message" to seen.lastOrNull { it.extra["pinned"] != null && it.state != "D" }?.let { Messages.json(it, userId) },
            "last_read_message_id" to seen.lastOrNull { it.readBy.containsKey(userId) || it.authorId == userId }?.id,
            "pinned_position" to null
        )
    }

    /** The public link: a join link on this server's address, which the client reads as `join/g/<public id>`. */
    fun publicLink(c: Conference) = "${backend.base}join/g/${c.publicLinkId}"

    fun room(c: Conference) = "${c.id}@${xmpp.mucDomain}"

    private fun conferenceOf(id: String?): Conference = conferences[id ?: ""] ?: throw HttpError(404)

    /** The group of a chat request (`id`) and its reader, who must be or have been a member. */
    private fun readable(ctx: Context): Pair<User, Conference> {
        val me = backend.user(ctx)
        val c = conferenceOf(ctx.queryParam("id"))
        if (c.member(me.id) == null) throw HttpError(403)
        return me to c
    }

    /** What a member may read: all of it with full history allowed, otherwise from the member's join; nothing after leaving. */
    fun visible(c: Conference, userId: String, list: List<Msg>): List<Msg> {
        val m = c.member(userId) ?: return emptyList()
        return list.filter { (c.allowViewFullHistory || it.millis >= m.joinMillis) && (m.leaveMillis == null || it.millis <= m.leaveMillis!!) }
    }

    // REST: create and edit

    private fun create(me: User, ctx: Context): Map<String, Any?> {
        val name = ctx.formParam("name")?.trim().orEmpty()
        if (name.isEmpty()) throw HttpError(400)
        val c = Conference(UUID.randomUUID().toString(), name, me.id)
        options(c, ctx)
        avatar(c, ctx)
        val now = System.currentTimeMillis()
        c.members[me.id] = Member(me.id, now, ADMIN)
        ctx.formParams("members").distinct().filter { it != me.id && backend.state.user(it) != null }
            .forEach { c.members[it] = Member(it, now) }
        conferences[c.id] = c
        // The creator's sessions and the members' are put in the room; the members are invited, the room hears the creation.
        c.activeIds().forEach { xmpp.joinRoom(room(c), it) }
        val uid = UUID.randomUUID().toString()
        system(c, uid, me.id, CREATED, "<name>${esc(me.id)}</name>")
        c.activeIds().filter { it != me.id }.forEach { invite(c, it) }
        announceRoom(c, "conference", "create", listOf("uid" to uid, "agent_id" to me.id, "conference_id" to c.id))
        return json(c, me.id)
    }

    private fun edit(me: User, c: Conference, ctx: Context): Map<String, Any?> {
        if (!c.isActive(me.id)) throw HttpError(403)
        ctx.formParam("is_notifications_enabled")?.toBooleanStrictOrNull()?.let { if (it) c.muted.remove(me.id) else c.muted.add(me.id) }
        val touchesGroup = listOf("name", "allow_view_full_history", "allow_add_members_by_members", "access_by_public_link")
            .any { ctx.formParam(it) != null } || ctx.uploadedFiles().isNotEmpty()
        if (touchesGroup) {
            if (!c.isAdmin(me.id) || c.closed) throw HttpError(403)
            val name = ctx.formParam("name")?.trim()
            if (name != null && name.isEmpty()) throw HttpError(400)
            if (name != null && name != c.name) {
                c.name = name
                val uid = UUID.randomUUID().toString()
                system(c, uid, me.id, NAME_CHANGED, "<name>${esc(me.id)}</name><conferencename>${esc(name)}</conferencename>")
                announceRoom(c, "conference", "rename", listOf("uid" to uid, "agent_id" to me.id, "conference_id" to c.id, "new_name" to name))
            }
            // Each member's copy carries that member's own notifications flag (the client stores a missing one as off).
            if (options(c, ctx)) {
                val uid = UUID.randomUUID().toString()
                xmpp.room(room(c)).occupants.values.toSet().forEach { s ->
                    announce(listOf(s), room(c), "conference", "set_options", listOf(
                        "uid" to uid, "agent_id" to me.id, "conference_id" to c.id,
                        "allow_view_full_history" to flag(c.allowViewFullHistory), "allow_add_members_by_members" to flag(c.allowAddMembersByMembers),
                        "access_by_public_link" to flag(c.accessByPublicLink), "public_conference_id" to c.publicLinkId, "public_link" to publicLink(c),
                        "notifications_enabled" to c.muted.none { it == s.userId }.toString()
                    ), "groupchat")
                }
            }
            if (avatar(c, ctx)) {
                val uid = UUID.randomUUID().toString()
                system(c, uid, me.id, AVATAR_CHANGED, "<name>${esc(me.id)}</name>")
                announceRoom(c, "conference", "set_avatar", listOf("uid" to uid, "agent_id" to me.id, "conference_id" to c.id,
                    "avatar_url" to c.avatarUrl, "avatar_original_link" to c.avatarUrl, "avatar_preview_link" to c.avatarSmallUrl))
            }
        }
        return json(c, me.id)
    }

    private fun flag(b: Boolean) = if (b) "1" else "0"

    /** Takes the option fields of a form; true when one changed. */
    private fun options(c: Conference, ctx: Context): Boolean {
        fun read(name: String) = ctx.formParam(name)?.toBooleanStrictOrNull()
        val before = listOf(c.allowViewFullHistory, c.allowAddMembersByMembers, c.accessByPublicLink)
        read("allow_view_full_history")?.let { c.allowViewFullHistory = it }
        read("allow_add_members_by_members")?.let { c.allowAddMembersByMembers = it }
        read("access_by_public_link")?.let { c.accessByPublicLink = it }
        return before != listOf(c.allowViewFullHistory, c.allowAddMembersByMembers, c.accessByPublicLink)
    }

    /** An avatar part (a PNG) is kept by the file server; its URL becomes the group's avatar. */
    private fun avatar(c: Conference, ctx: Context): Boolean {
        val part = ctx.uploadedFiles().firstOrNull() ?: return false
        val file = Files.store(part.filename(), part.content().readBytes(), c.ownerId)
        c.avatarUrl = Files.url(file)
        c.avatarSmallUrl = Files.previewUrl(file) ?: c.avatarUrl
        return true
    }

    // Members

    private fun addMember(c: Conference, userId: String) {
        val m = c.member(userId)
        if (m == null) c.members[userId] = Member(userId, System.currentTimeMillis())
        else { m.leaveMillis = null; m.joinMillis = System.currentTimeMillis(); m.permissionLevel = MEMBER }
        xmpp.joinRoom(room(c), userId)
    }

    /** Joining by the public link: the room hears the new member as added by itself. */
    fun join(c: Conference, userId: String) {
        if (c.isActive(userId)) return
        addMember(c, userId)
        val uid = UUID.randomUUID().toString()
        system(c, uid, userId, MEMBERS_ADDED, "<name>${esc(userId)}</name><addname><member>${esc(userId)}</member></addname>")
        announceRoom(c, "conference", "add_members", listOf("uid" to uid, "agent_id" to userId, "conference_id" to c.id,
            "members" to Raw("<member_id>${esc(userId)}</member_id>")), nick = xmpp.sessionsOf(userId).firstOrNull()?.resource)
    }

    private fun invite(c: Conference, userId: String) =
        xmpp.push(userId, "conference", "invite", listOf("agent_id" to c.ownerId, "conference_id" to c.id, "server_node" to backend.state.domain))

    private fun leaveRoom(c: Conference, userId: String) {
        xmpp.room(room(c)).occupants.entries.removeIf { it.value.userId == userId }
    }

    // XMPP helpers

    /** A system line of the group (author the initiator), stored with the id of the stanza that announces it. */
    private fun system(c: Conference, uid: String, authorId: String, type: Int, inner: String, millis: Long = System.currentTimeMillis()) {
        if (Messages.byId(uid) == null) Messages.add(Msg(uid, Messages.conference(c.id), authorId, "<fenteno>$inner</fenteno>", millis, type))
    }

    /**
     * A handler of a stanza sent to a group's room: finds the group (the room's localpart) and the server's time of the
     * stanza (`now`, which goes into every copy's `microtime`); false routes the stanza on to the room.
     */
    private fun roomHandler(block: (XmppSession, Element, Element, Conference, Long) -> Boolean): (XmppSession, Element, Element) -> Boolean =
        { s, el, f ->
            val to = el.getAttribute("to").substringBefore('/')
            val c = conferences[to.substringBefore('@')]
            val now = System.currentTimeMillis()
            if (!to.endsWith("@${xmpp.mucDomain}") || c == null) false
            else synchronized(c) { block(s, el, f, c, now) }.also { if (!it) f.setAttribute("microtime", Time.microtime(now)) }
        }

    /**
     * A server message (`<fenteno type subtype>` with the server's time) whose fields are given as they are: its `uid` is the
     * id of the stored message it announces, so the copy a client keeps and the one history brings back are the same.
     */
    fun announce(to: Collection<XmppSession>, from: String, type: String, subtype: String, fields: List<Pair<String, Any?>>, msgType: String = "chat") {
        to.toSet().forEach {
            it.send("<message xmlns='$NS_CLIENT' id='${UUID.randomUUID()}' type='$msgType' from='${esc(from)}' to='${esc(it.fullJid)}'>" +
                xmpp.fentenoOpen(type, subtype) + xmpp.fields(fields) + "</fenteno></message>")
        }
    }

    /** [announce] to a group's room, from the room or one of its nicks. */
    fun announceRoom(c: Conference, type: String, subtype: String, fields: List<Pair<String, Any?>>, nick: String? = null) =
        announce(xmpp.room(room(c)).occupants.values, room(c) + (nick?.let { "/$it" } ?: ""), type, subtype, fields, "groupchat")

    /** The room hears a stanza now (its handler goes on after that). */
    private fun reflect(s: XmppSession, el: Element, f: Element, now: Long) {
        f.setAttribute("microtime", Time.microtime(now))
        xmpp.route(s, el, el.getAttribute("to"))
    }

    /** An action the sender may not take: the sender gets an error with the same id (a waiting send ends). */
    private fun refuse(s: XmppSession, el: Element): Boolean {
        s.send("<message xmlns='$NS_CLIENT' type='error' id='${esc(el.getAttribute("id"))}' from='${esc(el.getAttribute("to"))}' to='${esc(s.fullJid)}'>" +
            "<error type='cancel'><forbidden xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></message>")
        return true
    }

    /** A reply or forward of a replica, as MessageResponseV2's `linked_message` (its chat as the client names it). */
    fun linked(f: Element): Map<String, Any?>? {
        val replyTo = f.text("reply_to")?.takeIf { it.isNotEmpty() }
        val forwardId = f.text("forward_message_id")?.takeIf { it.isNotEmpty() }
        val original = Messages.byId(replyTo ?: forwardId) ?: return null
        val action = when {
            replyTo == null -> "forward"
            f.text("reply_coords").isNullOrEmpty() -> "reply"
            else -> "reply_part"
        }
        val chatType = if (replyTo != null) original.chat.substringBefore(':').let { if (it == "conference") "group" else it }
            else f.text("forward_from_type").orEmpty()
        val chatId = if (replyTo != null) f.text("conference_id") else f.text("forward_from_id")
        return obj("action" to action, "chat_type" to chatType, "chat_id" to chatId, "message" to Messages.json(original))
    }
}
