/*
 * Renders one ticket file in a JavaFX list through a single reused view holder, which is built
 * with the click and availability callbacks passed to the factory. Each updateItem unbinds the
 * holder, then for a real item rebinds it and fills in the name, size or error text, preview, id,
 * path and time. While the file is loading, an endless timeline turns a shared angle from 0 to
 * -360 each second. The angle's listener feeds the angle and the last known percentage to the
 * holder, or stops the timeline once the cell has left the scene or the file's status has changed.
 * Layout and resize pass the cell's size on to the holder, which draws itself.
 */
package com.fenteno.desktop.ticket.details.base.list

import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.ui.utils.stopFX
import com.fenteno.desktop.chat.core.utils.FileUtils
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.date.isToday
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.animation.Animation
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.beans.property.SimpleDoubleProperty
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell
import javafx.util.Duration

class TicketFileCell @AssistedInject internal constructor(
    @Assisted("onIconClick") onIconClick: (String, String) -> Unit,
    @Assisted("onFileMenuClick") onFileMenuClick: (String, Double, Double) -> Unit,
    @Assisted("checkAvailableFile") checkAvailableFile: (String) -> Unit,
    @Assisted("getStatusFileById") getStatusFileById: (String) -> FileProcessStatus,
    private val localeService: ILocale,
    private val fileUtils: FileUtils,
    viewHolderFactory: TicketFileCellViewHolder.Factory,
) : ListCell<TicketFileModel>() {

    var viewHolder: TicketFileCellViewHolder = viewHolderFactory.create(
        onIconClick = onIconClick,
        onFileMenuClick = onFileMenuClick,
        checkAvailableFile = checkAvailableFile
    )
    /**
     * Last percentage taken from the bound item; it is sent with every angle the timeline
     * produces.
     */
    private var progress = 0

    // Lazily created so it is available to the timeline built during construction
    private var animationRotatePosition: SimpleDoubleProperty? = null
        get() {
            // After the first read this always returns the same property, so the timeline's
            // KeyValue and the init listener share one angle.
            if (field == null) {
                field = SimpleDoubleProperty(0.0)
            }
            return field
        }

    /**
     * Exposes the cell's rotation timeline to callers.
     */
    fun getTimeLine(): Timeline {
        return timeLine
    }

    // Endless loading rotation: one full turn per second
    private val timeLine = Timeline(
        KeyFrame(
            Duration.millis(1000.0),
            KeyValue(
                animationRotatePosition!!,
                -360.0,
                Interpolator.LINEAR,
            )
        )
    ).apply {
        // Runs until stopTimer is called; the timeline never finishes on its own.
        cycleCount = Animation.INDEFINITE
    }

    init {
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
        // Runs on every animation tick. A null parent means the cell was removed from the scene.
        // If the holder still shows LOADING but getStatusFileById now reports another status, the
        // spinning stops.
        animationRotatePosition!!.addListener { _, _, newValue ->
            if (parent == null) {
                stopTimer()
            } else if (viewHolder.fileProcessStatus == FileProcessStatus.LOADING &&
                viewHolder.fileProcessStatus != getStatusFileById.invoke(viewHolder.idFile)
            ) {
                stopTimer()
            } else {
                viewHolder.setDownloadProgress(newValue.toDouble(), progress)
            }
        }

        // Copies the cell's selection into the holder only when the two differ.
        selectedProperty().addListener { _, _, newValue ->
            if (viewHolder.isSelected != newValue) {
                viewHolder.isSelected = newValue
            }
        }
    }

    override fun layoutChildren() {
        super.layoutChildren()
        // The holder is resized only when the width changes, but it is redrawn on every layout
        // pass.
        if (viewHolder.width != width) {
            viewHolder.resize(width = width, height = height)
        }
        viewHolder.draw()
    }

    override fun updateItem(item: TicketFileModel?, empty: Boolean) {
        super.updateItem(item, empty)
        // Detaches the previous item's listeners first, so an empty cell ends with a null graphic
        // and an unbound holder.
        viewHolder.unBindListeners()
        graphic = if (empty || item == null) null else bind(item)
    }

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        viewHolder.resize(width, height)
    }

    fun bind(item: TicketFileModel): TicketFileCellViewHolder {
        viewHolder.height = 80.0
        // The holder is reused across items. Switching to another file stops its rotation, so
        // startTimer below restarts from angle 0.
        if (viewHolder.idFile != item.fileId) {
            stopTimer()
        }
        viewHolder.bindListeners()
        viewHolder.headerText = item.fileName
        progress = item.fileProcessPercentage
        viewHolder.fileProcessStatus = item.fileProcessStatus
        // While loading, the earlier sub-header stays. FAILED shows the localized placeholder, and
        // any other status shows the formatted size.
        if (viewHolder.fileProcessStatus != FileProcessStatus.LOADING) viewHolder.subHeaderText = when (viewHolder.fileProcessStatus) {
            FileProcessStatus.FAILED -> localeService.tr("tickets.file_error_placeholder")
            else -> fileUtils.getFileSize(item.fileSize)
        }

        viewHolder.preview = item.preview
        viewHolder.idFile = item.fileId
        viewHolder.filePath = item.absoluteFilePath
        // An upload from today shows as a time, e.g. "14:05". An older one shows as a date, and a
        // missing timestamp gives "".
        viewHolder.timeText = (if (item.uploadedAt?.isToday() == true)
            item.uploadedAt?.toString("HH:mm")
        else
            item.uploadedAt?.toString("dd.MM.yyyy")) ?: ""

        // A loading item below 1 percent whose angle sits at exactly 0.0 stops the timeline, which
        // the startTimer call below then restarts from 0. Any other status stops it.
        if (item.fileProcessStatus == FileProcessStatus.LOADING) {
            if (item.fileProcessStatus == FileProcessStatus.LOADING && item.fileProcessPercentage < 1) {
                if (animationRotatePosition?.get() == 0.0) {
                    stopTimer()
                }
            }
        } else {
            stopTimer()
        }

        if (item.fileProcessStatus == FileProcessStatus.LOADING) {
            startTimer(item.fileProcessPercentage)
        }
        viewHolder.resize(viewHolder.width, viewHolder.height)
        return viewHolder
    }

    private fun startTimer(startFileProgress: Int) {
        // Does nothing while the timeline is running, so a running rotation keeps its current
        // angle.
        if (timeLine.status !== Animation.Status.RUNNING) {
            animationRotatePosition?.set(0.0)
            progress = startFileProgress
            timeLine.playFX()
        }
    }

    fun stopTimer() {
        timeLine.stopFX()
    }

    /**
     * Supplies the four per-cell callbacks. The locale, file utilities and holder factory come
     * from injection.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("onIconClick") onIconClick: (String, String) -> Unit,
            @Assisted("onFileMenuClick") onFileMenuClick: (String, Double, Double) -> Unit,
            @Assisted("checkAvailableFile") checkAvailableFile: (String) -> Unit,
            @Assisted("getStatusFileById") getStatusFileById: (String) -> FileProcessStatus,
        ): TicketFileCell
    }
}
