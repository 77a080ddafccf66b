/*
 * Declares the contract for file transfers attached to chat messages in three chat kinds,
 * peer-to-peer, conference and support line, and each kind gets a parallel set of get, create,
 * edit, status, state, info and cache methods. A second group keeps per-message records keyed by
 * message id: a saved file URL, a chat file path and pending upload data. Transfers are started
 * with startDownload or startUpload. Their progress is read back by message id, or pushed to
 * listeners and a Flow, and every subscribe method has a matching unsubscribe. History is paged
 * either from a cache by page number or from a server by cursor, direction and limit.
 */
package com.fenteno.desktop.core.data.repositories.file

import com.fenteno.desktop.app.entities.ConferenceFileTransferEntity
import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.app.entities.FilesUploadEntity
import com.fenteno.desktop.app.entities.SupportLineFileTransferEntity
import com.fenteno.desktop.app.enums.AttachedFileForm
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.core.data.enums.FileState
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.enums.SourceType
import com.fenteno.desktop.core.data.services.files.DownloadListener
import com.fenteno.desktop.core.data.services.files.FileProgressListener
import com.fenteno.desktop.core.data.services.files.UploadListener

import java.net.URL

import kotlin.Pair

import kotlinx.coroutines.flow.Flow

import org.joda.time.DateTime

interface IFileRepository {

    /**
     * All three single-transfer getters return a non-null entity, so the signatures give no null
     * result for an unknown id.
     */
    fun getP2PFileTransfer(id: String): FileTransferEntity

    fun getConferenceFileTransfer(id: String): ConferenceFileTransferEntity

    fun getSupportLineFileTransfer(id: String): SupportLineFileTransferEntity

    /**
     * Status is a plain String while the state setters below take the FileState enum, so the two
     * are written through separate calls.
     */
    fun setP2PFileTransferStatus(fileTransferId: String, status: String)

    fun setConferenceFileTransferStatus(fileTransferId: String, status: String)

    fun setSupportLineFileTransferStatus(fileTransferId: String, status: String)

    fun setP2PFileTransferState(fileTransferId: String, fileState: FileState)

    fun setConferenceFileTransferState(fileTransferId: String, fileState: FileState)

    fun setSupportLineFileTransferState(fileTransferId: String, fileState: FileState)

    /**
     * Bulk counterpart of the per-id status setters: it is keyed by an old and a new status value,
     * not by a transfer id.
     */
    fun changeAllP2PFileTransferStatus(oldStatus: String, newStatus: String)

    fun changeAllConferenceFileTransferStatus(oldStatus: String, newStatus: String)

    fun changeAllSupportLineFileTransferStatus(oldStatus: String, newStatus: String)

    /**
     * Only the upload time, file id, URL, preview fields and ownerChatId have defaults, so callers
     * must always pass the ids, name, size (as a String), MD5 checksum and fileStatus. By Kotlin
     * rules, implementations inherit these defaults and cannot redeclare them.
     */
    fun createP2PFileTransfer(
        fileTransferId: String,
        sourceAgentId: String,
        recipientId: String,
        uploadedAt: DateTime? = null,
        fileName: String,
        fileSize: String,
        fileChecksumMD5: String,
        fileId: String? = null,
        fileUrl: String? = null,
        fileStatus: ChatFileStatus,
        previewFile: String? = null,
        previewChecksumMD5: String? = null,
        previewFileHigh: String? = null,
        previewSizes: String? = null,
        ownerChatId: String? = null
    ): FileTransferEntity

    /**
     * Edit takes a narrower set than create: name, size, checksum, URL, high preview and preview
     * sizes are not parameters here, so those values cannot be changed through this call.
     */
    fun editP2PFileTransfer(
        fileTransferId: String,
        uploadedAt: DateTime? = null,
        fileId: String? = null,
        fileStatus: ChatFileStatus,
        previewFile: String? = null,
        previewChecksumMD5: String? = null
    )

    fun createSupportLineFileTransfer(
        fileTransferId: String,
        ownerUserId: String,
        supportLineId: String,
        sourceAgentId: String,
        uploadedAt: DateTime? = null,
        fileName: String,
        fileSize: String,
        fileChecksumMD5: String,
        fileId: String? = null,
        fileUrl: String? = null,
        fileStatus: ChatFileStatus,
        previewFile: String? = null,
        previewChecksumMD5: String? = null,
        previewFileHigh: String? = null,
        previewSizes: String? = null,
        ownerChatId: String? = null
    ): SupportLineFileTransferEntity

    fun editSupportLineFileTransfer(
        fileTransferId: String,
        uploadedAt: DateTime? = null,
        fileId: String? = null,
        fileStatus: ChatFileStatus,
        previewFile: String? = null,
        previewChecksumMD5: String? = null
    )

    fun createConferenceFileTransfer(
        fileTransferId: String,
        conferenceId: String,
        sourceAgentId: String,
        uploadedAt: DateTime? = null,
        fileName: String,
        fileSize: String,
        fileChecksumMD5: String,
        fileId: String? = null,
        fileUrl: String? = null,
        fileStatus: ChatFileStatus,
        previewFile: String? = null,
        previewChecksumMD5: String? = null,
        previewFileHigh: String? = null,
        previewSizes: String? = null,
        ownerChatId: String? = null
    ): ConferenceFileTransferEntity

    fun editConferenceFileTransfer(
        fileTransferId: String,
        uploadedAt: DateTime? = null,
        fileId: String? = null,
        fileStatus: ChatFileStatus,
        previewFile: String? = null,
        previewChecksumMD5: String? = null
    )

    /**
     * The URL stored here is read back by getFileUri, which is non-null, and dropped by
     * removeFileUri; all three are keyed by the same message id.
     */
    fun saveFileUri(messageId: String, fileUri: URL, form: AttachedFileForm, comment: String)

    fun getFileUri(messageId: String): URL

    fun removeFileUri(messageId: String)

    /**
     * The file id and URL are required, but every preview value is nullable, so a transfer can be
     * recorded with no preview at all.
     */
    fun writeP2PFileTransferInfo(
        fileTransferId: String,
        fileId: String,
        fileUrl: String,
        filePreview: String?,
        filePreviewMD5: String?,
        filePreviewHigh: String?,
        previewSizes: String?
    )

    fun writeSupportLineFileTransferInfo(
        fileTransferId: String,
        fileId: String,
        fileUrl: String,
        filePreview: String?,
        filePreviewMD5: String?,
        filePreviewHigh: String?,
        previewSizes: String?
    )

    fun writeConferenceFileTransferInfo(
        fileTransferId: String,
        fileId: String,
        fileUrl: String,
        filePreview: String?,
        filePreviewMD5: String?,
        filePreviewHigh: String?,
        previewSizes: String?
    )

    /**
     * Unlike the paged history calls below, these take no filter or page and return one list per
     * chat kind.
     */
    fun getInProgressP2PFileTransfers(): List<FileTransferEntity>

    fun getInProgressSupportLineFileTransfers(): List<SupportLineFileTransferEntity>

    fun getInProgressConferenceFileTransfers(): List<ConferenceFileTransferEntity>

    /**
     * Takes a transfer id, not a message id, like the other per-kind transfer methods.
     */
    fun removeP2PFileTransferFromCache(fileTransferId: String)

    fun removeConferenceFileTransferFromCache(fileTransferId: String)

    fun removeSupportLineFileTransferFromCache(fileTransferId: String)

    /**
     * Stores the path as a String, and getChatFilePath returns a nullable String, unlike
     * getFileUri, which returns a non-null URL.
     */
    fun writeChatFilePath(messageID: String, fileUri: String)

    /**
     * Matches entries by their stored path value (oldFileUri), not by message id.
     */
    fun updateAllChatPaths(oldFileUri: String, newFileUri: String)

    fun getChatFilePath(messageID: String): String?

    fun removeFromChatFilePath(messageID: String)

    /**
     * Holds the same four values as saveFileUri but with the URI as a String; each value is read
     * back by its own getter, and deleteFileToUpload removes the record.
     */
    fun writeFileToUpload(messageId: String, fileUri: String, form: AttachedFileForm, comment: String)

    fun getFileToUploadUri(messageId: String): String

    fun getFileToUploadForm(messageID: String): AttachedFileForm

    fun getFileToUploadComment(messageID: String): String

    fun deleteFileToUpload(messageId: String)

    fun updateP2PFileMessageHash(messageId: String, fileMD5: String)

    fun updateSupportLineFileMessageHash(messageId: String, fileMD5: String)

    fun updateConferenceFileMessageHash(messageId: String, fileMD5: String)

    /**
     * Returns null where the other upload getters are non-null.
     */
    fun getFilesUploadData(messageId: String): FilesUploadEntity?

    fun startDownload(
        entityID: String,
        chatContactType: ChatContactType,
        source: String,
        sourceType: SourceType,
        fileTransferId: String,
        fileName: String,
        pathToSave: String? = null,
        isConnected: Boolean,
    )

    /**
     * Takes the same message id, URI, form and comment as writeFileToUpload, plus the entity id
     * and chat kind; none of its parameters have defaults.
     */
    fun startUpload(
        messageID: String, entityID: String, fileUri: String, chatContactType: ChatContactType,
        attachForm: AttachedFileForm, comment: String,
    )

    /**
     * Keyed by message id, while startDownload takes an entity id and a fileTransferId and no
     * message id.
     */
    fun cancelDownload(messageID: String)

    fun isDownloadingTaskExist(messageId: String): Boolean

    fun isDownloadingTaskFailed(messageId: String): Boolean

    /**
     * Third status check beside exists and failed; resetFailedTasks takes no id and applies to no
     * single message.
     */
    fun isTaskFailedWriteToPath(messageId: String): Boolean

    fun resetFailedTasks()

    /**
     * Progress is an Int; the same type is returned for uploads by getUploadProgress.
     */
    fun getLoadProgress(messageId: String): Int

    fun isUploadingTaskExist(messageId: String): Boolean

    fun getUploadProgress(messageId: String): Int

    fun subscribeToDownloadUpdates(listener: DownloadListener)

    /**
     * Emits pairs of a String and an Int, the same types as a message id and a progress value
     * returned elsewhere in this interface.
     */
    fun getListenersFlow(): Flow<Pair<String, Int>>

    fun subscribeToUploadProgress(listener: FileProgressListener)

    fun subscribeToUploadUpdates(listener: UploadListener)

    fun unsubscribeFromDownloadUpdates(listener: DownloadListener)

    fun unsubscribeFromUploadProgress(listener: FileProgressListener)

    fun unsubscribeFromUploadUpdates(listener: UploadListener)

    fun cancelUpload(messageId: String)

    /**
     * The cache is paged by page number, while the server variant pages by a nullable cursor
     * after, a direction and a limit.
     */
    fun getP2pFilesFromCache(recipientID: String, page: Int): List<FileTransferEntity>

    fun getP2pFilesFromServer(
        recipientID: String,
        after: String?,
        direction: QueryDirection,
        limit: Int
    ): List<FileTransferEntity>

    fun getConferenceFilesFromCache(conferenceId: String, page: Int): List<ConferenceFileTransferEntity>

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
     * The server query needs both a user id and a line id, while the cache variant takes a single
     * subscriptionId.
     */
    fun getSupportLineFilesFromServer(
        userId: String,
        lineId: String,
        after: String?,
        direction: QueryDirection,
        limit: Int
    ): List<SupportLineFileTransferEntity>

    fun isFileExistInOtherChats(fileHash: String): Boolean

    /**
     * Returns a Boolean together with a String instead of throwing, so callers must check the
     * first element before using the name.
     */
    fun getFileNameInPath(messageId: String, pathToSave: String, fileName: String): Pair<Boolean, String>

    /**
     * Nullable, so a derivative message id with no linked message yields null.
     */
    fun getLinkedMessageIdByDerivativeMessageId(derivativeMessageId: String): String?
}
