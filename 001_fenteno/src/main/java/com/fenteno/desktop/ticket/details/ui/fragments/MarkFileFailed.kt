/*
 * Sets the given file model's fileProcessStatus to FAILED; nothing else is touched.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel

internal fun TicketsFragment.markFileFailed(file: TicketFileModel) {
    file.fileProcessStatus = FileProcessStatus.FAILED
}
