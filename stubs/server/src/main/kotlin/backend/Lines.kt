/*
 * Stand-in for the product's backend (not the product's code): support lines. `v2/list/lines/` is computed from the
 * seeded lines: the lines a user answers as a specialist (provided, with their clients) and the lines a user is a
 * client of (received).
 */
package backend

object Lines : Area {
    override fun install(backend: Backend) {
        val state = backend.state
        backend.app.get("/v2/list/lines/") { ctx ->
            val me = backend.user(ctx)
            backend.json(ctx, obj(
                "provided" to state.lines.filter { me.id in it.specialists }.map { line ->
                    obj("line" to line(state, line), "potential_users" to line.clients.size,
                        "users" to line.clients.mapNotNull { state.user(it) }.map { client(state, it) })
                },
                "received" to state.lines.filter { me.id in it.clients }.map { received(state, it) }
            ))
        }
    }

    fun line(state: State, line: Line): MutableMap<String, Any?> {
        val company = state.company(line.companyId)
        return obj(
            "id" to line.id, "name" to line.name, "description" to line.description, "web_link" to "",
            "avatar_url" to null, "avatar_small_url" to null, "counterpart" to Shapes.counterpartShort(company),
            "vendor" to null, "partner_id" to null, "file_size_limit" to 100, "file_storage_time" to 30,
            "is_advertising" to false, "is_chat_available" to true, "is_first_line_available" to true,
            "is_rda_available" to true, "is_voice_available" to true, "use_external_bot" to false,
            "is_allow_ai_help_for_spec" to true, "is_allow_ai_help_for_user" to true, "is_allow_spec_add_draft" to true,
            "notify_expire_before_days" to 0, "public_link" to line.publicLinkId.ifEmpty { null }?.let { "connect://line/$it" },
            "public_link_id" to line.publicLinkId.ifEmpty { null }, "schedule" to null, "vendor_schedule" to null
        )
    }

    fun client(state: State, u: User) = obj(
        "agent" to Shapes.agent(state, u), "is_shadowing" to false, "subscription_set" to Time.now(),
        "subscription_expire_at" to null, "appointed_info" to null, "last_read_message_id" to null, "last_message" to null,
        "last_pinned_message" to null, "unread_count" to 0, "last_active_time" to null, "pinned_position" to null, "last_mention" to null
    )

    fun received(state: State, line: Line) = obj(
        "line" to line(state, line), "appointed_info" to null, "bot_menu" to null, "last_message" to null,
        "last_pinned_message" to null, "last_read_message_id" to null, "subscription_state" to 1, "unread_count" to 0,
        "subscription_expire_at" to null, "pinned_position" to null
    )
}
