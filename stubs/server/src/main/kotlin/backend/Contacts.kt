/*
 * Stand-in for the product's backend (not the product's code): contacts. The contacts list (`v2/list/contacts/`) is
 * computed from the seeded companies (colleagues are the other users of the user's company).
 */
package backend

object Contacts : Area {
    override fun install(backend: Backend) {
        val state = backend.state
        backend.app.get("/v2/list/contacts/") { ctx ->
            val me = backend.user(ctx)
            backend.json(ctx, obj(
                "colleagues" to state.colleaguesOf(me.id).map { colleague(state, it) },
                "business_contacts" to emptyList<Any>(),
                "conferences" to emptyList<Any>()
            ))
        }
    }

    fun colleague(state: State, u: User) = obj(
        "agent" to Shapes.agent(state, u), "last_read_message_id" to null, "last_message" to null,
        "last_pinned_message" to null, "unread_count" to 0, "pinned_position" to null, "last_mention" to null
    )
}
