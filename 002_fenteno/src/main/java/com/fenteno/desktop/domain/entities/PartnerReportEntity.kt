/*
 * Wraps a stored partner report row as read-only fields. The theme becomes the report name, and
 * the caller supplies whether the file exists.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.db.data.PartnerReportData

class PartnerReportEntity(partnerReportData: PartnerReportData, val fileExists: Boolean) {
    val reportId: String = partnerReportData.id
    val reportName: String = partnerReportData.theme
    val pdfLink: String = partnerReportData.pdfLink
    val pdfPreviewLink: String = partnerReportData.pdfPreviewLink
    val pdfSize: Long = partnerReportData.pdfSize
    val previewSizes: String = partnerReportData.previewSizes

    /**
     * Answers true for every report, regardless of its size or fileExists.
     */
    fun canBeAutoDownloaded(): Boolean {
        return true
    }
}
