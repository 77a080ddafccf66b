package com.fenteno.desktop.ticket.details.ui.fragments

/**
 * Counterpart of activateDownloadAll: turns the download-all-files icon off.
 */
private suspend fun TicketsFragment.deactivateDownloadAll() {
    controller.deActivateDownloadAllFileIcon()
}
