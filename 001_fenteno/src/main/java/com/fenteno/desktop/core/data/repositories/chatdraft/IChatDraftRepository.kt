/*
 * Contract for per-chat draft storage: getDraft returns a draft or null, saveDraft writes text,
 * quote and reply details, and deleteDraft removes by chat id.
 */
package com.fenteno.desktop.core.data.repositories.chatdraft

import com.fenteno.desktop.app.entities.ChatDraftEntity

interface IChatDraftRepository {
    fun getDraft(chatID: String): ChatDraftEntity?
    fun saveDraft(chatID: String, text: String?, quote: String?, autor: String?, date: String?, authorId: String?, messageId: String?, replyCoords: String?, preview: String?, withFile: Boolean)

    fun deleteDraft(chatID: String)
}
