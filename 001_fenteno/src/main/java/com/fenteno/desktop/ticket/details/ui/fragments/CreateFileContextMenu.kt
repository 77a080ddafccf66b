/*
 * Fills the context menu builder according to the file's process status. It then asks the
 * controller to show the menu at the given screen coordinates.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.ticket.details.base.list.TicketFileContextMenuBuilder
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel

fun TicketsFragment.createFileContextMenu(
    file: TicketFileModel,
    fileContextMenuBuilder: TicketFileContextMenuBuilder,
    fileId: String,
    screenX: Double,
    screenY: Double,
) {
    when (file.fileProcessStatus) {
        FileProcessStatus.LOADING -> {
            // For LOADING, an empty absolute path selects the downloading menu. A non-empty path
            // selects the uploading menu, which takes no file id.
            if (file.absoluteFilePath.isEmpty()) {
                fileContextMenuBuilder.createDownloadingMenu(fileId)
            } else {
                fileContextMenuBuilder.createUploadingMenu()
            }
        }

        FileProcessStatus.LOADED -> {
            fileContextMenuBuilder.createLoadedMenu(fileId)
        }

        FileProcessStatus.READY -> {
            fileContextMenuBuilder.createReadyMenu(fileId)
        }

        FileProcessStatus.FAILED -> {
            fileContextMenuBuilder.createFailedMenu(fileId)
        }

        else -> {}
    }
    // Runs for every status, including those the else branch leaves without a menu call.
    controller.showFileContextMenu(screenX, screenY)
}
