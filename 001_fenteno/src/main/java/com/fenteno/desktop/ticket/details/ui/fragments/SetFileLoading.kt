/*
 * Marks the file model as loading with zero progress, changing the model in place.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel

internal fun TicketsFragment.setFileLoading(model: TicketFileModel) {
    model.fileProcessStatus = FileProcessStatus.LOADING
    model.fileProcessPercentage = 0
}
