/*
 * Stand-in for the product's backend (not the product's code): support lines. `v2/list/lines/` is computed from the
 * seeded lines and what happened in them: the lines a user answers as a specialist (provided, with their clients) and
 * the lines a user is a client of (received), each with its last message, unread count and open treatment. Also a line's card, connecting
 * to a line and leaving it, searching lines and a line's clients, and the targets a treatment can be rerouted to.
 */
package backend

import java.util.UUID

object Lines : Area {
    private const val STATE_NONE = 0
    private const val STATE_OK = 4

    override fun install(backend: Backend) {
        val state = backend.state
        val app = backend.app
        app.get("/v2/list/lines/") { ctx ->
            val me = backend.user(ctx)
            backend.json(ctx, obj(
                "provided" to state.lines.filter { me.id in it.specialists }.map { provided(state, it, me) },
                "received" to state.lines.filter { me.id in it.clients }.map { received(state, it, me) }
            ))
        }

        // A line's card for a client: by id, or by its public id (a `connect:` link).
        app.get("/v2/line/received/") { ctx ->
            val me = backend.user(ctx)
            val line = (ctx.queryParam("publicId")?.let { id -> state.lines.firstOrNull { it.publicLinkId == id } }
                ?: state.line(ctx.queryParam("id"))) ?: throw HttpError(404)
            backend.json(ctx, received(state, line, me))
        }
        // Connect to a line, leave it: the user's sessions and the line's specialists hear it.
        app.put("/v1/line/received/") { ctx ->
            val me = backend.user(ctx)
            val line = state.line(backend.body(ctx).str("id")) ?: throw HttpError(404)
            if (me.id !in line.clients) line.clients += me.id
            subscription(backend, "add", line, me.id, STATE_OK)
            backend.empty(ctx)
        }
        app.delete("/v1/line/received/") { ctx ->
            val me = backend.user(ctx)
            val line = state.line(ctx.queryParam("id")) ?: throw HttpError(404)
            if (!line.clients.remove(me.id)) throw HttpError(404)
            Treatments.open(me.id, line.id)?.let { Treatments.close(backend, it, me.id) }
            subscription(backend, "delete", line, me.id, STATE_NONE)
            backend.empty(ctx)
        }
        // Lines in the cloud the user is not a client of, by name or description, a page after `after`.
        app.post("/v2/search/received/lines/") { ctx ->
            val me = backend.user(ctx)
            val body = backend.body(ctx)
            val q = body.str("q").orEmpty().trim().lowercase()
            val exclude = body.strings("exclude").toSet()
            val found = state.lines.filter { me.id !in it.clients && it.id !in exclude }
                .filter { q.isEmpty() || q in it.name.lowercase() || q in it.description.lowercase() }.sortedBy { it.name }
            val page = page(found, body.str("after"), 20) { it.id }
            backend.json(ctx, obj("lines" to page.map { received(state, it, me) }, "total" to found.size, "is_end" to (page.lastOrNull() == found.lastOrNull())))
        }

        // The specialist's side: a provided line, one client of it, a search of its clients.
        app.get("/v2/line/provided/") { ctx ->
            val me = backend.user(ctx)
            val line = state.line(ctx.queryParam("id"))?.takeIf { me.id in it.specialists } ?: throw HttpError(404)
            backend.json(ctx, provided(state, line, me))
        }
        app.get("/v2/line/provided/user/") { ctx ->
            val me = backend.user(ctx)
            val line = state.line(ctx.queryParam("line_id"))?.takeIf { me.id in it.specialists } ?: throw HttpError(404)
            val client = state.user(ctx.queryParam("user_id"))?.takeIf { it.id in line.clients } ?: throw HttpError(404)
            backend.json(ctx, client(state, client, line, me))
        }
        app.post("/v2/search/provided/line/users/") { ctx ->
            val me = backend.user(ctx)
            val body = backend.body(ctx)
            val line = state.line(body.str("line_id"))?.takeIf { me.id in it.specialists } ?: throw HttpError(404)
            val q = body.str("q").orEmpty().trim().lowercase()
            val exclude = body.strings("exclude").toSet()
            val found = line.clients.mapNotNull { state.user(it) }.filter { it.id !in exclude }
                .filter { u -> q.isEmpty() || listOf(u.login, u.name, u.surname, u.email, state.company(u.companyId)?.shortName ?: "").any { q in it.lowercase() } }
                .sortedBy { "${it.surname} ${it.name}" }
            val page = page(found, body.str("after"), body.str("limit")?.toIntOrNull() ?: 20) { it.id }
            backend.json(ctx, obj("users" to page.map { client(state, it, line, me) }, "total" to found.size, "is_end" to (page.lastOrNull() == found.lastOrNull())))
        }
        // Where a client's treatment can go: the line's other specialists, the company's other lines.
        app.get("/v1/line/provided/user/reroute/") { ctx ->
            val me = backend.user(ctx)
            val line = state.line(ctx.queryParam("line_id"))?.takeIf { me.id in it.specialists } ?: throw HttpError(404)
            backend.json(ctx, obj(
                "specialists" to line.specialists.filter { it != me.id }.mapNotNull { state.user(it) }.map { Shapes.agentShort(state, it) },
                "lines" to state.lines.filter { it.companyId == line.companyId && it.id != line.id }.map { short(it) },
                "companies" to emptyList<Any>(), "bot" to null
            ))
        }
        app.get("/v1/line/") { ctx ->
            backend.session(ctx)
            backend.json(ctx, short(state.line(ctx.queryParam("id")) ?: throw HttpError(404)))
        }
    }

    /** The page of a list after the item with id `after` (from the start when null or unknown). */
    fun <T> page(list: List<T>, after: String?, size: Int, id: (T) -> String): List<T> {
        val from = after?.let { a -> list.indexOfFirst { id(it) == a } + 1 } ?: 0
        return list.drop(from).take(size.coerceAtLeast(1))
    }

    /** `subscription-<subtype>` to the client's sessions and to the line's specialists. */
    private fun subscription(backend: Backend, subtype: String, line: Line, clientId: String, subscriptionState: Int) {
        val fields = listOf(
            "user_id" to clientId, "service_id" to line.id, "partner_owner_id" to line.companyId,
            // No expiry is the API's "none" date (the client reads the element's text, so it is never empty).
            "subscription_state" to subscriptionState, "service_type" to 1, "purchase_date" to Time.now(), "expiries_date" to "0001-01-01T00:00:00.000000+00:00"
        )
        (line.specialists + clientId).toSet().forEach { backend.xmpp.push(it, "subscription", subtype, fields) }
    }

    fun short(line: Line) = obj(
        "avatar_small_url" to null, "avatar_url" to null, "description" to line.description, "id" to line.id,
        "name" to line.name, "web_link" to ""
    )

    fun line(state: State, line: Line): MutableMap<String, Any?> {
        val company = state.company(line.companyId)
        return obj(
            "id" to line.id, "name" to line.name, "description" to line.description, "web_link" to "",
            "avatar_url" to null, "avatar_small_url" to null, "counterpart" to Shapes.counterpartShort(company),
            "vendor" to null, "partner_id" to null, "file_size_limit" to 100, "file_storage_time" to 30,
            "is_advertising" to false, "is_chat_available" to true, "is_first_line_available" to true,
            "is_rda_available" to true, "is_voice_available" to true, "use_external_bot" to (botMenu(state, line) != null),
            "is_allow_ai_help_for_spec" to true, "is_allow_ai_help_for_user" to true, "is_allow_spec_add_draft" to true,
            "notify_expire_before_days" to 0, "public_link" to line.publicLinkId.ifEmpty { null }?.let { "connect://line/$it" },
            "public_link_id" to line.publicLinkId.ifEmpty { null }, "schedule" to null, "vendor_schedule" to null
        )
    }

    /**
     * A provided line for a specialist with every client of it: the client's list takes each client it hears from as
     * known, so none is left out (the `period` of the request is not applied).
     */
    fun provided(state: State, line: Line, me: User): MutableMap<String, Any?> =
        obj("line" to line(state, line), "potential_users" to line.clients.size,
            "users" to line.clients.mapNotNull { state.user(it) }.map { client(state, it, line, me) })

    /** A client of a provided line as the specialist `me` sees it. */
    fun client(state: State, u: User, line: Line, me: User): MutableMap<String, Any?> {
        val chat = Messages.line(u.id, line.id)
        val last = Messages.last(chat)
        return obj(
            "agent" to Shapes.agent(state, u),
            "is_shadowing" to ((Treatments.shadowing[Treatments.shadowKey(me.id, u.id, line.id)] ?: 0) == 1),
            "subscription_set" to Time.now(), "subscription_expire_at" to null,
            "appointed_info" to Treatments.appointedInfo(state, u.id, line.id),
            "last_read_message_id" to Messages.lastReadId(chat, me.id), "last_message" to last?.let { Messages.json(it, me.id) },
            "last_pinned_message" to null, "unread_count" to Messages.unread(chat, me.id),
            "last_active_time" to last?.let { Time.of(it.millis) }, "pinned_position" to null, "last_mention" to null
        )
    }

    /** A line for a client `me`: connected (4) when `me` is its client, else not (0). */
    fun received(state: State, line: Line, me: User): MutableMap<String, Any?> {
        val chat = Messages.line(me.id, line.id)
        return obj(
            "line" to line(state, line), "appointed_info" to Treatments.appointedInfo(state, me.id, line.id),
            "bot_menu" to botMenu(state, line), "last_message" to Messages.last(chat)?.let { Messages.json(it, me.id) },
            "last_pinned_message" to null, "last_read_message_id" to Messages.lastReadId(chat, me.id),
            "subscription_state" to if (me.id in line.clients) STATE_OK else STATE_NONE, "unread_count" to Messages.unread(chat, me.id),
            "subscription_expire_at" to null, "pinned_position" to Contacts.pinnedPosition(me.id, "${me.id}-${line.id}")
        )
    }

    /** The line's bot menu from the seed (`lines[].botMenu`: rows of button texts), or null. */
    fun botMenu(state: State, line: Line): List<List<Map<String, Any?>>>? =
        state.raw.getAsJsonArray("lines")?.map { it.asJsonObject }?.firstOrNull { it.str("id") == line.id }
            ?.getAsJsonArray("botMenu")?.mapIndexed { r, row -> row.asJsonArray.mapIndexed { c, b -> obj("id" to "${line.id}-$r-$c", "text" to b.asString) } }

    fun newId() = UUID.randomUUID().toString()
}
