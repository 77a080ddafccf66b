/*
 * Holds a partner report's PDF links, sizes and file-existence flag; canBeAutoDownloaded returns
 * true for every report.
 */
package com.fenteno.desktop.app.entities

class PartnerReportEntity(
    val reportId: String,
    val reportName: String,
    val pdfLink: String,
    val pdfPreviewLink: String,
    val pdfSize: Long,
    val previewSizes: String,
    val fileExists: Boolean
) {
    fun canBeAutoDownloaded(): Boolean {
        return true
    }
}
