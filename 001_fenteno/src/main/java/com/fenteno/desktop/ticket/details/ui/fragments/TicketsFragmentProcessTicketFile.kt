/*
 * Stamps a ticket file with upload time and author, then records it in the fragment's file list.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel

import org.joda.time.DateTime

internal fun TicketsFragment.processTicketFile(ticketFileModel: TicketFileModel) {
    // A FAILED file keeps its earlier uploadedAt.
    if (ticketFileModel.fileProcessStatus != FileProcessStatus.FAILED) ticketFileModel.uploadedAt =
        DateTime()
    // With no current user, authorId becomes an empty string.
    ticketFileModel.authorId = currentUser?.id ?: ""
    if (!ticketFilesItems.contains(ticketFileModel)) ticketFilesItems.add(ticketFileModel)
}
