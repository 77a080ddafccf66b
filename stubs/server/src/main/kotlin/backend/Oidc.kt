/*
 * Stand-in for the product's backend (not the product's code): the OpenID Connect identity provider of the sign-in
 * window. The router offers it (`v1/auth/types/`) while the seed's `oidc` block says so (`offer`, `spnego`) or after
 * `POST /admin/oidc/` {"offer": true, "spnego": true}. Its authorize page signs a seeded user in, by login and password
 * in a plain form or by a Kerberos ticket (`Authorization: Negotiate`, accepted through the JDK's GSS-API with the key
 * of `HTTP/127.0.0.1` that stubs/kerberos/setup.sh puts in /etc/krb5.keytab), and redirects to the client's redirect page
 * with a one-time code; `v1/auth/login/oidc/` exchanges the code for a session of that user.
 */
package backend

import io.javalin.http.Context
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import org.ietf.jgss.GSSCredential
import org.ietf.jgss.GSSManager

object Oidc : Area {
    /** The seed's `oidc` block: the client the provider knows, whether the router offers it, and the Kerberos realm. */
    class Config {
        var clientId = "connect-desktop"
        var offer = false
        var spnego = false
        var realm = "FENTENO.TEST"
    }

    /** What a code stands for until the client exchanges it (once, within [CODE_LIFETIME] ms). */
    private class Grant(val userId: String, val clientId: String, val redirectUri: String, val issued: Long = System.currentTimeMillis())

    private const val CODE_LIFETIME = 5 * 60 * 1000L
    private val codes = ConcurrentHashMap<String, Grant>()
    private val random = SecureRandom()
    @Volatile var config = Config()
        private set

    override fun install(backend: Backend) {
        val state = backend.state
        val app = backend.app
        config = state.raw.getAsJsonObject("oidc")?.let { backend.gson.fromJson(it, Config::class.java) } ?: Config()
        System.setProperty("sun.security.jgss.native", "true")

        // The offer names this server's own addresses, known once it listens: it is written before each answer.
        app.before("/v1/auth/types/") { offer(backend) }
        app.post("/admin/oidc/") { ctx ->
            val body = backend.body(ctx)
            config.offer = body.get("offer")?.asBoolean ?: config.offer
            config.spnego = body.get("spnego")?.asBoolean ?: config.spnego
            offer(backend)
            backend.json(ctx, obj("offer" to config.offer, "spnego" to config.spnego))
        }

        app.get("/oidc/authorize") { ctx ->
            checkClient(backend, ctx.queryParam("client_id"), ctx.queryParam("redirect_uri"), ctx.queryParam("response_type"))
            val ticket = ctx.header("Authorization")?.takeIf { it.startsWith("Negotiate ") }?.substringAfter(' ')?.trim()
            if (ticket == null) {
                form(ctx, ctx.queryParam("client_id")!!, ctx.queryParam("redirect_uri")!!, null)
                return@get
            }
            if (!config.spnego) throw HttpError(401)
            val principal = acceptKerberos(ticket) ?: throw HttpError(401)
            val user = principal.takeIf { it.endsWith("@${config.realm}") }?.let { state.userByLogin(it.substringBefore('@')) }
                ?: throw HttpError(403, "no user for $principal")
            redirectWithCode(ctx, user, ctx.queryParam("client_id")!!, ctx.queryParam("redirect_uri")!!)
        }
        app.post("/oidc/authorize") { ctx ->
            val clientId = ctx.formParam("client_id")
            val redirectUri = ctx.formParam("redirect_uri")
            checkClient(backend, clientId, redirectUri, "code")
            val user = state.userByLogin(ctx.formParam("login") ?: "")?.takeIf { it.password == ctx.formParam("password") }
            if (user == null) form(ctx, clientId!!, redirectUri!!, "Wrong login or password")
            else redirectWithCode(ctx, user, clientId!!, redirectUri!!)
        }
        // The client's redirect page: the embedded browser and the Kerberos sign-in take the code from its address;
        // an external browser hands it to the program as a connect: link.
        app.get("/oidc/callback") { ctx ->
            val code = ctx.queryParam("code")?.takeIf { it.matches(Regex("[A-Za-z0-9_-]+")) } ?: throw HttpError(400, "no code")
            val link = "connect://oauth/success/$code"
            ctx.html(page("Signed in", "<meta http-equiv=\"refresh\" content=\"0; url=$link\">",
                "<p>You are signed in. <a id=\"open\" href=\"$link\">Return to the application</a>.</p>"))
        }

        app.post("/v1/auth/login/oidc/") { ctx ->
            val body = backend.body(ctx)
            val grant = codes.remove(body.str("code") ?: "")?.takeIf { System.currentTimeMillis() - it.issued < CODE_LIFETIME }
                ?: throw HttpError(404)
            if (grant.redirectUri != body.str("redirect_uri") || grant.clientId != body.str("state")) throw HttpError(403)
            val user = state.user(grant.userId) ?: throw HttpError(404)
            if (state.openSessionsOf(user.id).size >= user.sessionLimit) throw HttpError(405)
            val session = RouterAuth.signIn(backend, user, body.str("device_name") ?: "", body.str("app_type")?.toIntOrNull() ?: 0)
            backend.json(ctx, RouterAuth.loginAnswer(session))
        }
    }

    private fun callback(backend: Backend) = "${backend.base}oidc/callback"

    /** Keeps the router's `oidc` entry in step with the configuration. */
    private fun offer(backend: Backend) = synchronized(RouterAuth.authTypes) {
        RouterAuth.authTypes.removeIf { it["type"] == "oidc" }
        if (config.offer) RouterAuth.authTypes += obj(
            "type" to "oidc", "client_id" to config.clientId, "auth_url" to "${backend.base}oidc/authorize",
            "redirect_url" to callback(backend), "api_url" to backend.base,
            "spnego" to if (config.spnego) obj("realm" to config.realm, "host" to "127.0.0.1") else null
        )
    }

    private fun checkClient(backend: Backend, clientId: String?, redirectUri: String?, responseType: String?) {
        if (!config.offer || clientId != config.clientId || redirectUri != callback(backend) || responseType != "code")
            throw HttpError(400, "unknown client or redirect address")
    }

    private fun redirectWithCode(ctx: Context, user: User, clientId: String, redirectUri: String) {
        val code = ByteArray(18).also { random.nextBytes(it) }.let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }
        codes[code] = Grant(user.id, clientId, redirectUri)
        ctx.redirect("$redirectUri?code=$code")
    }

    private fun form(ctx: Context, clientId: String, redirectUri: String, error: String?) {
        ctx.html(page("Sign in", "", """
            <h3>Sign in</h3>${error?.let { "<p id=\"error\">${esc(it)}</p>" } ?: ""}
            <form method="post" action="/oidc/authorize">
              <input type="hidden" name="client_id" value="${esc(clientId)}">
              <input type="hidden" name="redirect_uri" value="${esc(redirectUri)}">
              <p><input name="login" placeholder="Login"></p>
              <p><input name="password" type="password" placeholder="Password"></p>
              <p><button id="submit" type="submit">Sign in</button></p>
            </form>""".trimIndent()))
    }

    private fun page(title: String, head: String, body: String) =
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title>$head</head><body>$body</body></html>"

    /**
     * The client principal of a Kerberos ticket, or null when the ticket is not for this service. The JDK's GSS-API runs
     * on the system's Kerberos library here (the program does the same): it reads the service key from the default
     * keytab and takes the mechanisms the program may send (Kerberos, SPNEGO, and IAKERB, which the library offers the
     * program first).
     */
    private fun acceptKerberos(ticket: String): String? = try {
        val token = asKerberos(Base64.getDecoder().decode(ticket))
        val context = GSSManager.getInstance().createContext(null as GSSCredential?)
        try {
            context.acceptSecContext(token, 0, token.size)
            if (context.isEstablished) context.srcName.toString() else null
        } finally {
            context.dispose()
        }
    } catch (e: Exception) {
        println("Oidc: Kerberos ticket refused: $e")
        null
    }

    /**
     * IAKERB sends its AP-REQ as a Kerberos token under its own OID (once the ticket for the service is in the cache,
     * stubs/kerberos/setup.sh puts it there); the library's acceptor takes that AP-REQ under the Kerberos OID.
     */
    private fun asKerberos(token: ByteArray): ByteArray {
        if (token.size < 16 || token[0] != 0x60.toByte()) return token
        val lengthBytes = (token[1].toInt() and 0xff).let { if (it > 0x80) it - 0x80 else 0 }
        val oid = 2 + lengthBytes
        if (token[oid] != 0x06.toByte()) return token
        val inner = oid + 2 + token[oid + 1]
        val iakerb = byteArrayOf(0x2b, 0x06, 0x01, 0x05, 0x02, 0x05)
        if (!token.copyOfRange(oid + 2, inner).contentEquals(iakerb) || token[inner] != 0x01.toByte() || token[inner + 1] != 0x00.toByte()) return token
        val krb5 = byteArrayOf(0x06, 0x09, 0x2a, 0x86.toByte(), 0x48, 0x86.toByte(), 0xf7.toByte(), 0x12, 0x01, 0x02, 0x02)
        val body = krb5 + token.copyOfRange(inner, token.size)
        val length = when {
            body.size < 0x80 -> byteArrayOf(body.size.toByte())
            body.size < 0x100 -> byteArrayOf(0x81.toByte(), body.size.toByte())
            else -> byteArrayOf(0x82.toByte(), (body.size shr 8).toByte(), body.size.toByte())
        }
        return byteArrayOf(0x60) + length + body
    }
}
