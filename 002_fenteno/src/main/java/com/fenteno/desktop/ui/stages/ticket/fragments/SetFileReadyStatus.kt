/*
 * Puts a file back to ready, zeroing its progress and marking its copy on disk as not valid.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.ui.stages.ticket.files.TicketFileModel

internal fun setFileReadyStatus(ticketFile: TicketFileModel) {
    ticketFile.fileProcessStatus = FileProcessStatus.READY
    ticketFile.fileProcessPercentage = 0
    ticketFile.fileValidOnDisk = false
}
