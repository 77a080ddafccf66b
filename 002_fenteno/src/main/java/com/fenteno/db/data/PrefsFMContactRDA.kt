package com.fenteno.db.data

public data class PrefsFMContactRDA(
  public val agentId: String,
  public val pathViewer: String,
  public val pathHost: String,
)
