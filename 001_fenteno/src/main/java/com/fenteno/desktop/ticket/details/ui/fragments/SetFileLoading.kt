package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel

/**
 * Marks the file as loading and resets its progress to 0 percent.
 */
private fun setFileLoading(file: TicketFileModel) {
    file.fileProcessStatus = FileProcessStatus.LOADING
    file.fileProcessPercentage = 0
}
