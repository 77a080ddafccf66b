/*
 * Stand-in for the product's backend (not the product's code). One program on 127.0.0.1 serves, on one port, the
 * router, the REST API, the file server, the remote-access (NoIP) API and the WebSocket endpoints (XMPP, Centrifugo,
 * SIP) the desktop client talks to. Users, companies and lines are seeded from a data file; everything else is kept in
 * memory as the clients send it, and each answer is computed from that state and the request.
 *
 * Start (README): java -cp with target/classes and the jars of target/dependency, main class backend.BackendKt,
 * arguments --port 8080 --data stubs/server/seed.json
 */
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import io.javalin.Javalin
import io.javalin.http.Context
import io.javalin.http.HttpStatus
import io.javalin.http.UnauthorizedResponse
import java.io.File

fun main(args: Array<String>) {
    fun arg(name: String) = args.indexOf(name).takeIf { it >= 0 }?.let { args.getOrNull(it + 1) }
        ?: args.firstOrNull { it.startsWith("$name=") }?.substringAfter('=')
    val port = arg("--port")?.toInt() ?: 8080
    val data = File(arg("--data") ?: "stubs/server/seed.json")
    val backend = Backend(State.load(data)).start(port)
    println("Backend stand-in listening on ${backend.base}")
}

/** One area of the backend (router and auth, contacts, chats, ...): it adds its routes and handlers. */
interface Area {
    fun install(backend: Backend)
}

class Backend(val state: State) {
    val gson = GsonBuilder().serializeNulls().create()
    val app: Javalin = Javalin.create { config ->
        config.showJavalinBanner = false
        config.jetty.defaultHost = "127.0.0.1"
        config.http.maxRequestSize = 200L * 1024 * 1024
    }
    val xmpp = Xmpp(this)

    /** Every area of the backend; each file adds its own. */
    val areas: List<Area> = listOf(RouterAuth, Contacts, Chats, Lines, Treatments, Hints, Tickets, Oidc, Updates, Groups, Files, Sip, Profile,
        Noip, Centrifugo, RdaRelay)

    var port = 0
        private set

    /** `http://127.0.0.1:<port>/`: the router, REST, NoIP and file server share it. */
    val base get() = "http://127.0.0.1:$port/"
    val hostPort get() = "127.0.0.1:$port"

    fun start(port: Int): Backend {
        app.exception(HttpError::class.java) { e, ctx -> ctx.status(e.status).result(e.body) }
        xmpp.install()
        areas.forEach { it.install(this) }
        app.start("127.0.0.1", port)
        this.port = app.port()
        return this
    }

    fun stop() {
        app.stop()
    }

    // Helpers the areas share

    fun json(ctx: Context, body: Any?, status: Int = 200) {
        ctx.status(status).contentType("application/json").result(gson.toJson(body))
    }

    /** An empty success (`Content-Length: 0`, which the client reads as null). */
    fun empty(ctx: Context) {
        ctx.status(HttpStatus.OK).result("")
    }

    fun body(ctx: Context): JsonObject = ctx.body().takeIf { it.isNotBlank() }?.let { gson.fromJson(it, JsonObject::class.java) } ?: JsonObject()

    /** The session of the request's `Authorization: Bearer <token>`; 401 when there is none or it was ended. */
    fun session(ctx: Context): Session {
        val token = ctx.header("Authorization")?.removePrefix("Bearer")?.trim()
        return token?.let { state.sessions[it] } ?: throw UnauthorizedResponse()
    }

    fun user(ctx: Context): User = state.user(session(ctx).userId) ?: throw UnauthorizedResponse()
}

/** An error answer with a status and an optional JSON body. */
class HttpError(val status: Int, val body: String = "") : RuntimeException("HTTP $status")

fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
fun JsonObject.strings(name: String): List<String> = get(name)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString } ?: emptyList()
