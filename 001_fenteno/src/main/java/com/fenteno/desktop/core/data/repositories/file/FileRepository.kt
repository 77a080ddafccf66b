/*
 * Stores and reads file-transfer records for three kinds of chat (person-to-person, conference and
 * support line) in the local data database, and passes download and upload work to the file
 * services. Each kind has its own create, edit, read, status, cache and server-fetch methods.
 * Reads wrap a stored row in a data model and hand it to that kind's entity factory, together with
 * whether a local copy exists and the global auto-download settings from the shared database.
 * Local copies are found through the chat file path table, keyed by transfer or message id.
 * Pending uploads live in a separate table keyed by message id. When the data database is null,
 * every write does nothing and reads fall back to empty models, empty lists, null, an empty string
 * or an exception, depending on the method.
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
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.factory.ConferenceFileTransferEntityFactory
import com.fenteno.desktop.core.data.factory.FileTransferEntityFactory
import com.fenteno.desktop.core.data.factory.FilesUploadEntityFactory
import com.fenteno.desktop.core.data.factory.SupportLineFileTransferEntityFactory
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.database.models.data.ConferenceFileTransferDataModel
import com.fenteno.desktop.core.data.services.database.models.data.P2PFileTransferDataModel
import com.fenteno.desktop.core.data.services.database.models.data.SupportLineFileTransferDataModel
import com.fenteno.desktop.core.data.services.files.DownloadFileService
import com.fenteno.desktop.core.data.services.files.DownloadListener
import com.fenteno.desktop.core.data.services.files.FileProgressListener
import com.fenteno.desktop.core.data.services.files.UploadFileService
import com.fenteno.desktop.core.data.services.files.UploadListener
import com.fenteno.desktop.core.utils.FileUtils
import com.fenteno.desktop.core.utils.splitSubscriptionID
import java.io.File
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import org.joda.time.DateTime

/**
 * Uses the data database for transfer rows, chat paths, pending uploads and linked messages, and
 * the shared database for auto-download preferences. It uses the API service for server file lists
 * and one factory per chat kind to turn data models into entities. The create, single-read and
 * server-fetch methods share one shape: load or build a data model, check for a local copy through
 * getChatFilePath, read two preferences, then call the factory.
 */
class FileRepository @Inject constructor(
    private val dbService: DatabaseService,
    private val connectApiService: ConnectApiService,
    private val fileTransferEntityFactory: FileTransferEntityFactory,
    private val conferenceFileTransferEntityFactory: ConferenceFileTransferEntityFactory,
    private val supportLineFileTransferEntityFactory: SupportLineFileTransferEntityFactory,
    private val filesUploadEntityFactory: FilesUploadEntityFactory,
    private val downloadFileService: DownloadFileService,
    private val uploadFileService: UploadFileService
) : IFileRepository {

    /**
     * Looks up one person-to-person transfer by id and never returns null. When the database is
     * missing or no row matches, an empty P2PFileTransferDataModel goes to the factory with
     * existInPath false, so callers get a blank entity instead of an error.
     */
    override fun getP2PFileTransfer(id: String): FileTransferEntity {
        // A missing preference row gives 0 as the size limit; what 0 means for auto-download is
        // decided by the factory.
        val autoDownloadFileSize = dbService.sharedDatabase.prefsGlobalDataQueries
            .getAutoDownloadFileSize().executeAsOneOrNull() ?: 0
        // Comparing with != false treats a missing row the same as true, so personal-chat
        // auto-download is on unless false was stored.
        val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries
            .getAutoDownloadInPersonalChats().executeAsOneOrNull() != false
        // The null-safe chain yields null both when the data database is absent and when the id
        // has no row, and both cases take the empty-model branch after the elvis operator.
        return dbService.dataDatabase?.p2pFileTransferDataQueries?.queryForId(id)
            ?.executeAsOneOrNull()?.let {
                // A local copy counts only when its saved path exists and its byte length, turned
                // into text, equals the stored fileSize text exactly. For example, a 2048-byte
                // file matches "2048". A message with no saved path gives false.
                val existInPath = getChatFilePath(it.fileTransferID)?.let { path ->
                    FileUtils.isFileExists(path) && File(path).length().toString() == it.fileSize
                } ?: false

                // The factory receives the wrapped row plus the existence flag and both preference
                // values; how they combine into the entity is up to the factory.
                fileTransferEntityFactory.createFileTransferEntity(
                    P2PFileTransferDataModel(it), existInPath, autoDownloadFileSize,
                    isAutoDownloadEnabled
                )
            } ?: fileTransferEntityFactory.createFileTransferEntity(
            P2PFileTransferDataModel(), false, autoDownloadFileSize, isAutoDownloadEnabled
        )
    }

    /**
     * Same lookup as getP2PFileTransfer but over conference rows, using the group-chat
     * auto-download flag. An unknown id yields an entity built from an empty
     * ConferenceFileTransferDataModel.
     */
    override fun getConferenceFileTransfer(id: String): ConferenceFileTransferEntity {
        val autoDownloadFileSize = dbService.sharedDatabase.prefsGlobalDataQueries
            .getAutoDownloadFileSize().executeAsOneOrNull() ?: 0
        // Only a stored false turns group auto-download off; a missing row counts as enabled.
        val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries
            .getAutoDownloadInGroupsEnabled().executeAsOneOrNull() != false
        return dbService.dataDatabase?.conferenceFileTransferDataQueries?.queryForId(id)
            ?.executeAsOneOrNull()
            ?.let {
                // Uses the same text comparison of byte length against the stored fileSize as the
                // P2P read.
                val existInPath = getChatFilePath(it.fileTransferID)?.let { path ->
                    FileUtils.isFileExists(path) && File(path).length().toString() == it.fileSize
                } ?: false

                conferenceFileTransferEntityFactory.createConferenceFileTransferEntity(
                    ConferenceFileTransferDataModel(it), existInPath, autoDownloadFileSize,
                    isAutoDownloadEnabled
                )
            } ?: conferenceFileTransferEntityFactory.createConferenceFileTransferEntity(
            ConferenceFileTransferDataModel(), false, autoDownloadFileSize,
            isAutoDownloadEnabled
        )
    }

    /**
     * Support-line version of the single-transfer read, using the line auto-download flag. An
     * unknown id yields an entity built from an empty SupportLineFileTransferDataModel.
     */
    override fun getSupportLineFileTransfer(id: String): SupportLineFileTransferEntity {
        val autoDownloadFileSize = dbService.sharedDatabase.prefsGlobalDataQueries
            .getAutoDownloadFileSize().executeAsOneOrNull() ?: 0
        val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries
            .getAutoDownloadInLineEnabled().executeAsOneOrNull() != false
        // Reads from the support-line table only; an id stored in another table is not found here.
        return dbService.dataDatabase?.supportLineFileTransferDataQueries?.queryForId(id)
            ?.executeAsOneOrNull()
            ?.let {
                val existInPath = getChatFilePath(it.fileTransferID)?.let { path ->
                    FileUtils.isFileExists(path) && File(path).length().toString() == it.fileSize
                } ?: false
                supportLineFileTransferEntityFactory.createSupportLineFileTransferEntity(
                    SupportLineFileTransferDataModel(it), existInPath, autoDownloadFileSize,
                    isAutoDownloadEnabled
                )
            } ?: supportLineFileTransferEntityFactory.createSupportLineFileTransferEntity(
            SupportLineFileTransferDataModel(), false, autoDownloadFileSize,
            isAutoDownloadEnabled
        )
    }

    /**
     * Stores the FileState constant's name, so the column must be read back by name. The edit
     * methods instead write ChatFileStatus.value into the status column.
     */
    override fun setP2PFileTransferState(fileTransferId: String, fileState: FileState) {
        dbService.dataDatabase?.p2pFileTransferDataQueries?.updateState(
            fileState.name,
            fileTransferId
        )
    }

    override fun setConferenceFileTransferState(fileTransferId: String, fileState: FileState) {
        dbService.dataDatabase?.conferenceFileTransferDataQueries?.updateState(
            fileState.name,
            fileTransferId
        )
    }

    override fun setSupportLineFileTransferState(fileTransferId: String, fileState: FileState) {
        dbService.dataDatabase?.supportLineFileTransferDataQueries?.updateState(
            fileState.name,
            fileTransferId
        )
    }

    /**
     * Writes the status text exactly as given, with no check against ChatFileStatus, so callers
     * must pass a string that readers of the column understand.
     */
    override fun setP2PFileTransferStatus(fileTransferId: String, status: String) {
        dbService.dataDatabase?.p2pFileTransferDataQueries?.updateFileStatus(
            status,
            fileTransferId
        )
    }

    override fun setConferenceFileTransferStatus(fileTransferId: String, status: String) {
        dbService.dataDatabase?.conferenceFileTransferDataQueries?.updateFileStatus(status, fileTransferId)
    }

    override fun setSupportLineFileTransferStatus(fileTransferId: String, status: String) {
        dbService.dataDatabase?.supportLineFileTransferDataQueries?.updateFileStatus(
            status,
            fileTransferId
        )
    }

    /**
     * Renames one status to another across every P2P row. The query takes the new value first and
     * the old one second, which is why the arguments are swapped relative to this method's
     * signature.
     */
    override fun changeAllP2PFileTransferStatus(oldStatus: String, newStatus: String) {
        dbService.dataDatabase?.p2pFileTransferDataQueries?.updateAllFileStatus(
            newStatus,
            oldStatus
        )
    }

    override fun changeAllConferenceFileTransferStatus(oldStatus: String, newStatus: String) {
        dbService.dataDatabase?.conferenceFileTransferDataQueries?.updateAllFileStatus(
            newStatus,
            oldStatus
        )
    }

    override fun changeAllSupportLineFileTransferStatus(oldStatus: String, newStatus: String) {
        dbService.dataDatabase?.supportLineFileTransferDataQueries?.updateAllFileStatus(
            newStatus,
            oldStatus
        )
    }

    /**
     * Builds a data model from the arguments, inserts it, then returns an entity for that model.
     * ownerChatId is written to the row but is not part of the returned model.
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
        // The insert below reads every column from this model, including uploadedAtInMillis, which
        // is not an argument, so the model decides how each value is stored.
        val p2pFileTransferRoom = P2PFileTransferDataModel(
            fileTransferId = fileTransferId,
            sourceAgentId = sourceAgentId,
            recipientID = recipientId,
            uploadedAt = uploadedAt,
            fileName = fileName,
            fileSize = fileSize,
            fileChecksumMD5 = fileChecksumMD5,
            fileId = fileId,
            fileStatus = fileStatus,
            previewFile = previewFile,
            previewChecksumMD5 = previewChecksumMD5,
            previewFileHigh = previewFileHigh,
            previewSizes = previewSizes,
            fileUrl = fileUrl
        )
        // With no data database the insert is skipped, but an entity is still built and returned
        // from the in-memory model.
        dbService.dataDatabase?.p2pFileTransferDataQueries?.insertWithParameters(
            fileTransferID = p2pFileTransferRoom.fileTransferID,
            authorAgentID = p2pFileTransferRoom.authorAgentID,
            recipientAgentID = p2pFileTransferRoom.recipientAgentID,
            uploadedAt = p2pFileTransferRoom.uploadedAt,
            uploadedAtInMillis = p2pFileTransferRoom.uploadedAtInMillis,
            fileName = p2pFileTransferRoom.fileName,
            fileSize = p2pFileTransferRoom.fileSize,
            fileChecksumMD5 = p2pFileTransferRoom.fileChecksumMD5,
            fileID = p2pFileTransferRoom.fileID,
            fileStatus = p2pFileTransferRoom.fileStatus,
            previewFile = p2pFileTransferRoom.previewFile,
            previewChecksumMD5 = p2pFileTransferRoom.previewChecksumMD5,
            previewFileHigh = p2pFileTransferRoom.previewFileHigh,
            previewSizes = p2pFileTransferRoom.previewSizes,
            fileUrl = p2pFileTransferRoom.fileUrl,
            ownerChatId = ownerChatId
        )
        // Only existence is checked here, not the byte length as in getP2PFileTransfer, so any
        // file saved under this transfer id counts whatever its size.
        val fileExistedInPath = getChatFilePath(fileTransferId)?.run { FileUtils.isFileExists(this) }
            ?: false
        val autoDownloadFileSize = dbService.sharedDatabase.prefsGlobalDataQueries
            .getAutoDownloadFileSize().executeAsOneOrNull() ?: 0
        val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries
            .getAutoDownloadInPersonalChats().executeAsOneOrNull() != false
        return fileTransferEntityFactory.createFileTransferEntity(
            p2pFileTransferRoom, fileExistedInPath, autoDownloadFileSize, isAutoDownloadEnabled
        )
    }

    /**
     * Updates an existing P2P row only: if there is no database or no row with this id, nothing is
     * written. fileId and both preview fields are passed straight to the update. uploadedAt falls
     * back to the stored text when it is null.
     */
    override fun editP2PFileTransfer(
        fileTransferId: String,
        uploadedAt: DateTime?,
        fileId: String?,
        fileStatus: ChatFileStatus,
        previewFile: String?,
        previewChecksumMD5: String?
    ) {
        dbService.dataDatabase?.p2pFileTransferDataQueries?.queryForId(fileTransferId)?.executeAsOneOrNull()?.let {
            // Formats uploadedAt with the same pattern the server-fetch methods use, so stored
            // times share one text form; a null argument keeps the row's current text.
            dbService.dataDatabase?.p2pFileTransferDataQueries?.updateP2PFileTransfer(
                uploadedAt = uploadedAt?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") ?: it.uploadedAt,
                fileID = fileId,
                fileStatus = fileStatus.value,
                previewFile = previewFile,
                previewChecksumMD5 = previewChecksumMD5,
                fileTransferID = fileTransferId
            )
        }
    }

    /**
     * Support-line version of createP2PFileTransfer. The row also carries the owner user id and
     * line id, which getSupportLineFilesFromCache later uses to select rows.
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
        val supportLineFileTransferRoom = SupportLineFileTransferDataModel(
            fileTransferId = fileTransferId,
            ownerUserId = ownerUserId,
            supportLineId = supportLineId,
            sourceAgentId = sourceAgentId,
            uploadedAt = uploadedAt,
            fileName = fileName,
            fileSize = fileSize,
            fileChecksumMD5 = fileChecksumMD5,
            fileId = fileId,
            fileStatus = fileStatus,
            previewFile = previewFile,
            previewChecksumMD5 = previewChecksumMD5,
            previewFileHigh = previewFileHigh,
            previewSizes = previewSizes,
            fileUrl = fileUrl
        )
        dbService.dataDatabase?.supportLineFileTransferDataQueries?.insertWithParameters(
            fileTransferID = supportLineFileTransferRoom.fileTransferID,
            ownerUserID = supportLineFileTransferRoom.ownerUserID,
            supportLineID = supportLineFileTransferRoom.supportLineID,
            authorAgentID = supportLineFileTransferRoom.authorAgentID,
            uploadedAt = supportLineFileTransferRoom.uploadedAt,
            uploadedAtInMillis = supportLineFileTransferRoom.uploadedAtInMillis,
            fileName = supportLineFileTransferRoom.fileName,
            fileSize = supportLineFileTransferRoom.fileSize,
            fileChecksumMD5 = supportLineFileTransferRoom.fileChecksumMD5,
            fileID = supportLineFileTransferRoom.fileID,
            fileStatus = supportLineFileTransferRoom.fileStatus,
            previewFile = supportLineFileTransferRoom.previewFile,
            previewChecksumMD5 = supportLineFileTransferRoom.previewChecksumMD5,
            previewFileHigh = supportLineFileTransferRoom.previewFileHigh,
            previewSizes = supportLineFileTransferRoom.previewSizes,
            fileUrl = supportLineFileTransferRoom.fileUrl,
            ownerChatId = ownerChatId
        )
        // Existence-only check, as in the P2P create; the line auto-download flag is read
        // afterwards.
        val fileExistedInPath = getChatFilePath(fileTransferId)?.run { FileUtils.isFileExists(this) }
            ?: false
        val autoDownloadFileSize = dbService.sharedDatabase.prefsGlobalDataQueries
            .getAutoDownloadFileSize().executeAsOneOrNull() ?: 0
        val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries
            .getAutoDownloadInLineEnabled().executeAsOneOrNull() != false
        return supportLineFileTransferEntityFactory.createSupportLineFileTransferEntity(
            supportLineFileTransferRoom, fileExistedInPath, autoDownloadFileSize,
            isAutoDownloadEnabled
        )
    }

    /**
     * Unlike the P2P and conference edits, this one runs inside one transaction and writes each
     * nullable field only when it is non-null. Passing null therefore leaves fileId, previewFile
     * and previewChecksumMD5 unchanged, while fileStatus is always written.
     */
    override fun editSupportLineFileTransfer(
        fileTransferId: String,
        uploadedAt: DateTime?,
        fileId: String?,
        fileStatus: ChatFileStatus,
        previewFile: String?,
        previewChecksumMD5: String?
    ) {
        dbService.dataDatabase?.supportLineFileTransferDataQueries?.transaction {
            // uploadedAt is updated only when the row is found; the per-field updates after it are
            // issued whether or not that lookup found anything.
            dbService.dataDatabase?.supportLineFileTransferDataQueries?.queryForId(fileTransferId)
                ?.executeAsOneOrNull()?.let {
                    dbService.dataDatabase?.supportLineFileTransferDataQueries?.updateUploadedAt(
                        uploadedAt = uploadedAt?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") ?: it.uploadedAt,
                        fileTransferID = fileTransferId
                    )
                }
            fileId?.let {
                dbService.dataDatabase?.supportLineFileTransferDataQueries?.updateFileId(
                    fileID = fileId,
                    fileTransferID = fileTransferId
                )
            }
            // Stores ChatFileStatus.value, the same form the other edit methods and the server
            // caches write.
            dbService.dataDatabase?.supportLineFileTransferDataQueries?.updateFileStatus(
                fileStatus = fileStatus.value,
                fileTransferID = fileTransferId
            )
            previewFile?.let {
                dbService.dataDatabase?.supportLineFileTransferDataQueries?.updatePreviewFile(
                    previewFile = previewFile,
                    fileTransferID = fileTransferId
                )
            }
            previewChecksumMD5?.let {
                dbService.dataDatabase?.supportLineFileTransferDataQueries?.updatePreviewChecksumMD5(
                    previewChecksumMD5 = previewChecksumMD5,
                    fileTransferID = fileTransferId
                )
            }
        }
    }

    /**
     * Conference version of createP2PFileTransfer; the conference id goes into both the model and
     * the inserted row.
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
        val conferenceFileTransferRoom = ConferenceFileTransferDataModel(
            fileTransferId = fileTransferId,
            conferenceId = conferenceId,
            sourceAgentId = sourceAgentId,
            uploadedAt = uploadedAt,
            fileName = fileName,
            fileSize = fileSize,
            fileChecksumMD5 = fileChecksumMD5,
            fileId = fileId,
            fileStatus = fileStatus,
            previewFile = previewFile,
            previewChecksumMD5 = previewChecksumMD5,
            previewFileHigh = previewFileHigh,
            previewSizes = previewSizes,
            fileUrl = fileUrl,
        )
        dbService.dataDatabase?.conferenceFileTransferDataQueries?.insertWithParameters(
            fileTransferID = conferenceFileTransferRoom.fileTransferID,
            conferenceID = conferenceFileTransferRoom.conferenceID,
            authorAgentID = conferenceFileTransferRoom.authorAgentID,
            uploadedAtInMillis = conferenceFileTransferRoom.uploadedAtInMillis,
            uploadedAt = conferenceFileTransferRoom.uploadedAt,
            fileName = conferenceFileTransferRoom.fileName,
            fileSize = conferenceFileTransferRoom.fileSize,
            fileChecksumMD5 = conferenceFileTransferRoom.fileChecksumMD5,
            fileID = conferenceFileTransferRoom.fileID,
            fileStatus = conferenceFileTransferRoom.fileStatus,
            previewFile = conferenceFileTransferRoom.previewFile,
            previewChecksumMD5 = conferenceFileTransferRoom.previewChecksumMD5,
            previewFileHigh = conferenceFileTransferRoom.previewFileHigh,
            previewSizes = conferenceFileTransferRoom.previewSizes,
            fileUrl = conferenceFileTransferRoom.fileUrl,
            ownerChatId = ownerChatId
        )
        // Existence-only check, without the size comparison that getConferenceFileTransfer makes.
        val fileExistedInPath = getChatFilePath(fileTransferId)?.run { FileUtils.isFileExists(this) }
            ?: false
        val autoDownloadFileSize = dbService.sharedDatabase.prefsGlobalDataQueries
            .getAutoDownloadFileSize().executeAsOneOrNull() ?: 0
        val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries
            .getAutoDownloadInGroupsEnabled().executeAsOneOrNull() != false
        return conferenceFileTransferEntityFactory.createConferenceFileTransferEntity(
            conferenceFileTransferRoom, fileExistedInPath, autoDownloadFileSize,
            isAutoDownloadEnabled
        )
    }

    /**
     * Same shape as editP2PFileTransfer: no transaction, writes only when the row exists, passes
     * fileId and preview fields as given, and keeps the stored uploadedAt when none is supplied.
     */
    override fun editConferenceFileTransfer(
        fileTransferId: String,
        uploadedAt: DateTime?,
        fileId: String?,
        fileStatus: ChatFileStatus,
        previewFile: String?,
        previewChecksumMD5: String?
    ) {
        dbService.dataDatabase?.conferenceFileTransferDataQueries?.queryForId(fileTransferId)?.executeAsOneOrNull()?.let {
            dbService.dataDatabase?.conferenceFileTransferDataQueries?.updateConferenceFileTransfer(
                uploadedAt = uploadedAt?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") ?: it.uploadedAt,
                fileID = fileId,
                fileStatus = fileStatus.value,
                previewFile = previewFile,
                previewChecksumMD5 = previewChecksumMD5,
                fileTransferID = fileTransferId)
        }
    }

    /**
     * Stores the URL in its external string form in the pending-upload table, keyed by message id.
     * writeFileToUpload writes the same table with a raw string, and getFileUri parses whatever is
     * there back into a URL.
     */
    override fun saveFileUri(messageId: String, fileUri: URL, form: AttachedFileForm, comment: String) {
        dbService.dataDatabase?.filesToUploadDataQueries?.insert(
            messageId,
            fileUri.toExternalForm(),
            form.name,
            comment
        )
    }

    /**
     * Throws IllegalStateException when there is no database or no row. A stored string that is
     * not a valid URL makes the URL constructor throw MalformedURLException instead.
     */
    override fun getFileUri(messageId: String): URL {
        return dbService.dataDatabase?.filesToUploadDataQueries?.getFileUri(messageId)
            ?.executeAsOneOrNull()?.let { URL(it) }
            ?: throw IllegalStateException("File uri not found")
    }

    /**
     * Deletes the same pending-upload row as deleteFileToUpload.
     */
    override fun removeFileUri(messageId: String) {
        dbService.dataDatabase?.filesToUploadDataQueries?.deleteById(messageId)
    }

    /**
     * Writes the server-assigned file id, URL and preview data onto an existing P2P row matched by
     * fileTransferId. The preview arguments map onto the previewFile, previewChecksumMD5 and
     * previewFileHigh columns.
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
            fileID = fileId,
            fileUrl = fileUrl,
            previewFile = filePreview,
            previewChecksumMD5 = filePreviewMD5,
            previewFileHigh = filePreviewHigh,
            previewSizes = previewSizes,
            fileTransferID = fileTransferId
        )
    }

    /**
     * Writes the file id and preview fields onto the support-line row matched by fileTransferId.
     */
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
            fileID = fileId,
            previewFile = filePreview,
            previewChecksumMD5 = filePreviewMD5,
            previewFileHigh = filePreviewHigh,
            previewSizes = previewSizes,
            fileTransferID = fileTransferId
        )
    }

    /**
     * Writes the file id and preview fields onto the conference row matched by fileTransferId.
     */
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
            fileID = fileId,
            previewFile = filePreview,
            previewChecksumMD5 = filePreviewMD5,
            previewFileHigh = filePreviewHigh,
            previewSizes = previewSizes,
            fileTransferID = fileTransferId
        )
    }

    /**
     * Rebuilds entities for every P2P row whose status column holds the literal IN_PROGRESS. The
     * two preferences are read once for the whole list, and an empty list is returned when there
     * is no database.
     */
    override fun getInProgressP2PFileTransfers(): List<FileTransferEntity> {
        val autoDownloadFileSize = dbService.sharedDatabase.prefsGlobalDataQueries
            .getAutoDownloadFileSize().executeAsOneOrNull() ?: 0
        val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries
            .getAutoDownloadInPersonalChats().executeAsOneOrNull() != false
        // The status text must match IN_PROGRESS exactly; rows holding any other text are not
        // returned.
        return dbService.dataDatabase?.p2pFileTransferDataQueries?.getByStatus(
            "IN_PROGRESS"
        )?.executeAsList()?.map {
            // Checks only whether each row's saved path exists, without the size comparison that
            // the single read makes.
            val fileExistedInPath =
                getChatFilePath(it.fileTransferID)?.run { FileUtils.isFileExists(this) } ?: false
            fileTransferEntityFactory.createFileTransferEntity(
                P2PFileTransferDataModel(it), fileExistedInPath, autoDownloadFileSize,
                isAutoDownloadEnabled
            )
        } ?: emptyList()
    }

    /**
     * Same as the P2P version but over support-line rows; with no database it returns a new empty
     * ArrayList.
     */
    override fun getInProgressSupportLineFileTransfers(): List<SupportLineFileTransferEntity> {
        val autoDownloadFileSize = dbService.sharedDatabase.prefsGlobalDataQueries
            .getAutoDownloadFileSize().executeAsOneOrNull() ?: 0
        val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries
            .getAutoDownloadInLineEnabled().executeAsOneOrNull() != false
        return dbService.dataDatabase?.supportLineFileTransferDataQueries?.getByStatus(
            "IN_PROGRESS"
        )?.executeAsList()?.map {
            val fileExistedInPath =
                getChatFilePath(it.fileTransferID)?.run { FileUtils.isFileExists(this) } ?: false
            supportLineFileTransferEntityFactory.createSupportLineFileTransferEntity(
                SupportLineFileTransferDataModel(it), fileExistedInPath, autoDownloadFileSize,
                isAutoDownloadEnabled
            )
        } ?: arrayListOf()
    }

    override fun getInProgressConferenceFileTransfers(): List<ConferenceFileTransferEntity> {
        val autoDownloadFileSize = dbService.sharedDatabase.prefsGlobalDataQueries
            .getAutoDownloadFileSize().executeAsOneOrNull() ?: 0
        val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries
            .getAutoDownloadInGroupsEnabled().executeAsOneOrNull() != false
        // Rows are converted to data models in one map and to entities in a second, so the
        // existence check reads fileTransferID from the model rather than from the raw row.
        return dbService.dataDatabase?.conferenceFileTransferDataQueries?.getByStatus(
            "IN_PROGRESS"
        )?.executeAsList()?.map { ConferenceFileTransferDataModel(it) }?.map {
            val fileExistedInPath =
                getChatFilePath(it.fileTransferID)?.run { FileUtils.isFileExists(this) } ?: false
            conferenceFileTransferEntityFactory.createConferenceFileTransferEntity(
                it, fileExistedInPath, autoDownloadFileSize, isAutoDownloadEnabled
            )
        } ?: arrayListOf()
    }

    /**
     * Deletes only the transfer row; the chat file path entry and any file on disk stay as they
     * are.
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
     * Insert-or-replace means a second call for the same message id overwrites the earlier path
     * instead of adding a second one.
     */
    override fun writeChatFilePath(messageID: String, fileUri: String) {
        dbService.dataDatabase?.chatFilePathQueries?.insertOrReplace(messageID, fileUri)
    }

    /**
     * Passes the new path first and the old one second, the order the replaceAllPaths query takes
     * them.
     */
    override fun updateAllChatPaths(oldFileUri: String, newFileUri: String) {
        dbService.dataDatabase?.chatFilePathQueries?.replaceAllPaths(newFileUri, oldFileUri)
    }

    /**
     * Returns null both when there is no database and when the id has no saved path. Every
     * local-copy check in this class goes through here, keyed by transfer or message id.
     */
    override fun getChatFilePath(messageID: String):  String? {
        return dbService.dataDatabase?.chatFilePathQueries?.getPathByID(messageID)
            ?.executeAsOneOrNull()?.fileUri
    }

    override fun removeFromChatFilePath(messageID: String) {
        dbService.dataDatabase?.chatFilePathQueries?.removePathByID(messageID)
    }

    /**
     * Writes the same table and columns as saveFileUri, but stores the path exactly as given, with
     * no URL conversion. The form is stored by enum name so getFileToUploadForm can restore it
     * with valueOf.
     */
    override fun writeFileToUpload(messageId: String, fileUri: String, form: AttachedFileForm, comment: String) {
        dbService.dataDatabase?.filesToUploadDataQueries?.insert(
            messageId,
            fileUri,
            form.name,
            comment
        )
    }

    /**
     * Throws IllegalStateException when the row or database is missing, so the entry must be
     * written before it is read.
     */
    override fun getFileToUploadUri(messageId: String): String {
        return dbService.dataDatabase?.filesToUploadDataQueries?.getFileUri(messageId)
            ?.executeAsOneOrNull()
            ?: throw IllegalStateException("File uri not found")
    }

    /**
     * AttachedFileForm.valueOf throws IllegalArgumentException if the stored text is not a
     * constant name. Rows written by saveFileUri or writeFileToUpload always hold a valid name.
     */
    override fun getFileToUploadForm(messageID: String): AttachedFileForm {
        return dbService.dataDatabase?.filesToUploadDataQueries?.queryForId(messageID)
            ?.executeAsOneOrNull()
            ?.let { AttachedFileForm.valueOf(it.form) }
            ?: throw IllegalStateException("File form not found")
    }

    /**
     * A missing comment, row or database all give an empty string instead of an error.
     */
    override fun getFileToUploadComment(messageID: String): String {
        return dbService.dataDatabase?.filesToUploadDataQueries?.getCommentById(messageID)
            ?.executeAsOneOrNull()
            ?: ""
    }

    override fun deleteFileToUpload(messageId: String) {
        dbService.dataDatabase?.filesToUploadDataQueries?.deleteById(messageId)
    }

    /**
     * Passes the hash first and the id second, in the order updateFileHash takes them; the
     * support-line and conference versions below do the same.
     */
    override fun updateP2PFileMessageHash(messageId: String, fileMD5: String) {
        dbService.dataDatabase?.p2pFileTransferDataQueries?.updateFileHash(fileMD5, messageId)
    }

    override fun updateSupportLineFileMessageHash(messageId: String, fileMD5: String) {
        dbService.dataDatabase?.supportLineFileTransferDataQueries?.updateFileHash(
            fileMD5,
            messageId
        )
    }

    override fun updateConferenceFileMessageHash(messageId: String, fileMD5: String) {
        dbService.dataDatabase?.conferenceFileTransferDataQueries?.updateFileHash(
            fileMD5,
            messageId
        )
    }

    /**
     * Returns null instead of throwing when the row or database is missing, unlike
     * getFileToUploadUri and getFileToUploadForm.
     */
    override fun getFilesUploadData(messageId: String): FilesUploadEntity? {
        return dbService.dataDatabase?.filesToUploadDataQueries?.queryForId(messageId)
            ?.executeAsOneOrNull()
            ?.let { filesUploadEntityFactory.createFileUploadEntity(it) }
    }

    /**
     * Hands every argument unchanged to the download service's scheduleWork; this method writes
     * nothing to the database.
     */
    override fun startDownload(
        entityID: String,
        chatContactType: ChatContactType,
        source: String,
        sourceType: SourceType,
        fileTransferId: String,
        fileName: String,
        pathToSave: String?,
        isConnected: Boolean
    ) {
        downloadFileService.scheduleWork(
            entityID,
            chatContactType,
            source,
            sourceType,
            fileTransferId,
            fileName,
            pathToSave,
            isConnected
        )
    }

    /**
     * Hands every argument unchanged to the upload service's scheduleWork; this method writes no
     * pending-upload row itself.
     */
    override fun startUpload(
        messageID: String,
        entityID: String,
        fileUri: String,
        chatContactType: ChatContactType,
        attachForm: AttachedFileForm,
        comment: String
    ) {
        uploadFileService.scheduleWork(
            messageID,
            entityID,
            fileUri,
            chatContactType,
            attachForm,
            comment
        )
    }

    /**
     * Passes the message id to remove on the download service's executor; no transfer row or
     * status is changed here.
     */
    override fun cancelDownload(messageID: String) {
        downloadFileService.downloadExecutor.remove(messageID)
    }

    /**
     * The task check, failure checks and progress below are answered entirely by the download
     * service, keyed by message id.
     */
    override fun isDownloadingTaskExist(messageId: String): Boolean {
        return downloadFileService.taskExist(messageId)
    }

    override fun isDownloadingTaskFailed(messageId: String): Boolean {
        return downloadFileService.taskFailed(messageId)
    }

    override fun isTaskFailedWriteToPath(messageId: String): Boolean {
        return downloadFileService.taskFailedWriteToPath(messageId)
    }

    override fun resetFailedTasks() {
        downloadFileService.clearFailedTasks()
    }

    override fun getLoadProgress(messageId: String): Int {
        return downloadFileService.getDownloadProgress(messageId)
    }

    /**
     * Upload presence and progress come from the upload service, keyed by message id, without
     * touching the database.
     */
    override fun isUploadingTaskExist(messageId: String): Boolean {
        return uploadFileService.taskExist(messageId)
    }

    override fun getUploadProgress(messageId: String): Int {
        return uploadFileService.getUploadProgress(messageId)
    }

    override fun getListenersFlow(): Flow<Pair<String, Int>> {
        return downloadFileService.listenersFlow
    }

    override fun subscribeToDownloadUpdates(listener: DownloadListener) {
        downloadFileService.subscribeToDownloadUpdates(listener)
    }

    override fun unsubscribeFromDownloadUpdates(listener: DownloadListener) {
        downloadFileService.unsubscribeFromDownloadUpdates(listener)
    }

    override fun subscribeToUploadProgress(listener: FileProgressListener) {
        uploadFileService.subscribeToProgress(listener)
    }

    override fun subscribeToUploadUpdates(listener: UploadListener) {
        uploadFileService.subscribeToUploadUpdates(listener)
    }

    override fun unsubscribeFromUploadProgress(listener: FileProgressListener) {
        uploadFileService.unsubscribeFromProgress(listener)
    }

    override fun unsubscribeFromUploadUpdates(listener: UploadListener) {
        uploadFileService.unsubscribeFromUploadUpdates(listener)
    }

    /**
     * Passes the message id to remove on the upload service's executor; pending-upload rows are
     * left for deleteFileToUpload to clear.
     */
    override fun cancelUpload(messageId: String) {
        uploadFileService.uploadExecutor.remove(messageId)
    }

    /**
     * Reads one page of at most 20 P2P rows for the recipient, then reads each row again through
     * getP2PFileTransfer. That gives every entity the full size-checked local-copy test, but the
     * preferences are read once per row. page is passed unchanged as a Long; how it selects rows
     * is up to the query.
     */
    override fun getP2pFilesFromCache(recipientID: String, page: Int): List<FileTransferEntity> {
        return dbService.dataDatabase?.p2pFileTransferDataQueries?.getPaginationAllFiles(
            recipientID,
            20,
            page.toLong()
        )?.executeAsList()
            ?.map {
                getP2PFileTransfer(it.fileTransferID)
            } ?: emptyList()
    }

    /**
     * Fetches a page from the server, builds entities, caches them all in one transaction and
     * returns the list built from the server response. With no data database nothing is cached,
     * but the list is still returned.
     */
    override fun getP2pFilesFromServer(
        recipientID: String,
        after: String?,
        direction: QueryDirection,
        limit: Int
    ): List<FileTransferEntity> {
        val fileTransfersList = connectApiService.getP2pFiles(
            recipientID = recipientID,
            after = after,
            direction = direction,
            limit = limit
        ).map { p2pFile ->
            val chatFilePath = getChatFilePath(p2pFile.id)
            // Here the byte length is compared with the server's size value directly, not as text
            // as in the cache reads.
            val isFileExistInPath = chatFilePath?.let { FileUtils.isFileExists(it) && File(chatFilePath).length() == p2pFile.size }
                ?: false
            // Both preferences are read again for each server item inside the map.
            val autoDownloadFileSize = dbService.sharedDatabase.prefsGlobalDataQueries
                .getAutoDownloadFileSize().executeAsOneOrNull() ?: 0
            val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries
                .getAutoDownloadInPersonalChats().executeAsOneOrNull() != false
            return@map fileTransferEntityFactory.createFileTransferEntity(
                P2PFileTransferDataModel(recipientID, p2pFile), isFileExistInPath,
                autoDownloadFileSize, isAutoDownloadEnabled
            )
        }
        // One transaction covers the whole page, with one insertWithParameters call per entity.
        dbService.dataDatabase?.p2pFileTransferDataQueries?.transaction {
            // Each row is written from the built entity: uploadedAt uses the shared pattern, a
            // missing time becomes 0 in uploadedAtInMillis, fileSize is the byte count as text,
            // and ownerChatId is always null for server-cached rows.
            fileTransfersList.forEach { fileTransferEntity ->
                dbService.dataDatabase?.p2pFileTransferDataQueries?.insertWithParameters(
                    fileTransferID = fileTransferEntity.id,
                    authorAgentID = fileTransferEntity.sourceAgentId,
                    recipientAgentID = recipientID,
                    uploadedAt = fileTransferEntity.uploadedAt?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                    uploadedAtInMillis = fileTransferEntity.uploadedAt?.millis ?: 0L,
                    fileName = fileTransferEntity.fileName,
                    fileSize = "${fileTransferEntity.fileSizeInBytes}",
                    fileChecksumMD5 = fileTransferEntity.fileChecksumMD5,
                    fileID = fileTransferEntity.fileId,
                    fileStatus = fileTransferEntity.fileStatus.value,
                    previewFile = fileTransferEntity.previewFile,
                    previewChecksumMD5 = fileTransferEntity.previewChecksumMD5,
                    previewFileHigh = fileTransferEntity.previewFileHigh,
                    previewSizes = fileTransferEntity.previewSizes,
                    fileUrl = fileTransferEntity.fileUrl,
                    ownerChatId = null
                )
            }
        }
        // The returned entities keep the local-copy flag computed before the insert.
        return fileTransfersList
    }

    /**
     * Conference version of getP2pFilesFromCache: pages of at most 20 rows for the conference,
     * each rebuilt through getConferenceFileTransfer.
     */
    override fun getConferenceFilesFromCache(conferenceId: String, page: Int): List<ConferenceFileTransferEntity> {
        return dbService.dataDatabase?.conferenceFileTransferDataQueries?.getPaginationAllFiles(
            conferenceId,
            20,
            page.toLong()
        )?.executeAsList()?.map {
            getConferenceFileTransfer(it.fileTransferID)
        } ?: emptyList()
    }

    /**
     * Conference version of getP2pFilesFromServer: fetch, build entities with the group
     * auto-download flag, cache in one transaction, return the built list.
     */
    override fun getConferenceFilesFromServer(
        conferenceId: String,
        after: String?,
        direction: QueryDirection,
        limit: Int
    ): List<ConferenceFileTransferEntity> {
        val fileTransfersList: List<ConferenceFileTransferEntity> = connectApiService.getConferenceFiles(
            conferenceID = conferenceId,
            after = after,
            direction = direction,
            limit = limit
        ).map { conferenceFile ->
            val chatFilePath = getChatFilePath(conferenceFile.id)
            // Compares the local byte length with the server's size directly, as in the P2P server
            // fetch.
            val isFileExistInPath = chatFilePath?.let { FileUtils.isFileExists(it) && File(chatFilePath).length() == conferenceFile.size }
                ?: false
            val autoDownloadFileSize = dbService.sharedDatabase.prefsGlobalDataQueries
                .getAutoDownloadFileSize().executeAsOneOrNull() ?: 0
            val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries
                .getAutoDownloadInGroupsEnabled().executeAsOneOrNull() != false
            return@map conferenceFileTransferEntityFactory.createConferenceFileTransferEntity(
                ConferenceFileTransferDataModel(conferenceId, conferenceFile),
                isFileExistInPath, autoDownloadFileSize, isAutoDownloadEnabled
            )
        }
        // Caches the whole page in one transaction on the conference queries.
        dbService.dataDatabase?.conferenceFileTransferDataQueries?.transaction {
            // The conference id comes from each entity, and the time, size and ownerChatId
            // conventions match the P2P server cache.
            fileTransfersList.forEach { conferenceFileTransferEntity ->
                dbService.dataDatabase?.conferenceFileTransferDataQueries?.insertWithParameters(
                    fileTransferID = conferenceFileTransferEntity.id,
                    conferenceID = conferenceFileTransferEntity.conferenceId,
                    authorAgentID = conferenceFileTransferEntity.sourceAgentId,
                    uploadedAtInMillis = conferenceFileTransferEntity.uploadedAt?.millis ?: 0L,
                    uploadedAt = conferenceFileTransferEntity.uploadedAt?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                    fileName = conferenceFileTransferEntity.fileName,
                    fileSize = "${conferenceFileTransferEntity.fileSizeInBytes}",
                    fileChecksumMD5 = conferenceFileTransferEntity.fileChecksumMD5,
                    fileID = conferenceFileTransferEntity.fileId,
                    fileStatus = conferenceFileTransferEntity.fileStatus.value,
                    previewFile = conferenceFileTransferEntity.previewFile,
                    previewChecksumMD5 = conferenceFileTransferEntity.previewChecksumMD5,
                    previewFileHigh = conferenceFileTransferEntity.previewFileHigh,
                    previewSizes = conferenceFileTransferEntity.previewSizes,
                    fileUrl = conferenceFileTransferEntity.fileUrl,
                    ownerChatId = null
                )
            }
        }

        return fileTransfersList
    }

    /**
     * Splits the subscription id into an owner user id and a line id, which together select the
     * rows. Each row is then rebuilt through getSupportLineFileTransfer.
     */
    override fun getSupportLineFilesFromCache(
        subscriptionId: String,
        page: Int
    ): List<SupportLineFileTransferEntity> {
        // The pair from splitSubscriptionID is destructured in order: the first part is used as
        // the owner user id, the second as the line id.
        val (ownerUserId, supportLineId) = splitSubscriptionID(subscriptionId)
        return dbService.dataDatabase?.supportLineFileTransferDataQueries?.getPaginationAllFiles(
            ownerUserID = ownerUserId,
            supportLineID = supportLineId,
            limit = 20,
            n = page.toLong()
        )?.executeAsList()?.map {
            getSupportLineFileTransfer(it.fileTransferID)
        } ?: emptyList()
    }

    /**
     * Support-line version of the server fetch, taking the user and line ids separately and
     * building entities with the line auto-download flag.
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
            limit = limit
        ).map { supportLineFileTransfer ->
            val chatFilePath = getChatFilePath(supportLineFileTransfer.id)
            // Compares the local byte length with the server's size directly, as in the other
            // server fetches.
            val isFileExistInPath = chatFilePath?.let { FileUtils.isFileExists(it) && File(chatFilePath).length() == supportLineFileTransfer.size }
                ?: false
            val autoDownloadFileSize = dbService.sharedDatabase.prefsGlobalDataQueries
                .getAutoDownloadFileSize().executeAsOneOrNull() ?: 0
            val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries
                .getAutoDownloadInLineEnabled().executeAsOneOrNull() != false
            return@map supportLineFileTransferEntityFactory.createSupportLineFileTransferEntity(
                SupportLineFileTransferDataModel(userId, lineId, supportLineFileTransfer),
                isFileExistInPath, autoDownloadFileSize, isAutoDownloadEnabled
            )
        }
        dbService.dataDatabase?.conferenceFileTransferDataQueries?.transaction {
            // Each row stores the owner and line ids from the entity, with the same time, size and
            // null ownerChatId conventions as the other server caches.
            fileTransfersList.forEach { supportLineFileTransferEntity ->
                dbService.dataDatabase?.supportLineFileTransferDataQueries?.insertWithParameters(
                    fileTransferID = supportLineFileTransferEntity.id,
                    ownerUserID = supportLineFileTransferEntity.ownerUserId,
                    supportLineID = supportLineFileTransferEntity.supportLineId,
                    authorAgentID = supportLineFileTransferEntity.sourceAgentId,
                    uploadedAt = supportLineFileTransferEntity.uploadedAt?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                    uploadedAtInMillis = supportLineFileTransferEntity.uploadedAt?.millis ?: 0L,
                    fileName = supportLineFileTransferEntity.fileName,
                    fileSize = "${supportLineFileTransferEntity.fileSizeInBytes}",
                    fileChecksumMD5 = supportLineFileTransferEntity.fileChecksumMD5,
                    fileID = supportLineFileTransferEntity.fileId,
                    fileStatus = supportLineFileTransferEntity.fileStatus.value,
                    previewFile = supportLineFileTransferEntity.previewFile,
                    previewChecksumMD5 = supportLineFileTransferEntity.previewChecksumMD5,
                    previewFileHigh = supportLineFileTransferEntity.previewFileHigh,
                    previewSizes = supportLineFileTransferEntity.previewSizes,
                    fileUrl = supportLineFileTransferEntity.fileUrl,
                    ownerChatId = null
                )
            }
        }
        return fileTransfersList
    }

    /**
     * Runs all three hash queries before combining them, so each table is queried even when an
     * earlier one already matched. Without a database each part is false.
     */
    override fun isFileExistInOtherChats(fileHash: String): Boolean {
        val isFileInP2pChats = dbService.dataDatabase?.p2pFileTransferDataQueries?.getNotDeletedAndExpiredFileListByHash(fileHash)
            ?.executeAsList()?.isNotEmpty() ?: false
        val isFileInConferenceChats = dbService.dataDatabase?.conferenceFileTransferDataQueries?.getNotDeletedAndExpiredFileListByHash(fileHash)
            ?.executeAsList()?.isNotEmpty() ?: false
        val isFileInSupportLineChats = dbService.dataDatabase?.supportLineFileTransferDataQueries?.getNotDeletedAndExpiredFileListByHash(fileHash)
            ?.executeAsList()?.isNotEmpty() ?: false
        return isFileInP2pChats || isFileInConferenceChats || isFileInSupportLineChats
    }

    /**
     * Chooses a file name inside pathToSave for the transfer of messageId and reports whether an
     * identical file is already there. It returns true with that name when a file of that name
     * matches the transfer's size and MD5; otherwise it returns false with the first free
     * candidate.
     */
    override fun getFileNameInPath(
        messageId: String,
        pathToSave: String,
        fileName: String
    ): Pair<Boolean, String> {
        // Supplies the expected size and MD5; the lookup tries P2P, then conference, then
        // support-line rows.
        val fileTransfer = fetchFileTransferData(messageId)
        // Characters matched by FileUtils.reservedCharacters become underscores before any
        // candidate name is tried.
        val normalizedFileName = fileName.replace(FileUtils.reservedCharacters, "_")
        val (nameWithoutExtension, extension) = FileUtils.splitFileName(normalizedFileName)
        // i counts suffixes; novelFileName starts as the normalized name and is replaced after
        // each non-matching collision.
        var i = 0
        var novelFileName = normalizedFileName
        var isSizeMatch = false
        var isHashMatch = false

        // Appends " (n)" to the name until it is free or an identical file already exists there
        do {
            val existingFile = File(pathToSave, novelFileName)
            // A free name ends the loop. The flags then hold what the last collision set, which
            // cannot be a full match, because a full match breaks out earlier.
            if (!FileUtils.isFileExists(existingFile.absolutePath)) break

            // MD5 is computed only when sizes agree, so files of a different size are never
            // hashed. When sizes differ, isHashMatch keeps its earlier value, which can only be
            // false here.
            isSizeMatch = fileTransfer.fileSizeInBytes == existingFile.length()
            if (isSizeMatch) {
                isHashMatch = fileTransfer.fileChecksumMD5 == FileUtils.calcMD5(existingFile)
            }

            if (isSizeMatch && isHashMatch) break

            // Example: if splitFileName gives "report" and ".pdf", and both report.pdf and report
            // (1).pdf exist with other content, the next candidate is report (2).pdf. Each suffix
            // is built from the original name, not from the previous candidate.
            novelFileName = "$nameWithoutExtension (${++i})$extension"
        } while (true)

        // Only an existing identical file yields true; a newly found free name yields false.
        return if (isSizeMatch && isHashMatch) {
            Pair(true, novelFileName)
        } else {
            Pair(false, novelFileName)
        }
    }

    /**
     * Returns null when there is no database or the derivative id has no linked row.
     */
    override fun getLinkedMessageIdByDerivativeMessageId(derivativeMessageId: String): String? {
        val linkedMessageIdByDerivativeMessageId =
            dbService.dataDatabase?.linkedMessageDataQueries?.getLinkedMessageIdByDerivativeMessageId(derivativeMessageId)
        return linkedMessageIdByDerivativeMessageId?.executeAsOneOrNull()
    }

    /**
     * Tries the P2P table, then conference, then support line, moving on whenever fileSizeInBytes
     * is 0. A stored transfer whose size is zero also moves on. If all three give 0, the
     * support-line result is returned.
     */
    private fun fetchFileTransferData(messageId: String): FileTransferEntity {
        var fileTransfer: FileTransferEntity = getP2PFileTransfer(messageId)
        if (fileTransfer.fileSizeInBytes == 0L) {
            fileTransfer = getConferenceFileTransfer(messageId)
            if (fileTransfer.fileSizeInBytes == 0L) {
                fileTransfer = getSupportLineFileTransfer(messageId)
            }
        }
        return fileTransfer
    }
}
