package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel

/**
 * Handles preparing file model for download.
 * Sets status to LOADING and resets percentage.
 */
internal class DownloadStartJob(
    private val model: TicketFileModel
) {
    operator fun invoke() {
        // Resets the progress so a value from an earlier attempt does not carry over.
        model.fileProcessStatus = FileProcessStatus.LOADING
        model.fileProcessPercentage = 0
    }
}
