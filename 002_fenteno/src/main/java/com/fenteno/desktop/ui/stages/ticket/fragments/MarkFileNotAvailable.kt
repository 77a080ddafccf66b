/*
 * Resets a file model so it reads as not present on disk: path cleared, status READY, disk flag
 * false.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel

private fun TicketFileModel.markFileNotAvailable() {
    absoluteFilePath = ""
    fileProcessStatus = FileProcessStatus.READY
    fileValidOnDisk = false
}
