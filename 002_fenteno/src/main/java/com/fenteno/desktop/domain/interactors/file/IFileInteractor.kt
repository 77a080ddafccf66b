/*
 * Declares the file-transfer contract that FileInteractor implements: starting and cancelling
 * transfers, querying task state and progress, adding and removing listeners, marking files
 * deleted, and paging through a chat's files. Each chat kind (P2P, conference and support line)
 * has its own delete, cache-read and server-read method. Cache reads take a page number; server
 * reads take a nullable cursor, a direction and a limit.
 */
package com.fenteno.desktop.domain.interactors.file

import com.fenteno.desktop.data.enums.AttachedFileForm
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.services.files.DownloadFileService
import com.fenteno.desktop.data.services.files.FileProgressListener
import com.fenteno.desktop.data.services.files.UploadFileService
import com.fenteno.desktop.domain.entities.ConferenceFileTransferEntity
import com.fenteno.desktop.domain.entities.FileTransferEntity
import com.fenteno.desktop.domain.entities.FilesUploadEntity
import com.fenteno.desktop.domain.entities.SupportLineFileTransferEntity
import kotlinx.coroutines.flow.Flow

interface IFileInteractor {
    /**
     * pathToSave defaults to null, so callers may omit the target folder; FileInteractor passes it
     * to the repository unchanged.
     */
    fun startDownload(
        entityID: String,
        chatContactType: ChatContactType,
        source: String,
        sourceType: DownloadFileService.SourceType,
        fileTransferId: String,
        fileName: String,
        pathToSave: String? = null
    )
    fun startUpload(
        messageID: String,
        entityID: String,
        fileUri: String,
        chatContactType: ChatContactType,
        attachForm: AttachedFileForm,
        comment: String
    )
    /**
     * The Boolean is true when the returned name points to an existing file that already matches
     * the transfer's size and MD5; otherwise the name is free in pathToSave.
     */
    fun getFileNameInPath(messageId: String, pathToSave: String, fileName: String): Pair<Boolean, String>
    fun updateFileChatPath(messageID: String, fileUri: String)
    fun updateAllChatPaths(oldFileUri: String, newFileUri: String)
    fun cancelDownload(messageID: String)
    /**
     * Never returns null; if no table has a record with a non-zero size, the support-line lookup
     * is returned as is.
     */
    fun getFileTransferData(messageId: String): FileTransferEntity
    /**
     * Null means there is no usable local copy: no stored path, no file on disk, or a size
     * mismatch when an MD5 is recorded.
     */
    fun getFilePath(messageId: String): String?
    fun isDownloadingTaskExist(messageId: String): Boolean
    fun isDownloadingTaskFailed(messageID: String): Boolean
    fun isDownloadFailedWriteToPath(messageID: String): Boolean
    fun resetAllFailedTasks()
    fun getLoadProgress(messageId: String): Int
    fun isUploadingTaskExist(messageId: String): Boolean
    fun getUploadProgress(messageId: String): Int
    /**
     * Each subscribe method has a matching unsubscribe method that takes the same listener type.
     */
    fun subscribeToDownloadUpdates(listener: DownloadFileService.DownloadListener)
    /**
     * A flow of (String, Int) pairs taken unchanged from the repository.
     */
    fun getListenersFlow(): Flow<Pair<String, Int>>
    fun subscribeToUploadProgress(listener: FileProgressListener)
    fun subscribeToUploadUpdates(listener: UploadFileService.UploadListener)
    fun unsubscribeFromDownloadUpdates(listener: DownloadFileService.DownloadListener)
    fun unsubscribeFromUploadProgress(listener: FileProgressListener)
    fun unsubscribeFromUploadUpdates(listener: UploadFileService.UploadListener)
    fun getFilesUploadData(messageId: String): FilesUploadEntity?
    fun cancelUpload(messageId: String)
    /**
     * The three remove methods only change the stored transfer status for their chat kind.
     */
    fun makeP2pFileRemoved(messageId: String)
    fun makeConferenceFileRemoved(messageId: String)
    fun makeSupportLineFileRemoved(messageId: String)
    fun getP2pFilesFromCache(
        recipientID: String,
        page: Int
    ): List<FileTransferEntity>
    /**
     * after may be null; together with direction and limit, it selects the next page from the
     * server.
     */
    fun getP2pFilesFromServer(
        recipientID: String,
        after: String?,
        direction: QueryDirection,
        limit: Int
    ): List<FileTransferEntity>
    fun getConferenceFilesFromCache(
        conferenceId: String,
        page: Int
    ): List<ConferenceFileTransferEntity>
    fun getConferenceFilesFromServer(
        conferenceId: String,
        after: String?,
        direction: QueryDirection,
        limit: Int
    ): List<ConferenceFileTransferEntity>
    fun getSupportLineFilesFromCache(
        subscriptionId: String,
        page: Int
    ): List<SupportLineFileTransferEntity>
    /**
     * Needs both userId and lineId, while the cache variant needs only subscriptionId.
     */
    fun getSupportLineFilesFromServer(
        userId: String,
        lineId: String,
        after: String?,
        direction: QueryDirection,
        limit: Int
    ): List<SupportLineFileTransferEntity>
}
