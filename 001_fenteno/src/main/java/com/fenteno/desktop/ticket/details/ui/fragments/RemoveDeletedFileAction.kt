/*
 * Removes the given file from the fragment's ticket file items and returns whatever that list's
 * remove call returns.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.ticket.details.base.models.TicketFileModel

internal class RemoveDeletedFileAction(
    private val fragment: TicketsFragment,
    private val deletedFile: TicketFileModel
) {
    suspend operator fun invoke() = fragment.ticketFilesItems.remove(deletedFile)
}
