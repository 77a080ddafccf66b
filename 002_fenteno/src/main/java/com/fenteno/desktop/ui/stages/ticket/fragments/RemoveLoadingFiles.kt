/*
 * Removes file items still in LOADING status and returns whether any were removed.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.data.enums.FileProcessStatus

private suspend fun TicketsFragment.removeLoadingFiles(): Boolean {
    return ticketFilesItems.removeIf { it.fileProcessStatus == FileProcessStatus.LOADING }
}
