/*
 * Holds a chat's saved draft keyed by chatId; every field except withFile may be null.
 */
package com.fenteno.db.data

public data class ChatDraftData(
  val chatId: String,
  val text: String?,
  val quoteText: String?,
  val autor: String?,
  val date: String?,
  val authorId: String?,
  val messageId: String?,
  val replyCoords: String?,
  val preview: String?,
  val withFile: Long,
)
