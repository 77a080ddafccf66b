/*
 * Holds one row of the counterpart responsible persons table, with its five columns.
 */
package com.fenteno.db.data

public data class CounterpartResponsiblePersonsData(
  public val responsiblePersonKey: String,
  public val agentID: String?,
  public val counterpartID: String?,
  public val responsibilityPost: String?,
  public val postType: String?,
)
