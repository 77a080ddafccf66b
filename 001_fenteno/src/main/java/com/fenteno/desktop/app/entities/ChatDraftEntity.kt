/*
 * Holds a draft for the chat identified by chatId; every other field except the Long withFile may
 * be null.
 */
package com.fenteno.desktop.app.entities

data class ChatDraftEntity(
    val messageId: String?,
    val chatId: String,
    val quote: String?,
    val author: String?,
    val date: String?,
    val text: String?,
    val authorId: String?,
    val replyCoords: String?,
    val preview: String?,
    val withFile: Long
)
