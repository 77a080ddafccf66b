/*
 * Stamps a ticket file with an upload time and the current author, then adds it to the fragment's
 * file list if it is not already there.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

internal suspend fun TicketsFragment.prepareTicketFile(
    ticketFileModel: TicketFileModel
) {
    withContext(coroutineContext) {
        // Failed files keep whatever upload time they already had.
        if (ticketFileModel.fileProcessStatus != FileProcessStatus.FAILED) {
            ticketFileModel.uploadedAt = DateTime()
        }

        // With no signed-in user, the author id is left empty.
        ticketFileModel.authorId = currentUser?.id ?: ""

        if (!ticketFilesItems.contains(ticketFileModel)) {
            ticketFilesItems.add(ticketFileModel)
        }
    }
}
