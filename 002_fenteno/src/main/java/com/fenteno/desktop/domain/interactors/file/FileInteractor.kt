/*
 * Passes file-transfer work straight to the injected IFileRepository: starting and cancelling
 * downloads and uploads, task and progress queries, listener subscriptions, marking files deleted,
 * and paging file lists from cache or server. Only three methods have logic of their own.
 * getFileTransferData looks up a message's transfer record in the P2P, conference and support-line
 * tables in turn. getFilePath uses that record to decide whether a saved chat file is still
 * usable. getFileNameInPath uses it to choose a file name in a folder and reuses an existing file
 * only when both its size and its MD5 match.
 */
package com.fenteno.desktop.domain.interactors.file

import com.fenteno.desktop.data.enums.AttachedFileForm
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.repositories.file.IFileRepository
import com.fenteno.desktop.data.services.files.DownloadFileService
import com.fenteno.desktop.data.services.files.FileProgressListener
import com.fenteno.desktop.data.services.files.UploadFileService
import com.fenteno.desktop.domain.entities.ConferenceFileTransferEntity
import com.fenteno.desktop.domain.entities.FileTransferEntity
import com.fenteno.desktop.domain.entities.FilesUploadEntity
import com.fenteno.desktop.domain.entities.SupportLineFileTransferEntity
import com.fenteno.desktop.utils.FileUtils
import java.io.File
import kotlinx.coroutines.flow.Flow

/**
 * Holds no state beyond fileRepository; each override either forwards to it or combines its
 * lookups with FileUtils checks on disk.
 */
class FileInteractor(val fileRepository: IFileRepository) : IFileInteractor {

    /**
     * Uses an expression body, so it returns whatever the repository call returns; pathToSave may
     * be null, and the interface defaults it to null.
     */
    override fun startDownload(
        entityID: String,
        chatContactType: ChatContactType,
        source: String,
        sourceType: DownloadFileService.SourceType,
        fileTransferId: String,
        fileName: String,
        pathToSave: String?
    ) = fileRepository.startDownload(entityID, chatContactType, source, sourceType, fileTransferId, fileName, pathToSave)

    override fun startUpload(messageID: String, entityID: String, fileUri: String, chatContactType: ChatContactType, attachForm: AttachedFileForm, comment: String) {
        fileRepository.startUpload(messageID, entityID, fileUri, chatContactType, attachForm, comment)
    }

    /**
     * Returns (true, name) when a file with that name already exists in pathToSave with the
     * recorded byte size and MD5. Otherwise it returns (false, name), where name is free in
     * pathToSave. For example, if splitFileName gives ("a", ".txt") and a.txt exists with other
     * content, the loop tries a (1).txt, then a (2).txt, and so on.
     */
    override fun getFileNameInPath(messageId: String, pathToSave: String, fileName: String): Pair<Boolean, String> {
        val fileTransfer = getFileTransferData(messageId)
        // Reserved characters are replaced with underscores before any name is tried, so the
        // returned name can differ from fileName even when no file exists.
        val title = fileName.replace(FileUtils.getReservedCharacters(), "_")
        var storageFileName = title
        val fileNameParts = FileUtils.splitFileName(title)
        val name = fileNameParts.first
        val ext = fileNameParts.second
        var sizeNotEquals = false
        var hashResult = false
        // The loop has no upper bound; it ends only on a free name or on a matching file.
        var index = 1
        // Add a counter to the name until it is free or the existing file is the same one
        while (true) {
            val file = File(pathToSave, storageFileName)
            val fileExists = FileUtils.isFileExists(file.absolutePath)
            if (fileExists) {
                // This flag is true when the existing file's length equals the recorded size. The
                // MD5 is computed only in that case, so a file of a different length is never
                // hashed.
                sizeNotEquals = fileTransfer.fileSizeInBytes == file.length()
                if (sizeNotEquals) {
                    hashResult = fileTransfer.fileChecksumMD5 == FileUtils.calcMD5(file)
                }
                // Both size and hash match, so the existing file is taken as this transfer and its
                // name is returned with true.
                if (sizeNotEquals && hashResult) {
                    break
                } else {
                    // The counter is placed between the base name and the extension; index starts
                    // at 1 and grows by one for each clash.
                    storageFileName = "$name ($index)$ext"
                    index += 1
                }
            } else {
                // A free name was found. sizeNotEquals && hashResult is false here, either from
                // the initial values or from the mismatch that advanced the loop, so the method
                // returns false with this name.
                break
            }
        }
        return if (sizeNotEquals && hashResult) {
            Pair(true, storageFileName)
        } else Pair(false, storageFileName)
    }

    override fun updateFileChatPath(messageID: String, fileUri: String) {
        fileRepository.writeChatFilePath(messageID, fileUri)
    }

    override fun updateAllChatPaths(oldFileUri: String, newFileUri: String) {
        fileRepository.updateAllChatPaths(oldFileUri, newFileUri)
    }

    override fun cancelDownload(messageID: String) = fileRepository.cancelDownload(messageID)

    /**
     * Tries the P2P record first, then the conference record, then the support-line record, and
     * treats a size of 0 as "not found" in each table. The support-line result is returned even if
     * its size is also 0, so the method always returns a non-null entity.
     */
    override fun getFileTransferData(messageId: String): FileTransferEntity {
        var fileDataFromDb: FileTransferEntity = fileRepository.getP2PFileTransfer(messageId)
        if (fileDataFromDb.fileSizeInBytes == 0L) {
            fileDataFromDb = fileRepository.getConferenceFileTransfer(messageId)
            if (fileDataFromDb.fileSizeInBytes == 0L) {
                fileDataFromDb = fileRepository.getSupportLineFileTransfer(messageId)
            }
        }
        return fileDataFromDb
    }

    /**
     * Returns the stored chat path only if the file exists on disk and, when the record has an
     * MD5, its size on disk equals the recorded size; with an empty MD5, existence alone is
     * enough. Otherwise it returns null, including when no path is stored.
     */
    override fun getFilePath(messageId: String): String? {
        val pathToFile: String? = fileRepository.getChatFilePath(messageId)
        val fileTransfer: FileTransferEntity = getFileTransferData(messageId)
        if (pathToFile != null) {
            val filePath: String = pathToFile
            val file: File = File(filePath)
            if (file.exists()) {
                // The checksum is only tested for emptiness; the comparison made here is on file
                // size, not on the hash.
                if (fileTransfer.fileChecksumMD5.isNotEmpty()) {
                    if (fileTransfer.fileSizeInBytes == FileUtils.getFileSize(filePath)) {
                        return filePath;
                    }
                } else {
                    return filePath
                }
                return null
            } else return null
        } else return null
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

    override fun getLoadProgress(messageId: String): Int {
        return fileRepository.getLoadProgress(messageId)
    }

    override fun isUploadingTaskExist(messageId: String): Boolean {
       return fileRepository.isUploadingTaskExist(messageId)
    }

    override fun getUploadProgress(messageId: String): Int {
        return fileRepository.getUploadProgress(messageId)
    }

    override fun subscribeToDownloadUpdates(listener: DownloadFileService.DownloadListener) {
        fileRepository.subscribeToDownloadUpdates(listener)
    }

    override fun subscribeToUploadProgress(listener: FileProgressListener) {
        fileRepository.subscribeToUploadProgress(listener);
    }

    override fun getListenersFlow(): Flow<Pair<String, Int>> {
        return fileRepository.getListenersFlow()
    }

    override fun subscribeToUploadUpdates(listener: UploadFileService.UploadListener) {
        fileRepository.subscribeToUploadUpdates(listener)
    }

    override fun unsubscribeFromDownloadUpdates(listener: DownloadFileService.DownloadListener) {
        fileRepository.unsubscribeFromDownloadUpdates(listener)
    }

    override fun unsubscribeFromUploadProgress(listener: FileProgressListener) {
        fileRepository.unsubscribeFromUploadProgress(listener)
    }

    override fun unsubscribeFromUploadUpdates(listener: UploadFileService.UploadListener) {
        fileRepository.unsubscribeFromUploadUpdates(listener)
    }

    override fun getFilesUploadData(messageId: String): FilesUploadEntity? {
        return fileRepository.getFilesUploadData(messageId)
    }

    override fun cancelUpload(messageId: String) {
        fileRepository.cancelUpload(messageId)
    }

    /**
     * Only sets the status of the P2P transfer record to DELETED; no file on disk is touched here.
     */
    override fun makeP2pFileRemoved(messageId: String) {
        fileRepository.setP2PFileTransferStatus(messageId, ChatFileStatus.DELETED.value)
    }

    /**
     * Same as the P2P case, but for the conference transfer record.
     */
    override fun makeConferenceFileRemoved(messageId: String) {
        fileRepository.setConferenceFileTransferStatus(messageId, ChatFileStatus.DELETED.value)
    }

    /**
     * Same as the P2P case, but for the support-line transfer record.
     */
    override fun makeSupportLineFileRemoved(messageId: String) {
        fileRepository.setSupportLineFileTransferStatus(messageId, ChatFileStatus.DELETED.value)
    }

    /**
     * Cache reads are paged by page number, while server reads use a nullable cursor (after), a
     * direction and a limit.
     */
    override fun getP2pFilesFromCache(
        recipientID: String,
        page: Int
    ): List<FileTransferEntity> {
        return fileRepository.getP2pFilesFromCache(recipientID, page);
    }

    override fun getP2pFilesFromServer(
        recipientID: String,
        after: String?,
        direction: QueryDirection,
        limit: Int
    ): List<FileTransferEntity> {
        return fileRepository.getP2pFilesFromServer(recipientID, after, direction, limit)
    }

    override fun getConferenceFilesFromCache(
        conferenceId: String,
        page: Int
    ): List<ConferenceFileTransferEntity> {
        return fileRepository.getConferenceFilesFromCache(conferenceId, page)
    }

    override fun getConferenceFilesFromServer(
        conferenceId: String,
        after: String?,
        direction: QueryDirection,
        limit: Int
    ): List<ConferenceFileTransferEntity> {
        return fileRepository.getConferenceFilesFromServer(conferenceId, after, direction, limit)
    }

    override fun getSupportLineFilesFromCache(
        subscriptionId: String,
        page: Int
    ): List<SupportLineFileTransferEntity> {
        return fileRepository.getSupportLineFilesFromCache(subscriptionId, page)
    }

    /**
     * Unlike the cache read, which is keyed by subscriptionId, the server read needs both userId
     * and lineId.
     */
    override fun getSupportLineFilesFromServer(
        userId: String,
        lineId: String,
        after: String?,
        direction: QueryDirection,
        limit: Int
    ): List<SupportLineFileTransferEntity> {
        return fileRepository.getSupportLineFilesFromServer(userId, lineId, after, direction, limit)
    }
}
