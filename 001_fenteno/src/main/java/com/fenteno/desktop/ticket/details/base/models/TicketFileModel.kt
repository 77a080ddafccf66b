/*
 * Holds one ticket attachment for the desktop UI: its name, size and hash, server and disk
 * locations, preview dimensions, and JavaFX properties for processing status and percentage. The
 * secondary constructor builds it from a TicketFileEntity. It sets status to LOADED only when a
 * non-empty file path passes FileUtils.checkIsFileValid against the entity's hash and size. The
 * uploadedAt setter keeps a millisecond copy in step, and compareTo uses that copy, together with
 * status and fileUrl, to order file lists.
 */
package com.fenteno.desktop.ticket.details.base.models

import com.fenteno.desktop.app.entities.tickets.TicketFileEntity
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.utils.FileUtils
import java.util.UUID
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import org.joda.time.DateTime

class TicketFileModel(
  var fileName: String,
  var fileSize: Long,
  var fileHash: String
) : Comparable<TicketFileModel> {

  /**
   * A random UUID until the entity constructor overwrites it with the entity's id.
   */
  var fileId = UUID.randomUUID().toString()
  var fileUrl: String = ""
  var authorId: String = ""

  var uploadedAt: DateTime? = null
    set(value) {
      field = value
      // A null date becomes 0, which sorts after every dated file in compareTo's descending order.
      uploadedAtInMillis = field?.millis ?: 0
    }

  var uploadedAtInMillis: Long = 0
    private set

  /**
   * -1 in both fields means no preview size is known.
   */
  private var previewWidth: Int = -1
  private var previewHeight: Int = -1

  // Expected format: "<width>x<height>"
  var previewSizes: String? = null
    set(value) {
      field = value
      if (value.isNullOrEmpty()) {
        previewWidth = -1
        previewHeight = -1
      } else {
        // For "640x480" this gives 640 and 480; a part that is not an integer makes toInt throw
        // NumberFormatException.
        previewWidth = value.substringBefore("x").toInt()
        previewHeight = value.substringAfter("x").toInt()
      }
    }
  var absoluteFilePath: String = ""
  var preview: String = ""
  private var isFileExpired: Boolean = false
  var isFileValidOnDisk: Boolean = false

  /**
   * Views can bind to these properties; fileProcessStatus and fileProcessPercentage below read and
   * write through them.
   */
  val fileProcessStatusProperty = SimpleObjectProperty(FileProcessStatus.READY)
  val fileProcessPercentageProperty = SimpleIntegerProperty(0)

  var fileProcessStatus: FileProcessStatus
    get() = this.fileProcessStatusProperty.get()
    set(value) = this.fileProcessStatusProperty.set(value)

  var fileProcessPercentage: Int
    get() = this.fileProcessPercentageProperty.get()
    set(value) = this.fileProcessPercentageProperty.set(value)

  constructor(ticketFileEntity: TicketFileEntity, uploadedAt: DateTime?) : this(
    ticketFileEntity.name,
    ticketFileEntity.size,
    ticketFileEntity.hash
  ) {
    this.fileId = ticketFileEntity.fileId
    this.fileUrl = ticketFileEntity.url
    this.authorId = ticketFileEntity.authorId
    this.uploadedAt = uploadedAt
    this.previewSizes = ticketFileEntity.previewSize
    this.preview = ticketFileEntity.previewUrl ?: ""
    this.isFileExpired = ticketFileEntity.isExpired
    // If the path is empty or the check fails, status stays READY, absoluteFilePath stays empty
    // and isFileValidOnDisk stays false.
    if (ticketFileEntity.filePath.isNotEmpty() && FileUtils.checkIsFileValid(
        ticketFileEntity.filePath,
        ticketFileEntity.hash,
        ticketFileEntity.size
      )
    ) {
      this.absoluteFilePath = ticketFileEntity.filePath
      this.fileProcessStatus = FileProcessStatus.LOADED
      this.isFileValidOnDisk = true
    }
  }

  // Files still being uploaded come first, the rest are sorted newest first
  override fun compareTo(other: TicketFileModel): Int {
    // LOADING with no fileUrl yet counts as an upload in progress; a LOADING file that already has
    // a URL is ordered by date only.
    val isOtherMessageUploadAndInProgress = other.fileProcessStatus == FileProcessStatus.LOADING && other.fileUrl.isEmpty()
    val isMessageUploadAndInProgress = this.fileProcessStatus == FileProcessStatus.LOADING && this.fileUrl.isEmpty()
    if (isOtherMessageUploadAndInProgress && !isMessageUploadAndInProgress) {
      return 1
    } else if (isMessageUploadAndInProgress && !isOtherMessageUploadAndInProgress) {
      return -1
    }
    // Newest first: 2000 against 1000 puts the 2000 file ahead. Two uploads in progress also fall
    // through to this comparison.
    return other.uploadedAtInMillis.compareTo(this.uploadedAtInMillis)
  }
}
