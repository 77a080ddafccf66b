/*
 * Removes the given model from the fragment's ticketFilesItems collection.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.ticket.details.base.models.TicketFileModel

internal fun TicketsFragment.removeTicketFile(file: TicketFileModel) {
    ticketFilesItems.remove(file)
}
