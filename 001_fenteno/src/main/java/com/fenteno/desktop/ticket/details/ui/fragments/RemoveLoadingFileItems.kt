/*
 * Removes all LOADING ticket file items; the result tells whether any were removed.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.core.data.enums.FileProcessStatus

fun TicketsFragment.removeLoadingFileItems() = ticketFilesItems.removeIf { x ->
    x.fileProcessStatus == FileProcessStatus.LOADING
}
