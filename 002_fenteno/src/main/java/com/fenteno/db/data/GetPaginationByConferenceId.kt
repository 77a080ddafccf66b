/*
 * Carries one conference member row. Only leaveTime is nullable; every other field is required.
 */
package com.fenteno.db.data

public data class GetPaginationByConferenceId(
  public val memberKey: String,
  public val conferenceId: String,
  public val agentId: String,
  public val joinTime: String,
  public val leaveTime: String?,
  public val permissionLevel: Int,
  public val status: Int,
  public val fullName: String,
)
