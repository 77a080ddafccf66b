/*
 * Builds a conference file-transfer record from one of four sources: an API transfer response,
 * explicit values, a stored database row, or a file-info response with a separately given
 * conference ID. Each secondary constructor first delegates to the no-argument constructor, which
 * fills every property with a placeholder and leaves isNull true. It then overwrites the fields
 * its source provides and sets isNull to false. Upload time is kept as a formatted string and as
 * epoch milliseconds, and the milliseconds fall back to 0 when the time is missing or does not
 * parse.
 */
package com.fenteno.desktop.data.services.database.models.data

import com.fenteno.db.data.ConferenceFileTransferData
import com.fenteno.desktop.base.ui.utils.correctTime
import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.services.api.responses.ConferenceFileTransferResponseData
import com.fenteno.desktop.data.services.api.responses.v1.FileInfoResponse
import com.fenteno.desktop.data.services.database.interfaces.IConferenceFileTransferData
import com.fenteno.desktop.data.services.database.models.BaseData
import java.util.UUID
import org.joda.time.DateTime

class ConferenceFileTransferDataModel: BaseData, IConferenceFileTransferData {
    override var fileTransferID: String
    override var conferenceID: String
    override var authorAgentID: String
    override var uploadedAt: String?
    override var uploadedAtInMillis: Long

    override var fileName: String
    override var fileSize: String
    override var fileChecksumMD5: String
    override var fileID: String?
    override var fileUrl: String? = null
    override var fileStatus: String
    override var previewFile: String?
    override var previewChecksumMD5: String?
    override var previewFileHigh: String?
    override var previewSizes: String?
    override var isNull: Boolean = true

    /**
     * Assigns every property that has no initializer, so the other constructors can delegate here
     * and then overwrite only what their source has; one random UUID fills the transfer,
     * conference and author IDs.
     */
    constructor(): super() {
        val randomUUID = UUID.randomUUID().toString()
        this.fileTransferID = randomUUID
        this.conferenceID = randomUUID
        this.authorAgentID = randomUUID

        this.uploadedAt = null
        // uploadedAt was set to null on the line above, so this always gives 0.
        this.uploadedAtInMillis = this.uploadedAt?.let { uploadedAt -> uploadedAt.toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")?.let { it.millis } } ?: 0

        this.fileName = "Dummy name"
        this.fileSize = "0"
        this.fileChecksumMD5 = ""
        this.fileID = null
        // An ERROR status, together with isNull staying true, marks this object as a placeholder.
        this.fileStatus = ChatFileStatus.ERROR.value

        this.previewFile = null
        this.previewChecksumMD5 = null
        this.previewFileHigh = null
        this.previewSizes = null
    }

    /**
     * The response mapping never sets fileUrl, so it keeps the null from the no-argument
     * constructor; sourceAgentID becomes authorAgentID.
     */
    constructor(conferenceFileTransferResponse: ConferenceFileTransferResponseData): this() {
        this.fileTransferID = conferenceFileTransferResponse.fileTransferID
        this.conferenceID = conferenceFileTransferResponse.conferenceID
        this.authorAgentID = conferenceFileTransferResponse.sourceAgentID

        // The response time goes through correctTime and is parsed with the space-separated
        // microsecond pattern, then stored in the pattern with a T and a zone offset; if either
        // step yields null, uploadedAt ends null and uploadedAtInMillis ends 0.
        val dateTime = correctTime(conferenceFileTransferResponse.uploadedAt)?.toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")
        this.uploadedAt = dateTime?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        this.uploadedAtInMillis = dateTime?.millis ?: 0

        this.fileName = conferenceFileTransferResponse.fileName
        this.fileSize = conferenceFileTransferResponse.fileSize
        this.fileChecksumMD5 = conferenceFileTransferResponse.fileCheckSum_MD5
        this.fileID = conferenceFileTransferResponse.fileID
        this.fileStatus = conferenceFileTransferResponse.fileStatus

        this.previewFile = conferenceFileTransferResponse.previewFile
        this.previewChecksumMD5 = conferenceFileTransferResponse.previewCheckSum_MD5
        this.previewFileHigh = conferenceFileTransferResponse.previewFileHi
        this.previewSizes = conferenceFileTransferResponse.previewSizes

        this.isNull = false
    }

    /**
     * fileStatus arrives as the enum and is stored as its string value; a null uploadedAt gives a
     * null string and 0 milliseconds.
     */
    constructor(fileTransferId: String,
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
                previewSizes: String?,): this() {
        this.fileTransferID = fileTransferId
        this.conferenceID = conferenceId
        this.authorAgentID = sourceAgentId

        this.uploadedAt = uploadedAt?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        this.uploadedAtInMillis = uploadedAt?.millis ?: 0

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

        this.isNull = false
    }

    /**
     * uploadedAt is passed through correctTime, and the milliseconds are recomputed by parsing
     * that string with the T-and-offset pattern, the same pattern the response and explicit-value
     * constructors write.
     */
    constructor(data: ConferenceFileTransferData): this() {
        this.fileTransferID = data.fileTransferID
        this.conferenceID = data.conferenceID
        this.authorAgentID = data.authorAgentID

        this.uploadedAt = correctTime(data.uploadedAt)
        this.uploadedAtInMillis = this.uploadedAt?.let { uploadedAt -> uploadedAt.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.let { it.millis } } ?: 0

        this.fileName = data.fileName
        this.fileSize = data.fileSize
        this.fileChecksumMD5 = data.fileChecksumMD5
        this.fileID = data.fileID

        this.fileStatus = data.fileStatus

        this.previewFile = data.previewFile
        this.previewChecksumMD5 = data.previewChecksumMD5
        this.previewFileHigh = data.previewFileHigh
        this.previewSizes = data.previewSizes

        this.fileUrl = data.fileUrl

        this.isNull = false
    }

    /**
     * This response never sets previewFile or previewChecksumMD5, so both stay null; the numeric
     * size and the status are stored via toString.
     */
    constructor(conferenceId: String, fileResponse: FileInfoResponse): this() {
        this.conferenceID = conferenceId

        this.fileTransferID = fileResponse.id
        this.authorAgentID = fileResponse.authorId

        this.uploadedAt = fileResponse.uploadedAt
        // The raw uploadedAt is parsed with the T-and-offset pattern; a missing or unparsable
        // value gives 0 milliseconds.
        this.uploadedAtInMillis = fileResponse.uploadedAt?.let { uploadedAt -> uploadedAt.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.let { it.millis } } ?: 0
        this.fileName = fileResponse.name
        this.fileSize = fileResponse.size.toString()
        this.fileChecksumMD5 = fileResponse.hash
        this.fileID = fileResponse.fileId
        this.fileUrl = fileResponse.fileUrl

        this.fileStatus = fileResponse.status.toString()
        this.previewFileHigh = fileResponse.previewLink
        this.previewSizes = fileResponse.previewSizes

        this.isNull = false
    }
}
