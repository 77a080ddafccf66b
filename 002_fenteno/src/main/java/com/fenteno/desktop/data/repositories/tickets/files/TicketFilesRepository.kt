/*
 * Implements the ticket file repository as a thin layer over two dependencies: transfer, failure,
 * progress and deletion calls go to the upload service unchanged, while cache calls read and write
 * ticket file rows in the data database. Cache rows are keyed by ticket id and file id joined with
 * a hyphen, and the stored file path is chosen so that a copy already verified on disk is kept.
 * Global preferences in the shared database shape the entities returned by getFileByKey.
 */
package com.fenteno.desktop.data.repositories.tickets.files

import com.fenteno.db.data.TicketFilesData
import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.data.services.files.tickets.IUploadTicketFileService
import com.fenteno.desktop.data.services.files.tickets.LoadTicketFileData
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.entities.tickets.TicketFileEntity
import com.fenteno.desktop.utils.FileUtils

class TicketFilesRepository(
    private val uploadTicketFileService: IUploadTicketFileService,
    private val dbService: DatabaseService
): ITicketFilesRepository {
    override fun checkAndWork() {
        uploadTicketFileService.checkAndWork()
    }

    override fun onDestroy() {
        uploadTicketFileService.onDestroy()
    }

    /**
     * Only schedules the load; when it runs is decided by the upload service.
     */
    override fun startLoadFile(fileData: LoadTicketFileData) {
        uploadTicketFileService.scheduleLoadFile(fileData)
    }

    override fun cancelLoadFile(fileData: LoadTicketFileData) {
        uploadTicketFileService.cancelLoadFile(fileData)
    }

    /**
     * Delegates to taskFailed with the same file id.
     */
    override fun isDownloadingTaskFailed(fileId: String): Boolean {
        return uploadTicketFileService.taskFailed(fileId)
    }

    override fun isTaskFailedWriteToPath(fileId: String): Boolean {
        return uploadTicketFileService.taskFailedWriteToPath(fileId)
    }

    override fun resetFailedTasks() {
        uploadTicketFileService.clearFailedTasks()
    }

    override fun subscribeToProgress(listener: TicketFileProgressListener) {
        uploadTicketFileService.subscribeToProgress(listener)
    }

    override fun unsubscribeToProgress(listener: TicketFileProgressListener) {
        uploadTicketFileService.unsubscribeToProgress(listener)
    }

    override fun writeSendFileInfoToCache(
        ticketId: String,
        fileId: String,
        hash: String,
        fileName: String,
        fileSize: Long,
        fileStatus: Int,
        filePath: String
    ) {
        // SQLDelight's executeAsOne throws unless exactly one current user id row exists, so this
        // method needs a signed-in user.
        val authUserId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOne()

        // When dataDatabase is null the insert is skipped without error. Fields not known when
        // sending are stored as empty strings, null or 0. Ticket "t1" and file "f9" give the key
        // "t1-f9".
        dbService.dataDatabase?.ticketFilesDataQueries?.insert(
            TicketFilesData(
                key = "$ticketId-$fileId",
                fileId = fileId,
                fileTransferId = null,
                transactionId = "",
                ticketId = ticketId,
                authorId = authUserId,
                hash = hash,
                name = fileName,
                size = fileSize,
                uploadedAt = "",
                uploadedAtInMillis = 0L,
                previewSize = "",
                previewUrl = "",
                url = "",
                isExpired = false,
                filePath = filePath
            )
        )
    }

    override fun insertOrUpdateFileInCache(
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
    ) {
        // The lookup uses the caller's key, while the write below builds its key from ticketId and
        // fileId.
        val fileInDb =
            dbService.dataDatabase?.ticketFilesDataQueries?.getByKey(key)?.executeAsOneOrNull()

        // The stored path is kept only if the file at that path still matches the new hash and
        // size; otherwise the incoming path wins. Example: the stored path points to a valid file
        // and filePath is "", so the stored path is kept.
        val updatedPath = if (fileInDb != null) {
            if (FileUtils.checkIsFileValid(fileInDb.filePath, hash, size)) {
                // The stored path is nullable; if it is null, the incoming path is used.
                fileInDb.filePath ?: filePath
            } else {
                filePath
            }
        } else {
            filePath
        }

        dbService.dataDatabase?.ticketFilesDataQueries?.insertOrUpdate(
            fileId = fileId,
            fileTransferId = fileTransferId,
            transactionId = transactionId,
            ticketId = ticketId,
            authorId = authorId,
            hash = hash,
            name = name,
            size = size,
            uploadedAt = uploadedAt,
            uploadedAtInMillis = uploadedAtInMillis,
            previewSize = previewSize,
            previewUrl = previewUrl,
            url = url,
            isExpired = isExpired,
            filePath = if (updatedPath.isEmpty()) {
                // An empty path makes the upload service look for the file in the default folder
                // by name, size and hash; if it finds none, the path stays "".
                getFilePathInDefaultFolder(name, size, hash) ?: ""
            } else {
                updatedPath
            },
            key = "$ticketId-$fileId"
        )
    }

    override fun getFileByKey(key: String): TicketFileEntity? {
        // Both preferences are read on every call, so a changed setting applies to the next
        // lookup. The size is narrowed with toInt before it is passed to the entity.
        val autoDownloadFileSize = dbService.sharedDatabase.prefsGlobalDataQueries
            .getAutoDownloadFileSize().executeAsOne().toInt()

        val autoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries
            .getAutoDownloadInTicketsEnabled().executeAsOne()

        // Null when dataDatabase is null or no row has this key.
        return dbService.dataDatabase?.ticketFilesDataQueries?.getByKey(key)?.executeAsOneOrNull()
            ?.let {
                // filePath is set from the row after the entity is built.
                TicketFileEntity(it, autoDownloadFileSize, autoDownloadEnabled)
                    .also { file -> file.filePath = it.filePath }
            }
    }

    override fun removeFileFromCacheByKey(key: String) {
        dbService.dataDatabase?.ticketFilesDataQueries?.deleteByKey(key)
    }

    override fun updateFilePath(key: String, newFilePath: String) {
        // The query takes the new path first and the key second.
        dbService.dataDatabase?.ticketFilesDataQueries?.updateFilePath(newFilePath, key)
    }


    /**
     * The suspend call is forwarded unchanged, so the upload service alone decides how the
     * deletion is sent.
     */
    override suspend fun sendDeleteFile(
        fileId: String,
        ticketId: String,
        ticketTransactionId: String,
        authorId: String,
        hash: String,
        fileName: String,
        fileSize: Long,
        fileUrl: String,
        xmppJid: String
    ) {
        uploadTicketFileService.sendDeleteFile(
            fileId,
            ticketId,
            ticketTransactionId,
            authorId,
            hash,
            fileName,
            fileSize,
            fileUrl,
            xmppJid
        )
    }

    override suspend fun removeFileFromStorage(ticketId: String, fileId: String, fileName: String) {
        uploadTicketFileService.removeFileFromStorage(ticketId, fileId, fileName)
    }

    /**
     * insertOrUpdateFileInCache also uses this when it has an empty path.
     */
    override fun getFilePathInDefaultFolder(
        fileName: String,
        fileSize: Long,
        fileHash: String
    ): String? {
        return uploadTicketFileService.getFilePathInDefaultFolder(fileName, fileSize, fileHash)
    }

    /**
     * The whole list goes to the service in one call.
     */
    override fun cancelLoadFilesList(list: List<LoadTicketFileData>) {
        uploadTicketFileService.cancelLoadFilesList(list)
    }
}
