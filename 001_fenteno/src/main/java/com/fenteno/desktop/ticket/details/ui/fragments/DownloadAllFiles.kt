/*
 * Copies or downloads each ticket file into the chosen directory, skipping any name that resolves
 * outside it. Each target path is the directory plus the file's name. If checkIsFileValid rejects
 * the stored copy, the file is downloaded; otherwise the stored copy is copied.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.base.ui.utils.Constants

import java.io.File

internal suspend fun TicketsFragment.downloadAllFiles(
    chosenDirectory: File
) {

    ticketFilesItems.forEach { ticketFileModel ->

        val filePath =
            chosenDirectory.absolutePath + Constants.PATH_SEPARATOR + ticketFileModel.fileName

        // Guards against names like "../a.txt": under /home/u/out that resolves to /home/u/a.txt,
        // so the file is skipped.
        if (!isInsideDirectory(chosenDirectory, filePath)) return@forEach

        val isFileValid = checkIsFileValid(
            filePath = ticketFileModel.absoluteFilePath,
            fileHash = ticketFileModel.fileHash,
            fileSize = ticketFileModel.fileSize,
        )

        if (!isFileValid) {
            downloadFileToPath(
                ticketFileModel,
                filePath,
                ticketFileModel.fileName,
                chosenDirectory.absolutePath
            )
        } else {
            copyFileToChosenDirectory(
                model = ticketFileModel,
                newFileDirectory = chosenDirectory.absolutePath,
                newFilePath = filePath
            )
        }
    }
}

private fun isInsideDirectory(directory: File, path: String): Boolean {
    val base = directory.canonicalFile.toPath()
    val target = File(path).canonicalFile.toPath()
    // Canonical paths resolve ".." and links; Path.startsWith compares whole name elements, so
    // /home/u/outx is not inside /home/u/out.
    return target != base && target.startsWith(base)
}
