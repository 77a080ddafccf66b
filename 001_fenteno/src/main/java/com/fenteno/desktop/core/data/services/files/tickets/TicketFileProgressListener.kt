/*
 * Declares the callbacks a ticket file load reports to: per-file progress, completion, and a
 * failure for a list of files, optionally flagged for size or count limits.
 */
package com.fenteno.desktop.core.data.services.files.tickets

interface TicketFileProgressListener {
    fun updateProgress(fileData: LoadTicketFileData, progress: Int)
    suspend fun onUpdateFinished(fileData:LoadTicketFileData)
    suspend fun onErrorFile(fileListToCancel: List<LoadTicketFileData>, isSizeExceeded: Boolean = false, isCountExceeded: Boolean = false)
}
