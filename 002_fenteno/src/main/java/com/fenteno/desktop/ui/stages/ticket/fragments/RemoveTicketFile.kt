/*
 * Drops one file model from the fragment's ticket file items list.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.ui.stages.ticket.files.TicketFileModel

internal fun TicketsFragment.removeTicketFile(ticketFile: TicketFileModel) {
    ticketFilesItems.remove(ticketFile)
}
