/*
 * Maps a stored partner report to a PartnerReportEntity, using its theme as the report name.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.PartnerReportData
import com.fenteno.desktop.app.entities.PartnerReportEntity

import javax.inject.Inject

class PartnerReportEntityFactory @Inject constructor(
) {

    /**
     * isFileExists is not read from the row. The caller decides it, and it is copied to
     * fileExists.
     */
    fun createPartnerReportEntity(partnerReportData: PartnerReportData,isFileExists:Boolean):PartnerReportEntity{
        return PartnerReportEntity(
            reportId = partnerReportData.id,
            reportName = partnerReportData.theme,
            pdfLink = partnerReportData.pdfLink,
            pdfPreviewLink = partnerReportData.pdfPreviewLink,
            pdfSize = partnerReportData.pdfSize,
            previewSizes = partnerReportData.previewSizes,
            fileExists = isFileExists
        )
    }
}
