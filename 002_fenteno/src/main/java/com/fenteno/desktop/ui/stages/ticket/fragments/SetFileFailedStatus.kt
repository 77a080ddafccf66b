/*
 * Flags a file model as failed, leaving its progress percentage and disk flag untouched.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.ui.stages.ticket.files.TicketFileModel

internal fun setFileFailedStatus(ticketFile: TicketFileModel) {
    ticketFile.fileProcessStatus = FileProcessStatus.FAILED
}
