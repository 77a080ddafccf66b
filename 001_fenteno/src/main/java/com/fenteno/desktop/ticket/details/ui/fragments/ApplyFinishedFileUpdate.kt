/*
 * Records the end of a ticket file transfer on its model. An upload copies the preview size and
 * URL from the stored entity and stamps the upload time. A download copies the local file path.
 * Both cases then mark the file LOADED and valid on disk, and recheck the download-all button.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.entities.tickets.TicketFileEntity
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.data.services.files.tickets.LoadTicketFileData
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel

import org.joda.time.DateTime

internal suspend fun TicketsFragment.applyFinishedFileUpdate(
        fileData: LoadTicketFileData,
        ticketFile: TicketFileModel,
        fileFromDb: TicketFileEntity,
) {
    when (fileData) {
        is LoadTicketFileData.SendTicketFileData -> {
            logService.info(
                    "TicketsFragment",
                    "File upload done with name = ${fileData.fileName}, id = ${fileData.fileId}"
            )

            ticketFile.previewSizes = fileFromDb.previewSize
            // A missing preview URL becomes an empty string, so the model's preview is never null.
            ticketFile.preview = fileFromDb.previewUrl ?: ""
            // The upload time is the current time when this runs, in the default time zone, not a
            // time read from the entity.
            ticketFile.uploadedAt = DateTime()
        }

        is LoadTicketFileData.DownloadTicketFileData -> {
            logService.info(
                    "TicketsFragment",
                    "File download done with name = ${fileData.fileName}, id = ${fileData.fileId}"
            )

            ticketFile.absoluteFilePath = fileFromDb.filePath
        }
    }
    ticketFile.fileProcessStatus = FileProcessStatus.LOADED
    ticketFile.isFileValidOnDisk = true
    checkNeedEnabledDownloadAllButton()
}
