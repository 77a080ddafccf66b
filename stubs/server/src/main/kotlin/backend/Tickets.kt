/*
 * Stand-in for the product's backend (not the product's code): tickets. `v1/ticket/data/` answers the ticket
 * dictionaries (channels, kinds, statuses, types) of the seed's `ticketData`, for the company that owns them.
 */
package backend

import com.google.gson.JsonArray

object Tickets : Area {
    override fun install(backend: Backend) {
        val state = backend.state
        backend.app.get("/v1/ticket/data/") { ctx ->
            backend.session(ctx)
            val data = state.raw.getAsJsonObject("ticketData")
            fun list(name: String) = data?.getAsJsonArray(name) ?: JsonArray()
            backend.json(ctx, obj(
                "channels" to list("channels"), "kinds" to list("kinds"), "statuses" to list("statuses"),
                "types" to list("types"), "unread_tickets" to emptyList<String>()
            ))
        }
    }
}
