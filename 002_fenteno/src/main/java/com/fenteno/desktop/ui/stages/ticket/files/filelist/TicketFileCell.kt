/*
 * Renders a TicketFileModel in a ListView by copying its fields into one reusable
 * TicketFileCellViewHolder that serves as the cell's graphic. updateItem unbinds the holder's
 * listeners, then bind rebinds them and refreshes the text, preview, path and time. While a file
 * is LOADING, a looping one-second Timeline drives a rotation value toward -360, and each change
 * pushes that angle and the stored percentage to the holder. The timer stops when the cell has no
 * parent, when getStatusFileById stops reporting LOADING, or when the cell is rebound to another
 * file or to a non-loading state.
 */
package com.fenteno.desktop.ui.stages.ticket.files.filelist

import com.fenteno.desktop.base.ui.utils.isToday
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.utils.stopFX
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.ui.stages.ticket.files.TicketFileModel
import com.fenteno.desktop.utils.getFileSize
import javafx.animation.Animation
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.beans.property.SimpleDoubleProperty
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell
import javafx.util.Duration

class TicketFileCell(
        onIconClick: (fileId: String, absoluteFilePath: String) -> Unit,
        onFileMenuClick: (fileId: String, positionX: Double, positionY: Double) -> Unit,
        checkAvailableFile: (fileId: String) -> Unit,
        getStatusFileById: (fileId: String) -> FileProcessStatus,
) : ListCell<TicketFileModel>() {

  var viewHolder: TicketFileCellViewHolder =
          TicketFileCellViewHolder(
                  onIconClick = onIconClick,
                  onFileMenuClick = onFileMenuClick,
                  checkAvailableFile = checkAvailableFile
          )


  private var progress: Int = 0
  private val animationRotatePosition: SimpleDoubleProperty by lazy {
    SimpleDoubleProperty(0.0)
  }
  /**
   * Moves animationRotatePosition linearly to -360 over each second and repeats until stopped.
   */
  val timeLine: Timeline = Timeline(KeyFrame(Duration.millis(1000.0), KeyValue(animationRotatePosition, -360.0, Interpolator.LINEAR))).apply { cycleCount = Animation.INDEFINITE }

  init {
    contentDisplay = ContentDisplay.GRAPHIC_ONLY

    this.animationRotatePosition.addListener { _, _, newValue ->
      if (parent == null) {
        stopTimer()
      } else if (viewHolder.fileProcessStatus == FileProcessStatus.LOADING &&
              viewHolder.fileProcessStatus != getStatusFileById.invoke(viewHolder.idFile)) {
        stopTimer()
      } else {
        viewHolder.setDownloadProgress(newValue.toDouble(), this.progress)
      }
    }

    selectedProperty().addListener { _, _, newValue ->
      if (viewHolder.isSelected != newValue) {
        viewHolder.isSelected = newValue
      }
    }
  }

  override fun layoutChildren() {
    super.layoutChildren()
    // The holder is resized only when the cell width changed, but it is redrawn on every layout
    // pass.
    if (viewHolder.width != width) {
      viewHolder.resize(width, height)
    }
    viewHolder.draw()
  }

  override fun updateItem(item: TicketFileModel?, empty: Boolean) {
    super.updateItem(item, empty)
    // Dropped before rebinding so a recycled cell stops listening for its previous item.
    viewHolder.unBindListeners()
    graphic = if (empty || item == null) {
      null
    } else bind(item)
  }

  override fun resize(width: Double, height: Double) {
    super.resize(width, height)
    viewHolder.resize(width, height)
  }

  fun bind(item: TicketFileModel): TicketFileCellViewHolder {
    viewHolder.apply {
      this.height = 80.0
      // Checked before idFile is overwritten below: a different id means the cell now shows
      // another file, so the old spinner must stop.
      if (this.idFile != item.fileId) {
        this@TicketFileCell.stopTimer()
      }

      this.bindListeners()
      this.headerText = item.fileName
      this@TicketFileCell.progress = item.fileProcessPercentage
      this.fileProcessStatus = item.fileProcessStatus
      // While a file is loading, subHeaderText keeps its current value; FAILED shows the error
      // text, and any other status shows the size formatted by getFileSize.
      if (viewHolder.fileProcessStatus != FileProcessStatus.LOADING) {
        this.subHeaderText = if (this.fileProcessStatus == FileProcessStatus.FAILED) {
          tr("tickets.file_error_placeholder")
        } else getFileSize(item.fileSize)
      }

      this.preview = item.preview
      this.idFile = item.fileId
      this.filePath = item.absoluteFilePath
      // Uploads from today show HH:mm and older ones dd.MM.yyyy; a null uploadedAt gives an empty
      // string.
      this.timeText = if (item.uploadedAt?.isToday() == true) {
        item.uploadedAt?.toString("HH:mm")
      } else {
        item.uploadedAt?.toString("dd.MM.yyyy")
      } ?: ""


      if (item.fileProcessStatus == FileProcessStatus.LOADING) {
        if ((item.fileProcessStatus == FileProcessStatus.LOADING && item.fileProcessPercentage < 1)) {
          // For a LOADING item under 1% whose rotation is still 0.0, the timeline is stopped so
          // the startTimer call below restarts it from zero with the new percentage.
          if (animationRotatePosition.get() == 0.0) {
            this@TicketFileCell.stopTimer()
          }
        }
      } else {
        this@TicketFileCell.stopTimer()
      }

      if (item.fileProcessStatus == FileProcessStatus.LOADING) {
        this@TicketFileCell.startTimer(item.fileProcessPercentage)
      }

      this.resize(this.width, this.height)
    }

    return viewHolder
  }

  private fun startTimer(startFileProgress: Int) {
    // Starts only when the timeline is not already running, so repeated binds of a loading item
    // keep the current rotation instead of resetting it.
    if (timeLine.status != Animation.Status.RUNNING) {
      animationRotatePosition.set(0.0)
      progress = startFileProgress
      playFX(timeLine)
    }
  }

  fun stopTimer() {
    stopFX(timeLine)
  }
}
