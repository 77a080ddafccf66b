/*
 * Resets a file model to LOADING status with its progress set back to zero.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel

private fun setFileFailedStatus(model: TicketFileModel) {
    model.fileProcessStatus = FileProcessStatus.LOADING
    model.fileProcessPercentage = 0
}
