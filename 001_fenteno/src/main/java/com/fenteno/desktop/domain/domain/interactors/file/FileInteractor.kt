/*
 * Handles chat file transfers by passing downloads, uploads, progress listeners, stored paths and
 * file-history paging to IFileRepository. It adds its own logic in three places: picking a target
 * file name that does not overwrite a different file, finding which store (P2P, conference or
 * support line) holds a message's transfer, and checking a stored local path against the recorded
 * size. getFileNameInPath and getFilePath both call getFileTransferData to get the expected size
 * and MD5. The XMPP controller is used only to pass its connection flag into downloads.
 */
package com.fenteno.desktop.domain.domain.interactors.file

import com.fenteno.desktop.app.entities.ConferenceFileTransferEntity
import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.app.entities.FilesUploadEntity
import com.fenteno.desktop.app.entities.SupportLineFileTransferEntity
import com.fenteno.desktop.app.enums.AttachedFileForm
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.enums.SourceType
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.services.files.DownloadListener
import com.fenteno.desktop.core.data.services.files.FileProgressListener
import com.fenteno.desktop.core.data.services.files.UploadListener
import com.fenteno.desktop.core.utils.FileUtils
import com.fenteno.desktop.domain.domain.xmpp.IXmppController
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class FileInteractor @Inject constructor(
    val fileRepository: IFileRepository,
    val xmppController: IXmppController
): IFileInteractor {
    override fun startDownload(
        entityID: String,
        chatContactType: ChatContactType,
        source: String,
        sourceType: SourceType,
        fileTransferId: String,
        fileName: String,
        pathToSave: String?
    ) {
        // The current xmppController.isConnected value is read at call time and passed along with
        // the caller's arguments.
        fileRepository.startDownload(entityID, chatContactType, source, sourceType, fileTransferId, fileName, pathToSave, xmppController.isConnected)
    }

    override fun startUpload(
        messageID: String,
        entityID: String,
        fileUri: String,
        chatContactType: ChatContactType,
        attachForm: AttachedFileForm,
        comment: String
    ) {
        fileRepository.startUpload(messageID, entityID, fileUri, chatContactType, attachForm, comment)
    }

    /**
     * Returns (true, name) when a file already in pathToSave matches the transfer in both size and
     * MD5, so the caller can reuse it. Otherwise it returns (false, name), where name is the first
     * candidate that does not exist yet.
     */
    override fun getFileNameInPath(messageId: String, pathToSave: String, fileName: String): Pair<Boolean, String> {
        val fileTransfer = getFileTransferData(messageId)

        // Each match of FileUtils.reservedCharacters is replaced with an underscore before any
        // name is tried, so every candidate is built from the cleaned name.
        var curFileName = FileUtils.reservedCharacters.replace(fileName, "_")

        val correctedFileName = curFileName

        // name and ext are split once from the cleaned name; every numbered candidate is rebuilt
        // from them, not from the previous candidate.
        val (name: String, ext: String) = FileUtils.splitFileName(correctedFileName)
        var file: File
        var isFileExists: Boolean
        var isFileSizeEqual = false
        var isFileChecksumEqual = false

        // Look for a free name, or an existing file identical to the transferred one
        var i = 1
        do {
            file = File(pathToSave, curFileName)
            isFileExists = FileUtils.isFileExists(file.absolutePath)

            if (isFileExists) {
                // Size is compared first, so an MD5 is computed only for files whose length
                // already matches.
                isFileSizeEqual = fileTransfer.fileSizeInBytes == file.length()

                if (isFileSizeEqual) isFileChecksumEqual = fileTransfer.fileChecksumMD5 == FileUtils.calcMD5(file)

                if (isFileSizeEqual && isFileChecksumEqual) break

                // For example, if splitFileName gives "report" and ".pdf", and "report.pdf" exists
                // with different contents, the next candidate is "report (1).pdf", then "report
                // (2).pdf", and so on until a name is free or identical.
                curFileName = "$name ($i)$ext"
                i++
            }

        } while (isFileExists)

        // Both flags can only be true together here if the loop broke on a match. If the last
        // candidate did not exist, the checksum flag from a size-matching but different file is
        // still false, so the result is false.
        return if (isFileSizeEqual && isFileChecksumEqual) {
            Pair(true, curFileName)
        } else {
            Pair(false, curFileName)
        }
    }

    override fun updateFileChatPath(messageID: String, fileUri: String) {
        fileRepository.writeChatFilePath(messageID, fileUri)
    }

    override fun updateAllChatPaths(oldFileUri: String, newFileUri: String) {
        fileRepository.updateAllChatPaths(oldFileUri, newFileUri)
    }

    override fun cancelDownload(messageID: String) {
        fileRepository.cancelDownload(messageID)
    }

    /**
     * The stores are checked in order: P2P, then conference, then support line. A fileSizeInBytes
     * of 0 is treated as "not in this store". Whatever the support-line store returns is the final
     * result, without checking its size.
     */
    override fun getFileTransferData(messageId: String): FileTransferEntity {
        val fileTransfer = fileRepository.getP2PFileTransfer(messageId)

        return if(fileTransfer.fileSizeInBytes == 0L) {
            val conferenceFileTransfer = fileRepository.getConferenceFileTransfer(messageId)

            if(conferenceFileTransfer.fileSizeInBytes == 0L) {
                fileRepository.getSupportLineFileTransfer(messageId)
            } else {
                conferenceFileTransfer
            }
        } else {
            fileTransfer
        }
    }

    /**
     * Returns the stored path only if the file still exists on disk. When the transfer has a
     * non-empty MD5, its current size must also equal the recorded size; the checksum itself is
     * not recomputed here.
     */
    override fun getFilePath(messageId: String): String? {
        val path = fileRepository.getChatFilePath(messageId)
        val chekMD5 = getFileTransferData(messageId)

        // When the repository has no stored path, let is skipped and the function returns null.
        return path?.let { chatFilePath ->
            if (File(chatFilePath).exists()) {
                if (chekMD5.fileChecksumMD5.isNotEmpty()) {
                    if (chekMD5.fileSizeInBytes == FileUtils.getFileSize(chatFilePath)) {
                        chatFilePath
                    } else {
                        null
                    }
                } else {
                    // When no MD5 is recorded, the size is not checked, and the path is returned
                    // as long as the file exists.
                    chatFilePath
                }
            } else {
                null
            }
        }
    }

    override fun isDownloadingTaskExist(messageId: String): Boolean {
        return fileRepository.isDownloadingTaskExist(messageId)
    }

    override fun isDownloadingTaskFailed(messageID: String): Boolean {
        return fileRepository.isDownloadingTaskFailed(messageID)
    }

    override fun isDownloadFailedWriteToPath(messageID: String): Boolean {
        return fileRepository.isTaskFailedWriteToPath(messageID)
    }

    override fun resetAllFailedTasks() {
        fileRepository.resetFailedTasks()
    }

    /**
     * Download progress is read from the repository by message ID; upload progress has its own
     * getter below.
     */
    override fun getLoadProgress(messageId: String): Int {
        return fileRepository.getLoadProgress(messageId)
    }

    override fun isUploadingTaskExist(messageId: String): Boolean {
        return fileRepository.isUploadingTaskExist(messageId)
    }

    override fun getUploadProgress(messageId: String): Int {
        return fileRepository.getUploadProgress(messageId)
    }

    /**
     * Each subscribe method here has a matching unsubscribe method below that takes the same
     * listener type.
     */
    override fun subscribeToDownloadUpdates(listener: DownloadListener) {
        fileRepository.subscribeToDownloadUpdates(listener)
    }

    override fun getListenersFlow(): Flow<Pair<String, Int>> {
        return fileRepository.getListenersFlow()
    }

    override fun subscribeToUploadProgress(listener: FileProgressListener) {
        fileRepository.subscribeToUploadProgress(listener)
    }

    override fun subscribeToUploadUpdates(listener: UploadListener) {
        fileRepository.subscribeToUploadUpdates(listener)
    }


    override fun unsubscribeFromDownloadUpdates(listener: DownloadListener) {
        fileRepository.unsubscribeFromDownloadUpdates(listener)
    }

    override fun unsubscribeFromUploadProgress(listener: FileProgressListener) {
        fileRepository.unsubscribeFromUploadProgress(listener)
    }

    override fun unsubscribeFromUploadUpdates(listener: UploadListener) {
        fileRepository.unsubscribeFromUploadUpdates(listener)
    }

    override fun getFilesUploadData(messageId: String): FilesUploadEntity? {
        return fileRepository.getFilesUploadData(messageId)
    }

    override fun cancelUpload(messageId: String) {
        fileRepository.cancelUpload(messageId)
    }

    /**
     * The three remove methods write ChatFileStatus.DELETED to their own store; none of them
     * deletes a file on disk.
     */
    override fun makeP2pFileRemoved(messageId: String) {
        fileRepository.setP2PFileTransferStatus(messageId, ChatFileStatus.DELETED.value)
    }

    override fun makeConferenceFileRemoved(messageId: String) {
        fileRepository.setConferenceFileTransferStatus(messageId, ChatFileStatus.DELETED.value)
    }

    override fun makeSupportLineFileRemoved(messageId: String) {
        fileRepository.setSupportLineFileTransferStatus(messageId, ChatFileStatus.DELETED.value)
    }

    /**
     * Cache reads are paged by page number, while the server variants below page with an after
     * cursor, a QueryDirection and a limit.
     */
    override fun getP2pFilesFromCache(recipientID: String, page: Int): List<FileTransferEntity> {
        return fileRepository.getP2pFilesFromCache(recipientID, page)
    }

    override fun getP2pFilesFromServer(recipientID: String, after: String?, direction: QueryDirection, limit: Int
    ): List<FileTransferEntity> {
        return fileRepository.getP2pFilesFromServer(recipientID, after, direction, limit)
    }

    override fun getConferenceFilesFromCache(conferenceId: String, page: Int): List<ConferenceFileTransferEntity> {
        return fileRepository.getConferenceFilesFromCache(conferenceId, page)
    }

    override fun getConferenceFilesFromServer(conferenceId: String, after: String?, direction: QueryDirection, limit: Int
    ): List<ConferenceFileTransferEntity> {
        return fileRepository.getConferenceFilesFromServer(conferenceId, after, direction, limit)
    }

    override fun getSupportLineFilesFromCache(subscriptionId: String, page: Int): List<SupportLineFileTransferEntity> {
        return fileRepository.getSupportLineFilesFromCache(subscriptionId, page)
    }

    /**
     * Unlike the P2P and conference variants, the support-line server query needs both a userId
     * and a lineId, while its cache query takes a single subscriptionId.
     */
    override fun getSupportLineFilesFromServer(userId: String, lineId: String, after: String?, direction: QueryDirection, limit: Int
    ): List<SupportLineFileTransferEntity> {
        return fileRepository.getSupportLineFilesFromServer(userId, lineId, after, direction, limit)
    }
}
