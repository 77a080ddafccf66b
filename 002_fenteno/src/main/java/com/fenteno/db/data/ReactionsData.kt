package com.fenteno.db.data

public data class ReactionsData(
  public val reactionId: String,
  public val chatId: String,
  public val messageId: String,
  public val userId: String,
  public val reactionValue: String,
  public val reactionTime: String,
)
