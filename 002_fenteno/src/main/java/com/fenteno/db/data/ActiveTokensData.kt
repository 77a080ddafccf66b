/*
 * Represents one activeTokensData row; the nested Adapter holds the ColumnAdapter that converts
 * appType between Kotlin Int and the stored Long.
 */
package com.fenteno.db.data

import app.cash.sqldelight.ColumnAdapter

public data class ActiveTokensData(
  public val token: String,
  public val sessionId: String,
  public val endAt: String?,
  public val deviceName: String,
  public val locationName: String,
  public val appType: Int,
) {
  public class Adapter(
    public val appTypeAdapter: ColumnAdapter<Int, Long>,
  )
}
