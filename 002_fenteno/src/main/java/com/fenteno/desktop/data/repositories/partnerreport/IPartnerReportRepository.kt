/*
 * Contract for finding partner reports by report id or by their chat message, and for storing
 * them.
 */
package com.fenteno.desktop.data.repositories.partnerreport

import com.fenteno.desktop.domain.entities.PartnerReportEntity

interface IPartnerReportRepository {

    fun getPartnerReport(
        reportId: String,
        messageId: String
    ): PartnerReportEntity

    fun getPartnerReportByMessageId(messageId: String): PartnerReportEntity

    fun writePartnerReport(reportId: String, theme: String, typedData: String)
}
