/*
 * Reads and writes partner reports in the dataDatabase. Lookups add whether the report's chat file
 * exists on disk. A lookup by message id first reads the support-line message, takes the report id
 * from its XML text, then looks up by report id. Writes parse typedData as JSON before storing its
 * fields.
 */
package com.fenteno.desktop.data.repositories.partnerreport

import com.fenteno.desktop.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.services.api.responses.ReportTypedData
import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.domain.entities.PartnerReportEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.utils.FileUtils
import com.gitlab.mvysny.konsumexml.konsumeXml
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PartnerReportRepository(
    private val dbService: DatabaseService,
    private val fileRepository: IFileRepository
) : IPartnerReportRepository {

    /**
     * The flag is false when getChatFilePath gives no path, and otherwise is whatever
     * FileUtils.isFileExists reports; a null dataDatabase or a missing row throws.
     */
    override fun getPartnerReport(
        reportId: String,
        messageId: String
    ): PartnerReportEntity =
        dbService.dataDatabase
            ?.partnerReportDataQueries
            ?.getByID(reportId = reportId)
            ?.executeAsOneOrNull()
            ?.let { report ->
                val fileSize = fileRepository.getChatFilePath(messageId)
                    ?.let { path ->
                        FileUtils.isFileExists(path)
                    }
                    ?: false

                PartnerReportEntity(
                    report = report,
                    isFileDownloaded = fileSize
                )
            }
            ?: throw EntityNotCreatedException("Could not create report with reportID $reportId, messageID $messageId")

    override fun getPartnerReportByMessageId(messageId: String): PartnerReportEntity =
        dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(messageId)?.executeAsOneOrNull()
            ?.let { message ->
                // The message text is XML carrying the report id
                var reportId = ""
                // use closes the reader; reportId is only set when the text has a fenteno element
                // with a partner_report_id child.
                message.text.konsumeXml().use { search ->
                    search.child("fenteno") {
                        reportId = childText("partner_report_id")
                    }
                }
                // A missing message throws the message error below, while a missing report throws
                // from getPartnerReport instead.
                getPartnerReport(reportId, messageId)
            }
            ?: throw EntityNotCreatedException("Could not create message with messageID $messageId")

    override fun writePartnerReport(reportId: String, theme: String, typedData: String) {
        val listType = object : TypeToken<ReportTypedData>() {}.type

        val typedDataObject =
            try {
                Gson().fromJson<ReportTypedData>(typedData, listType)
            } catch (ex: Exception) {
                // If parsing throws, the row below is still written with theme and id, storing
                // empty pdfFile, previewLink and previewSizes and a pdfFileSize of 0.
                null
            }

        dbService.dataDatabase?.partnerReportDataQueries
            ?.insertOrUpdate(
                theme = theme,
                pdfFile = typedDataObject?.pdfFile.orEmpty(),
                previewLink = typedDataObject?.previewLink.orEmpty(),
                pdfFileSize = typedDataObject?.pdfFileSize ?: 0,
                previewSizes = typedDataObject?.previewSizes.orEmpty(),
                id = reportId
            )
    }
}
