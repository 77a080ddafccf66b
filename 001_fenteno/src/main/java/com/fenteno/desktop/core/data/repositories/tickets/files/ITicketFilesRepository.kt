/*
 * Declares the contract for ticket file transfers and for a local cache of ticket file records.
 * Callers schedule or cancel loads, check whether a task failed, and subscribe listeners for
 * progress. They also write and read cached records by a string key and update a record's stored
 * path. Remote deletion and removal from storage are suspend calls, so they must run inside a
 * coroutine.
 */
package com.fenteno.desktop.core.data.repositories.tickets.files

import com.fenteno.desktop.app.entities.tickets.TicketFileEntity
import com.fenteno.desktop.core.data.services.files.tickets.LoadTicketFileData
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener

interface ITicketFilesRepository {
    fun checkAndWork()
    /**
     * Should call when repository not need
     */
    fun onDestroy()

    /**
     * The caller passes in the current connection state; it is handed on with the file data and
     * not looked up here.
     */
    fun startLoadFile(fileData: LoadTicketFileData, isConnected: Boolean)
    fun cancelLoadFile(fileData: LoadTicketFileData)
    fun cancelLoadFilesList(list: List<LoadTicketFileData>)
    fun isDownloadingTaskFailed(fileId: String): Boolean
    fun isTaskFailedWriteToPath(fileId: String): Boolean
    fun resetFailedTasks()

    fun subscribeToProgress(listener: TicketFileProgressListener)
    fun unsubscribeToProgress(listener: TicketFileProgressListener)

    /**
     * Records a file the current user is sending, with its identity, hash, size and local path;
     * server-side fields such as url and upload time are left empty.
     */
    fun writeSendFileInfoToCache(
        ticketId: String,
        fileId: String,
        hash: String,
        fileName: String,
        fileSize: Long,
        fileStatus: Int,
        filePath: String,
    )
    /**
     * Inserts or updates a full record, keeping an already cached path if that file still matches
     * the given hash and size.
     */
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
        isExpired: Boolean,
    )

    /**
     * Returns null when no record has this key.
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
        xmppJid: String,
    )
    suspend fun removeFileFromStorage(ticketId: String, fileId: String, fileName: String)
    /**
     * May return null, in which case the cache code stores an empty path.
     */
    fun getFilePathInDefaultFolder(fileName: String, fileSize: Long, fileHash: String): String?
}
