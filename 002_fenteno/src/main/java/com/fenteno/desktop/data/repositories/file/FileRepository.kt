/*
 * Stores and reads file-transfer records for three chat kinds (personal P2P, conference and
 * support line) in the local data database, and passes transfer work to the static download and
 * upload services. Each kind has its own create, edit, state, status, info, hash and remove
 * methods, each going to its own query set. Chat file paths and pending uploads live in tables
 * that all kinds share. Reads wrap each row in an entity with two extra facts: whether the saved
 * local file exists, and the auto-download settings from the shared database. Server fetch methods
 * first map the API responses to entities and then cache them all in one transaction.
 */
package com.fenteno.desktop.data.repositories.file

import com.fenteno.desktop.data.enums.AttachedFileForm
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.FileState
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.data.services.database.models.data.ConferenceFileTransferDataModel
import com.fenteno.desktop.data.services.database.models.data.P2PFileTransferDataModel
import com.fenteno.desktop.core.data.services.database.models.data.SupportLineFileTransferDataModel
import com.fenteno.desktop.data.services.files.DownloadFileService
import com.fenteno.desktop.data.services.files.FileProgressListener
import com.fenteno.desktop.data.services.files.UploadFileService
import com.fenteno.desktop.domain.entities.ConferenceFileTransferEntity
import com.fenteno.desktop.domain.entities.FileTransferEntity
import com.fenteno.desktop.domain.entities.FilesUploadEntity
import com.fenteno.desktop.domain.entities.SupportLineFileTransferEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.utils.splitSubscriptionID
import com.fenteno.desktop.utils.FileUtils
import java.io.File
import java.net.URL
import kotlinx.coroutines.flow.Flow
import org.joda.time.DateTime

/**
 * Holds no state beyond the two services. Every data query goes through dbService.dataDatabase
 * with safe calls, so when that database is null: writes do nothing, list reads return empty
 * lists, and single upload reads throw IllegalStateException. sharedDatabase is used without safe
 * calls, so every preference read assumes it is present.
 */
class FileRepository(private val dbService: DatabaseService, private val connectApiService: ConnectApiService) : IFileRepository {

    companion object {
        // Number of files per page when reading from the local cache
        private const val pageSize = 20
    }

    /**
     * Stores the enum constant's name, not a value property, in the state column, so anything
     * reading that column compares against FileState names.
     */
    override fun setP2PFileTransferState(fileTransferId: String, fileState: FileState) {
        dbService.dataDatabase?.p2pFileTransferDataQueries?.updateState(fileState.name, fileTransferId)
    }

    override fun setConferenceFileTransferState(fileTransferId: String, fileState: FileState) {
        dbService.dataDatabase?.conferenceFileTransferDataQueries?.updateState(fileState.name, fileTransferId)
    }

    override fun setSupportLineFileTransferState(fileTransferId: String, fileState: FileState) {
        dbService.dataDatabase?.supportLineFileTransferDataQueries?.updateState(fileState.name, fileTransferId)
    }

    /**
     * Writes the status string exactly as given, with no mapping. getInProgressP2PFileTransfers
     * selects rows whose status equals the literal IN_PROGRESS, so a row appears there only if the
     * text written here matches that spelling exactly.
     */
    override fun setP2PFileTransferStatus(fileTransferId: String, status: String) {
        dbService.dataDatabase?.p2pFileTransferDataQueries?.updateFileStatus(status, fileTransferId)
    }

    override fun setConferenceFileTransferStatus(fileTransferId: String, status: String) {
        dbService.dataDatabase?.conferenceFileTransferDataQueries?.updateFileStatus(status, fileTransferId)
    }

    override fun setSupportLineFileTransferStatus(fileTransferId: String, status: String) {
        dbService.dataDatabase?.supportLineFileTransferDataQueries?.updateFileStatus(status, fileTransferId)
    }

    /**
     * The query takes the new status first and the old status second. Passing them in this
     * method's own parameter order would instead rewrite the rows that currently hold newStatus.
     */
    override fun changeAllP2PFileTransferStatus(oldStatus: String, newStatus: String) {
        dbService.dataDatabase?.p2pFileTransferDataQueries?.updateAllFileStatus(newStatus, oldStatus)
    }

    override fun changeAllConferenceFileTransferStatus(oldStatus: String, newStatus: String) {
        dbService.dataDatabase?.conferenceFileTransferDataQueries?.updateAllFileStatus(newStatus, oldStatus)
    }

    override fun changeAllSupportLineFileTransferStatus(oldStatus: String, newStatus: String) {
        dbService.dataDatabase?.supportLineFileTransferDataQueries?.updateAllFileStatus(newStatus, oldStatus)
    }

    /**
     * Builds the data model first so the insert can reuse its derived fields, such as
     * uploadedAtInMillis. It then looks up the chat file path for the same id to report whether a
     * local copy already exists. Only existence is checked here, not the size match that
     * getP2PFileTransfer adds. If dataDatabase is null, nothing is stored, and the entity is still
     * returned with isFileExists false.
     */
    @Throws(EntityNotCreatedException::class)
    override fun createP2PFileTransfer(
        fileTransferId: String,
        sourceAgentId: String,
        recipientId: String,
        uploadedAt: DateTime?,
        fileName: String,
        fileSize: String,
        fileChecksumMD5: String,
        fileId: String?,
        fileUrl: String?,
        fileStatus: ChatFileStatus,
        previewFile: String?,
        previewChecksumMD5: String?,
        previewFileHigh: String?,
        previewSizes: String?,
        ownerChatId: String?
    ): FileTransferEntity {
        // ownerChatId is not part of the model; it is passed to the insert separately, as the last
        // argument.
        val fileTransfer = P2PFileTransferDataModel(
            fileTransferId,
            sourceAgentId,
            recipientId,
            uploadedAt,
            fileName,
            fileSize,
            fileChecksumMD5,
            fileId,
            fileUrl,
            fileStatus,
            previewFile,
            previewChecksumMD5,
            previewFileHigh,
            previewSizes
        )

        // The argument order must match the P2P insert statement: the formatted uploadedAt comes
        // before its millisecond value, which is the reverse of the conference insert.
        dbService.dataDatabase?.p2pFileTransferDataQueries?.insertWithParameters(
            fileTransfer.fileTransferID,
            fileTransfer.authorAgentID,
            fileTransfer.recipientAgentID,
            fileTransfer.uploadedAt,
            fileTransfer.uploadedAtInMillis,
            fileTransfer.fileName,
            fileTransfer.fileSize,
            fileTransfer.fileChecksumMD5,
            fileTransfer.fileID,
            fileTransfer.fileStatus,
            fileTransfer.previewFile,
            fileTransfer.previewChecksumMD5,
            fileTransfer.previewFileHigh,
            fileTransfer.previewSizes,
            fileTransfer.fileUrl,
            ownerChatId
        )

        // Path rows are looked up by fileTransferId here, while writeChatFilePath and
        // getChatFilePath call the same key messageID. A path is found only when both ids are the
        // same value.
        val uri = dbService.dataDatabase?.chatFilePathQueries?.getPathByID(fileTransferId)
            ?.executeAsOneOrNull()
        // A missing path row and a path whose file is gone both give false.
        val isFileExists = uri != null && FileUtils.isFileExists(uri.fileUri)

        // With no stored preference, the size limit falls back to 0 and auto-download to true.
        // Personal chats read the personal-chat flag, conferences the groups flag, and support
        // lines the line flag.
        val autoDownloadFileSize = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadFileSize()
            .executeAsOneOrNull() ?: 0
        val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadInPersonalChats()
            .executeAsOneOrNull() ?: true

        return FileTransferEntity(fileTransfer, isFileExists, autoDownloadFileSize, isAutoDownloadEnabled)
    }

    /**
     * Returns without writing when there is no row for fileTransferId or the database is absent.
     * Only uploadedAt falls back to the stored value when null; fileId, the status value and both
     * preview fields go to the update exactly as given.
     */
    override fun editP2PFileTransfer(
        fileTransferId: String,
        uploadedAt: DateTime?,
        fileId: String?,
        fileStatus: ChatFileStatus,
        previewFile: String?,
        previewChecksumMD5: String?
    ) {
        val oldJFT = dbService.dataDatabase?.p2pFileTransferDataQueries?.queryForId(fileTransferId)
            ?.executeAsOneOrNull() ?: return

        // A new upload time is formatted with a Joda pattern that has six fraction digits and a ZZ
        // offset written with a colon, such as +02:00. This is the same pattern the server cache
        // inserts use.
        dbService.dataDatabase?.p2pFileTransferDataQueries?.updateP2PFileTransfer(
            uploadedAt?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") ?: oldJFT.uploadedAt,
            fileId,
            fileStatus.value,
            previewFile,
            previewChecksumMD5,
            fileTransferId
        )
    }

    /**
     * Same flow as createP2PFileTransfer, except the record also carries the owning user and line
     * ids, and auto-download uses the line-specific preference.
     */
    override fun createSupportLineFileTransfer(
        fileTransferId: String,
        ownerUserId: String,
        supportLineId: String,
        sourceAgentId: String,
        uploadedAt: DateTime?,
        fileName: String,
        fileSize: String,
        fileChecksumMD5: String,
        fileId: String?,
        fileUrl: String?,
        fileStatus: ChatFileStatus,
        previewFile: String?,
        previewChecksumMD5: String?,
        previewFileHigh: String?,
        previewSizes: String?,
        ownerChatId: String?
    ): SupportLineFileTransferEntity {
        val fileTransfer = SupportLineFileTransferDataModel(
            fileTransferId,
            ownerUserId,
            supportLineId,
            sourceAgentId,
            uploadedAt,
            fileName,
            fileSize,
            fileChecksumMD5,
            fileId,
            fileUrl,
            fileStatus,
            previewFile,
            previewChecksumMD5,
            previewFileHigh,
            previewSizes
        )

        // The owner user and line ids take the second and third columns; the remaining columns
        // follow the P2P insert order, with the formatted time before its millis.
        dbService.dataDatabase?.supportLineFileTransferDataQueries?.insertWithParameters(
            fileTransfer.fileTransferID,
            fileTransfer.ownerUserID,
            fileTransfer.supportLineID,
            fileTransfer.authorAgentID,
            fileTransfer.uploadedAt,
            fileTransfer.uploadedAtInMillis,
            fileTransfer.fileName,
            fileTransfer.fileSize,
            fileTransfer.fileChecksumMD5,
            fileTransfer.fileID,
            fileTransfer.fileStatus,
            fileTransfer.previewFile,
            fileTransfer.previewChecksumMD5,
            fileTransfer.previewFileHigh,
            fileTransfer.previewSizes,
            fileTransfer.fileUrl,
            ownerChatId
        )

        val uri = dbService.dataDatabase?.chatFilePathQueries?.getPathByID(fileTransferId)
            ?.executeAsOneOrNull()
        val isFileExists = uri != null && FileUtils.isFileExists(uri.fileUri)

        val autoDownloadFileSize = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadFileSize()
            .executeAsOneOrNull() ?: 0
        val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadInLineEnabled()
            .executeAsOneOrNull() ?: true

        return SupportLineFileTransferEntity(fileTransfer, isFileExists, autoDownloadFileSize, isAutoDownloadEnabled)
    }

    /**
     * Unlike the P2P and conference edits, this applies each field as a separate update inside one
     * transaction. It skips fileId, previewFile and previewChecksumMD5 when they are null, so a
     * null keeps the stored value. The status is always written.
     */
    override fun editSupportLineFileTransfer(
        fileTransferId: String,
        uploadedAt: DateTime?,
        fileId: String?,
        fileStatus: ChatFileStatus,
        previewFile: String?,
        previewChecksumMD5: String?
    ) {
        // The transaction makes the group of updates commit or roll back as one unit.
        dbService.dataDatabase?.supportLineFileTransferDataQueries?.transaction {
            val oldJFT = dbService.dataDatabase?.supportLineFileTransferDataQueries?.queryForId(fileTransferId)
                ?.executeAsOneOrNull()

            // When no row exists, the uploadedAt update is skipped, but the remaining updates are
            // still issued against that id.
            if (oldJFT != null) {
                dbService.dataDatabase?.supportLineFileTransferDataQueries?.updateUploadedAt(
                    uploadedAt?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") ?: oldJFT.uploadedAt,
                    fileTransferId
                )
            }

            if (fileId != null)
                dbService.dataDatabase?.supportLineFileTransferDataQueries?.updateFileId(fileId, fileTransferId)

            dbService.dataDatabase?.supportLineFileTransferDataQueries?.updateFileStatus(
                fileStatus.value,
                fileTransferId
            )

            if (previewFile != null)
                dbService.dataDatabase?.supportLineFileTransferDataQueries?.updatePreviewFile(
                    previewFile,
                    fileTransferId
                )

            if (previewChecksumMD5 != null)
                dbService.dataDatabase?.supportLineFileTransferDataQueries?.updatePreviewChecksumMD5(
                    previewChecksumMD5,
                    fileTransferId
                )
        }
    }

    /**
     * Same flow as createP2PFileTransfer, with the conference id in place of a recipient and the
     * groups preference deciding auto-download.
     */
    override fun createConferenceFileTransfer(
        fileTransferId: String,
        conferenceId: String,
        sourceAgentId: String,
        uploadedAt: DateTime?,
        fileName: String,
        fileSize: String,
        fileChecksumMD5: String,
        fileId: String?,
        fileUrl: String?,
        fileStatus: ChatFileStatus,
        previewFile: String?,
        previewChecksumMD5: String?,
        previewFileHigh: String?,
        previewSizes: String?,
        ownerChatId: String?
    ): ConferenceFileTransferEntity {
        val fileTransfer = ConferenceFileTransferDataModel(
            fileTransferId,
            conferenceId,
            sourceAgentId,
            uploadedAt,
            fileName,
            fileSize,
            fileChecksumMD5,
            fileId,
            fileUrl,
            fileStatus,
            previewFile,
            previewChecksumMD5,
            previewFileHigh,
            previewSizes
        )

        // The conference insert takes the millisecond value before the formatted uploadedAt.
        // getConferenceFilesFromServer keeps this same order, so both must change together.
        dbService.dataDatabase?.conferenceFileTransferDataQueries?.insertWithParameters(
            fileTransfer.fileTransferID,
            fileTransfer.conferenceID,
            fileTransfer.authorAgentID,
            fileTransfer.uploadedAtInMillis,
            fileTransfer.uploadedAt,
            fileTransfer.fileName,
            fileTransfer.fileSize,
            fileTransfer.fileChecksumMD5,
            fileTransfer.fileID,
            fileTransfer.fileStatus,
            fileTransfer.previewFile,
            fileTransfer.previewChecksumMD5,
            fileTransfer.previewFileHigh,
            fileTransfer.previewSizes,
            fileTransfer.fileUrl,
            ownerChatId
        )

        val uri = dbService.dataDatabase?.chatFilePathQueries?.getPathByID(fileTransferId)
            ?.executeAsOneOrNull()
        val isFileExists = uri != null && FileUtils.isFileExists(uri.fileUri)

        val autoDownloadFileSize = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadFileSize()
            .executeAsOneOrNull() ?: 0
        val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadInGroupsEnabled()
            .executeAsOneOrNull() ?: true

        return ConferenceFileTransferEntity(fileTransfer, isFileExists, autoDownloadFileSize, isAutoDownloadEnabled)
    }

    /**
     * Mirrors editP2PFileTransfer: returns early when the row is missing, and otherwise passes
     * every field through, with only uploadedAt falling back to the stored text.
     */
    public override fun editConferenceFileTransfer(
        fileTransferId: String,
        uploadedAt: DateTime?,
        fileId: String?,
        fileStatus: ChatFileStatus,
        previewFile: String?,
        previewChecksumMD5: String?
    ) {
        val oldCFT = dbService.dataDatabase?.conferenceFileTransferDataQueries?.queryForId(fileTransferId)
            ?.executeAsOneOrNull() ?: return

        dbService.dataDatabase?.conferenceFileTransferDataQueries?.updateConferenceFileTransfer(
            uploadedAt?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") ?: oldCFT.uploadedAt,
            fileId,
            fileStatus.value,
            previewFile,
            previewChecksumMD5,
            fileTransferId
        )
    }

    /**
     * Stores the URL as text through toExternalForm and the form as its enum name, so getFileUri
     * and getFileToUploadForm can rebuild both.
     */
    override fun saveFileUri(messageId: String, fileUri: URL, form: AttachedFileForm, comment: String) {
        dbService.dataDatabase?.filesToUploadDataQueries?.insert(messageId, fileUri.toExternalForm(), form.name, comment)
    }

    /**
     * Throws IllegalStateException when no row exists or the database is absent. If the stored
     * text is not a valid URL, the URL constructor throws MalformedURLException instead.
     */
    override fun getFileUri(messageId: String): URL {
        return dbService.dataDatabase?.filesToUploadDataQueries?.getFileUri(messageId)?.executeAsOneOrNull()?.let {
            URL(it)
        } ?: throw IllegalStateException("File uri not found")
    }

    /**
     * Deletes the same pending-upload row that deleteFileToUpload removes, keyed by message id.
     */
    override fun removeFileUri(messageId: String) {
        dbService.dataDatabase?.filesToUploadDataQueries?.deleteById(messageId)
    }

    /**
     * Writes the server-side file id, URL and preview details onto an existing P2P row; the
     * nullable preview fields are passed through as given.
     */
    override fun writeP2PFileTransferInfo(
        fileTransferId: String,
        fileId: String,
        fileUrl: String,
        filePreview: String?,
        filePreviewMD5: String?,
        filePreviewHigh: String?,
        previewSizes: String?
    ) {
        dbService.dataDatabase?.p2pFileTransferDataQueries?.updateP2PFileTransferInfo(
            fileId,
            fileUrl,
            filePreview,
            filePreviewMD5,
            filePreviewHigh,
            previewSizes,
            fileTransferId
        )
    }


    override fun writeSupportLineFileTransferInfo(
        fileTransferId: String,
        fileId: String,
        fileUrl: String,
        filePreview: String?,
        filePreviewMD5: String?,
        filePreviewHigh: String?,
        previewSizes: String?
    ) {
        dbService.dataDatabase?.supportLineFileTransferDataQueries?.updateSupportLineFileTransferInfo(
            fileId,
            filePreview,
            filePreviewMD5,
            filePreviewHigh,
            previewSizes,
            fileTransferId
        )
    }

    override fun writeConferenceFileTransferInfo(
        fileTransferId: String,
        fileId: String,
        fileUrl: String,
        filePreview: String?,
        filePreviewMD5: String?,
        filePreviewHigh: String?,
        previewSizes: String?
    ) {
        dbService.dataDatabase?.conferenceFileTransferDataQueries?.updateConferenceFileTransferInfo(
            fileId,
            filePreview,
            filePreviewMD5,
            filePreviewHigh,
            previewSizes,
            fileTransferId
        )
    }

    /**
     * Reads the preferences before the row so that both branches can use them. A missing row
     * yields an entity built from the no-argument model with isFileExists false, rather than null.
     */
    override fun getP2PFileTransfer(id: String): FileTransferEntity {
        val autoDownloadFileSize = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadFileSize()
            .executeAsOneOrNull() ?: 0
        val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadInPersonalChats()
            .executeAsOneOrNull() ?: true

        val jFileTransferOrNull = dbService.dataDatabase?.p2pFileTransferDataQueries?.queryForId(id)?.executeAsOneOrNull()

        if (jFileTransferOrNull != null) {
            val uri = dbService.dataDatabase?.chatFilePathQueries?.getPathByID(jFileTransferOrNull.fileTransferID)
                ?.executeAsOneOrNull()
            // A local copy counts only if its byte length, as text, equals the stored fileSize
            // string. For example, a 2048-byte file matches "2048", while a 1024-byte partial file
            // gives false.
            val isFileExists = uri != null && FileUtils.isFileExists(uri.fileUri) && File(uri.fileUri).length()
                .toString() == jFileTransferOrNull.fileSize
            return FileTransferEntity(
                P2PFileTransferDataModel(jFileTransferOrNull), isFileExists, autoDownloadFileSize, isAutoDownloadEnabled
            )
        } else
            return FileTransferEntity(
                P2PFileTransferDataModel(), false, autoDownloadFileSize, isAutoDownloadEnabled
            )
    }

    /**
     * Same lookup as getP2PFileTransfer, but against the conference table and with the groups
     * auto-download flag.
     */
    override fun getConferenceFileTransfer(id: String): ConferenceFileTransferEntity {
        val autoDownloadFileSize = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadFileSize()
            .executeAsOneOrNull() ?: 0
        val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadInGroupsEnabled()
            .executeAsOneOrNull() ?: true

        val jFileTransferOrNull = dbService.dataDatabase?.conferenceFileTransferDataQueries?.queryForId(id)?.executeAsOneOrNull()
        if (jFileTransferOrNull != null) {
            val uri = dbService.dataDatabase?.chatFilePathQueries?.getPathByID(jFileTransferOrNull.fileTransferID)
                ?.executeAsOneOrNull()
            // Same size rule as the P2P getter: the file's length as text must equal the stored
            // fileSize text.
            val isFileExists = uri != null && FileUtils.isFileExists(uri.fileUri) && File(uri.fileUri)
                .length()
                .toString() == jFileTransferOrNull.fileSize

            return ConferenceFileTransferEntity(
                ConferenceFileTransferDataModel(jFileTransferOrNull), isFileExists, autoDownloadFileSize, isAutoDownloadEnabled
            )
        } else {
            return ConferenceFileTransferEntity(
                ConferenceFileTransferDataModel(), false, autoDownloadFileSize, isAutoDownloadEnabled
            )
        }
    }

    /**
     * Same lookup as getP2PFileTransfer, but against the support-line table and with the line
     * auto-download flag.
     */
    override fun getSupportLineFileTransfer(id: String): SupportLineFileTransferEntity {
        val autoDownloadFileSize = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadFileSize()
            .executeAsOneOrNull() ?: 0
        val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadInLineEnabled()
            .executeAsOneOrNull() ?: true

        val jFileTransferOrNull = dbService.dataDatabase?.supportLineFileTransferDataQueries?.queryForId(id)?.executeAsOneOrNull()

        if (jFileTransferOrNull != null) {
            val uri = dbService.dataDatabase?.chatFilePathQueries?.getPathByID(jFileTransferOrNull.fileTransferID)
                ?.executeAsOneOrNull()
            val isFileExists = uri != null && FileUtils.isFileExists(uri.fileUri) && File(uri.fileUri)
                .length()
                .toString() == jFileTransferOrNull.fileSize

            return SupportLineFileTransferEntity(
                SupportLineFileTransferDataModel(jFileTransferOrNull), isFileExists, autoDownloadFileSize, isAutoDownloadEnabled
            )
        } else {
            return SupportLineFileTransferEntity(
                SupportLineFileTransferDataModel(), false, autoDownloadFileSize, isAutoDownloadEnabled
            )
        }
    }

    /**
     * Selects rows whose status text is exactly IN_PROGRESS. Unlike the single-record getters,
     * only file existence is checked, not size, so a partly written file still reports true.
     */
    override fun getInProgressP2PFileTransfers(): List<FileTransferEntity> {
        val autoDownloadFileSize = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadFileSize()
            .executeAsOneOrNull() ?: 0
        val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadInPersonalChats()
            .executeAsOneOrNull() ?: true


       // Each row gets its own path lookup, so one query runs per in-progress transfer.
       return dbService.dataDatabase?.p2pFileTransferDataQueries?.getByStatus("IN_PROGRESS")?.executeAsList()
            ?.map {
                val uri = dbService.dataDatabase?.chatFilePathQueries?.getPathByID(it.fileTransferID)
                    ?.executeAsOneOrNull()
                val isFileExists = uri != null && FileUtils.isFileExists(uri.fileUri)
                FileTransferEntity(
                    P2PFileTransferDataModel(it), isFileExists, autoDownloadFileSize, isAutoDownloadEnabled
                )
            } ?: emptyList()
    }

    override fun getInProgressConferenceFileTransfers(): List<ConferenceFileTransferEntity> {
        val autoDownloadFileSize = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadFileSize()
            .executeAsOneOrNull() ?: 0
        val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadInGroupsEnabled()
            .executeAsOneOrNull() ?: true

       // Rows are converted to data models in a separate map before the entities are built; a null
       // database gives an empty list.
       return dbService.dataDatabase?.conferenceFileTransferDataQueries?.getByStatus("IN_PROGRESS")
           ?.executeAsList()?.map { ConferenceFileTransferDataModel(it) }?.map {
               val uri = dbService.dataDatabase?.chatFilePathQueries?.getPathByID(it.fileTransferID)
                   ?.executeAsOneOrNull()
               val isFileExists = uri != null && FileUtils.isFileExists(uri.fileUri)
               ConferenceFileTransferEntity(
                   it, isFileExists, autoDownloadFileSize, isAutoDownloadEnabled
               )
           } ?: arrayListOf()
    }

    override fun getInProgressSupportLineFileTransfers(): List<SupportLineFileTransferEntity> {
        val autoDownloadFileSize = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadFileSize()
            .executeAsOneOrNull() ?: 0
        val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadInLineEnabled()
            .executeAsOneOrNull() ?: true

        // Same existence-only check as the P2P variant, using the line auto-download flag.
        return dbService.dataDatabase?.supportLineFileTransferDataQueries?.getByStatus("IN_PROGRESS")
            ?.executeAsList()?.map {
                val uri = dbService.dataDatabase?.chatFilePathQueries?.getPathByID(it.fileTransferID)
                    ?.executeAsOneOrNull()
                val isFileExists = uri != null && FileUtils.isFileExists(uri.fileUri)
                SupportLineFileTransferEntity(
                    SupportLineFileTransferDataModel(it), isFileExists, autoDownloadFileSize, isAutoDownloadEnabled
                )
            } ?: arrayListOf()
    }

    /**
     * Deletes only the transfer row. Any chat file path or pending-upload row for the same id
     * stays until removeFromChatFilePath or deleteFileToUpload is called.
     */
    override fun removeP2PFileTransferFromCache(fileTransferId: String) {
        dbService.dataDatabase?.p2pFileTransferDataQueries?.deleteById(fileTransferId)
    }

    override fun removeConferenceFileTransferFromCache(fileTransferId: String) {
        dbService.dataDatabase?.conferenceFileTransferDataQueries?.deleteById(fileTransferId)
    }

    override fun removeSupportLineFileTransferFromCache(fileTransferId: String) {
        dbService.dataDatabase?.supportLineFileTransferDataQueries?.deleteById(fileTransferId)
    }

    /**
     * Keyed by messageID, which is the key the create and get methods pass as fileTransferId when
     * they check for a local copy.
     */
    override fun writeChatFilePath(messageID: String, fileUri: String) {
        dbService.dataDatabase?.chatFilePathQueries?.insertOrReplace(messageID, fileUri)
    }

    /**
     * The query takes the new path first and the old path second, the reverse of this method's
     * parameters.
     */
    override fun updateAllChatPaths(oldFileUri: String, newFileUri: String) {
        dbService.dataDatabase?.chatFilePathQueries?.replaceAllPaths(newFileUri, oldFileUri)
    }

    /**
     * Returns null both when no path is stored and when the database is absent.
     */
    override fun getChatFilePath(messageID: String): String? =
        dbService.dataDatabase?.chatFilePathQueries?.getPathByID(messageID)?.executeAsOneOrNull()?.fileUri

    override fun removeFromChatFilePath(messageID: String) {
        dbService.dataDatabase?.chatFilePathQueries?.removePathByID(messageID)
    }

    /**
     * Uses the same insert as saveFileUri but stores the uri text unchanged. getFileToUploadUri
     * returns it as text; getFileUri can rebuild it only if the text parses as a URL.
     */
    override fun writeFileToUpload(messageId: String, fileUri: String, form: AttachedFileForm, comment: String) {
        dbService.dataDatabase?.filesToUploadDataQueries?.insert(messageId, fileUri, form.name, comment)
    }

    /**
     * Throws IllegalStateException when no row exists or the database is absent.
     */
    override fun getFileToUploadUri(messageId: String): String {
        return dbService.dataDatabase?.filesToUploadDataQueries?.getFileUri(messageId)?.executeAsOneOrNull() ?: throw IllegalStateException("File uri not found")
    }

    /**
     * Rebuilds the form from its stored enum name. A name that matches no AttachedFileForm
     * constant makes valueOf throw IllegalArgumentException.
     */
    override fun getFileToUploadForm(messageID: String): AttachedFileForm {
        return dbService.dataDatabase?.filesToUploadDataQueries?.queryForId(messageID)?.executeAsOneOrNull()
            ?.let { AttachedFileForm.valueOf(it.form) } ?: throw IllegalStateException("File form not found")
    }

    /**
     * Falls back to an empty comment instead of throwing, unlike the uri and form getters.
     */
    override fun getFileToUploadComment(messageID: String): String {
        return dbService.dataDatabase?.filesToUploadDataQueries?.getCommentById(messageID)?.executeAsOneOrNull()
            ?: ""
    }

    override fun deleteFileToUpload(messageId: String) {
        dbService.dataDatabase?.filesToUploadDataQueries?.deleteById(messageId)
    }

    /**
     * The hash comes first and the id second, matching the query's parameter order.
     * isFileExistInOtherChats later searches the tables by this hash.
     */
    override fun updateP2PFileMessageHash(messageId: String, fileMD5: String) {
        dbService.dataDatabase?.p2pFileTransferDataQueries?.updateFileHash(fileMD5, messageId)
    }

    override fun updateSupportLineFileMessageHash(messageId: String, fileMD5: String) {
        dbService.dataDatabase?.supportLineFileTransferDataQueries?.updateFileHash(fileMD5, messageId)
    }

    override fun updateConferenceFileMessageHash(messageId: String, fileMD5: String) {
        dbService.dataDatabase?.conferenceFileTransferDataQueries?.updateFileHash(fileMD5, messageId)
    }

    /**
     * Returns null instead of throwing when the row or the database is missing.
     */
    override fun getFilesUploadData(messageId: String): FilesUploadEntity? {
        return dbService.dataDatabase?.filesToUploadDataQueries?.queryForId(messageId)?.executeAsOneOrNull()
            ?.let { FilesUploadEntity(it) }
    }

    /**
     * Passes every argument straight to DownloadFileService.scheduleWork. This repository tracks
     * no task state, so the progress, failure and existence checks below all ask the service by
     * message id.
     */
    override fun startDownload(
        entityID: String,
        chatContactType: ChatContactType,
        source: String,
        sourceType: DownloadFileService.SourceType,
        fileTransferId: String,
        fileName: String,
        pathToSave: String?) {
        DownloadFileService.scheduleWork(entityID, chatContactType, source, sourceType, fileTransferId, fileName, pathToSave)
    }

    /**
     * Passes every argument straight to UploadFileService.scheduleWork. The pending-upload row is
     * not written here; that is done through writeFileToUpload or saveFileUri.
     */
    override fun startUpload(
        messageID: String,
        entityID: String,
        fileUri: String,
        chatContactType: ChatContactType,
        attachForm: AttachedFileForm,
        comment: String
    ) {
        UploadFileService.scheduleWork(messageID, entityID, fileUri, chatContactType, attachForm, comment)
    }

    override fun subscribeToUploadUpdates(listener: UploadFileService.UploadListener) {
        UploadFileService.subscribeToUploadUpdates(listener)
    }

    /**
     * Removes the entry keyed by messageID from the service's downloadExecutor. No database row is
     * changed, so any stored status stays as it was.
     */
    override fun cancelDownload(messageID: String) {
        DownloadFileService.downloadExecutor.remove(messageID)
    }

    override fun isDownloadingTaskExist(messageId: String): Boolean {
        return DownloadFileService.taskExist(messageId)
    }

    override fun isUploadingTaskExist(messageId: String): Boolean {
        return UploadFileService.taskExist(messageId)
    }

    /**
     * Reads download progress only, despite the generic name; upload progress comes from
     * getUploadProgress.
     */
    override fun getLoadProgress(messageId: String): Int {
        return DownloadFileService.getDownloadProgress(messageId)
    }

    override fun isDownloadingTaskFailed(messageId: String): Boolean {
        return DownloadFileService.taskFailed(messageId)
    }

    override fun isTaskFailedWriteToPath(messageId: String): Boolean {
        return DownloadFileService.taskFailedWriteToPath(messageId)
    }

    override fun getUploadProgress(messageId: String): Int {
        return UploadFileService.getUploadProgress(messageId)
    }

    /**
     * Returns DownloadFileService.listenersFlow directly, so every caller collects from that same
     * property.
     */
    override fun getListenersFlow(): Flow<Pair<String, Int>> {
        return DownloadFileService.listenersFlow
    }

    override fun subscribeToDownloadUpdates(listener: DownloadFileService.DownloadListener) {
        DownloadFileService.subscribeToDownloadUpdates(listener)
    }

    override fun unsubscribeFromDownloadUpdates(listener: DownloadFileService.DownloadListener) {
        DownloadFileService.unsubscribeFromDownloadUpdates(listener)
    }

    override fun subscribeToUploadProgress(listener: FileProgressListener) {
        UploadFileService.subscribeToProgress(listener)
    }

    /**
     * Clears failed tasks on the download service only; nothing on the upload side is touched.
     */
    override fun resetFailedTasks() {
        DownloadFileService.clearFailedTasks()
    }

    override fun unsubscribeFromUploadProgress(listener: FileProgressListener) {
        UploadFileService.unsubscribeFromProgress(listener)
    }

    override fun unsubscribeFromUploadUpdates(listener: UploadFileService.UploadListener) {
        UploadFileService.unsubscribeFromUploadUpdates(listener)
    }

    /**
     * Removes the entry keyed by messageId from UploadFileService.uploadExecutor; as with
     * cancelDownload, no database row is changed.
     */
    override fun cancelUpload(messageId: String) {
        UploadFileService.uploadExecutor.remove(messageId)
    }

    /**
     * Reads one page of rows and then calls getP2PFileTransfer for each id. Every row is therefore
     * queried a second time, the preferences are reread per item, and that getter's size check
     * applies. pageSize and page are passed to the query as Long; the query decides how page maps
     * to rows.
     */
    override fun getP2pFilesFromCache(recipientID: String, page: Int): List<FileTransferEntity> {
        return dbService.dataDatabase?.p2pFileTransferDataQueries?.getPaginationAllFiles(recipientID, pageSize.toLong(), page.toLong())?.executeAsList()?.map {
            getP2PFileTransfer(it.fileTransferID)
        } ?: emptyList()
    }

    /**
     * Calls the API first and caches only afterwards, so if the call throws, nothing is written.
     * Each response becomes an entity, then all of them are inserted in one transaction with
     * ownerChatId null.
     */
    override fun getP2pFilesFromServer(recipientID: String, after: String?, direction: QueryDirection, limit: Int): List<FileTransferEntity> {
        val fileTransfersList = connectApiService.getP2pFiles(
            recipientID = recipientID,
            after = after,
            direction = direction,
            limit = limit
        ).map { fileTransferResponse ->
            val uri = dbService.dataDatabase?.chatFilePathQueries?.getPathByID(fileTransferResponse.id)?.executeAsOneOrNull()
            // Here the size check compares numbers: File.length() against the response's size,
            // with no conversion to text.
            val isFileExists = uri != null && FileUtils.isFileExists(uri.fileUri) && File(uri.fileUri).length() == fileTransferResponse.size

            // The preferences are read again for each response item rather than once before the
            // loop.
            val autoDownloadFileSize = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadFileSize()
                .executeAsOneOrNull() ?: 0
            val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadInPersonalChats()
                .executeAsOneOrNull() ?: true

            FileTransferEntity(
                P2PFileTransferDataModel(recipientID, fileTransferResponse),
                isFileExists, autoDownloadFileSize, isAutoDownloadEnabled
            )
        }

        // All inserts share one transaction, so an exception in any insert rolls back the whole
        // page.
        dbService.dataDatabase?.p2pFileTransferDataQueries?.transaction {
            // A missing uploadedAt stores null text and 0 millis. fileSizeInBytes is stored as
            // text so that getP2PFileTransfer's string comparison against File.length() can match
            // later.
            fileTransfersList.forEach { fileTransfer ->
                dbService.dataDatabase?.p2pFileTransferDataQueries?.insertWithParameters(
                    fileTransfer.id,
                    fileTransfer.sourceAgentId,
                    recipientID,
                    fileTransfer.uploadedAt?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                    fileTransfer.uploadedAt?.millis ?: 0,
                    fileTransfer.fileName,
                    fileTransfer.fileSizeInBytes.toString(),
                    fileTransfer.fileChecksumMD5,
                    fileTransfer.fileId,
                    fileTransfer.fileStatus.value,
                    fileTransfer.previewFile,
                    fileTransfer.previewChecksumMD5,
                    fileTransfer.previewFileHigh,
                    fileTransfer.previewSizes,
                    fileTransfer.fileUrl,
                    null
                )
            }
        }
        // Returns the mapped entities even when the database is absent and the transaction block
        // never ran.
        return fileTransfersList
    }

    /**
     * Same paging flow as getP2pFilesFromCache, with each row rebuilt through
     * getConferenceFileTransfer.
     */
    override fun getConferenceFilesFromCache(conferenceId: String, page: Int): List<ConferenceFileTransferEntity> {
        return dbService.dataDatabase?.conferenceFileTransferDataQueries?.getPaginationAllFiles(conferenceId, pageSize.toLong(), page.toLong())?.executeAsList()?.map {
            getConferenceFileTransfer(it.fileTransferID)
        } ?: emptyList()
    }

    /**
     * Same fetch-then-cache flow as getP2pFilesFromServer, using the conference endpoint and the
     * groups auto-download flag.
     */
    override fun getConferenceFilesFromServer(conferenceId: String, after: String?, direction: QueryDirection, limit: Int): List<ConferenceFileTransferEntity> {
        val fileTransfersList = connectApiService.getConferenceFiles(
            conferenceId = conferenceId,
            after = after,
            direction = direction,
            limit = limit
        ).map { fileTransferResponse ->
            val uri = dbService.dataDatabase?.chatFilePathQueries?.getPathByID(fileTransferResponse.id)?.executeAsOneOrNull()
            val isFileExists = uri != null && FileUtils.isFileExists(uri.fileUri) && File(uri.fileUri).length() == fileTransferResponse.size

            val autoDownloadFileSize = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadFileSize()
                .executeAsOneOrNull() ?: 0
            val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadInGroupsEnabled()
                .executeAsOneOrNull() ?: true

            ConferenceFileTransferEntity(
                ConferenceFileTransferDataModel(conferenceId, fileTransferResponse),
                isFileExists, autoDownloadFileSize, isAutoDownloadEnabled
            )
        }

        // The column order puts millis before the formatted time, matching
        // createConferenceFileTransfer.
        dbService.dataDatabase?.conferenceFileTransferDataQueries?.transaction {
            fileTransfersList.forEach { fileTransfer ->
                dbService.dataDatabase?.conferenceFileTransferDataQueries?.insertWithParameters(
                    fileTransfer.id,
                    fileTransfer.conferenceId,
                    fileTransfer.sourceAgentId,
                    fileTransfer.uploadedAt?.millis ?: 0,
                    fileTransfer.uploadedAt?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                    fileTransfer.fileName,
                    fileTransfer.fileSizeInBytes.toString(),
                    fileTransfer.fileChecksumMD5,
                    fileTransfer.fileId,
                    fileTransfer.fileStatus.value,
                    fileTransfer.previewFile,
                    fileTransfer.previewChecksumMD5,
                    fileTransfer.previewFileHigh,
                    fileTransfer.previewSizes,
                    fileTransfer.fileUrl,
                    null
                )
            }
        }

        return fileTransfersList
    }

    /**
     * splitSubscriptionID splits the subscription id into user and line ids, and the page query
     * filters on both.
     */
    override fun getSupportLineFilesFromCache(
        subscriptionId: String,
        page: Int
    ): List<SupportLineFileTransferEntity> {
        val (userId, lineId) = subscriptionId.splitSubscriptionID()
        return dbService.dataDatabase?.supportLineFileTransferDataQueries?.getPaginationAllFiles(
            userId,
            lineId,
            pageSize.toLong(),
            page.toLong()
        )?.executeAsList()?.map {
            getSupportLineFileTransfer(it.fileTransferID)
        } ?: emptyList()
    }

    /**
     * Same fetch-then-cache flow as getP2pFilesFromServer, filtered by user and line and using the
     * line auto-download flag.
     */
    override fun getSupportLineFilesFromServer(
        userId: String,
        lineId: String,
        after: String?,
        direction: QueryDirection,
        limit: Int
    ): List<SupportLineFileTransferEntity> {
        val fileTransfersList = connectApiService.getSupportLineFiles(
            userId = userId,
            lineId = lineId,
            after = after,
            direction = direction,
            limit = limit,
        ).map { fileTransferResponse ->
            val uri = dbService.dataDatabase?.chatFilePathQueries?.getPathByID(fileTransferResponse.id)?.executeAsOneOrNull()
            val isFileExists = uri != null && FileUtils.isFileExists(uri.fileUri) && File(uri.fileUri).length() == fileTransferResponse.size

            val autoDownloadFileSize = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadFileSize()
                .executeAsOneOrNull() ?: 0
            val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadInLineEnabled()
                .executeAsOneOrNull() ?: true

            SupportLineFileTransferEntity(
                SupportLineFileTransferDataModel(userId, lineId, fileTransferResponse),
                isFileExists, autoDownloadFileSize, isAutoDownloadEnabled
            )
        }

        dbService.dataDatabase?.conferenceFileTransferDataQueries?.transaction {
            // ownerUserId and supportLineId come from each mapped entity, which was built from the
            // userId and lineId arguments.
            fileTransfersList.forEach { fileTransfer ->
                dbService.dataDatabase?.supportLineFileTransferDataQueries?.insertWithParameters(
                    fileTransfer.id,
                    fileTransfer.ownerUserId,
                    fileTransfer.supportLineId,
                    fileTransfer.sourceAgentId,
                    fileTransfer.uploadedAt?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                    fileTransfer.uploadedAt?.millis ?: 0,
                    fileTransfer.fileName,
                    fileTransfer.fileSizeInBytes.toString(),
                    fileTransfer.fileChecksumMD5,
                    fileTransfer.fileId,
                    fileTransfer.fileStatus.value,
                    fileTransfer.previewFile,
                    fileTransfer.previewChecksumMD5,
                    fileTransfer.previewFileHigh,
                    fileTransfer.previewSizes,
                    fileTransfer.fileUrl,
                    null
                )
            }
        }
        return fileTransfersList
    }

    /**
     * True if any of the three tables returns at least one row for this hash from
     * getNotDeletedAndExpiredFileListByHash. Each table counts as false when the database is
     * absent, so with no database the result is false.
     */
    override fun isFileExistInOtherChats(fileHash: String): Boolean {
        val isFileInP2pChats = dbService.dataDatabase?.p2pFileTransferDataQueries?.getNotDeletedAndExpiredFileListByHash(fileHash)?.executeAsList()?.isNotEmpty() ?: false
        val isFileInConferenceChats = dbService.dataDatabase?.conferenceFileTransferDataQueries?.getNotDeletedAndExpiredFileListByHash(fileHash)?.executeAsList()?.isNotEmpty() ?: false
        val isFileInSupportLineChats = dbService.dataDatabase?.supportLineFileTransferDataQueries?.getNotDeletedAndExpiredFileListByHash(fileHash)?.executeAsList()?.isNotEmpty() ?: false
        return isFileInP2pChats || isFileInConferenceChats || isFileInSupportLineChats
    }

    /**
     * Returns null when no link row exists or the database is absent.
     */
    override fun getLinkedMessageIdByDerivativeMessageId(derivativeMessageId: String): String? {
        return dbService.dataDatabase?.linkedMessageDataQueries?.getLinkedMessageIdByDerivativeMessageId(derivativeMessageId)?.executeAsOneOrNull()
    }
}
