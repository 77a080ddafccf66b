/*
 * Holds one row of counterpart parameter values, with color kept as an Int in Kotlin.
 */
package com.fenteno.db.data

data class CounterpartParameterData (
  val key: String,
  val name: String?,
  val parameterValue: String?,
  val color: Int,
  val counterpartID: String,
  val parameterID: String,
) {
  /**
   * colorAdapter maps color between this Int and the Long column SQLDelight stores.
   */
  class Adapter(
    public val colorAdapter: app.cash.sqldelight.ColumnAdapter<kotlin.Int, kotlin.Long>,
  )
}
