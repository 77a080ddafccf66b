/*
 * Turns off the download-all files icon by delegating to the controller.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

internal suspend fun TicketsFragment.deactivateDownloadAll() {
    controller.deActivateDownloadAllFileIcon()
}
