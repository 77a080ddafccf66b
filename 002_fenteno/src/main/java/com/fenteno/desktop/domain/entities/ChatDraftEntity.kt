/*
 * Copies a stored chat draft's fields into read-only properties at construction. Every field
 * except chatId and withFile may be null.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.db.data.ChatDraftData

class ChatDraftEntity(dbModel: ChatDraftData) {
    val messageId: String? = dbModel.messageId
    val chatId: String = dbModel.chatId
    val quote: String? = dbModel.quoteText
    val author: String? = dbModel.autor
    val date: String? = dbModel.date
    val text: String? = dbModel.text
    val authorId: String? = dbModel.authorId
    val replyCoords: String? = dbModel.replyCoords
    val preview: String? = dbModel.preview
    val withFile: Long = dbModel.withFile
}
