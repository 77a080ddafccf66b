/*
 * Builds one record of a peer-to-peer file transfer from a database row, a transfer API response,
 * explicit values or a file info response. The no-arg constructor's init block fills placeholders
 * and leaves isNull true. Every secondary constructor calls this() first, then overwrites the
 * fields and sets isNull to false. Upload time is kept twice: as an offset-bearing text timestamp
 * and as epoch milliseconds, with 0 when no time could be parsed.
 */
package com.fenteno.desktop.core.data.services.database.models.data

import com.fenteno.db.data.P2pFileTransferData
import com.fenteno.desktop.base.ui.utils.correctTime
import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.data.services.api.responses.P2PFileTransferResponseData
import com.fenteno.desktop.data.services.api.responses.v1.FileInfoResponse
import com.fenteno.desktop.core.data.services.database.interfaces.IP2PFileTransferData
import com.fenteno.desktop.core.data.services.database.models.BaseData
import java.util.UUID
import org.joda.time.DateTime

class P2PFileTransferDataModel() :
    BaseData(),
    IP2PFileTransferData {
    /**
     * The non-null properties here have no initializer; Kotlin accepts this because the init block
     * assigns every one of them before any constructor body runs.
     */
    override var fileTransferID: String
    override var authorAgentID: String
    override var recipientAgentID: String
    override var uploadedAt: String? = null
    override var uploadedAtInMillis: Long = 0
    override var fileName: String
    override var fileSize: String
    override var fileChecksumMD5: String
    override var fileID: String? = null
    override var fileUrl: String? = null
    override var fileStatus: String
    override var previewFile: String? = null
    override var previewChecksumMD5: String? = null
    override var previewFileHigh: String? = null
    override var previewSizes: String? = null
    /**
     * Only the no-arg constructor leaves this true; each secondary constructor sets it to false at
     * the end of its body.
     */
    override var isNull = true

    // Placeholder values for an empty model; the same random id is used for all ids.
    init {
        val randomUUID = UUID.randomUUID().toString()
        fileTransferID = randomUUID
        authorAgentID = randomUUID
        recipientAgentID = randomUUID
        uploadedAt = null
        // uploadedAt was set to null on the line above, so this always yields 0 here.
        uploadedAtInMillis = uploadedAt?.toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")?.millis ?: 0
        fileName = "Dummy name"
        fileSize = "0"
        fileChecksumMD5 = ""
        fileID = null
        fileStatus = ChatFileStatus.ERROR.value
        previewFile = null
        previewChecksumMD5 = null
        previewFileHigh = null
        previewSizes = null
    }

    /**
     * Copies a database row field for field, including its stored timestamp text and millis,
     * without reparsing either.
     */
    constructor(file: P2pFileTransferData) : this() {
        fileTransferID = file.fileTransferID
        authorAgentID = file.authorAgentID
        recipientAgentID = file.recipientAgentID
        uploadedAt = file.uploadedAt
        uploadedAtInMillis = file.uploadedAtInMillis
        fileName = file.fileName
        fileSize = file.fileSize
        fileChecksumMD5 = file.fileChecksumMD5
        fileID = file.fileID
        fileUrl = file.fileUrl
        fileStatus  = file.fileStatus
        previewFile = file.previewFile
        previewChecksumMD5 = file.previewChecksumMD5
        previewFileHigh = file.previewFileHigh
        previewSizes = file.previewSizes
        isNull = false
    }

    constructor(currentUserId: String, recipientID: String, p2pFileTransferResponse: P2PFileTransferResponseData) : this() {
        fileTransferID = p2pFileTransferResponse.FileTransferID
        authorAgentID = p2pFileTransferResponse.SourceAgentID
        // The response names only the author, so the other party is inferred: with currentUserId
        // "A", a SourceAgentID of "A" gives recipientID, and a SourceAgentID of "B" gives "A".
        recipientAgentID = if (currentUserId == p2pFileTransferResponse.SourceAgentID)
            recipientID else currentUserId
        // The server time is adjusted by correctTime and parsed with a microsecond pattern that
        // has no zone. It is then rewritten with a 'T' separator and an offset (ZZ), the same
        // pattern the FileInfoResponse constructor parses. If parsing yields null, uploadedAt
        // stays null and the millis fall back to 0.
        val time = p2pFileTransferResponse.UploadedAt.correctTime()
            ?.toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")
        uploadedAt = time?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        uploadedAtInMillis = time?.millis ?: 0
        fileName = p2pFileTransferResponse.FileName
        fileSize = p2pFileTransferResponse.FileSize
        fileChecksumMD5 = p2pFileTransferResponse.FileCheckSum_MD5
        fileID = p2pFileTransferResponse.FileID
        fileStatus  = p2pFileTransferResponse.FileStatus
        previewFile = p2pFileTransferResponse.PreviewFile
        previewChecksumMD5 = p2pFileTransferResponse.PreviewCheckSum_MD5
        previewFileHigh = p2pFileTransferResponse.PreviewFileHi
        previewSizes = p2pFileTransferResponse.PreviewSizes
        isNull = false
    }

    /**
     * Takes already-typed values. The status enum is stored as its value string, and a null upload
     * time leaves uploadedAt null with 0 millis.
     */
    constructor(
        fileTransferId: String,
        sourceAgentId: String,
        recipientID: String,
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
        previewSizes: String?
    ) : this() {
        fileTransferID = fileTransferId
        authorAgentID = sourceAgentId
        recipientAgentID = recipientID
        this.uploadedAt = uploadedAt?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        uploadedAtInMillis = uploadedAt?.millis ?: 0
        this.fileName = fileName
        this.fileSize = fileSize
        this.fileChecksumMD5 = fileChecksumMD5
        this.fileID = fileId
        this.fileUrl = fileUrl
        this.fileStatus = fileStatus.value
        this.previewFile = previewFile
        this.previewChecksumMD5 = previewChecksumMD5
        this.previewFileHigh = previewFileHigh
        this.previewSizes = previewSizes
        isNull = false
    }

    /**
     * previewFile and previewChecksumMD5 are not assigned here, so they keep the null set by the
     * init block.
     */
    constructor(recipientID: String, fileResponse: FileInfoResponse) : this() {
        fileTransferID = fileResponse.id
        authorAgentID = fileResponse.authorId
        recipientAgentID = recipientID
        uploadedAt = fileResponse.uploadedAt
        // The received text is stored unchanged on the line above and is parsed only to derive
        // millis. A string that does not parse gives 0.
        val time = fileResponse.uploadedAt?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        uploadedAtInMillis = time?.millis ?: 0
        fileName = fileResponse.name
        // Size and status arrive as non-string values and are stored through toString().
        fileSize = fileResponse.size.toString()
        fileChecksumMD5 = fileResponse.hash
        fileID = fileResponse.fileId
        fileUrl = fileResponse.fileUrl
        fileStatus = fileResponse.status.toString()
        previewFileHigh = fileResponse.previewLink
        previewSizes = fileResponse.previewSizes
        isNull = false
    }
}
