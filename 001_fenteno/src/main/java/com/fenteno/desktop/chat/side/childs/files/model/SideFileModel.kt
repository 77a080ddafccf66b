/*
 * Holds one entry of a chat's side file list as JavaFX properties that the UI can bind to. The
 * entity-based constructor first hands the basic fields to the plain constructor. It then maps a
 * FileTransferEntity into ids, a preview, expired and deleted flags, and a process status. Plain
 * Kotlin properties mirror the observable ones, so reads and writes go through the property.
 * assign copies another model's values into this instance's existing properties, so bindings to
 * them stay attached.
 */
package com.fenteno.desktop.chat.side.childs.files.model

import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.data.enums.SourceType
import java.util.UUID
import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import org.joda.time.DateTime

class SideFileModel : BaseSideFileModel {

    var fileName: String
    var fileSize: Long
    var fileId: String
    var fileTransferId: String
    var fileUrl: String
    var authorId: String

    /**
     * Only the previewSizes setter or assign writes these; -1 means no preview size is known.
     */
    var previewWidth = -1
        private set
    var previewHeight = -1
        private set

    var previewSizes: String? = null
        set(value) {
            field = value
            if(value.isNullOrEmpty()){
                previewWidth = -1
                previewHeight = -1
            } else {
                // Expects "WIDTHxHEIGHT", so "640x480" gives 640 and 480. Without an "x" both
                // calls return the whole string, so "640" gives 640 for both. A part that is not a
                // number throws NumberFormatException.
                previewWidth = value.substringBefore("x").toInt()
                previewHeight = value.substringAfter("x").toInt()
            }
        }
    var uploadedAt: DateTime? = null
        set(value) {
            // Keeps the millisecond copy and the sort key in step, and null gives 0 millis and a
            // null sort key. The null initializer does not run this setter, so dateTimeForSort,
            // declared below, is not touched before it exists.
            field = value
            uploadedAtInMillis = value?.millis ?: 0L
            dateTimeForSort.set(value)
        }

    /**
     * Built while uploadedAt is still null, so a new model has an empty sort key until uploadedAt
     * or the constructor sets it.
     */
    override var dateTimeForSort: ObjectProperty<DateTime> = SimpleObjectProperty(uploadedAt)
    var uploadedAtInMillis: Long = uploadedAt?.millis ?: 0L
        private set
    var preview: String
    var fileHash: String
    var isOwn: Boolean
    var filePath: String

    val isFileExpiredProperty = SimpleBooleanProperty(false)
    /**
     * The getter reads only the property, so the property holds the real value; isFileDeleted and
     * isFileValidOnDisk work the same way.
     */
    var isFileExpired: Boolean = false
        get() = isFileExpiredProperty.get()
        set(value) {
            field = value
            isFileExpiredProperty.set(value)
        }
    val isFileDeletedProperty = SimpleBooleanProperty(false)

    var isFileDeleted: Boolean = false
        get() = isFileDeletedProperty.get()
        set(value) {
            field = value
            isFileDeletedProperty.set(value)
        }
    val isFileValidOnDiskProperty = SimpleBooleanProperty(false)
    var isFileValidOnDisk: Boolean = false
        get() = isFileValidOnDiskProperty.get()
        set(value) {
            field = value
            isFileValidOnDiskProperty.set(value)
        }

    val fileProcessStatusProperty = SimpleObjectProperty(FileProcessStatus.UNKNOWN)
    var fileProcessStatus: FileProcessStatus
        get() = fileProcessStatusProperty.get()
        set(value) {
            // The progress is reset before the status changes, so listeners on the status already
            // see 0.
            if (value == FileProcessStatus.READY) {
                fileProcessPercentage = 0
            }
            fileProcessStatusProperty.set(value)
        }

    val fileProcessPercentageProperty = SimpleIntegerProperty(0)
    var fileProcessPercentage
        get() = fileProcessPercentageProperty.get()
        set(value) {
            fileProcessPercentageProperty.set(value)
        }

    val isLastInListProperty = SimpleBooleanProperty(false)
    var isLastInList
        get() = isLastInListProperty.get()
        set(value) {
            isLastInListProperty.set(value)
        }

    /**
     * downloadTaskProgress is used only for a file that is not expired or deleted, is absent on
     * disk, and has a download task.
     */
    constructor(
        fileTransferEntity: FileTransferEntity,
        isOwn: Boolean,
        filePath: String,
        isDownloadTaskExist: Boolean,
        uploadedAt: DateTime?,
        downloadTaskProgress: Int = 0
    ) : this(
        fileTransferEntity.fileName,
        fileTransferEntity.fileSizeInBytes,
        fileTransferEntity.fileChecksumMD5,
        isOwn,
        filePath
    ) {
        // Replaces the random UUID that the delegated constructor put in fileId.
        this.fileId = fileTransferEntity.id
        this.fileTransferId = fileTransferEntity.fileId ?: ""
        this.fileUrl = fileTransferEntity.fileUrl ?: ""
        this.authorId = fileTransferEntity.sourceAgentId
        this.uploadedAt = uploadedAt
        this.previewSizes = fileTransferEntity.previewSizes
        val preview = if (fileTransferEntity.previewFileHigh.isNotNullOrEmpty()) {
            fileTransferEntity.previewFileHigh
        } else {
            fileTransferEntity.previewFile
        }
        this.preview = preview ?: ""
        this.isFileExpired = fileTransferEntity.fileStatus == ChatFileStatus.EXPIRE
        this.isFileDeleted = fileTransferEntity.fileStatus == ChatFileStatus.DELETED
        // A file that is not expired or deleted and is present on disk becomes LOADED and valid.
        // If it is absent but has a download task, it becomes LOADING at that progress; otherwise
        // it is READY. Expired or deleted files are LOADED, and their disk validity comes from
        // fileExist. For example, EXPIRE with fileExist false gives LOADED with isFileValidOnDisk
        // false.
        this.fileProcessStatus = if (!isFileExpired && !isFileDeleted) {
            if (fileTransferEntity.fileExist) {
                isFileValidOnDisk = true
                FileProcessStatus.LOADED
            } else {
                if (isDownloadTaskExist) {
                    // Set before the status; LOADING keeps this value, whereas READY would reset
                    // it to 0.
                    fileProcessPercentage = downloadTaskProgress
                    FileProcessStatus.LOADING
                } else {
                    FileProcessStatus.READY
                }
            }
        } else {
            isFileValidOnDisk = fileTransferEntity.fileExist
            FileProcessStatus.LOADED
        }
        // Overwrites the sort key that the uploadedAt setter took from the parameter, so ordering
        // follows the entity's uploadedAt.
        dateTimeForSort.set(fileTransferEntity.uploadedAt)
    }


    constructor(
        fileName: String,
        fileSize: Long,
        fileHash: String,
        isOwn: Boolean,
        filePath: String
    ) : super() {
        this.fileName = fileName
        this.fileSize = fileSize
        // A fresh random id here means downloadSourceType gives FILE_ID, not an exception, unless
        // fileId is later emptied.
        this.fileId = UUID.randomUUID().toString()
        this.fileTransferId = ""
        this.fileUrl = ""
        this.authorId = ""
        this.preview = ""
        this.fileHash = fileHash
        this.isOwn = isOwn
        this.filePath = filePath
    }

    /**
     * Prefers the URL and falls back to fileId; it is null only when both are empty.
     */
    val downloadSource: String?
        get() = if (fileUrl.isNotEmpty()) fileUrl else if (fileId.isNotEmpty()) fileId else null

    val downloadSourceType: SourceType
        get() = if (fileUrl.isNotEmpty()) {
            SourceType.URL
        } else if (fileId.isNotEmpty()) {
            SourceType.FILE_ID
        } else {
            throw IllegalArgumentException("fileUrl or fileID should exist to download file")
        }

    val isFileDeletedOrExpired
        get() = isFileDeleted || isFileExpired

    // Newest first; entries without a date go last.
    override fun compareTo(other: BaseSideFileModel): Int {
        // When both dates are present the arguments are swapped, so a later date on this model
        // gives a negative result and it sorts first.
        return when {
            this.dateTimeForSort.get() == null && other.dateTimeForSort.get() != null -> 1
            this.dateTimeForSort.get() != null && other.dateTimeForSort.get() == null -> -1
            this.dateTimeForSort.get() == null && other.dateTimeForSort.get() == null -> 0
            else -> other.dateTimeForSort.value!!.compareTo(this.dateTimeForSort.value)
        }
    }

    /**
     * Writes only the values that differ. uploadedAt runs its setter before the sort key and
     * millis are compared. previewSizes comes after width and height, so its setter recomputes
     * them from the copied string.
     */
    fun assign(other: SideFileModel) {
        if (this.isFileValidOnDisk != other.isFileValidOnDisk) {
            this.isFileValidOnDisk = other.isFileValidOnDisk
        }
        if (this.fileId != other.fileId) {
            this.fileId = other.fileId
        }
        if (this.fileTransferId != other.fileTransferId) {
            this.fileTransferId = other.fileTransferId
        }
        if (this.fileUrl != other.fileUrl) {
            this.fileUrl = other.fileUrl
        }
        if (this.authorId != other.authorId) {
            this.authorId = other.authorId
        }
        if (this.uploadedAt != other.uploadedAt) {
            // The uploadedAt setter also writes into the current dateTimeForSort, whose value is
            // overwritten next.
            this.uploadedAt = other.uploadedAt
        }
        if (this.dateTimeForSort.get() != other.dateTimeForSort.get()) {
            // Copies the other model's sort key value into this model's own property, so
            // bindings to it keep seeing updates.
            this.dateTimeForSort.set(other.dateTimeForSort.get())
        }
        if (this.uploadedAtInMillis != other.uploadedAtInMillis) {
            this.uploadedAtInMillis = other.uploadedAtInMillis
        }
        if (this.previewWidth != other.previewWidth) {
            this.previewWidth = other.previewWidth
        }
        if (this.previewHeight != other.previewHeight) {
            this.previewHeight = other.previewHeight
        }
        if (this.previewSizes != other.previewSizes) {
            this.previewSizes = other.previewSizes
        }
        if (this.filePath != other.filePath) {
            this.filePath = other.filePath
        }
        if (this.preview != other.preview) {
            this.preview = other.preview
        }
        if (this.isLastInList != other.isLastInList) {
            this.isLastInList = other.isLastInList
        }
        if (this.isFileExpired != other.isFileExpired) {
            this.isFileExpired = other.isFileExpired
        }
        if (this.isFileDeleted != other.isFileDeleted) {
            this.isFileDeleted = other.isFileDeleted
        }
        if (this.isOwn != other.isOwn) {
            this.isOwn = other.isOwn
        }
        if (this.fileProcessStatusProperty.get() != other.fileProcessStatusProperty.get()) {
            // Sets the property directly and bypasses the fileProcessStatus setter, so READY does
            // not zero the percentage; the percentage is copied next.
            this.fileProcessStatusProperty.set(other.fileProcessStatusProperty.get())
        }
        if (this.fileProcessPercentageProperty.get() != other.fileProcessPercentageProperty.get()) {
            this.fileProcessPercentageProperty.set(other.fileProcessPercentageProperty.get())
        }
    }
}
