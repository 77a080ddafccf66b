/*
 * Holds one ticket attachment's state for the file list: name, size and hash from the primary
 * constructor, plus server metadata, preview dimensions and local-disk status. The secondary
 * constructor copies a TicketFileEntity, and when the entity's stored path passes
 * FileUtils.checkIsFileValid it marks the file LOADED and valid on disk. Status and percentage are
 * backed by JavaFX properties so views can observe progress. compareTo puts uploads still in
 * progress first and orders the rest newest first.
 */
package com.fenteno.desktop.ui.stages.ticket.files

import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.domain.entities.tickets.TicketFileEntity
import com.fenteno.desktop.utils.FileUtils
import com.fenteno.desktop.utils.toLocal
import java.util.UUID
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import org.joda.time.DateTime

class TicketFileModel(
        var fileName: String,
        var fileSize: Long,
        var fileHash: String
  ) : Comparable<TicketFileModel> {

  var fileId = UUID.randomUUID().toString()
  var fileUrl = ""
  var authorId = ""
  var uploadedAt: DateTime? = null
    set(value) {
      field = value
      uploadedAtInMillis = value?.millis ?: 0L
    }
  var uploadedAtInMillis: Long = 0L
    private set

  private var previewWidth = -1
  private var previewHeight = -1
  var previewSizes: String? = null
    set(value) {
      field = value
      if (value.isNullOrEmpty()) {
        previewWidth = -1
        previewHeight = -1
      } else {
        // Expects "WIDTHxHEIGHT", so "640x480" gives 640 and 480; a value without "x" yields the
        // same number for both, and non-numeric text makes toInt throw.
        previewWidth = value.substringBefore("x").toInt()
        previewHeight = value.substringAfter("x").toInt()
      }
    }

  var absoluteFilePath: String = ""
  var preview: String = ""

  private var isFileExpired = false
  var isFileValidOnDisk = false

  val fileProcessStatusProperty = SimpleObjectProperty<FileProcessStatus>(FileProcessStatus.READY)
  var fileProcessStatus: FileProcessStatus
    get() = fileProcessStatusProperty.get()
    set(value) {
      fileProcessStatusProperty.set(value)
    }

  val fileProcessPercentageProperty = SimpleIntegerProperty(0)
  var fileProcessPercentage: Int
    get() = fileProcessPercentageProperty.get()
    set(value) {
      fileProcessPercentageProperty.set(value)
    }

  // Files still being uploaded come first, the rest are ordered newest first
  override operator fun compareTo(other: TicketFileModel): Int {
    // A file counts as an upload in progress only when it is LOADING and has no URL yet; a LOADING
    // file that already has a URL sorts by date like the rest.
    val isOtherMessageUploadAndInProgress = other.fileProcessStatus == FileProcessStatus.LOADING && other.fileUrl.isEmpty()
    val isMessageUploadAndInProgress = this.fileProcessStatus == FileProcessStatus.LOADING && this.fileUrl.isEmpty()
    if (isOtherMessageUploadAndInProgress && !isMessageUploadAndInProgress) {
      return 1
    }
    if (isMessageUploadAndInProgress && !isOtherMessageUploadAndInProgress) {
      return -1
    }

    // Arguments are swapped for descending order: uploadedAtInMillis 2000 sorts before 1000.
    return other.uploadedAtInMillis.compareTo(this.uploadedAtInMillis)
  }

  constructor(ticketFileEntity: TicketFileEntity) : this(ticketFileEntity.name, ticketFileEntity.size, ticketFileEntity.hash) {
    this.apply {
      this.fileId = ticketFileEntity.fileId
      this.fileUrl = ticketFileEntity.url
      this.authorId = ticketFileEntity.authorId
      // Assigned through the setter so uploadedAtInMillis is filled as well.
      this.uploadedAt = toDateTime(ticketFileEntity.uploadedAt, isUtc = false)?.toLocal()
      this.previewSizes = ticketFileEntity.previewSize
      this.preview = ticketFileEntity.previewUrl ?: ""
      this.isFileExpired = ticketFileEntity.isExpired

      // Only a non-empty path that passes the path, hash and size check is kept; otherwise
      // absoluteFilePath stays empty and the status stays READY.
      if (ticketFileEntity.filePath.isNotEmpty() && FileUtils.checkIsFileValid(ticketFileEntity.filePath, ticketFileEntity.hash, ticketFileEntity.size)) {
        this.absoluteFilePath = ticketFileEntity.filePath
        this.fileProcessStatus = FileProcessStatus.LOADED
        this.isFileValidOnDisk = true
      }
    }
  }
}
