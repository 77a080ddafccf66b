/*
 * Reads, saves and deletes one message draft per chat, keyed by chat id, using the chatDraft
 * queries of the data database. Every call goes through dbService.dataDatabase and
 * chatDraftQueries with safe calls. When either is null, getDraft returns null and saveDraft and
 * deleteDraft do nothing, with no error.
 */
package com.fenteno.desktop.core.data.repositories.chatdraft

import com.fenteno.desktop.app.entities.ChatDraftEntity
import com.fenteno.desktop.core.data.services.database.DatabaseService
import javax.inject.Inject

class ChatDraftRepository @Inject constructor(  private val dbService: DatabaseService ):
    IChatDraftRepository {
    override fun getDraft(chatID: String): ChatDraftEntity? {
        // executeAsOneOrNull gives null when the chat has no draft row. A found row is copied
        // field by field, with quoteText becoming quote and autor becoming author.
        return dbService.dataDatabase?.chatDraftQueries?.getDraftById(chatID)?.executeAsOneOrNull()?.let {
            ChatDraftEntity(
                messageId = it.messageId,
                chatId = it.chatId,
                quote = it.quoteText,
                author = it.autor,
                date = it.date,
                text = it.text,
                authorId = it.authorId,
                replyCoords = it.replyCoords,
                preview = it.preview,
                withFile = it.withFile

            )
        }
    }

    override fun saveDraft(
        chatID: String,
        text: String?,
        quote: String?,
        autor: String?,
        date: String?,
        authorId: String?,
        messageId: String?,
        replyCoords: String?,
        preview: String?,
        withFile: Boolean
    ) {
        // withFile is stored as a Long: true becomes 1L and false becomes 0L.
        dbService.dataDatabase?.chatDraftQueries?.saveDraftWithParameters(chatID, text, quote, autor, date, authorId, messageId, replyCoords, preview, if (withFile) 1L else 0L)
    }

    override fun deleteDraft(chatID: String) {
        dbService.dataDatabase?.chatDraftQueries?.deleteById(chatID)
    }


}
