/*
 * Declares lookups of a partner report by report and message id, and a write storing a report's
 * theme and typed data.
 */
package com.fenteno.desktop.core.data.repositories.partnerreport

import com.fenteno.desktop.app.entities.PartnerReportEntity

interface IPartnerReportRepository {
    fun getPartnerReport(reportId: String, messageId: String): PartnerReportEntity
    fun getPartnerReportByMessageId(messageId: String): PartnerReportEntity
    fun writePartnerReport(reportId: String, theme: String, typedData: String)
}
