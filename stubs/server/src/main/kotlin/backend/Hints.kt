/*
 * Stand-in for the product's backend (not the product's code): AI hints and drafts of support lines, a service that
 * cannot be had here. This plain stand-in answers from the line's own chats: a question is a client's message, its
 * answer the next message of a specialist in the same chat, and drafts the specialists save (`v1/line/specialist/draft/`)
 * are question-answer pairs too. Hints are the pairs whose question shares the most words with the message asked about;
 * suggestions for a typing client are earlier questions of the line that share words with the text typed.
 */
package backend

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object Hints : Area {
    class Pair(val id: String, val lineId: String, val question: String, val answer: String)

    /** Drafts saved by specialists, by line. */
    val drafts = CopyOnWriteArrayList<Pair>()

    /** What each hint request offered and what was picked from it (request id -> picked result id). */
    val picked = ConcurrentHashMap<String, String>()

    override fun install(backend: Backend) {
        val state = backend.state
        val app = backend.app

        // Hints for a specialist on a client's message.
        app.get("/v1/chat/line/hints/specialist/") { ctx ->
            val me = backend.user(ctx)
            val m = Messages.byId(ctx.queryParam("message_id")) ?: throw HttpError(404)
            val line = state.line(m.chat.takeIf { it.startsWith("line:") }?.substringAfterLast(':'))
                ?.takeIf { me.id in it.specialists } ?: throw HttpError(403)
            val requestId = UUID.randomUUID().toString()
            val hints = rank(pairs(line).filter { it.id != m.id }, m.text) { it.question }.take(5).map { (p, score) ->
                obj("id" to p.id, "name" to p.question, "answer" to p.answer, "accuracy" to score, "request_id" to requestId)
            }
            backend.json(ctx, hints)
        }
        app.put("/v1/chat/line/hints/specialist/selected/") { ctx ->
            backend.session(ctx)
            val body = backend.body(ctx)
            picked[body.str("request_id") ?: throw HttpError(400)] = body.str("result_id") ?: ""
            backend.json(ctx, obj())
        }
        // A specialist's question-answer draft for the line.
        app.put("/v1/line/specialist/draft/") { ctx ->
            val me = backend.user(ctx)
            val body = backend.body(ctx)
            val line = state.line(body.str("line_id"))?.takeIf { me.id in it.specialists } ?: throw HttpError(403)
            val question = body.str("question").orEmpty().trim()
            val answer = body.str("answer").orEmpty().trim()
            if (question.isEmpty() || answer.isEmpty()) throw HttpError(400)
            drafts += Pair(UUID.randomUUID().toString(), line.id, question, answer)
            backend.empty(ctx)
        }

        // Suggestions for a client typing to a line: the line's earlier questions that have an answer.
        app.post("/v1/chat/line/hints/user/") { ctx ->
            val me = backend.user(ctx)
            val line = state.line(ctx.queryParam("line_id"))?.takeIf { me.id in it.clients } ?: throw HttpError(404)
            val text = backend.body(ctx).str("text").orEmpty()
            val requestId = UUID.randomUUID().toString()
            backend.json(ctx, rank(pairs(line), text) { it.question }.distinctBy { it.first.question.lowercase() }.take(5).map { (p, score) ->
                obj("accuracy" to score, "id" to p.id, "question" to p.question, "request_id" to requestId)
            })
        }
        app.put("/v1/chat/line/hints/user/selected/") { ctx ->
            backend.session(ctx)
            val body = backend.body(ctx)
            picked[body.str("request_id") ?: throw HttpError(400)] = body.str("result_id") ?: ""
            backend.json(ctx, obj())
        }
    }

    /** The line's question-answer pairs: each client text followed by a specialist's text in its chat, and the drafts. */
    fun pairs(line: Line): List<Pair> {
        val chats = Messages.all.filter { it.chat.startsWith("line:") && it.chat.endsWith(":${line.id}") }.groupBy { it.chat }
        val fromChats = chats.flatMap { (chat, _) ->
            val clientId = chat.removePrefix("line:").substringBefore(':')
            val texts = Messages.of(chat).filter { it.type == 1 && it.state != "D" }
            texts.zipWithNext().filter { (q, a) -> q.authorId == clientId && a.authorId != clientId && a.authorId in line.specialists }
                .map { (q, a) -> Pair(q.id, line.id, q.text, a.text) }
        }
        return fromChats + drafts.filter { it.lineId == line.id }
    }

    private fun words(text: String) = text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.length > 3 }.toSet()

    /** Items with the share of the text's words their key holds (0..1), best first; none that share no word. */
    fun <T> rank(items: List<T>, text: String, key: (T) -> String): List<kotlin.Pair<T, Float>> {
        val asked = words(text)
        if (asked.isEmpty()) return emptyList()
        return items.map { it to words(key(it)).intersect(asked).size.toFloat() / asked.size }
            .filter { it.second > 0f }.sortedByDescending { it.second }
    }
}
