/*
 * Lets the user pick a save location for a ticket attachment, then either copies the local file
 * there or downloads it to that path.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.core.utils.FileUtils
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel

import java.io.File

import javafx.stage.FileChooser

internal suspend fun TicketsFragment.saveAsFileClickAction(model: TicketFileModel) {
    val existFilePath = model.absoluteFilePath
    // With no local path the chooser opens in the stored initial save directory, otherwise in the
    // existing file's folder.
    val dirFilePath = if (existFilePath.isEmpty()) File(preferenceInteractor.getInitialFileSaveDirectory()) else File(existFilePath).parentFile
    val chooser = FileChooser()
    chooser.title = localeService.tr("chat.dir_chooser_title")
    // Only the extension is kept, to build one filter with an upper-case label.
    val (_, extension) = FileUtils.splitFileName(model.fileName, false)
    chooser.initialFileName = model.fileName
    chooser.initialDirectory = dirFilePath
    chooser.extensionFilters.add(
            FileChooser.ExtensionFilter(
                    "${extension.uppercase()} (*.${extension})",
                    "*.${extension}"
            )
    )
    // Cancelling the dialog yields null and ends the action without saving.
    val dialog = chooser.showSaveDialog(navigator.stage) ?: return

    // A file already on disk is copied, otherwise it is downloaded straight to the chosen path
    if (existFilePath.isEmpty() || !File(existFilePath).exists()) {
        logService.debug("TicketsFragment", "Save as click, file not download! Download file with name ${dialog.name} to ${dialog.parentFile.absolutePath}")
        // A recorded path whose file is gone from disk also lands here, so the file is fetched
        // again.
        downloadFileToPath(model, dialog.absolutePath, dialog.name, dialog.parentFile.absolutePath)
    } else {
        logService.debug("TicketsFragment", "Save as click, copy file to ${dialog.absolutePath}")
        copyFileToChosenDirectory(model, null, dialog.absolutePath)
    }
}
