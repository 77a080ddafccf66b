/*
 * Pairs a message ID with its stored file URI, which may be null.
 */
package com.fenteno.db.data

public data class ChatFilePath (
  public val messageID: String,
  public val fileUri: String?,
)
