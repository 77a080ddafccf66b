/*
 * Saves every file of the current ticket into the chosen directory, one item after another inside
 * the suspending call. Each name is first checked so it cannot resolve outside that directory. The
 * fragment then checks the local copy against the stored hash and size. A valid copy is copied
 * into the directory; otherwise the file is downloaded to the target path.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.utils.Constants
import java.io.File

/**
 * Handles downloading all files to chosen directory.
 * Skips already-cached files and copies them instead.
 */
internal class DownloadAllFilesJob(
    private val fragment: TicketsFragment,
    private val chosenDirectory: File
) {
    suspend operator fun invoke() {
        for (value in fragment.ticketFilesItems) {
            // Rejected items are skipped without any log or error.
            if (!isInsideChosenDirectory(value.fileName)) {
                continue
            }
            // For example, directory /home/u/out and name a.pdf give /home/u/out, the separator,
            // then a.pdf.
            val path = chosenDirectory.absolutePath + Constants.PATH_SEPARATOR + value.fileName

            val isFileValid = fragment.checkIsFileValid(
                absoluteFilePath = value.absoluteFilePath,
                fileHash = value.fileHash,
                fileSizeLong = value.fileSize
            )
            if (!isFileValid) {
                fragment.downloadFileToPath(
                    fileModel = value,
                    chosenPath = path,
                    idTicket = null,
                    absoluteFilePath = chosenDirectory.absolutePath
                )
            } else {
                fragment.copyFileToChosenDirectory(
                    fileModel = value,
                    absoluteFilePathNew = chosenDirectory.absolutePath,
                    absoluteFilePathOld = path
                )
            }
        }
    }

    /**
     * Canonical paths resolve ".." and links, so a name like "../x" lands outside base and is
     * rejected; a name such as "." resolves to base itself and is also rejected. Path.startsWith
     * compares whole elements, so /out2 is not inside /out.
     */
    private fun isInsideChosenDirectory(fileName: String): Boolean {
        val base = chosenDirectory.canonicalFile.toPath()
        val target = File(chosenDirectory, fileName).canonicalFile.toPath()
        return target != base && target.startsWith(base)
    }
}
