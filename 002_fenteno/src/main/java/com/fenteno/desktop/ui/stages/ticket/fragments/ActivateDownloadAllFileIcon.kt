/*
 * Forwards enabling of the download-all-files icon to the fragment's controller.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

internal suspend fun TicketsFragment.activateDownloadAllFileIcon() {
    controller.activateDownloadAllFileIcon()
}
