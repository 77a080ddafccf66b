package com.fenteno.db.data

public data class UnreadTicketsData(
  public val ticketId: String,
)
