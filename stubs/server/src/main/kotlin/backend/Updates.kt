/*
 * Stand-in for the product's update server (not the product's code), asked by the updater stand-in
 * (stubs/updater/updater) at the address the client passes it (`--updatesCheckUrl=<base>updates/desktop`). It offers a
 * newer version only when told to: by the seed's `update` block ({"version", "required"}) or by
 * `POST /admin/updates/` with the same fields (`DELETE /admin/updates/` withdraws it). The package of a version is
 * made from the offer itself; its size and SHA-256 go with the check answer so the updater can verify what it
 * downloaded.
 *
 * `GET updates/desktop/check/?version=<installed>` answers plain `key=value` lines for a shell script: nothing when no
 * version newer than the installed one is offered, otherwise `version`, `required` and
 * `file=<name>|<size>|<sha256>|<url>`.
 */
package backend

import io.javalin.http.Context
import java.security.MessageDigest

object Updates : Area {
    class Offer {
        var version = ""
        var required = false
    }

    @Volatile var offer: Offer? = null

    override fun install(backend: Backend) {
        val app = backend.app
        offer = backend.state.raw.getAsJsonObject("update")?.let { backend.gson.fromJson(it, Offer::class.java) }
            ?.takeIf { it.version.isNotBlank() }

        app.post("/admin/updates/") { ctx ->
            val next = backend.gson.fromJson(ctx.body(), Offer::class.java)
            if (next?.version.isNullOrBlank() || parts(next.version).isEmpty()) throw HttpError(400, "a version like 5.4.2.1600")
            offer = next
            backend.json(ctx, next)
        }
        app.delete("/admin/updates/") { ctx -> offer = null; backend.empty(ctx) }

        app.get("/updates/desktop/check/") { ctx ->
            val current = offer?.takeIf { newer(it.version, ctx.queryParam("version") ?: "") }
            ctx.contentType("text/plain").result(current?.let { o ->
                val data = pack(o)
                "version=${o.version}\nrequired=${o.required}\n" +
                    "file=${fileName(o)}|${data.size}|${sha256(data)}|${backend.base}updates/desktop/files/${fileName(o)}\n"
            } ?: "")
        }
        app.get("/updates/desktop/files/{name}") { ctx -> file(ctx) }
    }

    private fun file(ctx: Context) {
        val o = offer?.takeIf { fileName(it) == ctx.pathParam("name") } ?: throw HttpError(404)
        ctx.contentType("application/octet-stream").result(pack(o))
    }

    private fun fileName(o: Offer) = "connect-${o.version}.pkg"

    /** The package of a version: a small manifest made from the offer. */
    private fun pack(o: Offer) = "Connect update package\nversion=${o.version}\nrequired=${o.required}\n".toByteArray()

    private fun sha256(data: ByteArray) = MessageDigest.getInstance("SHA-256").digest(data).joinToString("") { "%02x".format(it) }

    private fun parts(version: String): List<Int> = version.split('.').map { it.toIntOrNull() ?: return emptyList() }

    /** True when [offered] is newer than [installed] (an unknown installed version is older than any offer). */
    fun newer(offered: String, installed: String): Boolean {
        val a = parts(offered)
        val b = parts(installed)
        for (i in 0 until maxOf(a.size, b.size)) {
            val d = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (d != 0) return d > 0
        }
        return false
    }
}
