/*
 * A JavaFX list cell that draws one entry of a side file list, either a month/year section header
 * or a file row, chosen by the model's subtype. updateItem detaches the previous item's listeners,
 * then performBinding pins the row height and fills one of two view holders, which becomes the
 * cell's graphic. For LOADING files a Timeline drives a shared rotation property, and a listener
 * hands each angle plus the stored progress to the file holder. File rows also install a drag
 * handler that offers the file on disk as a COPY drag.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.cell

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.isToday
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.utils.ImageUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.utils.getImageFileInfo
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.utils.stopFX
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.model.BaseSideFileModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.model.SideFileModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.model.SideFileSectionHeaderModel
import com.fenteno.desktop.utils.FileUtils
import com.fenteno.desktop.utils.ImageLoader
import com.sun.jna.Platform

import java.io.File

import javafx.animation.Animation
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.beans.property.SimpleDoubleProperty
import javafx.beans.value.ChangeListener
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell
import javafx.scene.control.OverrunStyle
import javafx.scene.image.Image
import javafx.scene.image.ImageView
import javafx.scene.input.ClipboardContent
import javafx.scene.input.Dragboard
import javafx.scene.input.MouseEvent
import javafx.scene.input.TransferMode
import javafx.util.Duration

import org.joda.time.DateTime

/**
 * The three callbacks are passed straight to SideFileViewHolder; the cell itself never calls them.
 */
class SideFileCell(
    onIconClick: (messageId: String, fileId: String) -> Unit,
    onFileMenuClick: (fileFilePath: String, posX: Double, posY: Double) -> Unit,
    checkAvailableFile: (filePath: String) -> Unit
) : ListCell<BaseSideFileModel>() {
    /**
     * One holder per cell, reused each time the cell is recycled onto another file; fileBinding
     * rewrites its fields on every binding.
     */
    val viewHolder = SideFileViewHolder(onIconClick, onFileMenuClick, checkAvailableFile)
    val sectionViewHolder = SideFileSectionHeaderViewHolder()

    var currentUserCounterpartId: String = ""
    /**
     * Set by startTimer, and sent with every rotation tick to setDownloadProgress.
     */
    private var progress: Int = 0
    private var animationRotatePosition: SimpleDoubleProperty? = null
    /**
     * Created lazily because the timeLine initializer already needs it during construction; every
     * later call returns the same instance, so the KeyValue, the listener and startTimer all
     * target one property.
     */
    private fun getAnimationRotatePosition(): SimpleDoubleProperty {
        return animationRotatePosition ?: SimpleDoubleProperty(0.0).also {
            animationRotatePosition = it
        }
    }
    /**
     * Fires on each animation tick. A cell with no parent is not on screen, so the timeline is
     * stopped instead of drawing.
     */
    private val animationRotatePositionListener = ChangeListener<Number> { _, _, newValue ->
        if (parent == null) {
            stopTimer()
        } else {
            viewHolder.setDownloadProgress(newValue.toDouble(), progress)
        }
    }
    /**
     * One cycle lasts 1000 ms and moves the angle linearly to -360 from the 0 set in startTimer,
     * repeating without end; for example, 250 ms in, the angle is -90.
     */
    val timeLine = Timeline(
        KeyFrame(
            Duration.millis(1000.0),
            KeyValue(getAnimationRotatePosition(), -360.0, Interpolator.LINEAR)
        )
    ).apply {
        cycleCount = Animation.INDEFINITE
    }

    /**
     * Both holders get every size, so whichever one is the current graphic matches the cell.
     */
    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        viewHolder.resize(width, height)
        sectionViewHolder.resize(width, height)
    }

    init {
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
        // Copies the list selection into the file holder, writing only when the value differs.
        selectedProperty().addListener { _, _, newValue ->
            if (viewHolder.isSelected != newValue) viewHolder.isSelected = newValue
        }
    }

    /**
     * Both holders redraw on each layout pass, although only one of them is the graphic.
     */
    override fun layoutChildren() {
        super.layoutChildren()
        sectionViewHolder.draw()
        viewHolder.draw()
    }

    /**
     * Listeners of the old item are removed first, so a recycled cell gets no ticks or holder
     * events for a file it no longer shows; fileBinding adds them again. Empty cells stop the
     * spinner and show no graphic.
     */
    override fun updateItem(item: BaseSideFileModel?, empty: Boolean) {
        super.updateItem(item, empty)
        viewHolder.unBindListeners()
        getAnimationRotatePosition().removeListener(animationRotatePositionListener)
        if (empty || item == null) stopTimer()
        graphic = if (!empty && item != null) performBinding(item) else null
    }

    /**
     * Min, pref and max are set alike so the list cannot stretch rows: a file row is 80, the first
     * header 43, any later header 56. Headers are mouse transparent, so clicks and drags pass
     * through them. Other subtypes get no graphic.
     */
    private fun performBinding(item: BaseSideFileModel): Node? {
        when (item) {
            is SideFileModel -> {
                minHeight = CELL_HEIGHT
                prefHeight = CELL_HEIGHT
                maxHeight = CELL_HEIGHT
                isMouseTransparent = false
                return fileBinding(item)
            }

            is SideFileSectionHeaderModel -> {
                stopTimer()
                if (item.isFirstCell) {
                    minHeight = FIRST_HEADER_HEIGHT
                    prefHeight = FIRST_HEADER_HEIGHT
                    maxHeight = FIRST_HEADER_HEIGHT
                } else {
                    minHeight = HEADER_HEIGHT
                    prefHeight = HEADER_HEIGHT
                    maxHeight = HEADER_HEIGHT
                }
                isMouseTransparent = true
                return sectionBinding(item)
            }
        }
        return null
    }

    private fun sectionBinding(item: BaseSideFileModel): Node? {
        getAnimationRotatePosition().removeListener(animationRotatePositionListener)
        // The header text is built from the month and year of the model's sort date.
        sectionViewHolder.headerText = makeSectionHeaderText(item.dateTimeForSort.get() as DateTime)
        sectionViewHolder.firstCell = (item as SideFileSectionHeaderModel).isFirstCell
        sectionViewHolder.draw()
        return sectionViewHolder
    }

    private fun fileBinding(item: BaseSideFileModel): Node? {
        if (item !is SideFileModel) return null
        // updateItem removed this listener just before, so one registration remains after each
        // file binding.
        getAnimationRotatePosition().addListener(animationRotatePositionListener)
        viewHolder.run {
            height = CELL_HEIGHT
            // A different file id means any running spinner belongs to the old file, so it is
            // stopped before the new fields are written.
            if (idFile != item.fileId) stopTimer()
            bindListeners()
            idFile = item.fileId
            preview = item.preview
            isOwn = item.isOwn
            fileExpire = item.isFileExpired
            fileDeleted = item.isFileDeleted
            fileValidOnDisk = item.isFileValidOnDisk
            previewWidth = item.previewWidth
            previewHeight = item.previewHeight
            filePath = item.filePath
            lastInList = item.isLastInList
            fileProcessStatus = item.fileProcessStatus

            // The preview is loaded from the local file only when the file is valid on disk and is
            // either expired or deleted while not own.
            if (item.isFileValidOnDisk && (item.isFileExpired || (item.isFileDeleted && !viewHolder.isOwn))) {
                // A -1 in either dimension means the preview size is unknown; a missing or
                // unreadable file falls back to 250x250.
                if (previewWidth == -1 || previewHeight == -1) {
                    // Unknown preview size: read it from the file, falling back to 250x250
                    val file = File(viewHolder.filePath)
                    var imgWidth = 0
                    var imgHeight = 0
                    if (file.exists()) {
                        try {
                            getImageFileInfo(file).let { sizes ->
                                imgWidth = sizes.first
                                imgHeight = sizes.second
                            }
                        } catch (e: Exception) {
                            imgWidth = 250
                            imgHeight = 250
                        }
                    } else {
                        imgWidth = 250
                        imgHeight = 250
                    }
                    // The measured or fallback size goes to correctPreviewSizes with 80 as both
                    // cell bounds and 250x250, and the returned pair replaces the preview size.
                    FileUtils.correctPreviewSizes(
                        imgWidth,
                        imgHeight,
                        CELL_HEIGHT.toInt(),
                        CELL_HEIGHT.toInt(),
                        250,
                        250,
                        0
                    ).let { newSize ->
                        previewWidth = newSize.first
                        previewHeight = newSize.second
                    }
                }

                // Both cache flags and the icon are off, and the image is read from the item's
                // local path.
                ImageLoader.get(
                    item.fileId, "", previewWidth, previewHeight,
                    cacheInMemory = false, persistentCache = false, withIcon = false,
                    imageLoadCallback = imageLoadCallback,
                    imagePath = item.filePath
                )
            }

            headerText = item.fileName
            progress = item.fileProcessPercentage
            // Today's uploads show as HH:mm, for example 14:05, older ones as dd.MM.yyyy; no
            // upload time gives an empty label.
            timeText = when {
                item.uploadedAt == null -> ""
                item.uploadedAt.isToday() -> item.uploadedAt.toString("HH:mm")
                else -> item.uploadedAt.toString("dd.MM.yyyy")
            }

            // While LOADING the sub-header keeps its earlier value. Otherwise the checks run in
            // order: deleted, expired, failed, then plain size. A deleted file shows its size only
            // if it is on disk and not own; an expired file shows it if it is on disk.
            if (fileProcessStatus != FileProcessStatus.LOADING) {
                subHeaderText = if (item.isFileDeleted) {
                    if (item.isFileValidOnDisk && (!viewHolder.isOwn))
                        com.fenteno.desktop.utils.getFileSize(item.fileSize)
                    else
                        tr("chat.file_status_full_deleted")
                } else if (item.isFileExpired) {
                    if (item.isFileValidOnDisk)
                        com.fenteno.desktop.utils.getFileSize(item.fileSize)
                    else
                        if (Platform.isLinux()) {
                        val textWidth = computeTextWidth(
                            FontUtils.FONT_14, viewHolder.timeText, 0.0
                        )
                        computeClippedText(
                            FontUtils.FONT_14,
                            tr("chat.file_status_expire"),
                            OverrunStyle.ELLIPSIS,
                            "...",
                            207.0 - textWidth
                        )
                    } else
                        tr("chat.file_status_expire")
                } else if (fileProcessStatus == FileProcessStatus.FAILED) {
                    tr("tickets.file_error_placeholder")
                } else {
                    com.fenteno.desktop.utils.getFileSize(item.fileSize)
                }
            }

            // A loading item below 1 percent whose angle is exactly 0 has its timeline stopped, so
            // the startTimer call below restarts it from 0 with the current percentage. Items not
            // loading always stop the spinner.
            if (item.fileProcessStatus == FileProcessStatus.LOADING) {
                if (item.fileProcessStatus == FileProcessStatus.LOADING && item.fileProcessPercentage < 1) {
                    if (getAnimationRotatePosition().get() == 0.0) {
                        stopTimer()
                    }
                }
            } else {
                stopTimer()
            }

            // startTimer does nothing if the timeline already runs, so rebinding a loading file
            // keeps the spin and the earlier progress value.
            if (item.fileProcessStatus == FileProcessStatus.LOADING) {
                startTimer(item.fileProcessPercentage)
            }

            // Each file binding replaces the drag handler so it captures the current model;
            // headers keep an old handler but are mouse transparent.
            setDragEventToViewHolder(item)
            draw()
        }

        return viewHolder
    }

    private fun setDragEventToViewHolder(fileModel: SideFileModel) {
        setOnDragDetected { event ->
            if (!isFileCanBeDrag(fileModel, event, event.x, event.y))
                return@setOnDragDetected
            val filePath = fileModel.filePath
            val file = File(filePath)
            val db: Dragboard = startDragAndDrop(TransferMode.COPY)
            // With a preview, the drag image is a 48x48 ratio-kept snapshot of the holder's loaded
            // preview, else of an image scaled from the file, else of the placeholder icon.
            // Without a preview, the holder builds a view to snapshot.
            val dragImage: Image =
                if (fileModel.preview.isNotEmpty()) {
                    val img = viewHolder.previewImage ?:
                        (ImageUtils.loadScaledImage(file, 48.0, 48.0, true)
                            ?: Icons["message-image-placeholder"]?.regular)
                    ImageView(img).apply {
                        fitWidth = 48.0
                        fitHeight = 48.0
                        isPreserveRatio = true
                    }.snapshot(null, null)
                } else {
                    viewHolder.createDragDropView().snapshot(null, null)
                }
            db.dragView = dragImage
            val content: ClipboardContent = ClipboardContent()
            // The file itself goes on the dragboard as a file list, matching the COPY mode.
            content.putFiles(listOf(file))
            db.setContent(content)
            event.consume()
        }
    }

    /**
     * Dragging needs the primary button, a file valid on disk that is not own and deleted, and a
     * press on the image bounds. The event point is cell-local, so it is converted to screen
     * coordinates for the holder's hit test.
     */
    fun isFileCanBeDrag(item: SideFileModel, event: MouseEvent, x: Double, y: Double): Boolean {
        if ((item.isFileDeleted && item.isOwn) || !item.isFileValidOnDisk || !event.isPrimaryButtonDown)
            return false
        val screenPoint = localToScreen(x, y)
        val isClickOnImageBounds =
            viewHolder.isClickOnImageBounds(screenPoint.x, screenPoint.y)
        return isClickOnImageBounds
    }

    /**
     * Null gives an empty string; otherwise the month text from the month_ key, a space, then the
     * year. Joda months run 1 to 12, so month 3 uses month_march.
     */
    private fun makeSectionHeaderText(dateTime: DateTime?): String {
        if (dateTime == null) return ""
        return "${when (dateTime.monthOfYear) {
            1 -> tr("month_january")
            2 -> tr("month_february")
            3 -> tr("month_march")
            4 -> tr("month_april")
            5 -> tr("month_may")
            6 -> tr("month_june")
            7 -> tr("month_july")
            8 -> tr("month_august")
            9 -> tr("month_september")
            10 -> tr("month_october")
            11 -> tr("month_november")
            12 -> tr("month_december")
            else -> throw IllegalArgumentException("Unknown month number")
        }} ${dateTime.year}"
    }

    /**
     * Only starts when not running: the angle is reset to 0 so each run spins from 0 to -360, and
     * the given percentage is stored for the listener.
     */
    private fun startTimer(startFileProgress: Int) {
        if (timeLine.status != Animation.Status.RUNNING) {
            getAnimationRotatePosition().set(0.0)
            progress = startFileProgress
            playFX(timeLine)
        }
    }

    /**
     * Does nothing unless the timeline is running.
     */
    fun stopTimer() {
        if (timeLine.status == Animation.Status.RUNNING) {
            stopFX(timeLine)
        }
    }

    companion object {
        private const val CELL_WIDTH = 300.0
        /**
         * Used both for pinning the row height and as the preview size bound.
         */
        private const val CELL_HEIGHT = 80.0
        private const val HEADER_HEIGHT = 56.0
        private const val FIRST_HEADER_HEIGHT = 43.0
    }
}
