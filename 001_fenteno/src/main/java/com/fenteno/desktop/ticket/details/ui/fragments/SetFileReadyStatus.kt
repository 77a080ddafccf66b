/*
 * Resets a file model to READY with zero progress and marks its disk copy invalid.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel

private fun setFileReadyStatus(model: TicketFileModel) {
    model.fileProcessStatus = FileProcessStatus.READY
    model.fileProcessPercentage = 0
    model.isFileValidOnDisk = false
}
