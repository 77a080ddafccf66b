/*
 * Draws one file row of a side list straight onto a JavaFX canvas: a 48px image square on the left
 * (preview, extension placeholder, download arrow, retry icon or progress ring), a title and
 * subtitle beside it, a right-aligned time and a menu or alert icon. Each property setter stores
 * its value and calls draw(), which repaints every part in a fixed order between save and restore.
 * Previews come from the image loader, either at once from its cache or later through
 * imageLoadCallback, which checks the result against idFile. Hover redraws work only between
 * bindListeners and unBindListeners. click routes screen coordinates to one of the three optional
 * callbacks.
 */
package com.fenteno.desktop.chat.side.childs.files.cell

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.utils.FileUtils
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.imageloader.ImageLoadCallback
import com.fenteno.desktop.imageloader.utils.ImageUtils
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.geometry.VPos
import javafx.scene.Cursor
import javafx.scene.canvas.Canvas
import javafx.scene.control.OverrunStyle
import javafx.scene.image.Image
import javafx.scene.input.MouseEvent
import javafx.scene.paint.Color
import javafx.scene.shape.ArcType
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.TextAlignment

/**
 * The assisted Factory supplies the three callbacks, and injection supplies imageLoader and
 * localeService; a callback left null makes its click branch do nothing.
 */
class SideFileViewHolder @AssistedInject constructor(
    @Assisted private val onIconClick: ((String, String) -> Unit)? = null,
    @Assisted private val onFileMenuClick: ((String, Double, Double) -> Unit)? = null,
    @Assisted private val checkAvailableFile: ((String) -> Unit)? = null,
    private val imageLoader: IImageLoader,
    private val localeService: ILocale,
) : Canvas() {
    var headerText: String = ""
        set(value) {
            if (field != value) {
                field = value
                // The header is split so drawFileTitleText can shorten only the name part and draw
                // extFile whole after it; extFile minus its first character is also the text of
                // the extension placeholder.
                val splitFileName = FileUtils.splitFileName(value)
                nameFile = splitFileName.first
                extFile = splitFileName.second
                draw()
            }
        }

    var subHeaderText: String = ""
        set(value) {
            if (field != value) {
                field = value
                draw()
            }
        }

    private var headerColor: Color = Colors.GREY_90
        set(value) {
            if (field != value) {
                field = value
                draw()
            }
        }

    private var subHeaderColor: Color = Colors.GREY_80
        set(value) {
            if (field != value) {
                field = value
                draw()
            }
        }

    var timeText: String = ""
        set(value) {
            if (field != value) {
                field = value
                draw()
            }
        }

    /**
     * This setter redraws on every assignment, even an unchanged one, unlike the other setters;
     * selection also changes backgroundColor and the download arrow variant.
     */
    var isSelected = false
        set(value) {
            field = value
            draw()
        }
    /**
     * The status picks the image part only when the file is neither expired nor deleted; FAILED
     * also shows the alert icon in place of the menu icon and turns off the menu hit test in
     * click.
     */
    var fileProcessStatus = FileProcessStatus.UNKNOWN
        set(value) {
            if (field != value) {
                field = value
                draw()
            }
        }
    private var nameFile = ""

    private var extFile = ""

    /**
     * idFile is the key of async preview loads and the id passed to every callback, so it must be
     * set before preview for the load request to carry the right key.
     */
    var idFile: String = ""
    var filePath: String = ""

    var previewWidth = -1
    var previewHeight = -1

    /**
     * Assigned both by the preview setter on a cache hit and by imageLoadCallback, and each
     * assignment repaints.
     */
    var previewImage: Image? = null
        set(value) {
            field = value
            draw()
        }

    /**
     * A result is applied only while preview is non-empty and its key still equals idFile, so a
     * late load for a cell that was rebound to another file is dropped.
     */
    var imageLoadCallback: ImageLoadCallback = ImageLoadCallback { image, keyCallback ->
        if (preview.isNotNullOrEmpty() && keyCallback == idFile) {
            previewImage = image
            draw()
        }
    }

    var preview: String? = null
        set(value) {
            // Any previewImage is dropped when the value changes, and also when the previous
            // preview was null or empty, even if the new value equals the old one.
            if (field.isNullOrEmpty() || field != value) {
                previewImage = null
            }
            // Example: preview is "" and "" is set again, so the image is cleared above and the
            // setter returns here; when a non-empty value is set again, nothing is cleared and
            // nothing is reloaded.
            if (field == value) return
            field = value
            if (!value.isNullOrEmpty()) {
                // A cache hit under the preview string is shown at once; on a miss the load is
                // requested under idFile and arrives later through imageLoadCallback.
                imageLoader.get(value)?.let {
                    previewImage = it
                } ?: run {
                    imageLoader.get(idFile, value, 0.0, true, false, false, imageLoadCallback)
                }
            }
            draw()
        }

    var rightPadding: Double = 0.0

    /**
     * Degrees of arc drawn even at progress 0, so the ring stays visible from the start of a
     * download.
     */
    private val minimalProgressPart: Double = 10.0

    /**
     * Repaints on hover changes so the menu icon and the hover background appear and disappear.
     */
    private val hoverPropertyListener = ChangeListener<Boolean> { _, _, _ -> draw() }

    /**
     * Filled lazily by getImageBoundsArea and then reused for every hit test.
     */
    private var imageBoundsArea: RectBounds? = null

    /**
     * These flags override fileProcessStatus in drawMessageImagePart and in the cursor rule: an
     * expired file shows its preview only when valid on disk, and a deleted file only when it is
     * also not own.
     */
    var isFileExpire = false
    var isFileDeleted = false
    var isFileValidOnDisk = false
    var isOwn = false

    /**
     * Chooses the colour of the 1px bottom line drawn by drawLastLineBorder.
     */
    var isLastInList = false

    init {
        // The height is fixed at CELL_HEIGHT here and again in resize, whatever height the layout
        // asks for.
        height = CELL_HEIGHT
        graphicsContext2D.apply {
            fontSmoothingType = FontSmoothingType.GRAY
            save()
        }
        // Hand cursor only over the image area when the file can be opened
        onMouseMoved = EventHandler<MouseEvent> {
            // The event coordinates are already local, unlike click, which converts from screen
            // coordinates; the hand cursor appears under the same conditions in which
            // drawMessageImagePart may show a preview.
            cursor = if (getImageBoundsArea().contains(it.x, it.y)) {
                when {
                    isFileExpire -> if (isFileValidOnDisk) Cursor.HAND else Cursor.DEFAULT
                    isFileDeleted -> if (!isOwn && isFileValidOnDisk) Cursor.HAND else Cursor.DEFAULT
                    else -> Cursor.HAND
                }
            } else Cursor.DEFAULT
        }
    }

    /**
     * Only the width follows the layout; the height stays at 80 and the row is repainted for the
     * new width.
     */
    override fun resize(width: Double, height: Double) {
        this.width = width
        this.height = CELL_HEIGHT
        draw()
    }

    fun draw() {
        graphicsContext2D.apply {
            // The clear starts at TEXT_LEFT_ANCHOR (72), so the image square is left alone here;
            // the image branches clear it themselves or paint over it.
            clearRect(TEXT_LEFT_ANCHOR, 0.0, this@SideFileViewHolder.width, this@SideFileViewHolder.height)
            save()
            textAlign = TextAlignment.LEFT
            textBaseline = VPos.TOP
            // The image part comes first and the bottom line last, so the line is painted over
            // anything that reaches the final pixel row.
            drawMessageImagePart()
            drawFileTitleText()
            drawFileSubTitleText()
            drawTime()
            drawActivityIcon()
            drawLastLineBorder()
            restore()
        }
    }

    private fun drawLastLineBorder() {
        // Non-last rows repaint the line in white, the default background.
        graphicsContext2D.fill = if (isLastInList) Colors.GREY_50 else Colors.WHITE
        graphicsContext2D.fillRect(
            0.0,
            this.height - 1,
            this.width,
            1.0
        )
    }

    /**
     * Decision order: expired first, then deleted, then fileProcessStatus; the preview branch is
     * taken only when previewImage is non-null, otherwise the extension placeholder is drawn.
     */
    private fun drawMessageImagePart() {
        when {
            isFileExpire -> {
                if (isFileValidOnDisk) previewImage?.let { drawFileImagePlace() }
                    ?: drawFileExtensionPlaceholder()
                else drawFileExtensionPlaceholder()
            }
            isFileDeleted -> {
                if (!isOwn) {
                    if (isFileValidOnDisk) previewImage?.let { drawFileImagePlace() }
                        ?: drawFileExtensionPlaceholder()
                    else drawFileExtensionPlaceholder()
                } else drawFileExtensionPlaceholder()
            }
            else -> when (fileProcessStatus) {
                // FAILED draws the empty frame plus a retry icon, READY the download state and
                // LOADED the preview or placeholder; any other status draws nothing in the square.
                FileProcessStatus.FAILED -> drawFailedFileImagePart()
                FileProcessStatus.READY -> drawReadyFileImagePart()
                FileProcessStatus.LOADED -> drawFileImagePlace()

                else -> {}
            }
        }
    }

    private fun drawFailedFileImagePart() {
        drawFileExtensionBorder()
        drawRepeatDownloadIcon()
    }

    /**
     * Layering: the preview goes underneath, then the download box (a translucent overlay when a
     * preview exists, otherwise a filled square), then a frame only without a preview and when not
     * selected, and the arrow last.
     */
    private fun drawReadyFileImagePart() {
        clearImageRect()
        if (previewImage != null && !preview.isNullOrEmpty())
            drawPreviewImage()
        drawDownloadPlaceholder()
        if ((previewImage == null || preview.isNullOrEmpty()) && !isSelected)
            drawFileExtensionBorder()
        drawDownloadArrow()
    }

    private fun drawFileTitleText() {
        graphicsContext2D.apply {
            font = FontUtils.FONT_14
            fill = headerColor
            // The extension width is subtracted first, so only the name is clipped. Example: at
            // width 300 with a 30px extension, the name gets 300 - 72 - 50 - 30 = 148px before the
            // ellipsis.
            val extWidth = computeTextWidth(font, extFile, 0.0)
            val clippedNameFile = computeClippedText(
                font,
                nameFile,
                OverrunStyle.ELLIPSIS,
                "...",
                this@SideFileViewHolder.width - TEXT_LEFT_ANCHOR - TEXT_RIGHT_PADDING - extWidth
            )
            fillText(clippedNameFile + extFile, TEXT_LEFT_ANCHOR, TITLE_TEXT_TOP_ANCHOR)
        }
    }

    /**
     * The subtitle shares row 39 with the time and is clipped to the same width as the title,
     * without the extension term.
     */
    private fun drawFileSubTitleText() {
        graphicsContext2D.apply {
            font = FontUtils.FONT_14
            fill = subHeaderColor
            fillText(
                computeClippedText(
                    font,
                    subHeaderText,
                    OverrunStyle.ELLIPSIS,
                    "...",
                    this@SideFileViewHolder.width - TEXT_LEFT_ANCHOR - TEXT_RIGHT_PADDING
                ),
                TEXT_LEFT_ANCHOR,
                SUBTITLE_TEXT_TOP_ANCHOR
            )
        }
    }

    /**
     * A preview is drawn only when both the image and the preview string are present; otherwise
     * the extension placeholder is drawn.
     */
    private fun drawFileImagePlace() {
        clearImageRect()
        previewImage?.let {
            if (preview.isNullOrEmpty()) drawFileExtensionPlaceholder()
            else drawPreviewImage()
        } ?: drawFileExtensionPlaceholder()
    }

    private fun drawPreviewImage() {
        previewImage?.let { image ->
            graphicsContext2D.save()
            // The crop rect picks the centred part of the source image that fills a 48x48 square,
            // and drawImage scales it into the square at (16,16).
            val croppedImageRect = ImageUtils.getCenterCroppedPreviewRect(
                image.width,
                image.height,
                FILE_IMAGE_PREVIEW_SIZE,
                FILE_IMAGE_PREVIEW_SIZE
            )
            // The clip is set after save and removed by the restore below, so text and icons drawn
            // later are not clipped.
            clipImage()
            graphicsContext2D.drawImage(
                image,
                croppedImageRect.startX,
                croppedImageRect.startY,
                croppedImageRect.width,
                croppedImageRect.height,
                FILE_IMAGE_LEFT_ANCHOR,
                FILE_IMAGE_TOP_ANCHOR,
                FILE_IMAGE_PREVIEW_SIZE,
                FILE_IMAGE_PREVIEW_SIZE,
            )
            graphicsContext2D.restore()
        }
    }

    // Clips drawing to the rounded preview square
    private fun clipImage() {
        graphicsContext2D.apply {
            // A transparent fill makes the fillRect below paint nothing visible; only the clip
            // path has an effect.
            fill = Colors.TRANSPARENT
            val maxX = FILE_IMAGE_LEFT_ANCHOR + FILE_IMAGE_PREVIEW_SIZE
            val maxY = FILE_IMAGE_TOP_ANCHOR + FILE_IMAGE_PREVIEW_SIZE
            // The literal 20 equals the image anchors + 4 (the 4px corner radius), so it must
            // change together with FILE_IMAGE_LEFT_ANCHOR and FILE_IMAGE_TOP_ANCHOR.
            beginPath()
            moveTo(20.0, FILE_IMAGE_TOP_ANCHOR)
            lineTo(maxX - 4.0, FILE_IMAGE_TOP_ANCHOR)
            // Each corner curve uses the corner point as both control points, which rounds it over
            // 4px.
            bezierCurveTo(maxX, FILE_IMAGE_TOP_ANCHOR, maxX, FILE_IMAGE_TOP_ANCHOR, maxX, 20.0)
            lineTo(maxX, maxY - 4.0)
            bezierCurveTo(maxX, maxY, maxX, maxY, maxX - 4.0, maxY)
            lineTo(20.0, maxY)
            bezierCurveTo(FILE_IMAGE_LEFT_ANCHOR, maxY, FILE_IMAGE_LEFT_ANCHOR, maxY, FILE_IMAGE_LEFT_ANCHOR, maxY - 4.0)
            lineTo(FILE_IMAGE_LEFT_ANCHOR, 20.0)
            bezierCurveTo(FILE_IMAGE_LEFT_ANCHOR, FILE_IMAGE_TOP_ANCHOR, FILE_IMAGE_LEFT_ANCHOR, FILE_IMAGE_TOP_ANCHOR, 20.0, FILE_IMAGE_TOP_ANCHOR)
            closePath()
            clip()
            fillRect(FILE_IMAGE_LEFT_ANCHOR, FILE_IMAGE_TOP_ANCHOR, width, height)
        }
    }

    private fun drawFileExtensionBorder() {
        graphicsContext2D.apply {
            fill = Colors.GREY_60
            // A grey 48px square and then an inset 45px square in the background colour leave a
            // 1.5px frame whose inside matches the selected or hovered row.
            fillRoundRect(
                EXTENSION_PLACEHOLDER_BORDER_LEFT_ANCHOR,
                EXTENSION_PLACEHOLDER_BORDER_TOP_ANCHOR,
                FILE_IMAGE_PREVIEW_SIZE,
                FILE_IMAGE_PREVIEW_SIZE,
                IMAGE_ROUND_RECT_RADIUS,
                IMAGE_ROUND_RECT_RADIUS
            )
            fill = backgroundColor
            fillRoundRect(
                EXTENSION_PLACEHOLDER_BORDER_LEFT_ANCHOR + 1.5,
                EXTENSION_PLACEHOLDER_BORDER_TOP_ANCHOR + 1.5,
                45.0,
                45.0,
                IMAGE_ROUND_RECT_RADIUS,
                IMAGE_ROUND_RECT_RADIUS
            )
        }
    }

    private fun drawFileExtensionPlaceholder() {
        // drop(1) removes the first character of extFile, so an empty extension draws no text.
        val extWithoutDot = extFile.drop(1)
        drawFileExtensionBorder()
        graphicsContext2D.apply {
            font = FontUtils.FONT_14
            fill = subHeaderColor
            val clippedExtWithoutDot = computeClippedText(
                font,
                extWithoutDot,
                OverrunStyle.ELLIPSIS,
                "...",
                40.0
            )
            // The text is clipped to 40px and centred in the 40px span that starts 4px inside the
            // square. Example: a 20px-wide text gets x = 16 + 4 + (40 - 20) / 2 = 30.
            fillText(
                clippedExtWithoutDot,
                FILE_IMAGE_LEFT_ANCHOR + 4 + ((40 - computeTextWidth(
                    font,
                    clippedExtWithoutDot,
                    0.0
                )) / 2),
                29.0
            )
        }
    }

    private fun drawDownloadPlaceholder() {
        // Without a preview, the background inset goes down first and then the full square on top,
        // white or a translucent dark tint when selected; with a preview only the translucent tint
        // covers the image.
        val arrowBoxBackgroundColor = when {
            previewImage == null -> {
                graphicsContext2D.fill = backgroundColor
                graphicsContext2D.fillRoundRect(
                    FILE_IMAGE_LEFT_ANCHOR + 1.5,
                    FILE_IMAGE_TOP_ANCHOR + 1.5,
                    45.0,
                    45.0,
                    IMAGE_ROUND_RECT_RADIUS,
                    IMAGE_ROUND_RECT_RADIUS
                )
                if (isSelected) Colors.GREY_90_ALPHA_60 else Colors.WHITE
            }

            preview.isNullOrEmpty() -> {
                graphicsContext2D.fill = backgroundColor
                graphicsContext2D.fillRoundRect(
                    FILE_IMAGE_LEFT_ANCHOR + 1.5,
                    FILE_IMAGE_TOP_ANCHOR + 1.5,
                    45.0,
                    45.0,
                    IMAGE_ROUND_RECT_RADIUS,
                    IMAGE_ROUND_RECT_RADIUS
                )
                if (isSelected) Colors.GREY_90_ALPHA_60 else Colors.WHITE
            }

            else -> Colors.GREY_90_ALPHA_60
        }
        graphicsContext2D.apply {
            fill = arrowBoxBackgroundColor
            fillRoundRect(
                FILE_IMAGE_LEFT_ANCHOR,
                FILE_IMAGE_TOP_ANCHOR,
                FILE_IMAGE_PREVIEW_SIZE,
                FILE_IMAGE_PREVIEW_SIZE,
                IMAGE_ROUND_RECT_RADIUS,
                IMAGE_ROUND_RECT_RADIUS
            )
        }
    }

    private fun drawDownloadArrow() {
        // Over a shown preview the select variant is always used; otherwise the choice follows
        // isSelected.
        val arrowId = previewImage?.let {
            if (preview.isNullOrEmpty()) {
                if (isSelected) SELECT_ARROW_DOWNLOAD_FILE_ICON else ARROW_DOWNLOAD_FILE_ICON
            } else SELECT_ARROW_DOWNLOAD_FILE_ICON
        } ?: if (isSelected) SELECT_ARROW_DOWNLOAD_FILE_ICON else ARROW_DOWNLOAD_FILE_ICON
        graphicsContext2D.drawImage(
            arrowId,
            ARROW_DOWNLOAD_FILE_ICON_LEFT_ANCHOR,
            ARROW_DOWNLOAD_FILE_ICON_TOP_ANCHOR
        )
    }

    private fun drawRepeatDownloadIcon() {
        graphicsContext2D.drawImage(
            REPEAT_DOWNLOAD_FILE_ICON,
            REPEAT_DOWNLOAD_FILE_ICON_LEFT_ANCHOR,
            REPEAT_DOWNLOAD_FILE_ICON_TOP_ANCHOR
        )
    }

    private fun drawTime() {
        graphicsContext2D.apply {
            font = FontUtils.FONT_14
            fill = subHeaderColor
            // Right-aligned by measured width. Example: width 300 with a 40px time text gives x =
            // 300 - 21 - 40 = 239.
            fillText(
                timeText,
                width - TIME_RIGHT_ANCHOR - computeTextWidth(font, timeText, 0.0),
                TIME_TOP_ANCHOR
            )
        }
    }

    private fun drawActivityIcon() {
        // The alert icon replaces the menu icon and sits 4px lower (20 vs 16); both use a width
        // fallback of 16 when the menu icon failed to load.
        if (fileProcessStatus == FileProcessStatus.FAILED) {
            graphicsContext2D.drawImage(
                ALERT_ICON,
                this@SideFileViewHolder.width - ACTIVITY_ICON_RIGHT_ANCHOR - (FILE_MENU_ICON?.width
                    ?: 16.0),
                ALERT_ICON_TOP_ANCHOR
            )
        } else if (hoverProperty().get() || isSelected) {
            // The menu icon shows while hovered or selected, which is why the hover listener must
            // be bound for it to react.
            graphicsContext2D.drawImage(
                FILE_MENU_ICON,
                this@SideFileViewHolder.width - ACTIVITY_ICON_RIGHT_ANCHOR - (FILE_MENU_ICON?.width
                    ?: 16.0),
                ACTIVITY_ICON_TOP_ANCHOR
            )
        } else clearActivityIcon()
    }

    private fun clearActivityIcon() {
        // The clear follows the alert or menu row for the current status, so it hits the same
        // place those icons were drawn.
        val topAnchor =
            if (fileProcessStatus == FileProcessStatus.FAILED) ALERT_ICON_TOP_ANCHOR else ACTIVITY_ICON_TOP_ANCHOR
        graphicsContext2D.clearRect(
            this@SideFileViewHolder.width - ACTIVITY_ICON_RIGHT_ANCHOR - (FILE_MENU_ICON?.width
                ?: 16.0),
            topAnchor,
            FILE_MENU_ICON?.width ?: 24.0,
            FILE_MENU_ICON?.height ?: 24.0
        )
        // The background is painted over a box extended 2px left and up and 2px larger, which
        // covers the whole icon area in the current row colour.
        graphicsContext2D.fill = backgroundColor
        graphicsContext2D.fillRect(
            this@SideFileViewHolder.width - ACTIVITY_ICON_RIGHT_ANCHOR - (FILE_MENU_ICON?.width
                ?: 16.0) - 2.0,
            topAnchor - 2.0,
            (FILE_MENU_ICON?.width ?: 24.0) + 2,
            (FILE_MENU_ICON?.height ?: 24.0) + 2
        )
    }

    private fun drawCancelLoadIcon() {
        // Over a preview the light variant is used against the dark overlay; only
        // setDownloadProgress draws this icon.
        val imageId = previewImage?.let {
            CANCEL_LOAD_FILE_LIGHT_ICON
        } ?: CANCEL_LOAD_FILE_ICON
        graphicsContext2D.drawImage(
            imageId,
            CANCEL_LOAD_FILE_ICON_LEFT_ANCHOR,
            CANCEL_LOAD_FILE_ICON_TOP_ANCHOR
        )
    }

    fun bindListeners() {
        // Pair with unBindListeners so the cell stops redrawing on hover once it is no longer in
        // use.
        hoverProperty().addListener(hoverPropertyListener)
    }

    fun unBindListeners() {
        hoverProperty().removeListener(hoverPropertyListener)
    }

    /**
     * Paints over the image square outside draw(): a null progress does nothing, and the subtitle
     * change may trigger a full draw first, with the overlay drawn on top. Any later draw()
     * repaints the status image, so the ring lasts only until the next redraw.
     */
    fun setDownloadProgress(currentRotateStartPosition: Double = 0.0, progress: Int?) {
        if (progress == null) return
        subHeaderText =
            localeService.tr("chat.side_files_downloading_placeholder", progress)
        clearImageRect()
        previewImage?.let {
            drawPreviewImage()
            graphicsContext2D.fill = Colors.GREY_90_ALPHA_60
            graphicsContext2D.fillRoundRect(
                FILE_IMAGE_LEFT_ANCHOR,
                FILE_IMAGE_TOP_ANCHOR,
                FILE_IMAGE_PREVIEW_SIZE,
                FILE_IMAGE_PREVIEW_SIZE,
                IMAGE_ROUND_RECT_RADIUS,
                IMAGE_ROUND_RECT_RADIUS
            )
        } ?: drawFileExtensionBorder()
        drawCancelLoadIcon()
        // Maps progress onto 10 to about 360 degrees: 0 gives 10°, 51 gives 10 + 350 / 102 × 51 =
        // 185°, and 100 gives about 353.1°.
        val progressAngle = minimalProgressPart + (360.0 - minimalProgressPart) / 102 * progress
        // White is used over a preview, grey over the empty frame.
        val strokeColor = previewImage?.let {
            Colors.WHITE ?: Colors.GREY_60
        } ?: Colors.GREY_60
        graphicsContext2D.stroke = strokeColor
        graphicsContext2D.lineWidth = 1.5
        // The 32x32 box at (24,24) centres the ring at (40,40), the middle of the square from 16
        // to 64; a negative extent draws clockwise from the start angle the caller passes in.
        graphicsContext2D.strokeArc(
            24.0,
            24.0,
            32.0,
            32.0,
            currentRotateStartPosition,
            -progressAngle,
            ArcType.OPEN
        )
    }

    fun click(x: Double, y: Double, isSecondaryClick: Boolean = false) {
        // x and y are screen coordinates. A primary click on the image opens the file; a secondary
        // click anywhere, or a primary click on the menu icon when not FAILED, opens the menu at
        // those coordinates; anything else calls checkAvailableFile.
        if (isClickOnImageBounds(x, y) && !isSecondaryClick) onIconClick?.invoke(
            idFile,
            filePath
        )
        else if (fileProcessStatus != FileProcessStatus.FAILED && isClickOnMenuImageBounds(
                x,
                y
            ) || isSecondaryClick
        ) onFileMenuClick?.invoke(idFile, x, y)
        else checkAvailableFile?.invoke(idFile)
    }

    fun isClickOnImageBounds(x: Double, y: Double): Boolean {
        val coordinates = this@SideFileViewHolder.screenToLocal(
            x,
            y
        )
        // Converts from screen to local coordinates and tests against the same cached area that
        // the mouse-move cursor rule uses.
        return getImageBoundsArea().contains(
            coordinates.x,
            coordinates.y
        )
    }

    /**
     * A standalone 48px canvas for dragging: a grey frame, a white inside and the centred
     * extension text, independent of the row's selection or hover colours. Example: a 20px text
     * gets x = 24 - 10 = 14.
     */
    fun createDragDropView(): Canvas {
        return Canvas().apply {
            width = FILE_IMAGE_PREVIEW_SIZE
            height = FILE_IMAGE_PREVIEW_SIZE
        }.also { newCanvas ->
            newCanvas.graphicsContext2D.apply {
                fill = Colors.GREY_60
                fillRoundRect(
                    0.0,
                    0.0,
                    FILE_IMAGE_PREVIEW_SIZE,
                    FILE_IMAGE_PREVIEW_SIZE,
                    IMAGE_ROUND_RECT_RADIUS,
                    IMAGE_ROUND_RECT_RADIUS
                )
                fill = Colors.WHITE
                fillRoundRect(
                    1.5,
                    1.5,
                    45.0,
                    45.0,
                    IMAGE_ROUND_RECT_RADIUS,
                    IMAGE_ROUND_RECT_RADIUS
                )
                font = FontUtils.FONT_14
                fill = subHeaderColor
                val extWithoutDot = extFile.drop(1)
                val clippedExtWithoutDot = computeClippedText(
                    font,
                    extWithoutDot,
                    OverrunStyle.ELLIPSIS,
                    "...",
                    40.0
                )
                fillText(
                    clippedExtWithoutDot,
                    FILE_IMAGE_PREVIEW_SIZE / 2.0 - computeTextWidth(
                        font,
                        clippedExtWithoutDot,
                        0.0
                    ) / 2,
                    29.0
                )
            }
        }
    }

    private fun isClickOnMenuImageBounds(x: Double, y: Double): Boolean {
        // The hit box is the menu icon drawn by drawActivityIcon, with inclusive ranges; its
        // height falls back to 16 when the icon is missing.
        val menuIconStartX =
            this.width - ACTIVITY_ICON_RIGHT_ANCHOR - (FILE_MENU_ICON?.width ?: 16.0)
        val menuIconStartY = ACTIVITY_ICON_TOP_ANCHOR
        val coordinates = screenToLocal(x, y)
        return coordinates.x in menuIconStartX..menuIconStartX + (FILE_MENU_ICON?.width
            ?: 16.0) && coordinates.y in menuIconStartY..menuIconStartY + (FILE_MENU_ICON?.height
            ?: 16.0)
    }

    /**
     * Clears the 48px image square, which the clearRect in draw() does not reach.
     */
    private fun clearImageRect() {
        graphicsContext2D.clearRect(
            FILE_IMAGE_LEFT_ANCHOR,
            FILE_IMAGE_LEFT_ANCHOR,
            FILE_IMAGE_PREVIEW_SIZE,
            FILE_IMAGE_PREVIEW_SIZE
        )
    }

    private val backgroundColor: Color
        get() = when {
            isSelected -> Colors.BLUE_PALE_HOVER
            isHover -> Colors.WHITE_LIGHT
            else -> Colors.WHITE
        }

    private fun getImageBoundsArea(): RectBounds {
        // Built once on first use and then reused by the cursor rule and by the click hit tests.
        return imageBoundsArea ?: RectBounds(
            FILE_IMAGE_LEFT_ANCHOR,
            FILE_IMAGE_TOP_ANCHOR,
            64.0,
            64.0
        ).also {
            imageBoundsArea = it
        }
    }

    @AssistedFactory
    interface Factory {

        /**
         * Only the three callbacks are passed by the caller, and each defaults to null.
         */
        fun create(
            @Assisted onIconClick: ((String, String) -> Unit)? = null,
            @Assisted onFileMenuClick: ((String, Double, Double) -> Unit)? = null,
            @Assisted checkAvailableFile: ((String) -> Unit)? = null,
        ): SideFileViewHolder
    }


    companion object {
        private const val FILE_IMAGE_PREVIEW_SIZE = 48.0

        private const val CELL_HEIGHT = 80.0

        private const val FILE_IMAGE_LEFT_ANCHOR = 16.0
        private const val FILE_IMAGE_TOP_ANCHOR = 16.0

        private const val TEXT_AVAILABLE_WIDTH = 168.0
        private const val TEXT_RIGHT_PADDING = 50.0

        /**
         * 16 + 48 + 8 = 72: the text column starts 8px right of the image square.
         */
        private const val TEXT_LEFT_ANCHOR = FILE_IMAGE_LEFT_ANCHOR + FILE_IMAGE_PREVIEW_SIZE + 8

        private const val TITLE_TEXT_TOP_ANCHOR = 18.0

        private const val SUBTITLE_TEXT_TOP_ANCHOR = 39.0

        private const val TIME_TOP_ANCHOR = 39.0
        private const val TIME_RIGHT_ANCHOR = 21.0

        private const val ACTIVITY_ICON_TOP_ANCHOR = 16.0
        private const val ALERT_ICON_TOP_ANCHOR = 20.0
        private const val ACTIVITY_ICON_RIGHT_ANCHOR = 20.0

        private const val EXTENSION_PLACEHOLDER_BORDER_TOP_ANCHOR = FILE_IMAGE_TOP_ANCHOR
        private const val EXTENSION_PLACEHOLDER_BORDER_LEFT_ANCHOR = FILE_IMAGE_LEFT_ANCHOR

        private const val ARROW_DOWNLOAD_FILE_ICON_LEFT_ANCHOR = 27.5
        private const val ARROW_DOWNLOAD_FILE_ICON_TOP_ANCHOR = 28.0

        private const val REPEAT_DOWNLOAD_FILE_ICON_TOP_ANCHOR = 24.0
        private const val REPEAT_DOWNLOAD_FILE_ICON_LEFT_ANCHOR = 24.0

        private const val CANCEL_LOAD_FILE_ICON_TOP_ANCHOR = 35.0
        private const val CANCEL_LOAD_FILE_ICON_LEFT_ANCHOR = 35.0

        private const val IMAGE_ROUND_RECT_RADIUS = 4.0

        /**
         * Icons are looked up once, and any of them may be null; the width and height fallbacks in
         * the icon code apply when the menu icon is null.
         */
        private val ALERT_ICON = Icons["alert-file"]?.regular

        private val FILE_MENU_ICON = Icons["menu-file"]?.regular

        private val SELECT_ARROW_DOWNLOAD_FILE_ICON = Icons["select-arrow-download-file"]?.regular

        private val ARROW_DOWNLOAD_FILE_ICON = Icons["arrow-download-file"]?.regular

        private val REPEAT_DOWNLOAD_FILE_ICON = Icons["repeat-download-file"]?.regular

        private val CANCEL_LOAD_FILE_ICON = Icons["cancel-load-file"]?.regular
        private val CANCEL_LOAD_FILE_LIGHT_ICON = Icons["cancel-load-file-light"]?.regular
    }
}
