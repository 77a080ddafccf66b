/*
 * Stand-in for the product's backend (not the product's code): the messages of every chat, kept in memory as the
 * clients send them (one-to-one, group and support-line chats share this store), their history pages and search,
 * and their JSON shape (MessageResponseV2).
 */
package backend

import java.util.concurrent.CopyOnWriteArrayList

/**
 * A stored message. `chat` names the chat: `p2p:<lower id>:<higher id>`, `conference:<id>`, `line:<client id>:<line id>`
 * (see `Messages.p2p/conference/line`). `type` is the client's ChatMessageType value (1 text); `state` O, E (edited) or
 * D (deleted). `extra` holds the other fields of the shape (file_info, linked_message, pinned, mentions, ...).
 */
class Msg(
    val id: String,
    val chat: String,
    val authorId: String,
    @Volatile var text: String,
    val millis: Long = System.currentTimeMillis(),
    val type: Int = 1,
) {
    @Volatile var state = "O"
    @Volatile var updateMillis: Long? = null
    /** Read time by reader id. */
    val readBy = java.util.concurrent.ConcurrentHashMap<String, Long>()
    val extra = java.util.concurrent.ConcurrentHashMap<String, Any>()
}

object Messages {
    val all = CopyOnWriteArrayList<Msg>()

    fun p2p(a: String, b: String) = if (a < b) "p2p:$a:$b" else "p2p:$b:$a"
    fun conference(id: String) = "conference:$id"
    fun line(clientId: String, lineId: String) = "line:$clientId:$lineId"

    fun add(msg: Msg): Msg = msg.also { all += it }

    /** The text of a system message: the `<fenteno>` body with these fields, the form the client's chat reads it in. */
    fun body(vararg fields: Pair<String, String?>): String =
        "<fenteno xmlns='jabber:client'>" + fields.joinToString("") { (k, v) -> "<$k>${esc(v)}</$k>" } + "</fenteno>"

    fun byId(id: String?): Msg? = all.firstOrNull { it.id == id }
    fun of(chat: String): List<Msg> = all.filter { it.chat == chat }.sortedBy { it.millis }
    fun last(chat: String): Msg? = of(chat).lastOrNull()

    /**
     * A history page: `dir` prev (older than `dateStart`, the newest first taken), next (newer) or around (both sides);
     * no `dateStart` means from the newest. The page is in time order.
     */
    fun page(chat: String, dateStart: String?, dir: String?, limit: Int?): List<Msg> {
        val list = of(chat)
        val n = limit ?: 50
        val at = Time.millis(dateStart)
        return when {
            at == null -> list.takeLast(n)
            dir == "next" -> list.filter { it.millis > at }.take(n)
            dir == "around" -> list.filter { it.millis < at }.takeLast(n / 2) + list.filter { it.millis >= at }.take(n - n / 2)
            else -> list.filter { it.millis < at }.takeLast(n)
        }
    }

    /** Unread for a reader: messages of others after the reader's last read one. */
    fun unread(chat: String, readerId: String): Int {
        val list = of(chat)
        val lastRead = list.indexOfLast { it.readBy.containsKey(readerId) || it.authorId == readerId }
        return list.drop(lastRead + 1).count { it.authorId != readerId && it.state != "D" }
    }

    fun lastReadId(chat: String, readerId: String): String? =
        of(chat).lastOrNull { it.readBy.containsKey(readerId) || it.authorId == readerId }?.id

    /** Marks every message of a chat up to and including `messageId` as read by the reader. */
    fun markRead(chat: String, messageId: String, readerId: String) {
        val list = of(chat)
        val upTo = list.indexOfFirst { it.id == messageId }.takeIf { it >= 0 } ?: return
        val now = System.currentTimeMillis()
        list.take(upTo + 1).filter { it.authorId != readerId }.forEach { it.readBy.putIfAbsent(readerId, now) }
    }

    /** MessageResponseV2 as the client reads it; `forReader` fills `read_time` for the reader's own messages. */
    fun json(m: Msg, forReader: String? = null): MutableMap<String, Any?> = obj(
        "id" to m.id, "author_id" to m.authorId, "message" to m.text, "time" to Time.of(m.millis),
        "update_time" to m.updateMillis?.let { Time.of(it) },
        "read_time" to m.readBy.entries.filter { it.key != forReader || forReader == null }.minOfOrNull { it.value }?.let { Time.of(it) },
        "state" to m.state, "type" to m.type, "comments" to null, "file_info" to null, "report_info" to null,
        "notification_info" to null, "quality" to null, "ticket" to Tickets.ofMessage(m, forReader), "linked_message" to null, "pinned" to null,
        "mentions" to null, "reactions" to null
    ).apply { putAll(m.extra) }
}
