/*
 * Stand-in for the product's backend (not the product's code): the file server. Uploads (`app/api/v1/upload/image/`,
 * `.../binary/`, multipart) are kept in memory with an MD5 and, for images, a preview made by ImageIO; `app/api/v1/check/`
 * answers 404 until a file with that hash was uploaded. With `auto_done` the server itself announces the file: it stores
 * the file message in the shared message store and sends `conference-file_done` to a group's room, or `upload-done` to
 * the recipient and the author of a one-to-one file (with `upload-p2pchatecho` to the author). Files are served back by
 * their id (`GET <url>`, `files.php`), previews without credentials (the client's image loader sends none).
 */
package backend

import io.javalin.http.Context
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO

/** A stored file: `id` is the file id the client downloads by; images get a preview. */
class StoredFile(val id: String, val name: String, val md5: String, val bytes: ByteArray, val authorId: String) {
    val millis = System.currentTimeMillis()
    @Volatile var preview: ByteArray? = null
    @Volatile var previewMd5 = ""
    /** `<width>x<height>` of the preview. */
    @Volatile var previewSizes = ""
}

object Files : Area {
    // FileInfoResponse.status values
    const val LOADED = 1
    const val DELETED = 4

    /** The P2P chats' `service_id` in file messages. */
    private const val NO_LINE = "00000000-0000-0000-0000-000000000000"

    val files = ConcurrentHashMap<String, StoredFile>()
    private lateinit var backend: Backend

    override fun install(backend: Backend) {
        this.backend = backend
        val app = backend.app

        app.post("/app/api/v1/check/") { ctx ->
            val me = backend.user(ctx)
            val body = backend.body(ctx)
            val hash = body.str("hash") ?: throw HttpError(400)
            val file = files.values.firstOrNull { it.md5.equals(hash, ignoreCase = true) } ?: throw HttpError(404)
            val kind = body.str("file_type") ?: "binary"
            backend.json(ctx, deliver(me, file, body.str("id") ?: throw HttpError(400), body.str("type"), body.str("to"),
                body.str("name") ?: file.name, body.str("comment"), kind == "image"))
        }
        app.post("/app/api/v1/upload/image/") { ctx -> upload(ctx, image = true) }
        app.post("/app/api/v1/upload/binary/") { ctx -> upload(ctx, image = false) }

        app.get("/app/api/v1/file/{id}/*") { ctx ->
            backend.session(ctx)
            val file = files[ctx.pathParam("id")] ?: throw HttpError(404)
            send(ctx, file.bytes, file.name)
        }
        app.get("/app/api/v1/preview/{id}") { ctx ->
            val file = files[ctx.pathParam("id")] ?: throw HttpError(404)
            send(ctx, file.preview ?: file.bytes, "preview.png")
        }
        app.post("/files.php") { ctx ->
            backend.session(ctx)
            val request = ctx.formParam("request")?.let { backend.gson.fromJson(it, com.google.gson.JsonObject::class.java) }
            val id = request?.getAsJsonObject("Data")?.str("File")
            val file = files[id ?: ""]
            if (file == null) backend.json(ctx, obj("Type" to (request?.str("Type") ?: "DownloadFile"), "Result" to 404))
            else send(ctx, file.bytes, file.name)
        }
    }

    private fun md5(bytes: ByteArray) =
        java.security.MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    private fun send(ctx: Context, bytes: ByteArray, name: String) {
        ctx.status(200).contentType("application/octet-stream")
            .header("Content-Disposition", "attachment; filename=\"${name.replace("\"", "")}\"").result(bytes)
    }

    /** `POST app/api/v1/upload/{image|binary}/`: the parts `id, to, md5, name, type, auto_done, data` (+ `line_id, comment`). */
    private fun upload(ctx: Context, image: Boolean) {
        val me = backend.user(ctx)
        val part = ctx.uploadedFile("data") ?: throw HttpError(400)
        val bytes = part.content().readBytes()
        val limit = 100L * 1024 * 1024
        if (bytes.size > limit) throw HttpError(413)
        val name = ctx.formParam("name")?.ifBlank { null } ?: part.filename()
        val file = store(name, bytes, me.id)
        ctx.formParam("md5")?.let { if (!it.equals(file.md5, ignoreCase = true)) throw HttpError(400) }
        val answer = if (ctx.formParam("auto_done") == "false") answer(file, UUID.randomUUID().toString(), image)
        else deliver(me, file, ctx.formParam("id") ?: throw HttpError(400), ctx.formParam("type"), ctx.formParam("to"), name,
            ctx.formParam("comment"), image)
        backend.json(ctx, answer)
    }

    /** Keeps a file; an image gets a preview (at most 400 px wide or high). */
    fun store(name: String, bytes: ByteArray, authorId: String): StoredFile {
        val file = StoredFile(UUID.randomUUID().toString(), name, md5(bytes), bytes, authorId)
        try {
            ImageIO.read(ByteArrayInputStream(bytes))?.let { img ->
                val scale = minOf(1.0, 400.0 / maxOf(img.width, img.height))
                val w = maxOf(1, (img.width * scale).toInt())
                val h = maxOf(1, (img.height * scale).toInt())
                val small = BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB)
                small.createGraphics().apply {
                    setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
                    drawImage(img, 0, 0, w, h, null)
                    dispose()
                }
                val out = ByteArrayOutputStream().also { ImageIO.write(small, "png", it) }.toByteArray()
                file.preview = out
                file.previewMd5 = md5(out)
                file.previewSizes = "${w}x$h"
            }
        } catch (_: Exception) {
        }
        files[file.id] = file
        return file
    }

    fun url(file: StoredFile) = "${backend.base}app/api/v1/file/${file.id}/${java.net.URLEncoder.encode(file.name, "UTF-8").replace("+", "%20")}"
    fun previewUrl(file: StoredFile) = file.preview?.let { "${backend.base}app/api/v1/preview/${file.id}" }

    /** The upload answer: `{id (transfer id), url, size, file (file id)}` and, for images, the preview fields. */
    private fun answer(file: StoredFile, transferId: String, image: Boolean) = obj(
        "id" to transferId, "url" to url(file), "size" to file.bytes.size, "file" to file.id
    ).apply {
        if (image) putAll(obj("preview_hash" to file.previewMd5, "preview_url" to (previewUrl(file) ?: ""),
            "preview_hi_url" to (previewUrl(file) ?: ""), "preview_hi_sizes" to file.previewSizes))
    }

    /**
     * The file message of an upload (its id is the message id the client made): stored in the chat it was sent to and
     * announced there. `type`: colleague (`to` the recipient), conference (`to` the group).
     */
    private fun deliver(me: User, file: StoredFile, messageId: String, type: String?, to: String?, name: String, comment: String?,
                        image: Boolean): Map<String, Any?> {
        val chat = when (type) {
            "conference" -> {
                val c = Groups.conferences[to ?: ""] ?: throw HttpError(404)
                if (!c.isActive(me.id) || c.closed) throw HttpError(403)
                Messages.conference(c.id)
            }
            "colleague" -> Messages.p2p(me.id, backend.state.user(to)?.id ?: throw HttpError(404))
            else -> throw HttpError(400)
        }
        val now = System.currentTimeMillis()
        val existing = Messages.byId(messageId)
        val msg = existing ?: Messages.add(Msg(messageId, chat, me.id, text(me.id, name, file.bytes.size.toLong(), comment.orEmpty()), now, 70))
        msg.extra["file_info"] = info(msg, file, name)
        if (existing == null) announce(msg, file, name, comment.orEmpty(), to!!)
        return answer(file, messageId, image)
    }

    /** The text of a file message, as the client writes it itself. */
    private fun text(authorId: String, name: String, size: Long, comment: String) =
        "<fenteno><from>${esc(authorId)}</from><filename>${esc(name)}</filename><filesize>$size</filesize><comment>${esc(comment)}</comment></fenteno>"

    /** FileInfoResponse of a file message (its transfer id is the message id). */
    private fun info(msg: Msg, file: StoredFile, name: String) = obj(
        "id" to msg.id, "file_id" to file.id, "url" to url(file), "agent_id" to msg.authorId, "uploaded_at" to Time.of(file.millis),
        "name" to name, "size" to file.bytes.size.toLong(), "hash" to file.md5, "status" to LOADED,
        "preview_link" to previewUrl(file), "preview_sizes" to file.previewSizes.ifEmpty { null },
        "audio_message" to obj("duration" to 0, "signal" to emptyList<Int>())
    )

    private fun announce(msg: Msg, file: StoredFile, name: String, comment: String, to: String) {
        val xmpp = backend.xmpp
        val preview = previewUrl(file)
        val fields = listOf(
            "uid" to msg.id, "author_id" to msg.authorId, "hash" to file.md5, "md5" to file.md5, "link" to file.id, "file_url" to url(file),
            "file_name" to name, "filesize" to file.bytes.size, "preview_link" to preview, "preview_md5" to file.previewMd5.ifEmpty { null },
            "preview_link_hi" to preview, "preview_hi_sizes" to file.previewSizes.ifEmpty { null }, "comment" to comment
        )
        if (msg.chat.startsWith("conference:")) {
            val c = Groups.conferences[to] ?: return
            Groups.announceRoom(c, "conference", "file_done", fields.filter { it.first != "md5" } + ("conference_id" to c.id),
                nick = xmpp.sessionsOf(msg.authorId).firstOrNull()?.resource)
        } else {
            val p2p = fields.filter { it.first != "hash" } + listOf("service_id" to NO_LINE)
            // user_id names the other side of the chat for each reader: the author for the recipient, the recipient for the author.
            val from = xmpp.sessionsOf(msg.authorId).firstOrNull()?.fullJid ?: xmpp.jid(msg.authorId)
            Groups.announce(xmpp.sessionsOf(to), from, "upload", "done", p2p + ("user_id" to msg.authorId))
            Groups.announce(xmpp.sessionsOf(msg.authorId), from, "upload", "done", p2p + ("user_id" to to))
            Groups.announce(xmpp.sessionsOf(msg.authorId), xmpp.domain, "upload", "p2pchatecho",
                listOf("uid" to msg.id, "author_id" to msg.authorId, "recepient_id" to to))
        }
    }

    /** The file messages of a chat as FileInfoResponse, newest first (`direction` prev/next from `after`, `limit`). */
    fun infos(list: List<Msg>, ctx: Context): List<Any?> {
        val withFiles = list.filter { it.extra["file_info"] != null && it.state != "D" }.reversed()
        val after = ctx.queryParam("after")
        val from = after?.let { id -> withFiles.indexOfFirst { it.id == id }.takeIf { it >= 0 }?.plus(1) } ?: 0
        val limit = ctx.queryParam("limit")?.toIntOrNull() ?: 50
        return withFiles.drop(from).take(limit).map { it.extra["file_info"] }
    }

    fun setComment(m: Msg, comment: String) {
        val name = (m.extra["file_info"] as? Map<*, *>)?.get("name")?.toString() ?: return
        val size = (m.extra["file_info"] as? Map<*, *>)?.get("size")?.toString()?.toLongOrNull() ?: 0
        m.text = text(m.authorId, name, size, comment)
        m.state = "E"
        m.updateMillis = System.currentTimeMillis()
    }

    fun setStatus(m: Msg, status: Int) {
        @Suppress("UNCHECKED_CAST")
        (m.extra["file_info"] as? MutableMap<String, Any?>)?.put("status", status)
    }
}
