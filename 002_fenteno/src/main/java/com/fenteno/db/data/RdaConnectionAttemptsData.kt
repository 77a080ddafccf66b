/*
 * Holds one rdaConnectionAttemptsData row, as read by getAll and written by insert.
 */
package com.fenteno.db.data

public data class RdaConnectionAttemptsData(
  public val id: String,
  public val attemptsCount: Long,
  public val startAt: String,
)
