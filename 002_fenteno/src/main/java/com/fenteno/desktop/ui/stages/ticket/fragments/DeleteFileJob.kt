/*
 * Deletes one ticket file after cancelling whatever transfer is tied to it, using the fragment's
 * current ticket id. A file that is still LOADING or has FAILED and has no URL is cancelled as an
 * upload. Every other file goes through download cancellation. The fragment then removes the file
 * by its id.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel

/**
 * Handles file deletion with status-aware upload/download cancellation.
 */
internal class DeleteFileJob(
    private val model: TicketFileModel,
    private val fragment: TicketsFragment
) {
    suspend operator fun invoke() {
        LogUtils.debug(
            "TicketsFragment",
            "Delete file with name = ${model.fileName}, id = ${model.fileId}"
        )

        // Without a loaded ticket nothing is cancelled or deleted, though the debug line above is
        // still written.
        val id = fragment.ticketData?.id ?: return

        // The empty fileUrl marks a file that was never uploaded; for example, a LOADING file that
        // has a URL is cancelled as a download.
        if ((model.fileProcessStatus == FileProcessStatus.LOADING ||
            model.fileProcessStatus == FileProcessStatus.FAILED) &&
            model.fileUrl.isEmpty()
        ) {
            fragment.cancelUploadFile(
                idTicket = id,
                fileModel = model
            )
        } else {
            fragment.cancelDownloadFile(
                idTicket = id,
                fileModel = model
            )
        }

        // Runs only after the matching cancel call has returned.
        fragment.deleteFile(id = model.fileId)
    }
}
