/*
 * Renders one row of a side-panel file list as a JavaFX ListCell, showing either a file row or a
 * month section header depending on the model's subtype. updateItem first drops the listeners left
 * from the previous item. performBinding then sets a fixed row height, fills
 * SideFileSectionHeaderViewHolder or SideFileViewHolder from the model, and returns it as the cell
 * graphic. While a file is LOADING, an endless one-second Timeline animates a shared rotation
 * property, and a listener forwards each angle plus the stored percentage to the view holder.
 * Dragging the local file out of the cell is wired on every file bind and gated by
 * isFileCanBeDrag.
 */
package com.fenteno.desktop.chat.side.childs.files.cell

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.ui.utils.stopFX
import com.fenteno.desktop.chat.core.utils.FileUtils
import com.fenteno.desktop.chat.side.childs.files.model.BaseSideFileModel
import com.fenteno.desktop.chat.side.childs.files.model.SideFileModel
import com.fenteno.desktop.chat.side.childs.files.model.SideFileSectionHeaderModel
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.date.isToday
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.imageloader.utils.ImageUtils
import com.fenteno.desktop.imageloader.utils.getImageFileInfo
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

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
import javafx.scene.image.ImageView
import javafx.scene.input.ClipboardContent
import javafx.scene.input.MouseEvent
import javafx.scene.input.TransferMode
import javafx.util.Duration

import org.joda.time.DateTime

/**
 * Created through Factory: the three callbacks are supplied per cell and passed straight to the
 * view holder, while the remaining dependencies are injected.
 */
class SideFileCell @AssistedInject constructor(
    @Assisted onIconClick: (fileId: String, filePath: String)->Unit,
    @Assisted onFileMenuClick: (filePath: String, x: Double, y: Double) -> Unit,
    @Assisted checkAvailableFile: (fileId: String) -> Unit,
    private val localeService: ILocale,
    private val fileUtils: FileUtils,
    private val context: IApplicationContext,
    private val viewHolderFactory: SideFileViewHolder.Factory,
    private val imageLoader: IImageLoader,
): ListCell<BaseSideFileModel>() {
    /**
     * A single holder per cell is reused for every file item the cell displays; each bind
     * overwrites its fields instead of creating a new node.
     */
    val viewHolder: SideFileViewHolder = viewHolderFactory.create(onIconClick, onFileMenuClick, checkAvailableFile)
    val sectionViewHolder: SideFileSectionHeaderViewHolder = SideFileSectionHeaderViewHolder()

    /**
     * Percentage from the most recent bind, or from the last startTimer call; the rotation
     * listener reads it on every frame.
     */
    private var progress = 0

    private var animationRotatePosition: SimpleDoubleProperty? = null
    /**
     * Runs on each animation frame; once the cell has no parent it halts the timeline instead of
     * drawing into a detached holder.
     */
    private var animationRotatePositionListener: ChangeListener<Number> = ChangeListener {
        _, _, newValue ->
        if (parent == null) {
            stopTimer()
        } else {
            viewHolder.setDownloadProgress(newValue.toDouble(), progress)
        }
    }

    /**
     * Built in a field initializer, so the property comes from the lazy getter and the timeline
     * and listener share one instance; each one-second cycle goes linearly from the property's
     * starting value to -360 and then repeats.
     */
    val timeLine = Timeline(
        KeyFrame(
            Duration.millis(1000.0),
            KeyValue(getAnimationRotatePosition(), -360.0, Interpolator.LINEAR)
        )
    ).apply { cycleCount = Timeline.INDEFINITE }

    var currentUserCounterpartId = ""

    /**
     * Always returns the same property, creating it at 0.0 on first use; a separate instance would
     * animate values the listener never sees.
     */
    private fun getAnimationRotatePosition(): SimpleDoubleProperty {
        var simpleDoubleProperty = animationRotatePosition
        if (simpleDoubleProperty == null) {
            simpleDoubleProperty = SimpleDoubleProperty(0.0)
            animationRotatePosition = simpleDoubleProperty
        }
        return simpleDoubleProperty
    }

    init {
        // Shows only the holder node set as graphic, never the cell's text.
        contentDisplay = ContentDisplay.GRAPHIC_ONLY

        // Mirrors list selection onto the file holder; the inequality check skips redundant
        // assignments.
        selectedProperty().addListener { _, _, newValue ->
            if (viewHolder.isSelected != newValue) viewHolder.isSelected = newValue
        }
    }

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        // Both holders receive the cell size, because either one may be the current graphic.
        viewHolder.resize(width, height)
        sectionViewHolder.resize(width, height)
    }

    override fun layoutChildren() {
        super.layoutChildren()
        sectionViewHolder.draw()
        viewHolder.draw()
    }

    override fun updateItem(item: BaseSideFileModel?, empty: Boolean) {
        super.updateItem(item, empty)

        // Detaches the previous item's listeners before anything is rebound; only fileBinding
        // reattaches the rotation listener, so header and empty cells stop receiving frames.
        viewHolder.unBindListeners()
        getAnimationRotatePosition().removeListener(animationRotatePositionListener)
        if (empty || item == null) stopTimer()

        this.graphic = if (!empty && item != null) performBinding(item) else null
    }

    /**
     * Height is fixed per kind: 80 for files, 43 for the first header and 56 for later headers.
     * Headers are mouse-transparent, and an unknown subtype yields no graphic.
     */
    private fun performBinding(item: BaseSideFileModel): Node? {
        return when (item) {
            is SideFileModel -> {
                minHeight = CELL_HEIGHT
                prefHeight = CELL_HEIGHT
                maxHeight = CELL_HEIGHT

                isMouseTransparent = false

                fileBinding(item)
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
                sectionBinding(item)
            }

            else -> null
        }
    }

    /**
     * The cast holds because this method is reached only from the SideFileSectionHeaderModel
     * branch.
     */
    private fun sectionBinding(item: BaseSideFileModel): Node  {
        getAnimationRotatePosition().removeListener(animationRotatePositionListener)

        sectionViewHolder.headerText = makeSectionHeaderText(item.dateTimeForSort.get())
        sectionViewHolder.isFirstCell = (item as SideFileSectionHeaderModel).isFirstCell

        sectionViewHolder.draw()
        return sectionViewHolder
    }

    private fun fileBinding(item: BaseSideFileModel): Node? {
        if (item !is SideFileModel) return null

        // Reattaches the frame listener that updateItem removed.
        getAnimationRotatePosition().addListener(animationRotatePositionListener)

        viewHolder.height = CELL_HEIGHT

        // Stops the spinner only when the cell switches to a different file, so rebinding the same
        // file, for example on a percentage update, keeps the animation running.
        if(viewHolder.idFile != item.fileId) stopTimer()

        viewHolder.bindListeners()

        viewHolder.idFile = item.fileId
        viewHolder.preview = item.preview

        viewHolder.isOwn = item.isOwn
        viewHolder.isFileExpire = item.isFileExpired
        viewHolder.isFileDeleted = item.isFileDeleted
        viewHolder.isFileValidOnDisk = item.isFileValidOnDisk
        viewHolder.previewWidth = item.previewWidth
        viewHolder.previewHeight = item.previewHeight

        viewHolder.filePath = item.filePath

        viewHolder.isLastInList = item.isLastInList
        viewHolder.fileProcessStatus = item.fileProcessStatus

        // A local preview is loaded only when the file exists on disk and the server copy is
        // expired or was deleted by the other side; for an own deleted file this branch is
        // skipped.
        if(item.isFileValidOnDisk && (item.isFileExpired || (item.isFileDeleted && !viewHolder.isOwn))) {
            // A value of -1 marks an unknown size. The size is read from the local image, falling
            // back to 250 by 250 when the file is missing or unreadable, before passing through
            // correctPreviewSizes.
            if(item.previewWidth == -1 || item.previewHeight == -1) {
                val (oPreviewWidth, oPreviewHeight) = File(viewHolder.filePath).let { file ->
                    if(!file.exists()) return@let (250 to 250)
                    try {
                        val (previewWidth, previewHeight) = getImageFileInfo(file)
                        (previewWidth to previewHeight)
                    } catch (_: Exception) {
                        (250 to 250)
                    }
                }

                val (previewWidth, previewHeight) = com.fenteno.desktop.core.utils.FileUtils.correctPreviewSizes(
                    oPreviewWidth,
                    oPreviewHeight,
                    80, 80,
                    250, 250,
                    0
                )

                // The returned sizes are truncated to Int.
                viewHolder.previewWidth = previewWidth.toInt()
                viewHolder.previewHeight = previewHeight.toInt()
            }

            // The server copy is gone, so the preview is loaded from the local file
            imageLoader.get(
                key = item.fileId,
                url = "",
                w = viewHolder.previewWidth.toDouble(),
                h = viewHolder.previewHeight.toDouble(),
                cropped = false,
                weakCache = false,
                loadOriginal = true,
                imageLoadCallback = viewHolder.imageLoadCallback,
                filePath = item.filePath
            )
        }

        viewHolder.headerText = item.fileName

        progress = item.fileProcessPercentage

        // Today's uploads show the time as HH:mm, and older ones show the day as dd.MM.yyyy; a
        // null uploadedAt leaves the time text empty.
        val timeString = if (item.uploadedAt?.isToday() == true) {
            item.uploadedAt?.toString("HH:mm")
        } else {
            item.uploadedAt?.toString("dd.MM.yyyy")
        }

        viewHolder.timeText = timeString ?: ""

        // When a file is loading, the sub header text is not visible that's why I don't need changing here
        if (viewHolder.fileProcessStatus != FileProcessStatus.LOADING) {
            // Deleted files show their size when the file is on disk and not own, otherwise the
            // deleted label. Expired files show their size when on disk, otherwise the expire
            // label. All other files show the error label on FAILED and their size otherwise.
            viewHolder.subHeaderText = when {
                item.isFileDeleted -> {
                    when {
                        item.isFileValidOnDisk && viewHolder.isOwn.not() -> {
                            fileUtils.getFileSize(item.fileSize)
                        }
                        else -> {
                            localeService.tr("chat.file_status_full_deleted")
                        }
                    }
                }
                item.isFileExpired -> {
                    when {
                        item.isFileValidOnDisk -> {
                            fileUtils.getFileSize(item.fileSize)
                        }
                        context.os == IApplicationContext.OS.LINUX -> {
                            // The label is clipped to 207 minus the time text width; for example,
                            // a 40 px time leaves 167 px before the ellipsis is applied.
                            val timeTextSize = computeTextWidth(FontUtils.FONT_14, viewHolder.timeText, 0.0)

                            // 242 is width of file text - 35 padding
                            computeClippedText(
                                font = FontUtils.FONT_14,
                                text = localeService.tr("chat.file_status_expire"),
                                type = OverrunStyle.ELLIPSIS,
                                ellipsisString = "...",
                                availableWidth = (242.0 - 35.0) - timeTextSize
                            )
                        }
                        else -> localeService.tr("chat.file_status_expire")
                    }
                }
                else -> {
                    when(viewHolder.fileProcessStatus) {
                        FileProcessStatus.FAILED -> localeService.tr("tickets.file_error_placeholder")
                        else -> fileUtils.getFileSize(item.fileSize)
                    }
                }
            }
        }

        // Any status other than LOADING stops the spinner. A LOADING item below 1 percent whose
        // angle is exactly 0.0 is stopped here so that the startTimer call below restarts it and
        // reloads progress.
        if (item.fileProcessStatus != FileProcessStatus.LOADING) {
            stopTimer()
        } else if (item.fileProcessStatus == FileProcessStatus.LOADING && item.fileProcessPercentage < 1) {
            if (getAnimationRotatePosition().get() == 0.0) {
                stopTimer()
            }
        }

        // startTimer does nothing while the timeline is already running, so an active spinner
        // keeps its phase.
        if (item.fileProcessStatus == FileProcessStatus.LOADING) {
            startTimer(item.fileProcessPercentage)
        }

        setDragEventToViewHolder(item)

        viewHolder.draw()

        return viewHolder
    }

    private fun setDragEventToViewHolder(fileModel: SideFileModel) {
        // The handler is replaced on every bind, so its closure always holds the current model.
        setOnDragDetected { event ->
            if (!isFileCanBeDrag(fileModel, event, event.x, event.y)) {
                return@setOnDragDetected
            }

            val filePath = fileModel.filePath
            val file = File(filePath)

            val dragBoard = this.startDragAndDrop(TransferMode.COPY)

            // With a preview, the drag image is the already loaded preview, else the local file
            // scaled to 48 by 48, else a placeholder icon, each snapshotted at 48 by 48 with the
            // ratio preserved; without a preview, the holder's own drag view is snapshotted.
            val image = if (fileModel.preview.isNotEmpty()) {
                val image = viewHolder.previewImage ?: ImageUtils.loadScaledImage(
                    file = file,
                    width = 48.0,
                    height = 48.0,
                    centerCrop = false,
                ) ?: (Icons["message-image-placeholder"]?.regular) // Initialize preview image temporary as a placeholder

                val view = ImageView(image).apply {
                    fitWidth = 48.0
                    fitHeight = 48.0

                    isPreserveRatio = true
                }

                view.snapshot(null, null)
            } else {
                viewHolder.createDragDropView().snapshot(null, null)
            }

            dragBoard.dragView = image
            val content = ClipboardContent()
            // The dragboard carries the local file itself, so drop targets receive a file list.
            content.putFiles(listOf(file))
            dragBoard.setContent(content)
            event.consume()
        }
    }

    /**
     * Produces the localized month name followed by the year; a null date gives an empty header.
     * Joda's monthOfYear stays within 1 to 12, so the else branch is not reached.
     */
    private fun makeSectionHeaderText(dateTime: DateTime?) : String {
        if (dateTime == null) {
            return ""
        }

        val monthName = when (dateTime.monthOfYear) {
            1 -> localeService.tr("month_january")
            2 -> localeService.tr("month_february")
            3 -> localeService.tr("month_march")
            4 -> localeService.tr("month_april")
            5 -> localeService.tr("month_may")
            6 -> localeService.tr("month_june")
            7 -> localeService.tr("month_july")
            8 -> localeService.tr("month_august")
            9 -> localeService.tr("month_september")
            10 -> localeService.tr("month_october")
            11 -> localeService.tr("month_november")
            12 -> localeService.tr("month_december")
            else -> throw IllegalArgumentException("Unknown month number")
        }
        return "$monthName ${dateTime.year}"
    }

    /**
     * Only a stopped timeline is reset, to angle 0 with the given progress, and then played.
     */
    private fun startTimer(startFileProgress: Int) {
        if(timeLine.status != Animation.Status.RUNNING) {
            getAnimationRotatePosition()?.set(0.0)
            progress = startFileProgress
            playFX(timeLine)
        }
    }

    fun stopTimer() {
        if(timeLine.status == Animation.Status.RUNNING) {
            timeLine.stopFX()
        }
    }

    /**
     * Dragging requires the primary button to be down, the file to be on disk and not an own
     * deleted file, and the press to fall inside the preview. The event coordinates are converted
     * with localToScreen before the bounds check.
     */
    fun isFileCanBeDrag(
        item: SideFileModel,
        event: MouseEvent,
        x: Double,
        y: Double,
    ): Boolean {
        if( (item.isFileDeleted && item.isOwn)
            || !item.isFileValidOnDisk || event.isPrimaryButtonDown.not()) {
            return false
        }

        val scenePosition = localToScreen(x, y)
        val isClickOnImageBounds = viewHolder.isClickOnImageBounds(scenePosition.x, scenePosition.y)
        if(isClickOnImageBounds.not()) return false

        return true
    }

    companion object {
        /**
         * Heights applied in performBinding; CELL_HEIGHT also sets the file holder's height.
         */
        private const val CELL_WIDTH: Double = 300.0
        private const val CELL_HEIGHT: Double = 80.0
        private const val HEADER_HEIGHT = 56.0
        private const val FIRST_HEADER_HEIGHT = 43.0
    }

    /**
     * Dagger implements this interface; callers pass only the callbacks, and the remaining
     * constructor arguments are injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            // onIconClick(fileId, filePath)
            @Assisted onIconClick: (fileId: String, filePath: String)->Unit,

            @Assisted onFileMenuClick: (
                filePath: String,
                x: Double,
                y: Double)->Unit,

            @Assisted checkAvailableFile: (
                fileId: String
            )->Unit,
        ): SideFileCell
    }
}
