/*
 * Keeps one chat draft per chat id in the local database through chatDraftQueries. A row is read
 * into ChatDraftEntity, saved with all its fields, or deleted by id. When dataDatabase is null,
 * reads return null and writes do nothing.
 */
package com.fenteno.desktop.data.repositories.chatdraft

import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.domain.entities.ChatDraftEntity

class ChatDraftRepository(private val dbService: DatabaseService) : IChatDraftRepository {
    /**
     * Null means either no database or no row for chatID. executeAsOneOrNull throws if the query
     * yields more than one row.
     */
    override fun getDraft(chatID: String): ChatDraftEntity? {
        return dbService.dataDatabase?.chatDraftQueries
            ?.getDraftById(chatID)
            ?.executeAsOneOrNull()
            ?.let { ChatDraftEntity(it) }
    }
    
    /**
     * The column takes a Long, so withFile is stored as 1 for true and 0 for false.
     */
    override fun saveDraft(chatID: String, text: String?, quote: String?, autor: String?, date: String?, authorId: String?, messageId: String?, replyCoords: String?, preview: String?, withFile: Boolean) {
        dbService.dataDatabase?.chatDraftQueries?.saveDraftWithParameters(
            chatID,
            text,
            quote,
            autor,
            date,
            authorId,
            messageId,
            replyCoords,
            preview,
            if (withFile) 1L else 0L
        )
    }
    
    override fun deleteDraft(chatID: String) {
        dbService.dataDatabase?.chatDraftQueries?.deleteById(chatID)
    }
}
