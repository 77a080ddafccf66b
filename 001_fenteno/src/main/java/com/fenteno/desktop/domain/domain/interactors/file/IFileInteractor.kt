/*
 * Declares the file-transfer contract that FileInteractor implements: starting and cancelling
 * downloads and uploads, choosing target file names, tracking stored chat file paths and task
 * status, registering progress listeners, marking files as deleted, and paging file lists from
 * cache or server for P2P, conference and support-line chats.
 */
package com.fenteno.desktop.domain.domain.interactors.file

import com.fenteno.desktop.app.entities.ConferenceFileTransferEntity
import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.app.entities.FilesUploadEntity
import com.fenteno.desktop.app.entities.SupportLineFileTransferEntity
import com.fenteno.desktop.app.enums.AttachedFileForm
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.enums.SourceType
import com.fenteno.desktop.core.data.services.files.DownloadListener
import com.fenteno.desktop.core.data.services.files.FileProgressListener
import com.fenteno.desktop.core.data.services.files.UploadListener
import kotlinx.coroutines.flow.Flow

interface IFileInteractor {
    /**
     * pathToSave defaults to null, so callers can start a download without giving a target folder.
     */
    fun startDownload(
        entityID: String,
        chatContactType: ChatContactType,
        source: String,
        sourceType: SourceType,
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
     * The Boolean is true when an identical file already exists under the returned name; when it
     * is false, the returned name is free to write to.
     */
    fun getFileNameInPath(messageId: String, pathToSave: String, fileName: String): Pair<Boolean, String>
    fun updateFileChatPath(messageID:String, fileUri: String)

    fun updateAllChatPaths(oldFileUri: String, newFileUri: String)

    fun cancelDownload(messageID:String)
    /**
     * Always returns an entity, never null; an implementation must choose what to return when no
     * store has the message.
     */
    fun getFileTransferData(messageId: String): FileTransferEntity

    /**
     * Returns null when no local copy can be confirmed for the message.
     */
    fun getFilePath(messageId: String):String?
    fun isDownloadingTaskExist(messageId: String): Boolean
    fun isDownloadingTaskFailed(messageID: String): Boolean
    fun isDownloadFailedWriteToPath(messageID: String): Boolean
    fun resetAllFailedTasks()

    fun getLoadProgress(messageId: String): Int

    fun isUploadingTaskExist(messageId: String): Boolean
    fun getUploadProgress(messageId: String): Int

    fun subscribeToDownloadUpdates(listener: DownloadListener)

    /**
     * Emits pairs of String and Int, in the same shape as the message ID and progress used by the
     * getters above.
     */
    fun getListenersFlow(): Flow<Pair<String, Int>>

    fun subscribeToUploadProgress(listener: FileProgressListener)

    fun subscribeToUploadUpdates(listener: UploadListener)


    /**
     * Callers should unsubscribe with the same listener instance they subscribed with.
     */
    fun unsubscribeFromDownloadUpdates(listener: DownloadListener)

    fun unsubscribeFromUploadProgress(listener: FileProgressListener)

    fun unsubscribeFromUploadUpdates(listener: UploadListener)

    fun getFilesUploadData(messageId: String): FilesUploadEntity?

    fun cancelUpload(messageId: String)

    /**
     * Separate methods exist for each chat kind because each one writes to its own transfer store.
     */
    fun makeP2pFileRemoved(messageId: String)

    fun makeConferenceFileRemoved(messageId: String)

    fun makeSupportLineFileRemoved(messageId: String)

    /**
     * Each chat kind has two reads: a cache read paged by page number, and a server read paged by
     * cursor, direction and limit.
     */
    fun getP2pFilesFromCache(recipientID: String, page: Int): List<FileTransferEntity>
    fun getP2pFilesFromServer(recipientID: String, after: String?, direction: QueryDirection, limit: Int
    ): List<FileTransferEntity>
    fun getConferenceFilesFromCache(conferenceId: String, page: Int): List<ConferenceFileTransferEntity>
    fun getConferenceFilesFromServer(conferenceId: String, after: String?, direction: QueryDirection, limit: Int
    ): List<ConferenceFileTransferEntity>
    fun getSupportLineFilesFromCache(subscriptionId: String, page: Int): List<SupportLineFileTransferEntity>
    fun getSupportLineFilesFromServer(userId: String, lineId: String, after: String?, direction: QueryDirection, limit: Int
    ): List<SupportLineFileTransferEntity>
}
