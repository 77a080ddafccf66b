/*
 * Implements the ticket file repository over two collaborators. Transfer control, failure checks,
 * progress listeners, remote deletion and default-folder lookup are passed straight to
 * IUploadTicketFileService. Cache methods read and write ticketFilesData rows through
 * DatabaseService.dataDatabase, which is nullable. When it is null, writes are skipped silently
 * and reads return null. Rows are written under a key built as "ticketId-fileId", and getFileByKey
 * merges a row with the global auto-download preferences to build a TicketFileEntity.
 */
package com.fenteno.desktop.core.data.repositories.tickets.files

import com.fenteno.db.data.TicketFilesData
import com.fenteno.desktop.app.entities.tickets.TicketFileEntity
import com.fenteno.desktop.core.data.factory.TicketFileEntityFactory
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.files.tickets.IUploadTicketFileService
import com.fenteno.desktop.core.data.services.files.tickets.LoadTicketFileData
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.core.utils.FileUtils
import javax.inject.Inject

class TicketFilesRepository @Inject constructor(
    private val uploadTicketFileService: IUploadTicketFileService,
    private val dbService: DatabaseService,
    private val ticketFileEntityFactory: TicketFileEntityFactory,
) : ITicketFilesRepository {

    override fun checkAndWork() {
        uploadTicketFileService.checkAndWork()
    }

    override fun onDestroy() {
        uploadTicketFileService.onDestroy()
    }

    override fun startLoadFile(
        fileData: LoadTicketFileData,
        isConnected: Boolean
    ) {
        // The connection flag goes to the service unchanged, so it is the service that decides
        // what to do while offline.
        uploadTicketFileService.scheduleLoadFile(fileData = fileData, isConnected = isConnected)
    }

    override fun cancelLoadFile(fileData: LoadTicketFileData) {
        uploadTicketFileService.cancelLoadFile(fileData = fileData)
    }

    override fun isDownloadingTaskFailed(fileId: String): Boolean {
        return uploadTicketFileService.taskFailed(fileId = fileId)
    }

    override fun isTaskFailedWriteToPath(fileId: String): Boolean {
        return uploadTicketFileService.taskFailedWriteToPath(fileId)
    }

    override fun resetFailedTasks() {
        uploadTicketFileService.clearFailedTasks()
    }

    override fun subscribeToProgress(listener: TicketFileProgressListener) {
        uploadTicketFileService.subscribeToProgress(listener = listener)
    }

    override fun unsubscribeToProgress(listener: TicketFileProgressListener) {
        uploadTicketFileService.unsubscribeToProgress(listener = listener)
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
        // SQLDelight's executeAsOne throws when the query yields no row, so this fails without a
        // current user. It runs before the nullable dataDatabase check, so it is read even when
        // the insert is then skipped.
        val currentUserId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOne()
        // The key is derived, so ticket "t1" with file "f9" is stored as "t1-f9". The fileStatus
        // argument is not written to the row.
        dbService.dataDatabase?.ticketFilesDataQueries?.insert(
            TicketFilesData(
                key = "$ticketId-$fileId",
                fileId = fileId,
                fileTransferId = null,
                transactionId = "",
                ticketId = ticketId,
                authorId = currentUserId,
                hash = hash,
                name = fileName,
                size = fileSize,
                uploadedAt = "",
                uploadedAtInMillis = 0,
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
        isExpired: Boolean,
    ) {
        // The existing row is fetched only to decide which path to keep; all other columns come
        // from the arguments.
        val fileFromDb =
            dbService.dataDatabase?.ticketFilesDataQueries?.getByKey(key)?.executeAsOneOrNull()
        // The cached path wins only if the file at that path still passes checkIsFileValid against
        // the new hash and size. A changed hash or size, or no cached row, falls back to the
        // passed filePath.
        val path = fileFromDb?.let {
            if (FileUtils.checkIsFileValid(
                    path = fileFromDb.filePath,
                    hashToCheck = hash,
                    sizeToCheck = size,
                )
            )
                fileFromDb.filePath
            else
                filePath
        } ?: filePath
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
            key = "$ticketId-$fileId",
            filePath = path.ifEmpty {
                // An empty chosen path triggers a lookup in the default folder by name, size and
                // hash. If that also finds nothing, an empty string is stored.
                getFilePathInDefaultFolder(name, size, hash) ?: ""
            }
        )
    }

    override fun getFileByKey(key: String): TicketFileEntity? {
        // The file size setting is read as a Long and converted with toInt before it is passed to
        // the factory as autoDownloadFileSize.
        val autoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries
            .getAutoDownloadFileSize()
            .executeAsOne().toInt()
        // Both preferences come from sharedDatabase and are read on every call, even when the key
        // has no row or dataDatabase is null.
        val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries
            .getAutoDownloadInTicketsEnabled()
            .executeAsOne()
        return dbService.dataDatabase?.ticketFilesDataQueries?.getByKey(key)
            ?.executeAsOneOrNull()
            ?.let {
                ticketFileEntityFactory.createTicketFileEntity(
                    fileData = it,
                    autoDownloadFileSize = autoDownloadEnabled,
                    isAutoDownloadEnabled = isAutoDownloadEnabled
                ).apply { this.filePath = it.filePath }
            }
    }

    override fun removeFileFromCacheByKey(key: String) {
        // This does nothing when dataDatabase is null; the same holds for updateFilePath below.
        dbService.dataDatabase?.ticketFilesDataQueries?.deleteByKey(key)
    }

    override fun updateFilePath(key: String, newFilePath: String) {
        dbService.dataDatabase?.ticketFilesDataQueries?.updateFilePath(filePath = newFilePath, key = key)
    }

    override suspend fun sendDeleteFile(
        fileId: String,
        ticketId: String,
        ticketTransactionId: String,
        authorId: String,
        hash: String,
        fileName: String,
        fileSize: Long,
        fileUrl: String,
        xmppJid: String,
    ) {
        // The service receives the ticket's transaction id under the name transactionId; all other
        // values pass through unchanged.
        uploadTicketFileService.sendDeleteFile(
            fileId = fileId,
            ticketId = ticketId,
            transactionId = ticketTransactionId,
            authorId = authorId,
            hash = hash,
            fileName = fileName,
            fileSize = fileSize,
            fileUrl = fileUrl,
            xmppJid = xmppJid
        )
    }

    override suspend fun removeFileFromStorage(ticketId: String, fileId: String, fileName: String) {
        uploadTicketFileService.removeFileFromStorage(ticketId, fileId, fileName)
    }

    override fun getFilePathInDefaultFolder(fileName: String, fileSize: Long, fileHash: String): String? {
        return uploadTicketFileService.getFilePathInDefaultFolder(fileName, fileSize, fileHash)
    }

    /**
     * The whole list is handed over in one call instead of cancelling each entry through
     * cancelLoadFile.
     */
    override fun cancelLoadFilesList(list: List<LoadTicketFileData>) {
        uploadTicketFileService.cancelLoadFilesList(list)
    }
}
