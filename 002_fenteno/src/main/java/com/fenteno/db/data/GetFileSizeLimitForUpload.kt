/*
 * Holds a single nullable upload file size limit read from a query row.
 */
package com.fenteno.db.data

public data class GetFileSizeLimitForUpload(
  public val fileSizeLimitForUpload: Int?,
)
