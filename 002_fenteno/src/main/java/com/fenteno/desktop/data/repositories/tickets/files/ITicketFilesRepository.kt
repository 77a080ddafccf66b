/*
 * Declares the contract for ticket file work: scheduling and cancelling transfers, reporting
 * failed tasks, relaying progress to listeners, and keeping per-file records in a local cache.
 * TicketFilesRepository implements it by passing transfer calls to an upload service and cache
 * calls to the database.
 */
package com.fenteno.desktop.data.repositories.tickets.files

import com.fenteno.desktop.data.services.files.tickets.LoadTicketFileData
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.entities.tickets.TicketFileEntity

interface ITicketFilesRepository {
    fun checkAndWork()
    fun onDestroy()
    fun startLoadFile(fileData: LoadTicketFileData)
    fun cancelLoadFile(fileData: LoadTicketFileData)
    fun isDownloadingTaskFailed(fileId: String): Boolean
    fun isTaskFailedWriteToPath(fileId: String): Boolean
    /**
     * Clears the failure state that isDownloadingTaskFailed and isTaskFailedWriteToPath report.
     */
    fun resetFailedTasks()
    fun subscribeToProgress(listener: TicketFileProgressListener)
    fun unsubscribeToProgress(listener: TicketFileProgressListener)
    fun writeSendFileInfoToCache(
        ticketId: String,
        fileId: String,
        hash: String,
        fileName: String,
        fileSize: Long,
        fileStatus: Int,
        filePath: String
    )
    fun insertOrUpdateFileInCache(
        key: String,
        fileId: String,
        fileTransferId: String?,
        transactionId: String,
        ticketId: String,
        authorId: String,
        hash: String,
        name: String,
        size: Long,
        uploadedAt: String,
        uploadedAtInMillis: Long,
        previewSize: String?,
        previewUrl: String?,
        url: String,
        filePath: String,
        isExpired: Boolean
    )
    /**
     * Returns null when no record exists for the key.
     */
    fun getFileByKey(key: String): TicketFileEntity?
    fun removeFileFromCacheByKey(key: String)
    fun updateFilePath(key: String, newFilePath: String)
    suspend fun sendDeleteFile(
        fileId: String,
        ticketId: String,
        ticketTransactionId: String,
        authorId: String,
        hash: String,
        fileName: String,
        fileSize: Long,
        fileUrl: String,
        xmppJid: String
    )
    suspend fun removeFileFromStorage(ticketId: String, fileId: String, fileName: String)
    /**
     * Returns null when no path can be given; insertOrUpdateFileInCache stores an empty string in
     * that case.
     */
    fun getFilePathInDefaultFolder(fileName: String, fileSize: Long, fileHash: String): String?
    fun cancelLoadFilesList(list: List<LoadTicketFileData>)
}
