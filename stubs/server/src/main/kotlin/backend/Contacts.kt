/*
 * Stand-in for the product's backend (not the product's code): contacts. The contacts list (`v2/list/contacts/`) is
 * computed from the seeded companies (colleagues are the other users of the user's company), the business-contact
 * relations the users made (kept in memory, changed by the `bussines_contact-*` messages of Chats.kt), the one-to-one
 * messages of the message store (last message, unread count, last read id) and the chats each user pinned. The cloud
 * search (`v2/search/contacts/`) looks through the seeded users.
 */
package backend

import java.util.concurrent.ConcurrentHashMap

object Contacts : Area {
    /** Business-contact states (the client's BusinessContactState values). */
    const val NOT_ESTABLISHED = -1
    const val ESTABLISHED = 0
    const val OUTGOING = 1
    const val INCOMING = 2
    const val REMOVED_BY_OTHER = 3
    const val DELETED = 4
    const val HIDDEN = 5
    const val CANCELED = 6

    /** A user's side of a business-contact relation: `my` state and `their` state as this user sees them. */
    class Relation(@Volatile var my: Int, @Volatile var their: Int)

    /** Business-contact relations by user id, then by the other user's id. */
    val relations = ConcurrentHashMap<String, ConcurrentHashMap<String, Relation>>()

    /** The chats a user pinned (`pinning-pin_chat`): chat id to position, by user id. */
    val pinnedChats = ConcurrentHashMap<String, ConcurrentHashMap<String, Int>>()

    /** The conferences of a user's contacts list (ConferenceResponseV2 shapes); the group chats' area sets it. */
    @Volatile var conferences: (String) -> List<Any> = { emptyList() }

    /** How many contacts a cloud search page holds. */
    const val SEARCH_PAGE = 20

    override fun install(backend: Backend) {
        val state = backend.state
        val app = backend.app
        app.get("/v2/list/contacts/") { ctx ->
            val me = backend.user(ctx)
            backend.json(ctx, obj(
                "colleagues" to state.colleaguesOf(me.id).map { colleague(state, me.id, it) },
                "business_contacts" to businessContactsOf(me.id).mapNotNull { state.user(it) }.map { businessContact(state, me.id, it) },
                "conferences" to conferences(me.id)
            ))
        }
        app.get("/v2/list/colleagues/") { ctx ->
            val me = backend.user(ctx)
            backend.json(ctx, state.colleaguesOf(me.id).map { colleague(state, me.id, it) })
        }
        app.get("/v2/colleague/") { ctx ->
            val me = backend.user(ctx)
            val other = state.user(ctx.queryParam("id"))?.takeIf { it.companyId == me.companyId } ?: throw HttpError(404)
            backend.json(ctx, colleague(state, me.id, other))
        }
        app.get("/v2/list/business_contacts/") { ctx ->
            val me = backend.user(ctx)
            backend.json(ctx, businessContactsOf(me.id).mapNotNull { state.user(it) }.map { businessContact(state, me.id, it) })
        }
        app.get("/v2/business_contact/") { ctx ->
            val me = backend.user(ctx)
            val other = state.user(ctx.queryParam("id"))?.takeIf { it.id != me.id } ?: throw HttpError(404)
            backend.json(ctx, businessContact(state, me.id, other))
        }
        // Cloud search: colleagues ("company"), users of other companies who let themselves be found ("cloud"), or both
        // ("all"), whose name, login, e-mail, phone or company holds the query; `after` pages on from that user.
        app.post("/v2/search/contacts/") { ctx ->
            val me = backend.user(ctx)
            val body = backend.body(ctx)
            val q = body.str("q")?.trim()?.lowercase() ?: ""
            val exclude = body.strings("exclude").toSet()
            val area = body.str("area") ?: "all"
            val found = state.users.filter { u ->
                u.id != me.id && u.id !in exclude && q.isNotEmpty() && matches(state, u, q) && when (area) {
                    "company" -> u.companyId == me.companyId
                    "cloud" -> u.companyId != me.companyId && u.allowSearchMe
                    else -> u.companyId == me.companyId || u.allowSearchMe
                }
            }.sortedWith(compareBy({ it.surname }, { it.name }, { it.id }))
            val after = body.str("after")
            val from = after?.let { id -> found.indexOfFirst { it.id == id } + 1 } ?: 0
            val page = found.drop(from).take(SEARCH_PAGE)
            backend.json(ctx, obj(
                "colleagues" to page.filter { it.companyId == me.companyId }.map { colleague(state, me.id, it) },
                "business_contacts" to page.filter { it.companyId != me.companyId }.map { businessContact(state, me.id, it) },
                "total" to found.size, "is_end" to (from + page.size >= found.size)
            ))
        }
    }

    private fun matches(state: State, u: User, q: String) =
        listOf(u.name, u.surname, u.patronymic, "${u.name} ${u.surname}", "${u.surname} ${u.name}", u.login, u.email, u.phone,
            state.company(u.companyId)?.shortName ?: "").any { it.lowercase().contains(q) }

    /** The ids of the users a user has a business-contact relation with. */
    fun businessContactsOf(userId: String): List<String> =
        relations[userId]?.filterValues { it.my != NOT_ESTABLISHED }?.keys?.toList() ?: emptyList()

    fun relation(userId: String, otherId: String): Relation =
        relations.getOrPut(userId) { ConcurrentHashMap() }.getOrPut(otherId) { Relation(NOT_ESTABLISHED, NOT_ESTABLISHED) }

    /** Sets both sides of a relation: `a` sees (aState, bState), `b` sees them the other way round. */
    fun setRelation(a: String, b: String, aState: Int, bState: Int) {
        relation(a, b).apply { my = aState; their = bState }
        relation(b, a).apply { my = bState; their = aState }
    }

    fun pinnedPosition(userId: String, chatId: String): Int? = pinnedChats[userId]?.get(chatId)

    /** The chat fields every contact of the list carries, from the one-to-one messages of the two users. */
    private fun chatFields(me: String, other: String): List<Pair<String, Any?>> {
        val chat = Messages.p2p(me, other)
        return listOf(
            "last_read_message_id" to Messages.lastReadId(chat, me),
            "last_message" to Messages.last(chat)?.let { Chats.json(it, me) },
            "last_pinned_message" to Chats.pinnedFor(chat, me).lastOrNull()?.let { Chats.json(it, me) },
            "unread_count" to Messages.unread(chat, me),
            "pinned_position" to pinnedPosition(me, other),
            "last_mention" to null
        )
    }

    fun colleague(state: State, me: String, u: User) = obj("agent" to Shapes.agent(state, u)).apply { putAll(chatFields(me, u.id)) }

    fun businessContact(state: State, me: String, u: User): MutableMap<String, Any?> {
        val r = relations[me]?.get(u.id)
        return obj(
            "agent" to Shapes.agent(state, u), "my_state" to (r?.my ?: NOT_ESTABLISHED), "their_state" to (r?.their ?: NOT_ESTABLISHED),
            "hide_info" to u.hideMyInfo
        ).apply { putAll(chatFields(me, u.id)) }
    }
}
