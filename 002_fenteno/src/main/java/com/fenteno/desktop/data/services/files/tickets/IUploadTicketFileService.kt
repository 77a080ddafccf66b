/*
 * Contract for a ticket file service that schedules and cancels transfers described by
 * LoadTicketFileData, one at a time or as a list, and reports progress to listeners added through
 * subscribeToProgress. Failures are queried by file id and reset with clearFailedTasks. Deleting a
 * file has a suspending local storage step and a separate suspending send step that carries the
 * full file metadata.
 */
package com.fenteno.desktop.data.services.files.tickets

interface IUploadTicketFileService {
    fun checkAndWork()
    fun onDestroy()
    fun scheduleLoadFile(fileData: LoadTicketFileData)
    fun cancelLoadFile(fileData: LoadTicketFileData)
    fun taskFailed(fileId: String): Boolean
    fun taskFailedWriteToPath(fileId: String): Boolean
    fun clearFailedTasks()
    fun subscribeToProgress(listener: TicketFileProgressListener)
    fun unsubscribeToProgress(listener: TicketFileProgressListener)
    suspend fun removeFileFromStorage(
        ticketId: String,
        fileId: String,
        fileName: String
    )

    suspend fun sendDeleteFile(
        fileId: String,
        ticketId: String,
        transactionId: String,
        authorId: String,
        hash: String,
        fileName: String,
        fileSize: Long,
        fileUrl: String,
        xmppJid: String
    )

    /**
     * A null return means no path string is given for that name, size and hash.
     */
    fun getFilePathInDefaultFolder(fileName: String, fileSize: Long, fileHash: String): String?
    fun cancelLoadFilesList(list: List<LoadTicketFileData>)
}
