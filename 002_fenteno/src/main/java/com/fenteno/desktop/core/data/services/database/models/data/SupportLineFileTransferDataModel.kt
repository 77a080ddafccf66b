/*
 * Builds one support-line file-transfer record from any of several sources: a support-line API
 * response, explicit values, a stored database row, or a file-info response paired with user and
 * line IDs. Each secondary constructor first runs the no-argument constructor, whose init block
 * fills the required fields with placeholders and leaves isNull true. The constructor body then
 * overwrites the fields and sets isNull to false. Upload time is kept both as a formatted string
 * and as epoch milliseconds, where 0 means no usable time.
 */
package com.fenteno.desktop.core.data.services.database.models.data

import com.fenteno.db.data.SupportLineFileTransferData
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.data.services.api.responses.SupportLineFileTransferResponseData
import com.fenteno.desktop.data.services.api.responses.v1.FileInfoResponse
import com.fenteno.desktop.core.data.services.database.interfaces.ISupportLineFileTransferData
import com.fenteno.desktop.core.data.services.database.models.BaseData
import com.fenteno.desktop.date.correctTime
import com.fenteno.desktop.date.toDateTime
import org.joda.time.DateTime
import java.util.UUID

/**
 * The no-argument form gives a placeholder object: shared random IDs, error status and isNull
 * true.
 */
class SupportLineFileTransferDataModel() : BaseData(), ISupportLineFileTransferData {
    override lateinit var fileTransferID: String

    override lateinit var ownerUserID: String

    override lateinit var supportLineID: String

    override lateinit var authorAgentID: String

    override var uploadedAt: String? = null

    /**
     * 0 whenever the upload time is null or could not be parsed.
     */
    override var uploadedAtInMillis: Long = 0L

    override lateinit var fileName: String

    override lateinit var fileSize: String

    override lateinit var fileChecksumMD5: String

    override var fileID: String? = null

    override var fileUrl: String? = null

    override lateinit var fileStatus: String

    override var previewFile: String? = null

    override var previewChecksumMD5: String? = null

    override var previewFileHigh: String? = null

    override var previewSizes: String? = null

    init {
        // значения-заглушки, пока isNull = true
        val randomUUID = UUID.randomUUID().toString()
        fileTransferID = randomUUID
        ownerUserID = randomUUID
        supportLineID = randomUUID
        authorAgentID = randomUUID
        uploadedAt = null
        // uploadedAt was just set to null, so this always gives 0L here.
        uploadedAtInMillis = uploadedAt?.let {
            it.toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")?.millis
        } ?: 0L
        fileName = "Dummy name"
        fileSize = "0"
        fileChecksumMD5 = ""
        fileID = null
        // The error status together with isNull marks a placeholder.
        fileStatus = ChatFileStatus.ERROR.value
        previewFile = null
        previewChecksumMD5 = null
        previewFileHigh = null
        previewSizes = null
    }

    /**
     * Declared after init, so it is set once init has run; the secondary constructor bodies run
     * later still, so their isNull = false wins.
     */
    override var isNull: Boolean = true

    /**
     * fileUrl is not set here and keeps its null default.
     */
    constructor(supportLineFileTransferResponseData: SupportLineFileTransferResponseData) : this() {
        fileTransferID = supportLineFileTransferResponseData.FileTransferID
        ownerUserID = supportLineFileTransferResponseData.OwnerUserID
        supportLineID = supportLineFileTransferResponseData.supportLineID
        authorAgentID = supportLineFileTransferResponseData.SourceAgentID
        // The raw time is first passed through correctTime, then parsed with a space and
        // microseconds; if either step yields null, uploadedAt becomes null and the millis 0.
        val dateTime = supportLineFileTransferResponseData.UploadedAt.correctTime()?.let {
            it.toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")
        }
        // Reformatted into the 'T' and offset pattern, so times from every source are stored in
        // one format.
        uploadedAt = dateTime?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        uploadedAtInMillis = dateTime?.millis ?: 0L
        fileName = supportLineFileTransferResponseData.FileName
        fileSize = supportLineFileTransferResponseData.FileSize
        fileChecksumMD5 = supportLineFileTransferResponseData.FileCheckSum_MD5
        fileID = supportLineFileTransferResponseData.FileID
        fileStatus = supportLineFileTransferResponseData.FileStatus
        previewFile = supportLineFileTransferResponseData.PreviewFile
        previewChecksumMD5 = supportLineFileTransferResponseData.PreviewCheckSum_MD5
        previewFileHigh = supportLineFileTransferResponseData.PreviewFileHi
        previewSizes = supportLineFileTransferResponseData.PreviewSizes
        isNull = false
    }

    constructor(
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
        previewSizes: String?
    ) : this() {
        this.fileTransferID = fileTransferId;
        this.ownerUserID = ownerUserId;
        this.supportLineID = supportLineId;
        this.authorAgentID = sourceAgentId;
        // A null DateTime gives a null string and millis of 0.
        this.uploadedAt = uploadedAt?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ");
        this.uploadedAtInMillis = uploadedAt?.millis ?: 0L;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileChecksumMD5 = fileChecksumMD5;
        this.fileID = fileId;
        this.fileUrl = fileUrl;
        // The enum is stored as its value string, matching the placeholder's ERROR value.
        this.fileStatus = fileStatus.value;
        this.previewFile = previewFile;
        this.previewChecksumMD5 = previewChecksumMD5;
        this.previewFileHigh = previewFileHigh;
        this.previewSizes = previewSizes;
        this.isNull = false;
    }

    /**
     * Copies a stored row as it is, including the already formatted time and millis, without
     * parsing again.
     */
    constructor(fileTransfer: SupportLineFileTransferData) : this() {
        fileTransferID = fileTransfer.fileTransferID
        ownerUserID = fileTransfer.ownerUserID
        supportLineID = fileTransfer.supportLineID
        authorAgentID = fileTransfer.authorAgentID
        uploadedAt = fileTransfer.uploadedAt
        uploadedAtInMillis = fileTransfer.uploadedAtInMillis
        fileName = fileTransfer.fileName
        fileSize = fileTransfer.fileSize
        fileChecksumMD5 = fileTransfer.fileChecksumMD5
        fileID = fileTransfer.fileID
        fileUrl = fileTransfer.fileUrl
        fileStatus = fileTransfer.fileStatus
        previewFile = fileTransfer.previewFile
        previewChecksumMD5 = fileTransfer.previewChecksumMD5
        previewFileHigh = fileTransfer.previewFileHigh
        previewSizes = fileTransfer.previewSizes
        isNull = false
    }

    /**
     * Owner and support line come from the arguments, not the response; previewFile and
     * previewChecksumMD5 are not set and stay null.
     */
    constructor(userId: String, supportLineId: String, fileResponse: FileInfoResponse) : this() {
        fileTransferID = fileResponse.id
        authorAgentID = fileResponse.authorId
        uploadedAt = fileResponse.uploadedAt
        // Parsed with the same 'T' and offset pattern used when storing; a null or unparsable time
        // gives 0.
        uploadedAtInMillis = uploadedAt?.let {
            it.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis
        } ?: 0L
        ownerUserID = userId
        supportLineID = supportLineId
        fileName = fileResponse.name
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
