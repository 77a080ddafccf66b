/*
 * Stand-in for the product's backend (not the product's code): tickets (service requests). `v1/ticket/data/` answers
 * the ticket dictionaries (channels, kinds, statuses, types) of the seed's `ticketData`. Tickets (seeded under
 * `tickets`, then made by the clients) are created, changed (each change a transaction with its history), filtered,
 * sorted and paged from this state; their messages (`replica-ticket` and its edit/remove) and files (uploaded to and
 * downloaded from the file server) go into their history, and the users concerned (initiator, executor, author, the
 * line's specialists, subscribers) hear of every change (`service-request-add`/`-update`, `replica-ticket`,
 * `service-request-file-*`).
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import org.w3c.dom.Element

/** One history item of a ticket (TicketHistoryItemResponse): a change, a message or a file. */
class TicketHistory(
    val id: String, val authorId: String, val type: String, val changedField: String?, val millis: Long,
    @Volatile var oldValue: String?, @Volatile var newValue: String?, val transactionId: String, val previousTransactionId: String,
)

class TicketFile(val id: String, val authorId: String, val hash: String, val name: String, val bytes: ByteArray, val millis: Long)

class Ticket(val id: String, val ownerId: String, val number: String, val creationMillis: Long, val authorId: String) {
    @Volatile var transactionId = UUID.randomUUID().toString()
    @Volatile var updateMillis: Long? = null
    @Volatile var lineId = ""
    @Volatile var channelId = ""
    @Volatile var statusId = ""
    @Volatile var kindId = ""
    @Volatile var typeId = ""
    @Volatile var initiatorId = ""
    @Volatile var executorId = ""
    @Volatile var summary: String? = null
    @Volatile var description: String? = null
    @Volatile var result: String? = null
    @Volatile var priority: String? = null
    @Volatile var duration = 0L
    @Volatile var deadline: String? = null
    val fields = ConcurrentHashMap<String, String>()
    val history = CopyOnWriteArrayList<TicketHistory>()
    val files = CopyOnWriteArrayList<TicketFile>()
    val subscribers: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val unsubscribed: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** The time each user last read the ticket. */
    val readAt = ConcurrentHashMap<String, Long>()
}

object Tickets : Area {
    val all = CopyOnWriteArrayList<Ticket>()
    private val numbers = ConcurrentHashMap<String, AtomicInteger>()
    private const val MAX_FILE = 100L * 1024 * 1024
    private const val MAX_FILES = 20
    private const val MAX_TEXT = 4000
    /** The ticket of each line chat message that tells of one (message id to ticket id). */
    private val chatLines = ConcurrentHashMap<String, String>()
    private lateinit var state: State

    override fun install(backend: Backend) {
        val state = backend.state
        this.state = state
        val app = backend.app
        seed(state)

        app.get("/v1/ticket/data/") { ctx ->
            backend.session(ctx)
            val me = backend.user(ctx)
            backend.json(ctx, obj(
                "channels" to list(state, "channels"), "kinds" to list(state, "kinds"), "statuses" to list(state, "statuses"),
                "types" to list(state, "types"), "unread_tickets" to all.filter { visible(state, it, me.id) && unread(it, me.id) > 0 }.map { it.id }
            ))
        }
        for ((path, name) in listOf("channel" to "channels", "kind" to "kinds", "status" to "statuses", "type" to "types")) {
            app.get("/v1/ticket/data/$path/") { ctx ->
                backend.session(ctx)
                backend.json(ctx, dict(state, name, ctx.queryParam("id")) ?: throw HttpError(404))
            }
        }
        app.get("/v1/ticket/data/cancel/status/") { ctx ->
            backend.session(ctx)
            backend.json(ctx, list(state, "statuses").map { it.asJsonObject }.firstOrNull { it.str("type") == "CANCELLED" } ?: throw HttpError(404))
        }

        // The tickets page: filters, the sort, paging by the ids already shown (`exclude`) and `limit`, a search.
        app.get("/v1/list/ticket/") { ctx ->
            val me = backend.user(ctx)
            fun q(name: String) = ctx.queryParam(name)?.takeIf { it.isNotEmpty() }
            val statuses = ctx.queryParams("status_ids").toSet()
            val from = Time.millis(q("date_start"))
            val to = Time.millis(q("date_end"))
            val text = q("q")?.lowercase()
            val list = all.filter { visible(state, it, me.id) }
                .filter { statuses.isEmpty() || it.statusId in statuses }
                .filter { t -> q("line_id")?.let { t.lineId == it } ?: true }
                .filter { t -> q("user_id")?.let { t.initiatorId == it } ?: true }
                .filter { t -> q("kind_id")?.let { t.kindId == it } ?: true }
                .filter { t -> q("type_id")?.let { t.typeId == it } ?: true }
                .filter { t -> q("executor_id")?.let { t.executorId == it } ?: true }
                .filter { t -> q("counterpart_initiator_id")?.let { state.user(t.initiatorId)?.companyId == it } ?: true }
                .filter { t -> q("priority")?.let { t.priority == it } ?: true }
                .filter { t -> q("is_subscribed")?.toBooleanStrictOrNull()?.let { subscribed(state, t, me.id) == it } ?: true }
                .filter { from == null || sortKey(it, q("sort")) >= from }
                // `date_end` is the time of the last ticket shown: "load more" asks for the ones before it.
                .filter { to == null || sortKey(it, q("sort")) < to }
                .filter { text == null || matches(state, it, text) }
            backend.json(ctx, page(list, q("sort"), ctx.queryParams("exclude").toSet(), q("limit")?.toIntOrNull()).map { json(state, it, me.id) })
        }
        // The user's own tickets: as initiator, as executor (`iam`), or both.
        app.get("/v1/list/ticket/my/") { ctx ->
            val me = backend.user(ctx)
            val list = all.filter {
                when (ctx.queryParam("iam")) {
                    "initiator" -> it.initiatorId == me.id
                    "executor" -> it.executorId == me.id
                    else -> it.initiatorId == me.id || it.executorId == me.id
                }
            }
            backend.json(ctx, page(list, ctx.queryParam("sort"), emptySet(), ctx.queryParam("limit")?.toIntOrNull()).map { json(state, it, me.id) })
        }
        // The tickets of a line (the chat's side panel): of the line's client when the user is that client.
        app.get("/v1/list/ticket/line/") { ctx ->
            val me = backend.user(ctx)
            val lineId = ctx.queryParam("line_id")?.takeIf { it.isNotEmpty() }
            val from = Time.millis(ctx.queryParam("date_start"))
            val to = Time.millis(ctx.queryParam("date_end"))
            val text = ctx.queryParam("q")?.takeIf { it.isNotEmpty() }?.lowercase()
            val list = all.filter { visible(state, it, me.id) && (lineId == null || it.lineId == lineId) }
                .filter { from == null || it.creationMillis >= from }.filter { to == null || it.creationMillis <= to }
                .filter { text == null || matches(state, it, text) }
            backend.json(ctx, page(list, "creation", ctx.queryParams("exclude").toSet(), ctx.queryParam("limit")?.toIntOrNull()).map { json(state, it, me.id) })
        }

        app.get("/v1/ticket/") { ctx ->
            val me = backend.user(ctx)
            val t = all.firstOrNull { it.id == ctx.queryParam("id") } ?: throw HttpError(404)
            if (!visible(state, t, me.id)) throw HttpError(403)
            backend.json(ctx, full(state, t, me.id))
        }
        app.put("/v1/ticket/") { ctx ->
            val me = backend.user(ctx)
            val body = backend.body(ctx)
            if (all.any { it.id == body.str("id") }) throw HttpError(409)
            val line = state.line(body.str("line_id"))
            val errors = validate(state, body, line, null)
            if (errors.isNotEmpty()) throw HttpError(400, backend.gson.toJson(obj("error_codes" to errors)))
            val ownerId = line!!.companyId
            val t = Ticket(body.str("id") ?: UUID.randomUUID().toString(), ownerId, nextNumber(ownerId), System.currentTimeMillis(), me.id)
            t.lineId = line.id
            apply(t, body)
            t.initiatorId = body.str("initiator_id") ?: ""
            t.executorId = body.str("executor_id") ?: ""
            t.subscribers += me.id
            all += t
            val chatLine = chatEvent(backend, t)
            concerned(state, t).forEach { push(backend, t, it, "add", chatLine) }
            backend.json(ctx, obj("id" to t.id, "number" to t.number, "transaction_id" to t.transactionId))
        }
        app.patch("/v1/ticket/") { ctx ->
            val me = backend.user(ctx)
            val body = backend.body(ctx)
            val t = all.firstOrNull { it.id == body.str("id") } ?: throw HttpError(400, backend.gson.toJson(obj("error_codes" to listOf("SD_SR_REQUEST_NOT_FOUND"))))
            if (!visible(state, t, me.id)) throw HttpError(403)
            if (body.str("transaction_id") != t.transactionId) throw HttpError(409, backend.gson.toJson(obj("error_codes" to listOf("SD_SR_VERSION_MISMATCH"))))
            val errors = validate(state, body, state.line(t.lineId), t)
            if (errors.isNotEmpty()) throw HttpError(400, backend.gson.toJson(obj("error_codes" to errors)))
            val before = concerned(state, t)
            change(state, t, me.id, body)
            (before + concerned(state, t)).forEach { push(backend, t, it, "update") }
            backend.json(ctx, obj("id" to t.id, "transaction_id" to t.transactionId))
        }
        // Who can execute tickets of a line (its specialists), or of every line of the user's company.
        app.get("/v1/ticket/executors/") { ctx ->
            val me = backend.user(ctx)
            val lines = ctx.queryParam("line_id")?.takeIf { it.isNotEmpty() }?.let { listOfNotNull(state.line(it)) }
                ?: state.lines.filter { me.id in it.specialists || it.companyId == me.companyId }
            backend.json(ctx, lines.flatMap { it.specialists }.distinct().mapNotNull { state.user(it) }.map { Shapes.agentShort(state, it) })
        }
        app.get("/v1/ticket/clients/") { ctx ->
            val me = backend.user(ctx)
            val q = ctx.queryParam("q").orEmpty().lowercase()
            val lines = state.lines.filter { me.id in it.specialists && (ctx.queryParam("line_id").isNullOrEmpty() || it.id == ctx.queryParam("line_id")) }
            backend.json(ctx, lines.flatMap { it.clients }.mapNotNull { state.user(it)?.companyId }.distinct().mapNotNull { state.company(it) }
                .filter { q.isEmpty() || q in it.shortName.lowercase() || q in it.fullName.lowercase() }.map { Shapes.counterpartShort(it) })
        }

        // Ticket files on the file server.
        app.post("/app/api/v1/upload/ticket/") { ctx ->
            val me = backend.user(ctx)
            val t = all.firstOrNull { it.id == ctx.formParam("request_id") } ?: throw HttpError(404)
            if (!visible(state, t, me.id)) throw HttpError(403)
            val upload = ctx.uploadedFile("data") ?: throw HttpError(400)
            val bytes = upload.content().readBytes()
            if (bytes.size > MAX_FILE) throw HttpError(413, backend.gson.toJson(obj("code" to 6, "limit" to MAX_FILE)))
            if (t.files.size >= MAX_FILES) throw HttpError(413, backend.gson.toJson(obj("code" to 7, "limit" to MAX_FILES)))
            val file = TicketFile(ctx.formParam("id") ?: UUID.randomUUID().toString(), me.id, ctx.formParam("md5") ?: State.md5(String(bytes, Charsets.ISO_8859_1)),
                ctx.formParam("name") ?: upload.filename(), bytes, System.currentTimeMillis())
            t.files += file
            val tx = transaction(t, me.id)
            t.history += TicketHistory(UUID.randomUUID().toString(), me.id, "FILE", null, file.millis, file.name, "ADDED", tx, t.history.lastOrNull()?.transactionId ?: "")
            // The push's uid is the file's id.
            concerned(state, t).forEach { user ->
                pushWithUid(backend, user, "service-request", "file-add", listOf(
                    "uid" to file.id, "service_request_id" to t.id, "transaction_id" to tx, "author_id" to me.id, "hash" to file.hash,
                    "file_name" to file.name, "filesize" to file.bytes.size, "file_url" to fileUrl(backend, file),
                    "preview_link_hi" to "", "preview_hi_sizes" to "", "unread_count" to unread(t, user),
                    "is_subscribed" to subscribed(state, t, user), "has_important_events" to false, "subscription_type" to subscriptionType(state, t, user)
                ))
            }
            backend.json(ctx, obj("id" to file.id, "file" to file.id, "url" to fileUrl(backend, file), "size" to bytes.size,
                "preview_hi_url" to "", "preview_hi_sizes" to ""))
        }
        app.get("/app/api/v1/download/ticket/{fileId}") { ctx ->
            val me = backend.user(ctx)
            val t = all.firstOrNull { tk -> tk.files.any { it.id == ctx.pathParam("fileId") } } ?: throw HttpError(404)
            if (!visible(state, t, me.id)) throw HttpError(403)
            val file = t.files.first { it.id == ctx.pathParam("fileId") }
            ctx.header("Content-Disposition", "attachment; filename=\"${file.name.replace("\"", "")}\"")
            ctx.contentType("application/octet-stream").result(file.bytes)
        }

        // Ticket messages: sent to the sender's own bare JID; kept in the history and sent on to everyone concerned.
        backend.xmpp.handlers["replica-ticket"] = { s, el, f ->
            val t = all.firstOrNull { it.id == f.text("ticket_id") }
            if (t == null || !visible(state, t, s.userId!!)) false else {
                val id = f.text("uid") ?: UUID.randomUUID().toString()
                val text = el.text("body") ?: ""
                val tx = transaction(t, s.userId!!)
                t.history += TicketHistory(id, s.userId!!, "MESSAGE", null, System.currentTimeMillis(), null, text, tx, t.history.lastOrNull()?.transactionId ?: "")
                t.readAt[s.userId!!] = System.currentTimeMillis()
                toConcerned(backend, t, s, el, "replica", "ticket", listOf("uid" to id, "ticket_id" to t.id, "author_id" to s.userId), text, withCounts = true)
                true
            }
        }
        backend.xmpp.handlers["service-request-replica_edit"] = { s, el, f ->
            val t = all.firstOrNull { it.id == f.text("ticket_id") }
            val item = t?.history?.firstOrNull { it.id == f.text("uid") && it.type == "MESSAGE" && it.authorId == s.userId }
            if (t == null || item == null) false else {
                item.oldValue = item.oldValue ?: item.newValue
                item.newValue = el.text("body") ?: ""
                toConcerned(backend, t, s, el, "service-request", "replica_edit", listOf("uid" to item.id, "ticket_id" to t.id, "author_id" to s.userId), item.newValue)
                true
            }
        }
        backend.xmpp.handlers["service-request-replica_remove"] = { s, el, f ->
            val t = all.firstOrNull { it.id == f.text("ticket_id") }
            val item = t?.history?.firstOrNull { it.id == f.text("uid") && it.type == "MESSAGE" && it.authorId == s.userId }
            if (t == null || item == null) false else {
                item.oldValue = item.oldValue ?: item.newValue
                item.newValue = ""
                toConcerned(backend, t, s, el, "service-request", "replica_remove", listOf("uid" to item.id, "ticket_id" to t.id, "author_id" to s.userId), null)
                true
            }
        }
        // A ticket file deleted by its author.
        backend.xmpp.handlers["service-request-file-deleted"] = { s, el, f ->
            val t = all.firstOrNull { it.id == f.text("service_request_id") }
            val file = t?.files?.firstOrNull { it.hash == f.text("hash") && it.name == f.text("file_name") }
            if (t == null || file == null) false else {
                t.files.remove(file)
                val tx = transaction(t, s.userId!!)
                t.history += TicketHistory(UUID.randomUUID().toString(), s.userId!!, "FILE", null, System.currentTimeMillis(), file.name, "DELETED", tx, t.history.lastOrNull()?.transactionId ?: "")
                toConcerned(backend, t, s, el, "service-request", "file-deleted", listOf(
                    "uid" to (f.text("uid") ?: UUID.randomUUID().toString()), "service_request_id" to t.id, "transaction_id" to tx,
                    "author_id" to s.userId, "hash" to file.hash, "file_name" to file.name, "filesize" to file.bytes.size, "file_url" to fileUrl(backend, file)
                ), null, withCounts = true)
                true
            }
        }
        // Read marks and subscriptions: kept, then routed as sent (the user's own sessions).
        backend.xmpp.handlers["read-service-request"] = { s, _, f ->
            all.firstOrNull { it.id == f.text("ticket_id") }?.let { it.readAt[s.userId!!] = System.currentTimeMillis() }
            false
        }
        backend.xmpp.handlers["shadowing-service-request"] = { s, _, f ->
            all.firstOrNull { it.id == f.text("ticket_id") }?.let { t ->
                if (f.text("is_enabled") == "true" || f.text("is_enabled") == "1") { t.subscribers += s.userId!!; t.unsubscribed -= s.userId!! }
                else { t.subscribers -= s.userId!!; t.unsubscribed += s.userId!! }
            }
            false
        }
    }

    // State

    private fun seed(state: State) {
        state.raw.getAsJsonArray("tickets")?.map { it.asJsonObject }?.forEach { o ->
            val line = state.line(o.str("line_id")) ?: return@forEach
            val created = System.currentTimeMillis() - (o.str("days_ago")?.toLongOrNull() ?: 0L) * 24 * 3600 * 1000
            val t = Ticket(o.str("id") ?: UUID.randomUUID().toString(), line.companyId, nextNumber(line.companyId), created, o.str("author_id") ?: "")
            t.lineId = line.id
            apply(t, o)
            t.initiatorId = o.str("initiator_id") ?: ""
            t.executorId = o.str("executor_id") ?: ""
            all += t
        }
    }

    private fun nextNumber(ownerId: String) = "SR-%05d".format(numbers.getOrPut(ownerId) { AtomicInteger() }.incrementAndGet())

    private fun apply(t: Ticket, o: JsonObject) {
        t.channelId = o.str("channel_id") ?: t.channelId
        t.statusId = o.str("status_id") ?: t.statusId
        t.kindId = o.str("kind_id") ?: t.kindId
        t.typeId = o.str("type_id") ?: t.typeId
        t.summary = o.str("summary")
        t.description = o.str("description")
        t.result = o.str("result")
        t.priority = o.str("priority")
        t.duration = o.str("duration")?.toLongOrNull() ?: 0
        t.deadline = o.str("deadline")
        fields(o).forEach { (k, v) -> t.fields[k] = v }
    }

    private fun fields(o: JsonObject): List<Pair<String, String>> =
        o.get("additional_fields")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject }
            ?.mapNotNull { f -> f.str("id")?.let { it to (f.str("value") ?: "") } } ?: emptyList()

    /**
     * A new transaction of a ticket's history (each change, message or file is one). Only a change of the ticket's
     * fields (`edit`) makes it the ticket's version, the `transaction_id` an edit must name; messages and files do not
     * outdate an open ticket window.
     */
    private fun transaction(t: Ticket, byId: String, edit: Boolean = false): String {
        val id = UUID.randomUUID().toString()
        if (edit) t.transactionId = id
        t.updateMillis = System.currentTimeMillis()
        t.readAt[byId] = t.updateMillis!!
        return id
    }

    /** Applies an edit: every field that changed becomes a history item of one transaction. */
    private fun change(state: State, t: Ticket, byId: String, body: JsonObject) {
        val previous = t.transactionId
        val tx = transaction(t, byId, edit = true)
        val now = t.updateMillis!!
        fun item(type: String, field: String?, old: String?, new: String?) {
            if ((old ?: "") != (new ?: "")) t.history += TicketHistory(UUID.randomUUID().toString(), byId, type, field, now, old, new, tx, previous)
        }
        fun given(name: String) = body.has(name) && !body.get(name).isJsonNull
        if (given("channel_id")) { item("CHANNEL", null, t.channelId, body.str("channel_id")); t.channelId = body.str("channel_id")!! }
        if (given("kind_id")) { item("SERVICE_KIND", null, t.kindId, body.str("kind_id")); t.kindId = body.str("kind_id")!! }
        if (given("type_id")) { item("SERVICE_REQUEST_TYPE", null, t.typeId, body.str("type_id")); t.typeId = body.str("type_id")!! }
        if (given("executor_id")) { item("EXECUTOR", null, t.executorId, body.str("executor_id")); t.executorId = body.str("executor_id")!! }
        if (given("status_id")) { item("STAGE", null, t.statusId, body.str("status_id")); t.statusId = body.str("status_id")!! }
        if (given("duration")) { item("DURATION", null, t.duration.toString(), body.str("duration")); t.duration = body.str("duration")!!.toLongOrNull() ?: t.duration }
        if (given("priority")) { item("PRIORITY", null, t.priority, body.str("priority")); t.priority = body.str("priority") }
        if (given("summary")) { item("TEXT", "SUMMARY", t.summary, body.str("summary")); t.summary = body.str("summary") }
        if (given("description")) { item("TEXT", "DESCRIPTION", t.description, body.str("description")); t.description = body.str("description") }
        if (given("result")) { item("TEXT", "RESULT", t.result, body.str("result")); t.result = body.str("result") }
        if (given("deadline")) { item("TEXT", "DEADLINE", t.deadline, body.str("deadline")); t.deadline = body.str("deadline") }
        fields(body).forEachIndexed { i, (id, value) ->
            item("TEXT", "FIELD${(fieldIndex(state, t, id) ?: i) + 1}", t.fields[id], value)
            t.fields[id] = value
        }
    }

    /** The position of an additional field in its ticket type (FIELD1..FIELD5). */
    private fun fieldIndex(state: State, t: Ticket, fieldId: String): Int? =
        dict(state, "types", t.typeId)?.getAsJsonArray("additional_fields")?.indexOfFirst { it.asJsonObject.str("id") == fieldId }?.takeIf { it >= 0 }

    /**
     * The checks of a save: the codes of every rule broken (empty when it may be saved). A new ticket needs a line, an
     * initiator among the line's clients, an executor among its specialists, a channel, kind, type and status of the
     * line's company, a summary and a priority; a ticket put into a finished state needs its result.
     */
    private fun validate(state: State, body: JsonObject, line: Line?, t: Ticket?): List<String> {
        val errors = mutableListOf<String>()
        fun value(name: String, old: String?) = if (body.has(name) && !body.get(name).isJsonNull) body.str(name) else old
        if (line == null) return listOf("SD_SR_SUPPORTLINE_IS_DELETED")
        val owner = line.companyId
        val kindId = value("kind_id", t?.kindId)
        val typeId = value("type_id", t?.typeId)
        val statusId = value("status_id", t?.statusId)
        val channelId = value("channel_id", t?.channelId)
        val kind = dict(state, "kinds", kindId)
        val type = dict(state, "types", typeId)
        val status = dict(state, "statuses", statusId)
        val channel = dict(state, "channels", channelId)
        if (t == null) {
            if (listOf("summary", "priority", "initiator_id", "executor_id", "kind_id", "type_id", "status_id", "channel_id")
                    .any { body.str(it).isNullOrBlank() }) errors += "SD_SR_SOME_PROPERTIES_IS_EMPTY"
            if (body.str("initiator_id")?.let { it in line.clients } == false) errors += "SD_SR_SUPPORTLINE_AND_INITIATOR_ARE_NOT_LINKED"
        } else if (body.has("summary") && body.str("summary").isNullOrBlank()) errors += "SD_SR_SOME_PROPERTIES_IS_EMPTY"
        value("executor_id", t?.executorId)?.takeIf { it.isNotEmpty() }?.let { if (it !in line.specialists) errors += "SD_SR_SUPPORTLINE_AND_EXECUTOR_ARE_NOT_LINKED" }
        if (channel != null && channel.str("owner_id") != owner) errors += "SD_SR_CHANNEL_BELONGS_TO_OTHER_PARTNER"
        if (kind != null) {
            if (kind.str("owner_id") != owner) errors += "SD_SR_SERVICEKIND_BELONGS_TO_OTHER_PARTNER"
            if (line.id !in kind.strings("lines")) errors += "SD_SR_SUPPORTLINE_AND_SERVICEKIND_ARE_NOT_LINKED"
            if (typeId != null && typeId !in kind.strings("types")) errors += "SD_SR_SERVICEKIND_AND_REQUESTTYPE_ARE_NOT_LINKED"
        }
        if (type != null && type.str("owner_id") != owner) errors += "SD_SR_REQUESTTYPE_BELONGS_TO_OTHER_PARTNER"
        if (status != null && status.str("owner_id") != owner) errors += "SD_SR_STATUS_BELONGS_TO_OTHER_PARTNER"
        if (t != null && statusId != t.statusId) {
            val from = dict(state, "statuses", t.statusId)
            if (from?.str("type") in listOf("FINISHED", "CANCELLED")) errors += "SD_SR_STATUS_IS_CANCELED_OR_COMPLETED"
            else if (from != null && statusId !in from.strings("next_statuses") + from.strings("next_statuses_for_receiver")) errors += "SD_SR_TRANSITION_NOT_ALLOWED"
        }
        if (status?.str("type") == "FINISHED" && value("result", t?.result).isNullOrBlank()) errors += "SD_SR_RESULT_IS_EMPTY_IN_CLOSED_STATE"
        if ((value("description", t?.description)?.length ?: 0) > MAX_TEXT) errors += "SD_SR_DESCRIPTION_OVER_LENGTH"
        if ((value("result", t?.result)?.length ?: 0) > MAX_TEXT) errors += "SD_SR_RESULT_OVER_LENGTH"
        return errors.distinct()
    }

    // Who sees and hears a ticket

    fun visible(state: State, t: Ticket, userId: String) =
        userId == t.initiatorId || userId == t.executorId || userId == t.authorId || userId in t.subscribers ||
            state.line(t.lineId)?.specialists?.contains(userId) == true

    fun concerned(state: State, t: Ticket): Set<String> =
        (setOf(t.initiatorId, t.executorId, t.authorId) + t.subscribers + (state.line(t.lineId)?.specialists ?: emptyList()))
            .filter { it.isNotEmpty() && state.user(it) != null }.toSet()

    fun subscribed(state: State, t: Ticket, userId: String) =
        userId !in t.unsubscribed && (userId in t.subscribers || userId == t.initiatorId || userId == t.executorId || userId == t.authorId)

    private fun subscriptionType(state: State, t: Ticket, userId: String): String? = when {
        !subscribed(state, t, userId) -> null
        userId == t.executorId -> "EXECUTOR"
        userId == t.initiatorId -> "INITIATOR"
        else -> "OBSERVER"
    }

    /** Messages and files of others after the user last read the ticket. */
    fun unread(t: Ticket, userId: String): Int {
        val at = t.readAt[userId] ?: 0L
        return t.history.count { (it.type == "MESSAGE" || it.type == "FILE") && it.authorId != userId && it.millis > at }
    }

    private fun matches(state: State, t: Ticket, text: String) =
        listOfNotNull(t.number, t.summary, t.description, state.user(t.initiatorId)?.surname, state.company(state.user(t.initiatorId)?.companyId)?.shortName)
            .any { text in it.lowercase() }

    /** Newest first by creation or last update; the ids already shown are left out, then `limit` of them. */
    private fun page(list: List<Ticket>, sort: String?, exclude: Set<String>, limit: Int?): List<Ticket> =
        list.sortedByDescending { sortKey(it, sort) }.filter { it.id !in exclude }.take(limit ?: 50)

    private fun sortKey(t: Ticket, sort: String?) = if (sort == "update") t.updateMillis ?: t.creationMillis else t.creationMillis

    // Pushes

    /** A ticket's push; `uid` names the line chat message that tells of it, as the line's other events do. */
    private fun push(backend: Backend, t: Ticket, userId: String, subtype: String, uid: String = UUID.randomUUID().toString()) {
        val state = backend.state
        val f = (0 until 5).map { i -> t.fields.entries.firstOrNull { fieldIndex(state, t, it.key) == i }?.value ?: "" }
        backend.xmpp.push(userId, "service-request", subtype, listOf(
            "service_request_id" to t.id, "creator_id" to t.authorId, "created_at" to Time.of(t.creationMillis),
            "updated_at" to Time.of(t.updateMillis ?: t.creationMillis), "transaction_id" to t.transactionId, "number" to t.number,
            "initiator_id" to t.initiatorId, "executor_id" to t.executorId, "owner_id" to t.ownerId, "support_line_kind_id" to t.lineId,
            "author_id" to t.authorId, "channel_id" to t.channelId, "status_id" to t.statusId,
            "status_type" to (dict(state, "statuses", t.statusId)?.str("type") ?: ""), "service_kind_id" to t.kindId,
            "service_request_type_id" to t.typeId, "initiator_counterpart_id" to (state.user(t.initiatorId)?.companyId ?: ""),
            // Optional values are left out when unset (the client takes a missing element as none, an empty one it
            // cannot read); the priority it always reads: a ticket saved without one is UNKNOWN, the client's own name.
            "description" to t.description, "summary" to t.summary, "duration" to t.duration, "priority" to (t.priority ?: "UNKNOWN"),
            "deadline" to t.deadline, "result" to t.result, "is_subscribed" to subscribed(state, t, userId),
            "has_important_events" to false, "unread_count" to unread(t, userId),
            "last_read_time" to t.readAt[userId]?.let { Time.of(it) },
            "field1" to f[0].ifEmpty { null }, "field2" to f[1].ifEmpty { null }, "field3" to f[2].ifEmpty { null },
            "field4" to f[3].ifEmpty { null }, "field5" to f[4].ifEmpty { null }, "subscription_type" to subscriptionType(state, t, userId)
        ), uid = uid)
    }

    /** `Xmpp.push` with the `uid` given among the fields (the client reads some ids from it). */
    private fun pushWithUid(backend: Backend, userId: String, type: String, subtype: String, fields: List<Pair<String, Any?>>) {
        val xmpp = backend.xmpp
        xmpp.sessionsOf(userId).forEach {
            it.send("<message xmlns='$NS_CLIENT' id='${UUID.randomUUID()}' type='chat' from='${esc(backend.state.domain)}' to='${esc(it.fullJid)}'>" +
                xmpp.fentenoOpen(type, subtype) + xmpp.fields(fields) + "</fenteno></message>")
        }
    }

    /**
     * A ticket event from a user's session to everyone concerned: the sender's sessions get it with the sent stanza's id
     * (its synchronous send waits for that), the others with a new one; `withCounts` adds each one's unread count and
     * subscription.
     */
    private fun toConcerned(backend: Backend, t: Ticket, s: XmppSession, el: Element, type: String, subtype: String,
                            fields: List<Pair<String, Any?>>, body: String?, withCounts: Boolean = false) {
        val state = backend.state
        val xmpp = backend.xmpp
        for (user in concerned(state, t) + s.userId!!) {
            val all = fields + if (!withCounts) emptyList() else listOf(
                "unread_count" to unread(t, user), "is_subscribed" to subscribed(state, t, user), "has_important_events" to false,
                "subscription_type" to subscriptionType(state, t, user)
            )
            for (session in xmpp.sessionsOf(user)) {
                val id = if (user == s.userId) el.getAttribute("id") else UUID.randomUUID().toString()
                session.send("<message xmlns='$NS_CLIENT' id='${esc(id)}' type='chat' from='${esc(s.fullJid)}' to='${esc(session.fullJid)}'>" +
                    (body?.let { "<body>${esc(it)}</body>" } ?: "") + xmpp.fentenoOpen(type, subtype) + xmpp.fields(all) + "</fenteno></message>")
            }
        }
    }

    /**
     * A ticket made for a line's client is an event of their line chat (type 121); returns its id (a new one when there
     * is no such line). Its history answers the ticket as it is then (`ofMessage`).
     */
    private fun chatEvent(backend: Backend, t: Ticket): String {
        val state = backend.state
        val id = UUID.randomUUID().toString()
        val line = state.line(t.lineId) ?: return id
        if (t.initiatorId !in line.clients) return id
        Messages.add(Msg(id, Messages.line(t.initiatorId, line.id), t.authorId, Messages.body("ticketID" to t.id,
            "serviceNumber" to t.number, "ticketOwnerID" to t.ownerId, "initiatorID" to t.initiatorId), type = 121))
        chatLines[id] = t.id
        return id
    }

    /** The ticket a line chat message tells of, as the reader sees it now; null for any other message. */
    fun ofMessage(m: Msg, readerId: String?): Map<String, Any?>? =
        chatLines[m.id]?.let { id -> all.firstOrNull { it.id == id } }?.let { json(state, it, readerId ?: it.authorId) }

    private fun fileUrl(backend: Backend, f: TicketFile) = "${backend.base}app/api/v1/download/ticket/${f.id}"

    // Shapes

    private fun list(state: State, name: String): JsonArray = state.raw.getAsJsonObject("ticketData")?.getAsJsonArray(name) ?: JsonArray()

    fun dict(state: State, name: String, id: String?): JsonObject? = list(state, name).map { it.asJsonObject }.firstOrNull { it.str("id") == id }

    /** TicketResponse as the user sees it. */
    fun json(state: State, t: Ticket, userId: String): MutableMap<String, Any?> = obj(
        "id" to t.id, "owner_id" to t.ownerId, "transaction_id" to t.transactionId, "line_id" to t.lineId, "number" to t.number,
        "creation_time" to Time.of(t.creationMillis), "update_time" to Time.of(t.updateMillis ?: t.creationMillis),
        "channel" to dict(state, "channels", t.channelId), "status" to dict(state, "statuses", t.statusId),
        "kind" to dict(state, "kinds", t.kindId), "type" to dict(state, "types", t.typeId),
        "initiator" to state.user(t.initiatorId)?.let { Shapes.agentShort(state, it) },
        "counterpart_initiator" to Shapes.counterpartShort(state.company(state.user(t.initiatorId)?.companyId)),
        "executor" to state.user(t.executorId)?.let { Shapes.agentShort(state, it) },
        "description" to t.description, "summary" to t.summary, "priority" to t.priority, "duration" to t.duration,
        "deadline" to t.deadline, "is_subscribed" to subscribed(state, t, userId), "has_important_events" to false,
        "unread_count" to unread(t, userId), "last_read_time" to t.readAt[userId]?.let { Time.of(it) }
    )

    /** TicketFullResponse: the ticket with its result, fields, history, author and files. */
    fun full(state: State, t: Ticket, userId: String) = json(state, t, userId).apply {
        put("result", t.result)
        put("fields", t.fields.map { (id, value) -> obj("id" to id, "value" to value) })
        put("history", t.history.map {
            obj("id" to it.id, "author_id" to it.authorId, "type" to it.type, "changed_field" to it.changedField,
                "change_time" to Time.of(it.millis), "old_value" to it.oldValue, "new_value" to it.newValue,
                "transaction_id" to it.transactionId, "previous_transaction_id" to it.previousTransactionId)
        })
        put("author", state.user(t.authorId)?.let { Shapes.agentShort(state, it) })
        put("files", t.files.map {
            obj("id" to it.id, "author_id" to it.authorId, "hash" to it.hash, "name" to it.name, "size" to it.bytes.size,
                "uploaded_at" to Time.of(it.millis), "preview_size" to "", "preview_url" to "", "url" to "app/api/v1/download/ticket/${it.id}")
        })
    }
}
