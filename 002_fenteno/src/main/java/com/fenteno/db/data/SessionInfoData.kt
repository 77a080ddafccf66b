/*
 * Holds one session-info row, and its Adapter converts the appType Int to and from a stored Long.
 */
package com.fenteno.db.data

import app.cash.sqldelight.ColumnAdapter

data class SessionInfoData (
  val id: String,
  val sessionId: String,
  val status: String,
  val appType: Int,
  val inCall: Boolean,
  val canAcceptCall: Boolean?,
  val canAcceptRda: Boolean?,
) {
  class Adapter(
    val appTypeAdapter: ColumnAdapter<Int, Long>,
  )
}
