package com.fenteno.desktop.ticket.details.ui.fragments

/**
 * Turns on the download-all-files icon through the controller.
 */
private suspend fun TicketsFragment.activateDownloadAll() {
    controller.activateDownloadAllFileIcon()
}
