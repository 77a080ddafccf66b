/*
 * Holds one business contact row. Its Adapter converts four Int fields, including the nullable
 * pinnedPosition, to and from the Long values stored in their columns.
 */
package com.fenteno.db.data

import app.cash.sqldelight.ColumnAdapter

public data class BusinessContactData(
  val agentID: String,
  val myState: Int,
  val theirState: Int,
  val hideInfo: Boolean,
  val unreadCounter: Int,
  val searchableObjectState: String,
  val pinnedPosition: Int?,
) {
  public class Adapter(
    public val myStateAdapter: ColumnAdapter<Int, Long>,
    public val theirStateAdapter: ColumnAdapter<Int, Long>,
    public val unreadCounterAdapter: ColumnAdapter<Int, Long>,
    public val pinnedPositionAdapter: ColumnAdapter<Int, Long>,
  )
}
