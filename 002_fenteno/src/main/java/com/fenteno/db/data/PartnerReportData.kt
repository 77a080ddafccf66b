/*
 * Immutable holder for one partner report: its PDF links, sizes and preview sizes.
 */
package com.fenteno.db.data

public data class PartnerReportData(
  public val id: String,
  public val theme: String,
  public val pdfLink: String,
  public val pdfPreviewLink: String,
  public val pdfSize: Long,
  public val previewSizes: String,
)
