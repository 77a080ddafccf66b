/*
 * Builds one conference file transfer record from one of four sources: an API response, explicit
 * values, a database row or a file info response. Each of those constructors first runs the
 * no-argument one, which gives every field a placeholder value. It then overwrites what its source
 * supplies and sets isNull to false. The upload time is kept twice, as a string and as epoch
 * milliseconds, and the milliseconds are 0 whenever the time is missing or parses to null.
 */
package com.fenteno.desktop.core.data.services.database.models.data

import com.fenteno.db.data.ConferenceFileTransferData
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.data.services.api.responses.ConferenceFileTransferResponseData
import com.fenteno.desktop.data.services.api.responses.v1.FileInfoResponse
import com.fenteno.desktop.core.data.services.database.interfaces.IConferenceFileTransferData
import com.fenteno.desktop.core.data.services.database.models.BaseData
import com.fenteno.desktop.date.correctTime
import com.fenteno.desktop.date.toDateTime
import java.util.UUID
import org.joda.time.DateTime

class ConferenceFileTransferDataModel: BaseData, IConferenceFileTransferData {
    override var fileTransferID: String
    override var conferenceID: String
    override var authorAgentID: String
    override var uploadedAtInMillis: Long
    override var uploadedAt: String?
    override var fileName: String
    override var fileSize: String
    override var fileChecksumMD5: String

    override var fileID: String?
    override var fileUrl: String?
    override var fileStatus: String
    override var previewFile: String?
    override var previewChecksumMD5: String?
    override var previewFileHigh: String?
    override var previewSizes: String?

    override var isNull = true

    /**
     * Placeholder record: one random UUID fills all three IDs, the status is ERROR and isNull
     * stays true, so a record built only here can be told apart from real data.
     */
    constructor() {

        val dummyGuid = UUID.randomUUID().toString()

        fileTransferID = dummyGuid
        conferenceID = dummyGuid
        authorAgentID = dummyGuid

        uploadedAt = null
        // uploadedAt was just set to null, so this always yields 0.
        uploadedAtInMillis = uploadedAt?.toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")?.millis ?: 0L

        fileName = "Dummy name"
        fileSize = "0"
        fileChecksumMD5 = ""

        fileID = null
        fileUrl = null
        fileStatus = ChatFileStatus.ERROR.value

        previewFile = null
        previewChecksumMD5 = null
        previewFileHigh = null
        previewSizes = null
    }

    /**
     * Copies the API response fields; fileUrl is not set here, so it keeps the null from the
     * placeholder.
     */
    constructor(conferenceFileTransferResponse: ConferenceFileTransferResponseData) : this() {
        fileTransferID = conferenceFileTransferResponse.FileTransferID
        conferenceID = conferenceFileTransferResponse.ConferenceID
        authorAgentID = conferenceFileTransferResponse.SourceAgentID

        // After correctTime, the response time is parsed with a space between date and time and
        // six fraction digits. It is then written back in the 'T' form with a zone offset, the
        // pattern the row constructor parses with. A null parse leaves uploadedAt null and the
        // milliseconds 0.
        val uploadedDateTime =
            conferenceFileTransferResponse.UploadedAt.correctTime()
                ?.toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")
        uploadedAt = uploadedDateTime?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        uploadedAtInMillis = uploadedDateTime?.millis ?: 0L

        fileName = conferenceFileTransferResponse.FileName
        fileSize = conferenceFileTransferResponse.FileSize
        fileChecksumMD5 = conferenceFileTransferResponse.FileCheckSum_MD5

        fileID = conferenceFileTransferResponse.FileID
        fileStatus = conferenceFileTransferResponse.FileStatus

        previewFile = conferenceFileTransferResponse.PreviewFile
        previewChecksumMD5 = conferenceFileTransferResponse.PreviewCheckSum_MD5
        previewFileHigh = conferenceFileTransferResponse.PreviewFileHi
        previewSizes = conferenceFileTransferResponse.PreviewSizes

        isNull = false
    }

    /**
     * Builds the record from typed values: the DateTime is formatted in the same 'T' pattern, a
     * null one gives a null string and 0 milliseconds, and the ChatFileStatus enum is stored as
     * its value string.
     */
    constructor(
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
        previewSizes: String?) : this() {

        this.fileTransferID = fileTransferId
        this.conferenceID = conferenceId
        this.authorAgentID = sourceAgentId
        this.uploadedAt = uploadedAt?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        this.uploadedAtInMillis = uploadedAt?.millis ?: 0L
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
     * Loads a stored row; the time string is passed through correctTime, kept as is and parsed
     * with the 'T' pattern for the milliseconds, which are 0 when parsing gives null.
     */
    constructor(data: ConferenceFileTransferData) : this() {
        fileTransferID = data.fileTransferID
        conferenceID = data.conferenceID
        authorAgentID = data.authorAgentID

        uploadedAt = data.uploadedAt.correctTime()
        uploadedAtInMillis = uploadedAt?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0L

        fileName = data.fileName
        fileSize = data.fileSize
        fileChecksumMD5 = data.fileChecksumMD5

        fileID = data.fileID
        fileStatus = data.fileStatus

        previewFile = data.previewFile
        previewChecksumMD5 = data.previewChecksumMD5
        previewFileHigh = data.previewFileHigh
        previewSizes = data.previewSizes

        fileUrl = data.fileUrl

        isNull = false
    }

    /**
     * Maps a file info response: its uploadedAt is stored unchanged and parsed with the 'T'
     * pattern, size and status become strings through toString, and previewFile and
     * previewChecksumMD5 keep the null from the placeholder.
     */
    constructor(conferenceId: String, fileResponse: FileInfoResponse) : this() {
        conferenceID = conferenceId

        fileTransferID = fileResponse.id
        authorAgentID = fileResponse.authorId

        uploadedAt = fileResponse.uploadedAt
        uploadedAtInMillis = fileResponse.uploadedAt?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0L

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
