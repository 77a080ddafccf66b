/*
 * Records a finished ticket file transfer on its display model, copying results from the stored
 * file record by transfer kind, then marking the file loaded and valid on disk and rechecking the
 * download-all button.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.data.services.files.tickets.LoadTicketFileData
import com.fenteno.desktop.app.entities.tickets.TicketFileEntity
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel

import org.joda.time.DateTime

internal suspend fun TicketsFragment.finishFileLoad(
    fileData: LoadTicketFileData,
    ticketFile: TicketFileModel,
    fileFromDb: TicketFileEntity
) {
    when (fileData) {
        is LoadTicketFileData.DownloadTicketFileData -> {
            LogUtils.info("TicketsFragment", "File download done with name = ${fileData.fileName}, id = ${fileData.fileId}")
            // A download takes only the local file path from the stored record.
            ticketFile.absoluteFilePath = fileFromDb.filePath
        }

        is LoadTicketFileData.SendTicketFileData -> {
            LogUtils.info("TicketsFragment", "File upload done with name = ${fileData.fileName}, id = ${fileData.fileId}")
            ticketFile.previewSizes = fileFromDb.previewSize
            ticketFile.preview = fileFromDb.previewUrl ?: ""
            // Upload time is the local clock at completion, not a value from the record.
            ticketFile.uploadedAt = DateTime()
        }
    }
    ticketFile.fileProcessStatus = FileProcessStatus.LOADED
    ticketFile.fileValidOnDisk = true
    checkNeedEnabledDownloadAllButton()
}
