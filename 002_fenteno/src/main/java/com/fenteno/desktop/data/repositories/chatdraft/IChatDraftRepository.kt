/*
 * Contract for reading, saving and deleting the draft for a chat id. getDraft may return null, and
 * every saved field except withFile is nullable.
 */
package com.fenteno.desktop.data.repositories.chatdraft

import com.fenteno.desktop.domain.entities.ChatDraftEntity

interface IChatDraftRepository {
    fun getDraft(chatID: String): ChatDraftEntity?
    fun saveDraft(chatID: String, text: String?, quote: String?, autor: String?, date: String?, authorId: String?, messageId: String?, replyCoords: String?, preview: String?, withFile: Boolean)
    fun deleteDraft(chatID: String)
}
