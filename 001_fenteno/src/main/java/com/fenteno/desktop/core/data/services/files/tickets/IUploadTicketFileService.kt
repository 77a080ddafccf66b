/*
 * Declares a service for ticket file transfers in both directions. It queues and cancels
 * LoadTicketFileData items, answers failure queries by file ID and lets TicketFileProgressListener
 * instances follow progress. It also removes stored files, sends file deletions and looks up a
 * file's path in the default folder.
 */
package com.fenteno.desktop.core.data.services.files.tickets

interface IUploadTicketFileService {

    fun checkAndWork()

    fun onDestroy()

    /**
     * The caller passes connection state in through isConnected rather than the service reading
     * it.
     */
    fun scheduleLoadFile(
        fileData: LoadTicketFileData,
        isConnected: Boolean
    )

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

    fun getFilePathInDefaultFolder(
        fileName: String,
        fileSize: Long,
        fileHash: String
    ): String?

    fun cancelLoadFilesList(list: List<LoadTicketFileData>)
}
