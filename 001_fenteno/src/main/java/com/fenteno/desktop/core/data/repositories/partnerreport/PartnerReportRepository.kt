/*
 * Loads and stores partner reports in the data database. Each loaded report is flagged by whether
 * the chat file for its message exists on disk. The message-based lookup reads the report id from
 * the support-line message's XML text, then delegates to the report-id lookup, which builds the
 * entity through the factory. Writes parse the typed data as JSON with Gson and upsert its fields
 * under the report id, with defaults for anything missing.
 */
package com.fenteno.desktop.core.data.repositories.partnerreport

import com.fenteno.desktop.app.entities.PartnerReportEntity
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.factory.PartnerReportEntityFactory
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.services.api.responses.ReportTypedData
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.utils.FileUtils
import com.gitlab.mvysny.konsumexml.konsumeXml
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject

class PartnerReportRepository @Inject constructor(
    private val dbService: DatabaseService,
    private val fileRepository: IFileRepository,
    private val partnerReportEntityFactory: PartnerReportEntityFactory
) : IPartnerReportRepository {
    override fun getPartnerReport(reportId: String, messageId: String): PartnerReportEntity {
        dbService.dataDatabase?.let { db ->
            db.partnerReportDataQueries?.let { queries ->
                queries.getByID(reportId).executeAsOneOrNull()?.let {
                    // A null chat file path counts as missing, so isFileExist is true only when a
                    // path is returned and the file exists there.
                    val isFileExist = fileRepository.getChatFilePath(messageId)?.let { path -> FileUtils.isFileExists(path) } ?: false
                    partnerReportEntityFactory.createPartnerReportEntity(it, isFileExist)?.let { entity ->
                        return entity
                    }
                }
            }
        }
        throw EntityNotCreatedException(
            "Could not create report with reportID $reportId, messageID $messageId"
        )
    }

    override fun getPartnerReportByMessageId(messageId: String): PartnerReportEntity {
        dbService.dataDatabase?.let { db ->
            db.supportLineMessageDataQueries?.let { queries ->
                queries.queryForId(messageId).executeAsOneOrNull()?.let {
                    var reportId = ""
                    // The message text is XML, and the report id is read from partner_report_id
                    // inside the fenteno element.
                    it.text.konsumeXml().use { xml ->
                        xml.child("fenteno") {
                            // The id read here is passed to getPartnerReport together with the
                            // same messageId. Because that call returns an entity or throws
                            // itself, the throw below is reached only when the database, the query
                            // object or the message row is missing.
                            reportId = childText("partner_report_id")
                        }
                    }
                    getPartnerReport(reportId, messageId)?.let { partnerReportEntity ->
                        return partnerReportEntity
                    }
                }
            }
        }
        throw EntityNotCreatedException("Could not create message with messageID $messageId")
    }

    override fun writePartnerReport(reportId: String, theme: String, typedData: String) {
        var typedDataObject: ReportTypedData? = null
        // TypeToken supplies the target Type for Gson. Here it is simply the ReportTypedData type.
        val type = object : TypeToken<ReportTypedData>() {}.type
        try {
            // If parsing throws or yields null, all four stored fields take their defaults: empty
            // strings for file, preview link and sizes, and 0 for the size.
            typedDataObject = Gson().fromJson(typedData, type)
        } catch (e: Exception) {
            // Malformed typed data leaves typedDataObject null; empty defaults are stored below.
        }
        // If no database or query object is available, nothing is written and no error is raised.
        dbService.dataDatabase?.let { db ->
            db.partnerReportDataQueries?.let { queries ->
                queries.insertOrUpdate(
                    theme,
                    typedDataObject?.pdfFile ?: "",
                    typedDataObject?.previewLink ?: "",
                    typedDataObject?.pdfFileSize?.toLong() ?: 0L,
                    typedDataObject?.previewSizes ?: "",
                    reportId
                )
            }
        }
    }

}
