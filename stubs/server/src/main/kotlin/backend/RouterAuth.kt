/*
 * Stand-in for the product's backend (not the product's code): the router (`v1/connect/`, `v1/auth/types/`,
 * `v1/anonymous/`, the proxy check `api/`), sign-in and sessions (`v1/auth/login/`, `v1/auth/session/`,
 * `v1/auth/logout/`) and the agent and company cards (`v1/agent/`, `v1/counterpart/`), from the seeded users and
 * their open sessions.
 */
package backend

import io.javalin.http.Context
import java.util.UUID

object RouterAuth : Area {
    /** The sign-in types the router offers (`v1/auth/types/`); none means the login and password form. */
    val authTypes = mutableListOf<Map<String, Any?>>()

    override fun install(backend: Backend) {
        val state = backend.state
        val app = backend.app

        // Router
        app.post("/v1/connect/") { ctx ->
            val login = backend.body(ctx).str("login") ?: ""
            if (state.userByLogin(login) == null) throw HttpError(404)
            backend.json(ctx, obj("rest" to backend.base, "rda" to backend.base))
        }
        app.get("/v1/auth/types/") { ctx -> backend.json(ctx, authTypes) }
        app.post("/v1/anonymous/") { ctx -> backend.json(ctx, obj("rda" to backend.base)) }
        app.post("/api/") { ctx -> backend.json(ctx, obj("Type" to "GetRoute", "Result" to 200)) }

        // Sign-in
        app.post("/v1/auth/login/") { ctx ->
            val body = backend.body(ctx)
            val user = state.userByLogin(body.str("login") ?: "") ?: throw HttpError(403)
            if (!State.md5(user.password).equals(body.str("password"), ignoreCase = true)) throw HttpError(403)
            if (state.openSessionsOf(user.id).size >= user.sessionLimit) throw HttpError(405)
            val session = signIn(backend, user, body.str("device_name") ?: "", body.str("app_type")?.toIntOrNull() ?: 0)
            backend.json(ctx, loginAnswer(session))
        }
        app.post("/v1/auth/session/") { ctx ->
            val session = backend.session(ctx)
            val user = state.user(session.userId) ?: throw HttpError(401)
            backend.json(ctx, obj(
                "session_id" to session.sessionId, "time_gmt" to Time.now(), "white_ip" to "127.0.0.1",
                "servers" to servers(backend, user), "user" to currentUser(backend, user)
            ))
        }
        app.post("/v1/auth/logout/") { ctx ->
            val session = backend.session(ctx)
            end(backend, session, null)
            backend.empty(ctx)
        }
        app.get("/v1/auth/login/") { ctx ->
            val me = backend.session(ctx)
            backend.json(ctx, state.openSessionsOf(me.userId).map {
                obj("token" to it.token, "session_id" to it.sessionId, "end_at" to it.endAt, "device_name" to it.deviceName,
                    "location_name" to "127.0.0.1", "app_type" to it.appType)
            })
        }
        // Ends another session of the user (or all the others when no token is given); they hear it as kill-session.
        app.delete("/v1/auth/login/") { ctx ->
            val me = backend.session(ctx)
            val token = backend.body(ctx).str("token")
            state.openSessionsOf(me.userId).filter { if (token != null) it.token == token else it.token != me.token }
                .forEach { end(backend, it, "session") }
            backend.empty(ctx)
        }

        // Agents and companies
        app.get("/v1/agent/") { ctx -> backend.session(ctx); backend.json(ctx, Shapes.agent(state, userOf(state, ctx))) }
        app.post("/v1/agent/") { ctx ->
            backend.session(ctx)
            backend.json(ctx, backend.body(ctx).strings("ids").mapNotNull { state.user(it) }.map { Shapes.agent(state, it) })
        }
        app.get("/v1/agent/short/") { ctx -> backend.session(ctx); backend.json(ctx, Shapes.agentShort(state, userOf(state, ctx))) }
        app.post("/v1/agent/short/") { ctx ->
            backend.session(ctx)
            backend.json(ctx, backend.body(ctx).strings("ids").mapNotNull { state.user(it) }.map { Shapes.agentShort(state, it) })
        }
        app.get("/v1/counterpart/") { ctx ->
            backend.session(ctx)
            val company = state.company(ctx.queryParam("id")) ?: throw HttpError(404)
            backend.json(ctx, Shapes.counterpart(state, company))
        }
        app.post("/v1/counterpart/") { ctx ->
            backend.session(ctx)
            backend.json(ctx, backend.body(ctx).strings("ids").mapNotNull { state.company(it) }.map { Shapes.counterpart(state, it) })
        }
    }

    private fun userOf(state: State, ctx: Context) = state.user(ctx.queryParam("id")) ?: throw HttpError(404)

    /** Opens a session for a user (password or OIDC sign-in). */
    fun signIn(backend: Backend, user: User, deviceName: String, appType: Int): Session {
        val session = Session(UUID.randomUUID().toString(), user.id, deviceName, appType)
        backend.state.sessions[session.token] = session
        return session
    }

    fun loginAnswer(session: Session) = obj("agent_id" to session.userId, "created_at" to session.createdAt, "deleted_at" to null, "token" to session.token)

    /** Ends a session; a `kill` subtype tells its client (the push names the session's resource). */
    fun end(backend: Backend, session: Session, kill: String?) {
        session.endAt = Time.now()
        backend.state.sessions.remove(session.token)
        if (kill != null) backend.xmpp.push(session.userId, "kill", kill, listOf("resource" to "desktop-${session.sessionId}"))
    }

    /** The endpoints of this same server: the file server, XMPP, SIP (media), remote-access relay and video meetings. */
    fun servers(backend: Backend, user: User) = obj(
        "fs" to listOf(Shapes.endpoint("127.0.0.1", backend.port, ":${backend.port}/", "http")),
        "log" to emptyList<Any>(), "noip" to emptyList<Any>(), "tunnel" to emptyList<Any>(),
        "media" to obj(
            "endpoints" to listOf(Shapes.endpoint("127.0.0.1", backend.port, "/", "ws")),
            "ice" to emptyList<Any>(), "password" to backend.state.xmppPassword(user.id)
        ),
        "xmpp" to obj(
            "endpoints" to listOf(Shapes.endpoint("127.0.0.1", backend.port, ":${backend.port}/xmpp-websocket", "ws", backend.state.domain)),
            "password" to backend.state.xmppPassword(user.id)
        ),
        "vcs" to listOf(Shapes.endpoint("127.0.0.1", backend.port, "/meeting/", "http")),
        "rda" to listOf(RdaRelay.endpoint(backend))
    )

    fun currentUser(backend: Backend, user: User): MutableMap<String, Any?> {
        val state = backend.state
        val company = state.company(user.companyId) ?: Company()
        val owner = state.company(company.ownerId) ?: company
        return obj(
            "agent" to Shapes.agent(state, user), "counterpart" to Shapes.counterpart(state, company),
            "counterpart_owner" to Shapes.counterpart(state, owner),
            "allow_search_me" to user.allowSearchMe, "hide_my_info" to user.hideMyInfo, "access_on_mobile" to false,
            "access_to_partner_api" to false, "access_to_softphone" to true, "access_to_service_desk" to company.accessToServiceDesk,
            "access_to_reply_templates" to true, "legal_age_for_editing" to 86400, "idle_timeout" to 10,
            "file_size_upload_limit" to 100L * 1024 * 1024, "file_storage_period" to 30, "1c_its_link" to "", "1c_its_request" to null,
            "access_to_vcs" to company.accessToVcs, "access_to_remote_by_code" to company.accessToRemoteByCode,
            "external_accounts" to Profile.externalAccounts(backend, user), "access_to_business_contacts" to true
        )
    }
}
