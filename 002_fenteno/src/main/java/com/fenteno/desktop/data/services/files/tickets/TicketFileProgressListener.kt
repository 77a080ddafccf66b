/*
 * Callbacks for ticket file transfers: progress updates, a suspending finish signal, and a
 * suspending error that lists files to cancel, with size and count flags defaulting to false.
 */
package com.fenteno.desktop.data.services.files.tickets

interface TicketFileProgressListener {
    fun updateProgress(
        fileData: LoadTicketFileData,
        progress: Int
    )
    suspend fun onUpdateFinished(fileData: LoadTicketFileData)
    suspend fun onErrorFile(fileListToCancel: List<LoadTicketFileData>,
                            isSizeExceeded: Boolean = false,
                            isCountExceeded: Boolean = false)
}
