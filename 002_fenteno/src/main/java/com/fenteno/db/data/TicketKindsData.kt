/*
 * Holds one ticket-kind row, whose two set-valued fields are stored as String columns.
 */
package com.fenteno.db.data

import app.cash.sqldelight.ColumnAdapter

import java.util.HashSet

public data class TicketKindsData(
  public val id: String,
  public val ownerID: String,
  public val name: String,
  public val description: String,
  public val isDeleted: Boolean,
  public val typeIDs: HashSet<String>,
  public val supportLineIDs: HashSet<String>,
) {
  /**
   * Supplies the ColumnAdapters that convert each HashSet<String> to and from its String column.
   */
  public class Adapter(
    public val typeIDsAdapter: ColumnAdapter<HashSet<String>, String>,
    public val supportLineIDsAdapter: ColumnAdapter<HashSet<String>, String>,
  )
}
