/*
 * Defines the contract for chat file transfers in three parallel families: peer-to-peer,
 * conference and support line. Each family has the same operations: read a cached transfer by id,
 * set its status string or FileState, create or edit it, record the server result of an upload,
 * list or drop in-progress transfers, and page through files from cache or server. A second,
 * message-keyed side stores pending uploads and chat file paths and drives download and upload
 * tasks. Callers get progress by polling an Int per message, through listener objects registered
 * and removed in pairs, or through a Flow.
 */
package com.fenteno.desktop.data.repositories.file

import com.fenteno.desktop.data.enums.AttachedFileForm
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.FileState
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.services.files.DownloadFileService
import com.fenteno.desktop.data.services.files.FileProgressListener
import com.fenteno.desktop.data.services.files.UploadFileService
import com.fenteno.desktop.domain.entities.ConferenceFileTransferEntity
import com.fenteno.desktop.domain.entities.FileTransferEntity
import com.fenteno.desktop.domain.entities.FilesUploadEntity
import com.fenteno.desktop.domain.entities.SupportLineFileTransferEntity

import java.net.URL

import kotlin.Pair

import kotlinx.coroutines.flow.Flow

import org.joda.time.DateTime

interface IFileRepository {
    //region Get Cache
    fun getP2PFileTransfer(id: String): FileTransferEntity;
    /**
     * Like the P2P getter, this returns a non-null entity, so the signature gives no null result
     * for an unknown id.
     */
    fun getConferenceFileTransfer(id: String) : ConferenceFileTransferEntity;
    fun getSupportLineFileTransfer(id: String) : SupportLineFileTransferEntity;
    //endregion

    //region Update cache

    //region status
    fun setP2PFileTransferStatus(fileTransferId : String, status: String);
    /**
     * Status is a free-form String, while the state setters below take the FileState enum, so the
     * two are separate values on one transfer.
     */
    fun setConferenceFileTransferStatus(fileTransferId: String, status: String);
    fun setSupportLineFileTransferStatus(fileTransferId: String, status: String);
    //endregion

    //region state
    fun setP2PFileTransferState(fileTransferId: String, fileState: FileState);
    fun setConferenceFileTransferState(fileTransferId: String, fileState: FileState);
    fun setSupportLineFileTransferState(fileTransferId: String, fileState: FileState);
    //endregion

    //region all status
    fun changeAllP2PFileTransferStatus(oldStatus: String, newStatus: String)
    /**
     * Unlike the per-id setters, these take no transfer id; the old and new status strings are the
     * only arguments.
     */
    fun changeAllConferenceFileTransferStatus(oldStatus: String, newStatus: String)
    fun changeAllSupportLineFileTransferStatus(oldStatus: String, newStatus: String)
    //endregion

    //endregion

    //region create

    fun createP2PFileTransfer(
        fileTransferId: String,
        sourceAgentId: String,
        recipientId: String,
        uploadedAt: DateTime? = null,
        fileName: String, fileSize: String,
        fileChecksumMD5: String,
        fileId: String? = null,
        fileUrl: String? = null,
        fileStatus: ChatFileStatus,
        previewFile: String? = null,
        previewChecksumMD5: String? = null,
        previewFileHigh: String? = null,
        previewSizes: String? = null,
        ownerChatId: String? = null
    ) : FileTransferEntity;

    /**
     * Only the transfer id and fileStatus are required here; name, size, checksum, URL and the
     * high preview and sizes fields cannot be passed to an edit.
     */
    fun editP2PFileTransfer(
        fileTransferId: String,
        uploadedAt: DateTime? = null,
        fileId: String? = null,
        fileStatus: ChatFileStatus,
        previewFile: String? = null,
        previewChecksumMD5: String? = null
    );

    /**
     * Compared with the P2P variant, a support line transfer also needs ownerUserId and
     * supportLineId, and has no recipientId.
     */
    fun createSupportLineFileTransfer(
        fileTransferId: String,
        ownerUserId: String,
        supportLineId: String,
        sourceAgentId: String,
        uploadedAt: DateTime? = null,
        fileName: String, fileSize: String,
        fileChecksumMD5: String,
        fileId: String? = null,
        fileUrl: String? = null,
        fileStatus: ChatFileStatus,
        previewFile: String? = null,
        previewChecksumMD5: String? = null,
        previewFileHigh: String? = null,
        previewSizes: String? = null,
        ownerChatId: String? = null
    ) : SupportLineFileTransferEntity;

    fun editSupportLineFileTransfer(
        fileTransferId: String,
        uploadedAt: DateTime? = null,
        fileId: String? = null,
        fileStatus: ChatFileStatus,
        previewFile: String? = null,
        previewChecksumMD5: String? = null
    );

    /**
     * A conference transfer is tied to conferenceId in place of a recipient; the size is passed as
     * a String in all three create methods.
     */
    fun createConferenceFileTransfer(
        fileTransferId: String,
        conferenceId: String,
        sourceAgentId: String,
        uploadedAt: DateTime? = null,
        fileName: String, fileSize: String,
        fileChecksumMD5: String,
        fileId: String? = null,
        fileUrl: String? = null,
        fileStatus: ChatFileStatus,
        previewFile: String? = null,
        previewChecksumMD5: String? = null,
        previewFileHigh: String? = null,
        previewSizes: String? = null,
        ownerChatId: String? = null
    ) : ConferenceFileTransferEntity;

    fun editConferenceFileTransfer(
        fileTransferId: String,
        uploadedAt: DateTime? = null,
        fileId: String? = null,
        fileStatus: ChatFileStatus,
        previewFile: String? = null,
        previewChecksumMD5: String? = null
    );
    //endregion

    //region file to upload
    fun saveFileUri(messageId: String, fileUri: URL, form: AttachedFileForm, comment: String);
    /**
     * The return type is a non-null URL, while saveFileUri also takes a form and a comment that
     * have no getter in this region.
     */
    fun getFileUri(messageId: String): URL;
    fun removeFileUri(messageId: String);
    //endregion

    //region upload complete
    fun writeP2PFileTransferInfo(fileTransferId: String,
                                 fileId: String,
                                 fileUrl: String,
                                 filePreview: String?,
                                 filePreviewMD5: String?,
                                 filePreviewHigh: String?,
                                 previewSizes: String?
    )

    /**
     * fileId and fileUrl are required, but every preview argument is nullable, so an upload result
     * can be written without a preview.
     */
    fun writeSupportLineFileTransferInfo(fileTransferId: String,
                                         fileId: String,
                                         fileUrl: String,
                                         filePreview: String?,
                                         filePreviewMD5: String?,
                                         filePreviewHigh: String?,
                                         previewSizes: String?
    )

    fun writeConferenceFileTransferInfo(fileTransferId: String,
                                        fileId: String,
                                        fileUrl: String,
                                        filePreview: String?,
                                        filePreviewMD5: String?,
                                        filePreviewHigh: String?,
                                        previewSizes: String?
    )
    //endregion

    //region upload statements


    fun getInProgressP2PFileTransfers(): List<FileTransferEntity>
    /**
     * These return lists; an empty list is a valid result and is not an error.
     */
    fun getInProgressSupportLineFileTransfers(): List<SupportLineFileTransferEntity>
    fun getInProgressConferenceFileTransfers(): List<ConferenceFileTransferEntity>

    /**
     * Removal is keyed by fileTransferId, like the cache getters, not by message id.
     */
    fun removeP2PFileTransferFromCache(fileTransferId: String)
    fun removeConferenceFileTransferFromCache(fileTransferId: String)
    fun removeSupportLineFileTransferFromCache(fileTransferId: String)

    //endregion

    fun writeChatFilePath(messageID: String, fileUri: String);

    /**
     * No message id is given, so this call is selected only by the old URI string.
     */
    fun updateAllChatPaths(
        oldFileUri: String,
        newFileUri: String,
    )

    /**
     * This is nullable, unlike getFileToUploadUri below, so callers must handle a message with no
     * recorded path.
     */
    fun getChatFilePath(messageID: String): String?;

    fun removeFromChatFilePath(messageID: String);

    /**
     * This stores the URI as a String, while saveFileUri stores a URL. Each of the three stored
     * values is then read back on its own by message id, and all three getters return non-null
     * types.
     */
    fun writeFileToUpload(messageId: String, fileUri: String, form: AttachedFileForm, comment: String)
    fun getFileToUploadUri(messageId: String): String
    fun getFileToUploadForm(messageID: String): AttachedFileForm
    fun getFileToUploadComment(messageID: String): String
    fun deleteFileToUpload(messageId: String);

    /**
     * The hash update is keyed by messageId, not by fileTransferId like the other per-transfer
     * setters.
     */
    fun updateP2PFileMessageHash(messageId: String, fileMD5: String)
    fun updateSupportLineFileMessageHash(messageId: String, fileMD5: String)
    fun updateConferenceFileMessageHash(messageId: String, fileMD5: String)

    //region ФАЙЛОВЫЕ ЗАПРОСЫ

    fun getFilesUploadData(messageId: String): FilesUploadEntity?

    //endregion

    //region Download/Upload File

    fun startDownload(
        entityID: String,
        chatContactType: ChatContactType,
        source: String,
        sourceType: DownloadFileService.SourceType,
        fileTransferId: String,
        fileName: String,
        pathToSave: String? = null
    )

    /**
     * chatContactType picks the transfer family. Unlike startDownload, this takes the message id
     * directly and no fileTransferId.
     */
    fun startUpload(
        messageID: String,
        entityID: String,
        fileUri: String,
        chatContactType: ChatContactType,
                    attachForm: AttachedFileForm,
                    comment: String
        )
    fun cancelDownload(messageID: String)

    fun isDownloadingTaskExist(messageId: String): Boolean
    fun isDownloadingTaskFailed(messageId: String): Boolean
    fun isTaskFailedWriteToPath(messageId: String): Boolean
    fun resetFailedTasks()
    /**
     * Progress is a plain Int per message id; the signature does not fix its range.
     */
    fun getLoadProgress(messageId: String): Int

    fun isUploadingTaskExist(messageId: String): Boolean
    fun getUploadProgress(messageId: String): Int
    //⚠️ после вызова этить методов обязательно нужно вызвать антисабскрайб, иначе можно создать утечку памяти
    fun subscribeToDownloadUpdates(listener: DownloadFileService.DownloadListener)
    /**
     * The flow emits String and Int pairs. Collection stops when the collecting coroutine is
     * cancelled, so this path needs no unsubscribe call.
     */
    fun getListenersFlow(): Flow<Pair<String, Int>>
    fun subscribeToUploadProgress(listener: FileProgressListener)

    /**
     * Each subscribe method has a matching unsubscribe method that takes the same listener type,
     * so the same instance must be passed to both.
     */
    fun subscribeToUploadUpdates(listener: UploadFileService.UploadListener)

    fun unsubscribeFromDownloadUpdates(listener: DownloadFileService.DownloadListener)
    fun unsubscribeFromUploadProgress(listener: FileProgressListener)
    fun unsubscribeFromUploadUpdates(listener: UploadFileService.UploadListener)

    fun cancelUpload(messageId: String)

    //endregion

    //region Fetch files from server



    fun getP2pFilesFromCache(recipientID: String, page: Int): List<FileTransferEntity>
    /**
     * The server query pages by a nullable after cursor plus a direction and a limit, while the
     * cache variant above takes a page number.
     */
    fun getP2pFilesFromServer(
        recipientID: String,
        after: String?,
        direction: QueryDirection,
        limit: Int): List<FileTransferEntity>

    fun getConferenceFilesFromCache(conferenceId: String, page: Int): List<ConferenceFileTransferEntity>

    fun getConferenceFilesFromServer(
        conferenceId: String,
        after: String?,
        direction: QueryDirection,
        limit: Int): List<ConferenceFileTransferEntity>

    fun getSupportLineFilesFromCache(subscriptionId: String, page: Int): List<SupportLineFileTransferEntity>
    /**
     * The support line server query needs both userId and lineId, while its cache variant is keyed
     * by a single subscriptionId.
     */
    fun getSupportLineFilesFromServer(
        userId: String,
        lineId: String,
        after: String?,
        direction: QueryDirection,
        limit: Int): List<SupportLineFileTransferEntity>

    /**
     * This check is keyed by file hash, not by id, so it works across all chats at once.
     */
    fun isFileExistInOtherChats(fileHash: String): Boolean
    /**
     * The result is nullable, so a derivative message with no linked message gives null.
     */
    fun getLinkedMessageIdByDerivativeMessageId(derivativeMessageId: String): String?
    //endregion

}
