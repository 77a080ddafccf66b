/*
 * Chooses a context menu for a ticket file by its processing status, builds it through the
 * builder, then has the controller show it at the given screen coordinates.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel
import com.fenteno.desktop.ticket.details.base.list.TicketFileContextMenuBuilder

private fun TicketsFragment.showFileContextMenuFor(
    ticketFileModel: TicketFileModel,
    builder: TicketFileContextMenuBuilder,
    fileId: String,
    screenX: Double,
    screenY: Double
) {
    when (ticketFileModel.fileProcessStatus) {
        FileProcessStatus.LOADING -> {
            // No local path yet means the file is being downloaded, otherwise it is being uploaded
            if (ticketFileModel.absoluteFilePath.isEmpty()) {
                builder.createDownloadingMenu(fileId)
            } else {
                // The uploading menu is the only one built without fileId.
                builder.createUploadingMenu()
            }
        }

        FileProcessStatus.LOADED -> builder.createLoadedMenu(fileId)
        FileProcessStatus.READY -> builder.createReadyMenu(fileId)
        FileProcessStatus.FAILED -> builder.createFailedMenu(fileId)
        else -> {}
    }
    // This runs for every status, including ones the when leaves unmatched, which add nothing to
    // the builder.
    controller.showFileContextMenu(screenX, screenY)
}
