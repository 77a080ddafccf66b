package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel

/**
 * Simple operation for marking a file as ready (non-error).
 */
internal class ErrorFileStatusJob(
    private val model: TicketFileModel
) {
    operator fun invoke() {
        // Sets READY whatever the previous status was.
        model.fileProcessStatus = FileProcessStatus.READY
    }
}
