/*
 * Marks a file as loading and resets its progress percentage to zero, leaving the disk flag
 * unchanged.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel

internal fun setFileLoadingStatus(ticketFile: TicketFileModel) {
    ticketFile.fileProcessStatus = FileProcessStatus.LOADING
    ticketFile.fileProcessPercentage = 0
}
