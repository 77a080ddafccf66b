/*
 * Holds one row of per-file transfer statistics for a session, with an Adapter carrying the column
 * adapters that convert size, duration and direction to and from their stored Long form.
 */
package com.fenteno.db.data

import app.cash.sqldelight.ColumnAdapter

public data class RemoteStatisticsTransferFilesData(
  public val sessionID: String,
  public val name: String,
  public val srcPath: String,
  public val dstPath: String,
  public val size: Long,
  public val fileDateSent: String,
  public val duration: Long,
  public val direction: Int,
) {
  public class Adapter(
    public val sizeAdapter: ColumnAdapter<Long, Long>,
    public val durationAdapter: ColumnAdapter<Long, Long>,
    public val directionAdapter: ColumnAdapter<Int, Long>,
  )
}
