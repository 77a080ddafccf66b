/*
 * Changes the model in place so it has no path, READY status and is marked not valid on disk.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel

fun resetTicketFile(ticketFileModel: TicketFileModel) {
    ticketFileModel.absoluteFilePath = ""
    ticketFileModel.fileProcessStatus = FileProcessStatus.READY
    ticketFileModel.isFileValidOnDisk = false
}
