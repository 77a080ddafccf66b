/*
 * Stand-in for the product's backend (not the product's code): the signed-in user's own profile. `v1/profile/` keeps
 * the changed card and avatar in the seeded user (later answers, the auth session and the agent cards, give them back)
 * and tells the user's colleagues and own sessions by the XMPP `agent-update` push; the avatar is served back from
 * `/avatar/`. `v1/profile/password/` checks the old password (sha256 hex) before it takes the new one. The portal
 * account (`v1/profile/external-account/portal-1c/`) is linked per user through a small sign-in page of its own
 * (`/portal/authorize`), which hands the client a one-time code. `v1/auth/login/token/` gives a short-lived token for
 * the phone's QR sign-in, which the phone exchanges (`POST v1/auth/login/token/`) for a session of the same user.
 * `v1/notification/statistic/` keeps what it receives (`v1/rda/statistic/` is Noip's); `admin/notifications/` pushes a
 * partner notification to a line's client.
 */
package backend

import com.google.gson.JsonObject
import io.javalin.http.Context
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO

object Profile : Area {
    /** An avatar as uploaded (`original`) and its square crop (`preview`), named by the md5 of the upload. */
    class Avatar(val md5: String, val original: ByteArray, val preview: ByteArray)

    /** A QR sign-in token: whose session made it and until when it may be exchanged. */
    class QrToken(val userId: String, val expires: Long)

    /** A portal code the portal's sign-in page gave out, until the client exchanges it. */
    private class PortalGrant(val login: String, val issued: Long = System.currentTimeMillis())

    const val PORTAL = "portal-1c"
    private const val PORTAL_CLIENT = "connect-desktop-portal"
    private const val CODE_LIFETIME = 5 * 60 * 1000L
    private const val QR_LIFETIME = 2 * 60 * 1000L
    private const val PREVIEW_SIZE = 128

    val avatars = ConcurrentHashMap<String, Avatar>()
    /** The linked portal login of each user. */
    val portalLogins = ConcurrentHashMap<String, String>()
    val qrTokens = ConcurrentHashMap<String, QrToken>()
    /** What the notification statistics endpoint received, by user: each entry is one request's body. */
    val notificationStatistics = ConcurrentHashMap<String, CopyOnWriteArrayList<JsonObject>>()

    private val portalCodes = ConcurrentHashMap<String, PortalGrant>()
    private val random = SecureRandom()

    override fun install(backend: Backend) {
        val state = backend.state
        val app = backend.app

        app.patch("/v1/profile/") { ctx ->
            val me = backend.user(ctx)
            edit(backend, me, ctx)
            backend.empty(ctx)
        }
        app.get("/avatar/{user}/{file}") { ctx ->
            val avatar = avatars[ctx.pathParam("user")] ?: throw HttpError(404)
            val file = ctx.pathParam("file")
            val bytes = when (file) {
                "${avatar.md5}.png" -> avatar.original
                "${avatar.md5}-small.png" -> avatar.preview
                else -> throw HttpError(404)
            }
            ctx.contentType("image/png").result(bytes)
        }

        app.patch("/v1/profile/password/") { ctx ->
            val me = backend.user(ctx)
            val body = backend.body(ctx)
            if (!State.sha256(me.password).equals(body.str("old_password"), ignoreCase = true)) throw HttpError(400)
            val newPassword = body.str("new_password") ?: ""
            if (newPassword.length < 6 || newPassword.isBlank()) throw HttpError(400)
            me.password = newPassword
            backend.empty(ctx)
        }

        // The portal account: linked by a code of the portal's sign-in page, one account a user and one user an account.
        app.put("/v1/profile/external-account/$PORTAL/") { ctx ->
            val me = backend.user(ctx)
            val grant = portalCodes.remove(backend.body(ctx).str("code") ?: "")
                ?.takeIf { System.currentTimeMillis() - it.issued < CODE_LIFETIME } ?: throw HttpError(404)
            if (portalLogins[me.id] != null) throw HttpError(409)
            if (portalLogins.any { it.value.equals(grant.login, ignoreCase = true) }) throw HttpError(428)
            portalLogins[me.id] = grant.login
            backend.json(ctx, obj("login" to grant.login))
        }
        app.delete("/v1/profile/external-account/$PORTAL/") { ctx ->
            val me = backend.user(ctx)
            portalLogins.remove(me.id) ?: throw HttpError(404)
            backend.empty(ctx)
        }
        app.get("/portal/authorize") { ctx ->
            if (ctx.queryParam("client_id") != PORTAL_CLIENT || ctx.queryParam("redirect_uri") != portalCallback(backend)) throw HttpError(400)
            ctx.html(portalForm(null))
        }
        app.post("/portal/authorize") { ctx ->
            val login = ctx.formParam("login")?.trim().orEmpty()
            if (login.isEmpty() || ctx.formParam("password").isNullOrEmpty()) {
                ctx.html(portalForm("Enter the portal login and password"))
                return@post
            }
            val code = ByteArray(18).also { random.nextBytes(it) }.let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }
            portalCodes[code] = PortalGrant(login)
            ctx.redirect("${portalCallback(backend)}?code=$code")
        }
        // The portal's redirect page: the embedded browser takes the code from its address, an external browser hands it
        // to the program as a connect: link.
        app.get("/portal/callback") { ctx ->
            val code = ctx.queryParam("code")?.takeIf { it.matches(Regex("[A-Za-z0-9_-]+")) } ?: throw HttpError(400)
            val link = "connect://$PORTAL/success/$code"
            ctx.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Portal</title>" +
                "<meta http-equiv=\"refresh\" content=\"0; url=$link\"></head><body><p><a href=\"$link\">Return to the application</a></p></body></html>")
        }
        // QR sign-in of the phone: the desktop asks for a token, the phone exchanges it for a session of the same user.
        app.get("/v1/auth/login/token/") { ctx ->
            val me = backend.session(ctx)
            val token = ByteArray(24).also { random.nextBytes(it) }.let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }
            val expires = System.currentTimeMillis() + QR_LIFETIME
            qrTokens.entries.removeIf { it.value.userId == me.userId || it.value.expires < System.currentTimeMillis() }
            qrTokens[token] = QrToken(me.userId, expires)
            backend.json(ctx, obj("token" to token, "expired_at" to Time.of(expires)))
        }
        app.post("/v1/auth/login/token/") { ctx ->
            val body = backend.body(ctx)
            val qr = qrTokens.remove(body.str("token") ?: "")?.takeIf { it.expires > System.currentTimeMillis() } ?: throw HttpError(404)
            val user = state.user(qr.userId) ?: throw HttpError(404)
            if (state.openSessionsOf(user.id).size >= user.sessionLimit) throw HttpError(405)
            val session = RouterAuth.signIn(backend, user, body.str("device_name") ?: "", body.str("app_type")?.toIntOrNull() ?: 3)
            agentUpdate(backend, user)
            backend.json(ctx, RouterAuth.loginAnswer(session))
        }

        // Statistics: kept as received.
        app.put("/v1/notification/statistic/") { ctx ->
            val me = backend.user(ctx)
            val body = backend.body(ctx)
            if (body.str("id").isNullOrEmpty()) throw HttpError(400)
            notificationStatistics.getOrPut(me.id) { CopyOnWriteArrayList() } += body
            backend.empty(ctx)
        }
        // A partner notification to a client of a line (`POST /admin/notifications/` {"login", "line_id" (else the client's
        // first line), "theme", "text", "description_hint", "description_url"}): pushed as `partner-notification-chat`.
        app.post("/admin/notifications/") { ctx ->
            val body = backend.body(ctx)
            val user = state.userByLogin(body.str("login") ?: "") ?: throw HttpError(404, "no such login")
            val line = state.line(body.str("line_id")) ?: state.lines.firstOrNull { user.id in it.clients } ?: throw HttpError(404, "no line of that client")
            val theme = body.str("theme")?.ifBlank { null } ?: throw HttpError(400, "a theme and a text")
            val text = body.str("text")?.ifBlank { null } ?: throw HttpError(400, "a theme and a text")
            val id = java.util.UUID.randomUUID().toString()
            // Kept in the line chat's history too (type 2, the client's NOTIFICATION), with the same uid as the push.
            val msg = Messages.add(Msg(java.util.UUID.randomUUID().toString(), Messages.line(user.id, line.id), line.id,
                Messages.body("partner_notification_id" to id), type = 2))
            msg.extra["notification_info"] = obj("id" to id, "theme" to theme, "text" to text,
                "hint" to (body.str("description_hint") ?: ""), "url" to (body.str("description_url") ?: ""))
            backend.xmpp.push(user.id, "partner-notification", "chat", listOf("partner_notification_id" to id, "user_id" to user.id,
                "service_id" to line.id, "theme" to theme, "text" to text, "description_hint" to (body.str("description_hint") ?: ""),
                "description_url" to (body.str("description_url") ?: "")), uid = msg.id)
            backend.json(ctx, obj("id" to id))
        }
    }

    /** Applies a `v1/profile/` form: only the parts sent change; a blank name or surname is refused. */
    private fun edit(backend: Backend, me: User, ctx: Context) {
        fun part(name: String) = ctx.formParam(name)
        part("name")?.let { if (it.isBlank()) throw HttpError(400) }
        part("surname")?.let { if (it.isBlank()) throw HttpError(400) }
        part("birthday")?.let { if (!it.matches(Regex("\\d{4}-\\d{2}-\\d{2}"))) throw HttpError(400) }
        val upload = ctx.uploadedFile("avatar")
        val md5 = part("avatar_md5")
        val avatar = if (upload != null && md5 != null) {
            val bytes = upload.content().readAllBytes()
            if (!md5(bytes).equals(md5, ignoreCase = true)) throw HttpError(400)
            val image = ImageIO.read(ByteArrayInputStream(bytes)) ?: throw HttpError(400)
            val start = ctx.formParams("avatar_start_point").mapNotNull { it.toIntOrNull() }
            val size = ctx.formParams("avatar_size").firstNotNullOfOrNull { it.toIntOrNull() } ?: minOf(image.width, image.height)
            Avatar(md5.lowercase(), bytes, preview(image, start.getOrElse(0) { 0 }, start.getOrElse(1) { 0 }, size))
        } else null

        part("name")?.let { me.name = it.trim() }
        part("surname")?.let { me.surname = it.trim() }
        part("patronymic")?.let { me.patronymic = it.trim() }
        part("post")?.let { me.post = it }
        part("email")?.let { me.email = it }
        part("phone")?.let { me.phone = it }
        part("birthday")?.let { me.birthday = it }
        part("allow_search_me")?.let { me.allowSearchMe = it.toBoolean() }
        part("hide_my_info")?.let { me.hideMyInfo = it.toBoolean() }
        when {
            avatar != null -> {
                avatars[me.id] = avatar
                me.avatarUrl = "${backend.base}avatar/${me.id}/${avatar.md5}.png"
            }
            // The avatar part without its md5 removes the avatar.
            upload != null -> {
                avatars.remove(me.id)
                me.avatarUrl = null
            }
        }
        agentUpdate(backend, me)
    }

    /** The square of the upload the client chose (clamped to the image), scaled to the preview size. */
    private fun preview(image: BufferedImage, x: Int, y: Int, size: Int): ByteArray {
        val side = size.coerceIn(1, minOf(image.width, image.height))
        val left = x.coerceIn(0, image.width - side)
        val top = y.coerceIn(0, image.height - side)
        val out = BufferedImage(PREVIEW_SIZE, PREVIEW_SIZE, BufferedImage.TYPE_INT_ARGB)
        out.createGraphics().apply {
            drawImage(image.getSubimage(left, top, side, side), 0, 0, PREVIEW_SIZE, PREVIEW_SIZE, null)
            dispose()
        }
        return ByteArrayOutputStream().also { ImageIO.write(out, "png", it) }.toByteArray()
    }

    /** Tells the user's own sessions and everyone who sees the user (the presence audience) the user's card. */
    fun agentUpdate(backend: Backend, u: User) {
        val state = backend.state
        val company = state.company(u.companyId)
        val avatar = avatars[u.id]
        val sessions = state.openSessionsOf(u.id)
        val mobile = sessions.any { it.appType == 3 || it.appType == 4 }
        val fields = listOf(
            "agent_id" to u.id, "agent_domain" to state.domain, "login" to u.login, "agent_type" to u.agentType,
            "name" to u.name, "surname" to u.surname, "lastname" to u.patronymic, "birthday" to u.birthday,
            "phone" to u.phone, "mail" to u.email, "post" to u.post, "email_verified" to true,
            "externalsipphone" to u.externalSipPhone, "company_id" to u.companyId,
            "company_short_name" to (company?.shortName ?: ""),
            "avatar_original_link" to (avatar?.let { "${backend.base}avatar/${u.id}/${it.md5}.png" } ?: ""),
            "avatar_preview_link" to (avatar?.let { "${backend.base}avatar/${u.id}/${it.md5}-small.png" } ?: ""),
            "avatar_md5" to (avatar?.md5 ?: ""), "has_mobile_device" to if (mobile) 1 else 0,
            "last_agent_version" to "", "last_app_type" to (sessions.lastOrNull()?.appType ?: ""),
            "department_id" to "", "department_name" to "",
            "business_contacts_hide_my_info" to if (u.hideMyInfo) 1 else 0,
            "business_contacts_allow_search_me" to if (u.allowSearchMe) 1 else 0
        )
        val hearers = (backend.xmpp.audience.flatMap { it(u.id) } + u.id).toSet()
        hearers.forEach { backend.xmpp.push(it, "agent", "update", fields) }
    }

    /** The `external_accounts` of the auth session: the portal's sign-in page and the user's linked login. */
    fun externalAccounts(backend: Backend, u: User) = obj(
        PORTAL to obj(
            "auth" to obj("ClientID" to PORTAL_CLIENT, "AuthUrl" to "${portalBase(backend)}portal/authorize", "RedirectUrl" to portalCallback(backend)),
            "account" to portalLogins[u.id]?.let { obj("login" to it) }
        )
    )

    /**
     * The portal is another site than the program's servers: it is named `localhost` (the same server), since the
     * program takes a link to the host of its meeting server for a meeting link.
     */
    private fun portalBase(backend: Backend) = "http://localhost:${backend.port}/"

    private fun portalCallback(backend: Backend) = "${portalBase(backend)}portal/callback"

    private fun portalForm(error: String?) = """
        <!DOCTYPE html><html><head><meta charset="utf-8"><title>Portal</title></head><body>
        <h3>Portal sign-in</h3>${error?.let { "<p id=\"error\">${esc(it)}</p>" } ?: ""}
        <form method="post" action="/portal/authorize">
          <p><input id="login" name="login" placeholder="Portal login"></p>
          <p><input id="password" name="password" type="password" placeholder="Password"></p>
          <p><button id="submit" type="submit">Sign in</button></p>
        </form></body></html>""".trimIndent()

    private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
}
