/*
 * Stand-in for the product's backend (not the product's code): the remote-access ("NoIP") API the client reaches at the
 * `rda` URL of the router (`api/v1/registration/`, `api/v1/route/{code}/`, `api/v1/recent/`) and the REST calls of
 * remote access to a contact (`v1/rda/availability/`, `v1/rda/statistic/`). Each client instance (its `machine_id`)
 * registers once and keeps its user id and its nine-digit code while the backend runs; a request signed otherwise than
 * the client signs it is refused. Recent sessions are kept per user as the viewers report them.
 */
package backend

import com.google.gson.JsonObject
import io.javalin.http.Context
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** One registered client instance: its Centrifugo user, its code, the token of its API calls and the signed-in agent. */
class Registration(val machineId: String, val userId: String, val code: String, val token: String) {
    @Volatile var agentId: String? = null
    @Volatile var machineName = ""
}

object Noip : Area {
    val registrations = ConcurrentHashMap<String, Registration>()
    /** Recent sessions by owner (the signed-in agent, else the NoIP user), then by host user id. */
    val recent = ConcurrentHashMap<String, MutableMap<String, MutableMap<String, Any?>>>()
    /** Statistics of remote access to contacts (`v1/rda/statistic/`) by viewer agent id. */
    val statistics = ConcurrentHashMap<String, MutableList<JsonObject>>()

    fun byToken(token: String?) = registrations.values.firstOrNull { it.token == token }
    fun byCode(code: String) = registrations.values.firstOrNull { it.code == code }
    fun byUser(userId: String?) = registrations.values.firstOrNull { it.userId == userId }

    override fun install(backend: Backend) {
        val app = backend.app

        app.post("/api/v1/registration/") { ctx ->
            val body = backend.body(ctx)
            val agentId = body.str("connect_agent_id")
            val machineId = body.str("machine_id") ?: throw HttpError(400)
            val machineName = body.str("machine_name") ?: ""
            val key = (ctx.header("User-Agent") ?: "").trim()
            if (body.str("sign") != hmacSha256("${agentId ?: ""}$machineName$machineId".trim(), key)) throw HttpError(403)
            if (agentId != null && backend.state.user(agentId) == null) throw HttpError(403)
            val registration = registrations.computeIfAbsent(machineId) {
                Registration(machineId, UUID.randomUUID().toString(), newCode(machineId), UUID.randomUUID().toString().replace("-", ""))
            }
            registration.agentId = agentId
            registration.machineName = machineName
            backend.json(ctx, obj(
                "api_token" to registration.token, "machine_human_id" to registration.code, "user_id" to registration.userId,
                "rda" to listOf(RdaRelay.endpoint(backend)),
                "centrifugo" to obj("host" to backend.hostPort, "port" to backend.port, "protocol" to "ws", "secure" to false, "url" to Centrifugo.PATH)
            ))
        }

        app.get("/api/v1/route/{code}/") { ctx ->
            registration(ctx)
            val host = byCode(ctx.pathParam("code").filter { it.isDigit() }) ?: throw HttpError(404)
            backend.json(ctx, obj("channel" to "user:${host.userId}", "user_id" to host.userId))
        }

        app.get("/api/v1/recent/") { ctx ->
            val list = recentOf(registration(ctx)).values.sortedByDescending { it["modified_at"] as String }
            backend.json(ctx, list.map { entry ->
                LinkedHashMap(entry).also { it["is_available"] = Centrifugo.isOnline(it["host_user_id"] as String) }
            })
        }

        // The statistics of a finished by-code session: the viewer's entry for that host is made or brought up to date.
        app.put("/api/v1/recent/") { ctx ->
            val me = registration(ctx)
            val body = backend.body(ctx)
            val hostUserId = body.str("host_user_id") ?: throw HttpError(400)
            val files = body.get("files")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject } ?: emptyList()
            fun count(direction: String) = files.count { it.str("direction") == direction }
            fun size(direction: String) = files.filter { it.str("direction") == direction }.sumOf { it.str("size")?.toLongOrNull() ?: 0L }
            val now = Time.now()
            val entry = recentOf(me).getOrPut(hostUserId) { obj("channel" to "user:$hostUserId", "created_at" to now, "custom_name" to "") }
            entry["duration"] = body.str("duration")?.toIntOrNull() ?: 0
            entry["file_download_count"] = count("download")
            entry["file_download_size"] = size("download")
            entry["file_upload_count"] = count("upload")
            entry["file_upload_size"] = size("upload")
            entry["host_user_id"] = hostUserId
            entry["machine_human_id"] = byUser(hostUserId)?.code ?: ""
            entry["modified_at"] = now
            entry["result"] = body.str("result") ?: "success"
            backend.empty(ctx)
        }
        app.delete("/api/v1/recent/{hostUserId}/") { ctx ->
            recentOf(registration(ctx)).remove(ctx.pathParam("hostUserId")) ?: throw HttpError(404)
            backend.empty(ctx)
        }
        app.patch("/api/v1/recent/{hostUserId}/") { ctx ->
            val entry = recentOf(registration(ctx))[ctx.pathParam("hostUserId")] ?: throw HttpError(404)
            entry["custom_name"] = backend.body(ctx).str("custom_name") ?: ""
            entry["modified_at"] = Time.now()
            backend.empty(ctx)
        }
        app.get("/api/v1/ping/") { ctx -> registration(ctx); backend.json(ctx, true) }

        // Remote access to contacts: the minutes left of the user's company (seed `rdaP2pMinutes` of the company, else
        // unlimited as 24 hours a day) less the minutes of the sessions the user reported today.
        app.get("/v1/rda/availability/") { ctx ->
            val user = backend.user(ctx)
            val quota = backend.state.raw.getAsJsonArray("companies")?.map { it.asJsonObject }
                ?.firstOrNull { it.str("id") == user.companyId }?.str("rdaP2pMinutes")?.toIntOrNull() ?: (24 * 60)
            val today = Time.now().substring(0, 10)
            val used = statistics[user.id].orEmpty().filter { (it.str("at") ?: "").startsWith(today) }
                .sumOf { it.str("duration")?.toIntOrNull() ?: 0 } / 60
            backend.json(ctx, obj("p2p_minutes_left" to (quota - used).coerceAtLeast(0)))
        }
        app.put("/v1/rda/statistic/") { ctx ->
            val user = backend.user(ctx)
            val list = backend.gson.fromJson(ctx.body(), com.google.gson.JsonArray::class.java) ?: throw HttpError(400)
            statistics.getOrPut(user.id) { java.util.Collections.synchronizedList(mutableListOf()) }.addAll(list.map { it.asJsonObject })
            backend.empty(ctx)
        }
    }

    /** The registration of the request's `Authorization: Bearer <api_token>`; 401 without one. */
    private fun registration(ctx: Context): Registration =
        byToken(ctx.header("Authorization")?.removePrefix("Bearer")?.trim()) ?: throw HttpError(401)

    private fun recentOf(r: Registration) = recent.getOrPut(r.agentId?.ifEmpty { null } ?: r.userId) { ConcurrentHashMap() }

    /** A nine-digit code from the machine id, moved on to the next free one. */
    @Synchronized private fun newCode(machineId: String): String {
        var n = 100_000_000 + Math.floorMod(machineId.hashCode().toLong() * 7919, 900_000_000L)
        while (byCode(n.toString()) != null) n = 100_000_000 + (n - 100_000_000 + 1) % 900_000_000
        return n.toString()
    }

    fun hmacSha256(value: String, key: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key.toByteArray(), "HmacSHA256"))
        return mac.doFinal(value.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
