/*
 * Holds the observable state of one file entry in a list, built either directly or from a
 * FileTransferEntity plus local download state. The secondary constructor maps the entity into
 * plain fields and JavaFX properties, then picks a FileProcessStatus from the deleted and expired
 * flags, disk presence and any running download. Most flags keep their value in a JavaFX property
 * so bound views see changes, and the Kotlin accessors read and write through those properties.
 * assign copies a newer model's values into an existing instance, and compareTo orders entries
 * newest first alongside section headers.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.model

import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.data.services.files.DownloadFileService
import com.fenteno.desktop.domain.entities.FileTransferEntity
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.desktop.utils.toLocal
import java.util.UUID
import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import org.joda.time.DateTime

class SideFileModel(
        var fileName: String,
        var fileSize: Long,
        var fileHash: String,
        var isOwn: Boolean,
        var filePath: String)
    : BaseSideFileModel() {

    /**
     * Starts as a random UUID, so downloadSource can fall back to it even for models not built
     * from an entity; the entity constructor replaces it with the entity id.
     */
    var fileId: String = UUID.randomUUID().toString()
    var fileTransferId: String = ""
    var fileUrl: String = ""
    var authorId: String = ""
    var uploadedAt: DateTime? = null
        set(value) {
            field = value
            // Keeps the millisecond copy and the sort property in step with the date; a null date
            // gives 0L and clears the sort date.
            uploadedAtInMillis = uploadedAt?.millis ?: 0L
            dateTimeForSort.set(value)
        }
    /**
     * Initialized from uploadedAt, which is still null here, so a model built by the primary
     * constructor has no sort date until uploadedAt is assigned.
     */
    override var dateTimeForSort: ObjectProperty<DateTime> = SimpleObjectProperty(uploadedAt)

    /**
     * Evaluated during construction while uploadedAt is still null, so it starts at 0L; afterwards
     * only the uploadedAt setter and assign change it.
     */
    var uploadedAtInMillis: Long = uploadedAt?.millis ?: 0L
        private set

    /**
     * A value of -1 in both preview dimensions means no size is known; both are derived only from
     * previewSizes.
     */
    var previewWidth: Int = -1
        private set
    var previewHeight: Int = -1
        private set
    var previewSizes: String? = null
        set(value) {
            field = value
            if (value.isNullOrEmpty()) {
                previewWidth = -1
                previewHeight = -1
            } else {
                // Parses a WIDTHxHEIGHT string, so "640x480" gives 640 and 480; with no x both
                // sides are the whole string, so "640" gives 640 by 640, and non-numeric parts
                // throw NumberFormatException.
                previewWidth = value.substringBefore("x").toInt()
                previewHeight = value.substringAfter("x").toInt()
            }
        }

    var preview: String = ""

    val isFileExpiredProperty = SimpleBooleanProperty(false)
    /**
     * The getter ignores the backing field and reads the property, so a value set directly on
     * isFileExpiredProperty is what this accessor returns.
     */
    var isFileExpired: Boolean = false
        get() {
            return isFileExpiredProperty.get()
        }
        set(value) {
            field = value
            isFileExpiredProperty.set(value)
        }

    val isFileDeletedProperty = SimpleBooleanProperty(false)
    /**
     * Same pattern as isFileExpired: reads return the property's value, not the backing field.
     */
    var isFileDeleted: Boolean = false
        get() {
            return isFileDeletedProperty.get()
        }
        set(value) {
            field = value
            isFileDeletedProperty.set(value)
        }

    val isFileValidOnDiskProperty = SimpleBooleanProperty(false)
    var isFileValidOnDisk: Boolean = false
        get() {
            return isFileValidOnDiskProperty.get()
        }
        set(value) {
            field = value
            isFileValidOnDiskProperty.set(value)
        }

    val fileProcessStatusProperty = SimpleObjectProperty(FileProcessStatus.UNKNOWN)
    var fileProcessStatus: FileProcessStatus
        get() {
            return fileProcessStatusProperty.get()
        }
        set(value) {
            // Entering READY zeroes the progress before the status changes, so status listeners
            // already see a cleared percentage; other statuses keep the current percentage.
            if (value == FileProcessStatus.READY) {
                fileProcessPercentage = 0
            }
            fileProcessStatusProperty.set(value)
        }

    val fileProcessPercentageProperty = SimpleIntegerProperty(0)
    var fileProcessPercentage: Int
        get() {
            return fileProcessPercentageProperty.get()
        }
        set(value) {
            fileProcessPercentageProperty.set(value)
        }

    val isLastInListProperty = SimpleBooleanProperty(false)
    var isLastInList: Boolean
        get() {
            return isLastInListProperty.get()
        }
        set(value) {
            isLastInListProperty.set(value)
        }

    constructor(
            fileTransferEntity: FileTransferEntity,
            isOwn: Boolean,
            filePath: String,
            isDownloadTaskExist: Boolean,
            downloadTaskProgress: Int = 0,
    ) : this(
            fileTransferEntity.fileName,
            fileTransferEntity.fileSizeInBytes,
            fileTransferEntity.fileChecksumMD5,
            isOwn,
            filePath
    ) {
        fileId = fileTransferEntity.id
        fileTransferId = fileTransferEntity.fileId ?: ""
        fileUrl = fileTransferEntity.fileUrl ?: ""
        authorId = fileTransferEntity.sourceAgentId
        // The entity timestamp is formatted and parsed back with the same microsecond pattern,
        // then passed to toLocal; a null entity date leaves uploadedAt null.
        uploadedAt = fileTransferEntity.uploadedAt
                ?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                ?.let {
                    it.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                }
                ?.let { toLocal(it) }
        previewSizes = fileTransferEntity.previewSizes
        // Prefers the high-resolution preview when it is non-null and non-empty, otherwise the
        // normal one, falling back to an empty string.
        preview = if (fileTransferEntity.previewFileHigh.isNotNullOrEmpty()) {
            fileTransferEntity.previewFileHigh ?: ""
        } else {
            fileTransferEntity.previewFile ?: ""
        }

        isFileExpired = fileTransferEntity.fileStatus == ChatFileStatus.EXPIRE
        isFileDeleted = fileTransferEntity.fileStatus == ChatFileStatus.DELETED

        // Branch order matters: a deleted or expired file is LOADED even when absent from disk,
        // with isFileValidOnDisk mirroring fileExist, so expired with fileExist false gives LOADED
        // and not valid. Otherwise a present file is LOADED and valid, a running download is
        // LOADING with its progress, and anything else is READY, whose setter zeroes the
        // percentage.
        fileProcessStatus = when {
            isFileDeleted || isFileExpired -> {
                isFileValidOnDisk = fileTransferEntity.fileExist
                FileProcessStatus.LOADED
            }
            fileTransferEntity.fileExist -> {
                isFileValidOnDisk = true
                FileProcessStatus.LOADED
            }
            isDownloadTaskExist -> {
                fileProcessPercentage = downloadTaskProgress
                FileProcessStatus.LOADING
            }
            else -> FileProcessStatus.READY
        }

        // Runs after the uploadedAt setter and overwrites the sort date with the entity's raw
        // timestamp instead of the value passed through toLocal.
        dateTimeForSort.set(fileTransferEntity.uploadedAt)
    }

    /**
     * Uses the same priority as downloadSourceType, URL before file id, but returns null where
     * downloadSourceType throws IllegalArgumentException.
     */
    val downloadSource: String?
        get() = when {
            fileUrl.isNotEmpty() -> fileUrl
            fileId.isNotEmpty() -> fileId
            else -> null
        }

    val downloadSourceType: DownloadFileService.SourceType
        get() = when {
            fileUrl.isNotEmpty() -> DownloadFileService.SourceType.URL
            fileId.isNotEmpty() -> DownloadFileService.SourceType.FILE_ID
            else -> throw IllegalArgumentException("fileUrl or fileID should exist to download file")
        }

    val isFileDeletedOrExpired: Boolean
        get() = isFileDeleted || isFileExpired

    // Newest first; entries without a date go last.
    override fun compareTo(other: BaseSideFileModel): Int {
        return when {
            dateTimeForSort.get() == null && other.dateTimeForSort.get() != null -> {
                1
            }
            dateTimeForSort.get() != null && other.dateTimeForSort.get() == null -> {
                -1
            }
            dateTimeForSort.get() == null && other.dateTimeForSort.get() == null -> {
                0
            }
            else -> {
                // The operands are swapped so later dates sort first: with this at 10:00 and other
                // at 09:00, other's date is compared to this one's, the result is negative and
                // this goes first.
                other.dateTimeForSort.value!!.compareTo(dateTimeForSort.value)
            }
        }
    }

    /**
     * Copies another model's state into this instance, writing only values that differ; fileName,
     * fileSize and fileHash are not copied and keep this model's values.
     */
    fun assign(other: SideFileModel) {
        if (isFileValidOnDisk != other.isFileValidOnDisk) {
            isFileValidOnDisk = other.isFileValidOnDisk
        }
        if (fileId != other.fileId) {
            fileId = other.fileId
        }
        if (fileTransferId != other.fileTransferId) {
            fileTransferId = other.fileTransferId
        }
        if (fileUrl != other.fileUrl) {
            fileUrl = other.fileUrl
        }
        if (authorId != other.authorId) {
            authorId = other.authorId
        }
        if (uploadedAt != other.uploadedAt) {
            // The uploadedAt setter writes into this model's sort property before the next step
            // overwrites its value.
            uploadedAt = other.uploadedAt
        }
        // This copies the sort value into this model's own property, so each model keeps its
        // own sort property.
        if (dateTimeForSort.get() != other.dateTimeForSort.get()) {
            dateTimeForSort.set(other.dateTimeForSort.get())
        }
        if (uploadedAtInMillis != other.uploadedAtInMillis) {
            uploadedAtInMillis = other.uploadedAtInMillis
        }
        // previewWidth and previewHeight are copied first, and the previewSizes setter below
        // recomputes them whenever the sizes string differs.
        if (previewWidth != other.previewWidth) {
            previewWidth = other.previewWidth
        }
        if (previewHeight != other.previewHeight) {
            previewHeight = other.previewHeight
        }
        if (previewSizes != other.previewSizes) {
            previewSizes = other.previewSizes
        }
        if (filePath != other.filePath) {
            filePath = other.filePath
        }
        if (preview != other.preview) {
            preview = other.preview
        }
        if (isLastInList != other.isLastInList) {
            isLastInList = other.isLastInList
        }
        if (isFileExpired != other.isFileExpired) {
            isFileExpired = other.isFileExpired
        }
        if (isFileDeleted != other.isFileDeleted) {
            isFileDeleted = other.isFileDeleted
        }
        if (isOwn != other.isOwn) {
            isOwn = other.isOwn
        }
        // Status and percentage are written straight to their properties, skipping the
        // fileProcessStatus setter, so a READY status does not zero the percentage and the other
        // model's percentage is copied as is.
        if (fileProcessStatusProperty.get() != other.fileProcessStatusProperty.get()) {
            fileProcessStatusProperty.set(other.fileProcessStatusProperty.get())
        }
        if (fileProcessPercentageProperty.get() != other.fileProcessPercentageProperty.get()) {
            fileProcessPercentageProperty.set(other.fileProcessPercentageProperty.get())
        }
    }
}
