/*
 * Holds one remote session's statistics row as an immutable value, and its nested Adapter groups
 * the SQLDelight column adapters for the numeric fields.
 */
package com.fenteno.db.data

import app.cash.sqldelight.ColumnAdapter

data class RemoteStatisticsData(
  val sessionID: String,
  val hostAgentID: String,
  val viewerAgentID: String,
  val hostSessionID: String,
  val viewerSessionID: String,
  val lineID: String,
  val noipHost: String,
  val code: Int,
  val startSessionDate: String,
  val duration: Int,
  val fpsCount: Int,
  val netSpeedCount: Long,
  val resolution: String,
  val colorDepth: Int,
  val viewerVersion: String,
  val hostVersion: String,
) {
  /**
   * Each adapter maps a stored Long column to its field's Kotlin type; netSpeedCount is Long on
   * both sides.
   */
  class Adapter(
    val codeAdapter: ColumnAdapter<Int, Long>,
    val durationAdapter: ColumnAdapter<Int, Long>,
    val fpsCountAdapter: ColumnAdapter<Int, Long>,
    val netSpeedCountAdapter: ColumnAdapter<Long, Long>,
    val colorDepthAdapter: ColumnAdapter<Int, Long>,
  )
}
