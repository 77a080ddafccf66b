/*
 * Draws one 80-pixel-high row of a file list on a canvas: a 48-pixel thumbnail or extension badge
 * on the left, name, subtitle and time as text, and an alert or menu icon on the right. Every
 * property setter calls draw(), which clears the text area, repaints the left column according to
 * fileProcessStatus, the texts and the right-hand icon, then restores the graphics state. The
 * preview setter loads a thumbnail through ImageLoader, and the loader's callback writes it back
 * into previewImage. setDownloadProgress paints a progress ring over the thumbnail area outside
 * draw(). click() takes screen coordinates and sends the hit to one of three optional callbacks.
 */
package com.fenteno.desktop.ui.stages.ticket.files.filelist

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.ImageLoadCallback
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.ImageUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.ui.models.RectBounds
import com.fenteno.desktop.utils.FileUtils
import com.fenteno.desktop.utils.ImageLoader

import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.geometry.VPos
import javafx.scene.Cursor
import javafx.scene.canvas.Canvas
import javafx.scene.control.OverrunStyle
import javafx.scene.image.Image
import javafx.scene.paint.Color
import javafx.scene.shape.ArcType
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.TextAlignment

internal class TicketFileCellViewHolder(
    private val onIconClick: ((imageId: String, filePath: String) -> Unit)? = null,
    private val onFileMenuClick: ((imageId: String, coordinateX: Double?, coordinateY: Double?) -> Unit)? = null,
    private val checkAvailableFile: ((imageId: String) -> Unit)? = null
) : Canvas() {
    /**
     * Splits the full name so the title can shorten only the name part and always show the
     * extension.
     */
    var headerText: String = ""
        set(value) {
            if (field != value) {
                field = value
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

    var headerColor: Color = Colors.GREY_90
        set(value) {
            if (field != value) {
                field = value
                draw()
            }
        }

    var subHeaderColor: Color = Colors.GREY_80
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
     * Redraws on every assignment, even an unchanged value, unlike the text setters above.
     */
    var isSelected = false
        set(value) {
            field = value
            draw()
        }

    var fileProcessStatus: FileProcessStatus = FileProcessStatus.UNKNOWN
        set(value) {
            if (field != value) {
                field = value
                draw()
            }
        }

    /**
     * Passed unchanged to every click callback.
     */
    var idFile: String = ""

    var nameFile: String = ""

    var extFile: String = ""

    /**
     * A non-empty value makes setDownloadProgress show the uploading text instead of the
     * downloading one.
     */
    var filePath = ""

    /**
     * Redraws on every assignment. drawMessageImagePart, drawDownloadPlaceholder,
     * drawDownloadArrow and the progress ring all choose their look by whether this is null.
     */
    var previewImage: Image? = null
        set(value) {
            field = value
            draw()
        }

    /**
     * Takes a first image from ImageLoader.get(value) at once. For a non-null, non-empty value it
     * also starts a load whose callback replaces previewImage when done. A null value clears the
     * image and starts no load. previewImage is assigned before field, so its redraw runs while
     * preview still holds the old value.
     */
    var preview: String? = null
        set(value) {
            if (field == value) return
            previewImage = if (value != null) ImageLoader.get(value) else null
            field = value
            if (value.isNullOrEmpty().not()) {
                ImageLoader.get(
                    imagePath = null,
                    imageUrl = value,
                    loadOnline = true,
                    needOnlyLatestImage = false,
                    addListenerOnly = false,
                    imageLoadCallback = imageLoadCallback
                )
            }
            drawPreviewImage()
        }

    var rightPadding: Double = 0.0

    /**
     * The previewImage setter already redraws the whole cell. The preview is then painted a second
     * time on top. keyCallback is ignored, so any finished load replaces the current image.
     */
    private val imageLoadCallback = object : ImageLoadCallback {
        override fun load(image: Image?, keyCallback: String) {
            previewImage = image
            drawPreviewImage()
        }
    }

    /**
     * Smallest arc in degrees, so a progress of 0 still draws a visible 10-degree stroke.
     */
    private val minimalProgressPart = 10.0

    /**
     * Registered only by bindListeners, and redraws so the menu icon and hover background follow
     * the mouse.
     */
    private val hoverPropertyListener = ChangeListener<Boolean> { _, _, _ ->
        draw()
    }

    private var imageBoundsArea: RectBounds? = null
    /**
     * Built once on first use with the image anchors and the 64.0 values, then shared by the hover
     * cursor check and the click test.
     */
    private fun getImageBoundsArea(): RectBounds {
        if (imageBoundsArea == null) {
            imageBoundsArea = RectBounds(FILE_IMAGE_LEFT_ANCHOR, FILE_IMAGE_TOP_ANCHOR, 64.0, 64.0)
        }
        return imageBoundsArea!!
    }

    /**
     * Height is fixed here and again in resize, so the cell is always CELL_HEIGHT tall.
     */
    init {
        height = CELL_HEIGHT
        graphicsContext2D.fontSmoothingType = FontSmoothingType.GRAY
        graphicsContext2D.save()

        // Mouse events give local coordinates, so the bounds are tested directly. click() instead
        // converts from screen coordinates.
        onMouseMoved = EventHandler {
            if (getImageBoundsArea().contains(it.x, it.y)) {
                cursor = Cursor.HAND
            } else {
                cursor = Cursor.DEFAULT
            }
        }
    }

    /**
     * The requested height is ignored and the width is adopted, so the clipped texts and
     * right-aligned parts are recomputed for the new width.
     */
    override fun resize(width: Double, height: Double) {
        this.width = width
        this.height = CELL_HEIGHT
        draw()
    }

    /**
     * Only x from TEXT_LEFT_ANCHOR to the right edge is cleared here. The image column is cleared
     * only by the READY and LOADED branches. FAILED paints over it, and any other status leaves
     * its earlier pixels, including a progress ring, in place.
     */
    fun draw() {
        val graphicsContext = graphicsContext2D
        graphicsContext.clearRect(
            TEXT_LEFT_ANCHOR,
            0.0,
            width,
            height
        )
        // Pairs with the restore below, so the text alignment and baseline set here do not leak
        // into later drawing.
        graphicsContext.save()
        graphicsContext.textAlign = TextAlignment.LEFT
        graphicsContext.textBaseline = VPos.TOP

        drawMessageImagePart()
        drawFileTitleText()
        drawFileSubTitleText()
        drawTime()

        drawActivityIcon()

        graphicsContext.restore()
    }

    /**
     * Paint order matters in READY. The preview is drawn first, then the placeholder dims it or
     * covers the square, then a border appears only without a preview on an unselected row, and
     * the arrow is drawn last so it stays on top.
     */
    private fun drawMessageImagePart() {
        when (fileProcessStatus) {
            FileProcessStatus.FAILED -> {
                drawFileExtensionBorder()
                drawRepeatDownloadIcon()
            }

            FileProcessStatus.READY -> {
                clearImageRect()
                if (previewImage != null) {
                    drawPreviewImage()
                }
                drawDownloadPlaceholder()
                if (previewImage == null) {
                    if (isSelected.not()) {
                        drawFileExtensionBorder()
                    }
                }
                drawDownloadArrow()
            }

            FileProcessStatus.LOADED -> {
                drawFileImagePlace()
            }

            else -> {}
        }
    }

    private fun drawFileTitleText() {
        val graphicsContext = graphicsContext2D
        graphicsContext.font = FontUtils.FONT_14
        graphicsContext.fill = headerColor
        // The extension is measured at its full width and the name is clipped into what remains.
        // With width 400 and an extension 30 wide, the name gets 400 − 72 − 50 − 30 = 248 pixels
        // before "..." is added.
        val extWidth = computeTextWidth(
            font = graphicsContext.font,
            text = extFile,
            wrappingWidth = 0.0
        )
        val ellipsisNameFile = computeClippedText(
            font = graphicsContext.font,
            text = nameFile,
            style = OverrunStyle.ELLIPSIS,
            ellipsisString = "...",
            width = width - TEXT_LEFT_ANCHOR - TEXT_RIGHT_PADDING - extWidth
        )
        graphicsContext.fillText(
            "$ellipsisNameFile$extFile",
            TEXT_LEFT_ANCHOR,
            TITLE_TEXT_TOP_ANCHOR
        )
    }

    /**
     * The subtitle can use width − 122 pixels and is drawn at the same top as the time text.
     */
    private fun drawFileSubTitleText() {
        val graphicsContext = graphicsContext2D
        graphicsContext.font = FontUtils.FONT_14
        graphicsContext.fill = subHeaderColor
        graphicsContext.fillText(
            computeClippedText(
                font = graphicsContext.font,
                text = subHeaderText,
                style = OverrunStyle.ELLIPSIS,
                ellipsisString = "...",
                width = width - TEXT_LEFT_ANCHOR - TEXT_RIGHT_PADDING
            ),
            TEXT_LEFT_ANCHOR,
            SUBTITLE_TEXT_TOP_ANCHOR
        )
    }

    /**
     * Used for LOADED: the thumbnail if one exists, otherwise a bordered badge showing the
     * extension.
     */
    private fun drawFileImagePlace() {
        clearImageRect()
        if (previewImage != null) {
            drawPreviewImage()
        } else {
            drawFileExtensionPlaceholder()
        }
    }

    /**
     * Crops the centre of the source image to a square by the ratio worked out in ImageUtils and
     * scales it into the 48×48 square at (16,16). The save/restore pair removes the rounded clip
     * set by clipImage once the image is drawn.
     */
    private fun drawPreviewImage() {
        if (previewImage != null) {
            graphicsContext2D.save()
            val croppedImageRect = ImageUtils.getCenterCroppedPreviewRect(
                previewImage!!.width,
                previewImage!!.height,
                FILE_IMAGE_PREVIEW_SIZE,
                FILE_IMAGE_PREVIEW_SIZE
            )
            clipImage()
            graphicsContext2D.drawImage(
                previewImage,
                croppedImageRect.startX,
                croppedImageRect.startY,
                croppedImageRect.width,
                croppedImageRect.height,
                FILE_IMAGE_LEFT_ANCHOR,
                FILE_IMAGE_TOP_ANCHOR,
                FILE_IMAGE_PREVIEW_SIZE,
                FILE_IMAGE_PREVIEW_SIZE
            )
            graphicsContext2D.restore()
        }
    }

    /**
     * Sets a rounded-square clip on the current state and does not restore it, so the caller must
     * save before calling. With the constants, the path runs (20,16) → (60,16) → (64,20) → (64,60)
     * → (60,64) → (20,64) → (16,60) → (16,20). Each corner is a Bezier curve with both control
     * points on the square's corner.
     */
    private fun clipImage() {
        val startX = FILE_IMAGE_LEFT_ANCHOR + IMAGE_ROUND_RECT_RADIUS
        val startY = FILE_IMAGE_TOP_ANCHOR
        val imageRightAnchor = 64.0
        val imageBottomAnchor = FILE_IMAGE_TOP_ANCHOR + FILE_IMAGE_PREVIEW_SIZE
        val radius = IMAGE_ROUND_RECT_RADIUS

        val graphicsContext = graphicsContext2D
        graphicsContext.fill = Colors.TRANSPARENT
        graphicsContext.beginPath()
        graphicsContext.moveTo(startX, startY)
        graphicsContext.lineTo(imageRightAnchor - radius, startY)
        graphicsContext.bezierCurveTo(
            imageRightAnchor,
            startY,
            imageRightAnchor,
            startY,
            imageRightAnchor,
            startY + radius
        )
        graphicsContext.lineTo(imageRightAnchor, imageBottomAnchor - radius)
        graphicsContext.bezierCurveTo(
            imageRightAnchor,
            imageBottomAnchor,
            imageRightAnchor,
            imageBottomAnchor,
            imageRightAnchor - radius,
            imageBottomAnchor
        )
        graphicsContext.lineTo(startX, imageBottomAnchor)
        graphicsContext.bezierCurveTo(
            FILE_IMAGE_LEFT_ANCHOR,
            imageBottomAnchor,
            FILE_IMAGE_LEFT_ANCHOR,
            imageBottomAnchor,
            FILE_IMAGE_LEFT_ANCHOR,
            imageBottomAnchor - radius
        )
        // startX equals startY + radius here (both 20), so this line ends where the left-top
        // corner curve begins.
        graphicsContext.lineTo(FILE_IMAGE_LEFT_ANCHOR, startX)
        graphicsContext.bezierCurveTo(
            FILE_IMAGE_LEFT_ANCHOR,
            startY,
            FILE_IMAGE_LEFT_ANCHOR,
            startY,
            startX,
            startY
        )

        graphicsContext.closePath()
        graphicsContext.clip()
        graphicsContext.fillRect(FILE_IMAGE_LEFT_ANCHOR, FILE_IMAGE_TOP_ANCHOR, width, height)
    }

    /**
     * Fills the 48 square grey, then fills it again inset by 1.5 on every side with the row
     * background. This leaves a 1.5-pixel ring: the outer square spans 16..64 and the inner one
     * 17.5..62.5.
     */
    private fun drawFileExtensionBorder() {
        val graphicsContext = graphicsContext2D
        graphicsContext.fill = Colors.GREY_60
        graphicsContext.fillRoundRect(
            FILE_IMAGE_LEFT_ANCHOR,
            FILE_IMAGE_TOP_ANCHOR,
            FILE_IMAGE_PREVIEW_SIZE,
            FILE_IMAGE_PREVIEW_SIZE,
            IMAGE_ROUND_RECT_RADIUS,
            IMAGE_ROUND_RECT_RADIUS
        )
        // Uses the same colour as the row background, so the badge interior matches the selected,
        // hovered or plain row.
        graphicsContext.fill = getBackgroundColor()
        graphicsContext.fillRoundRect(
            FILE_IMAGE_LEFT_ANCHOR + 1.5,
            FILE_IMAGE_TOP_ANCHOR + 1.5,
            FILE_IMAGE_PREVIEW_SIZE - 3.0,
            FILE_IMAGE_PREVIEW_SIZE - 3.0,
            IMAGE_ROUND_RECT_RADIUS,
            IMAGE_ROUND_RECT_RADIUS
        )
    }

    /**
     * Drops the first character of extFile, so ".pdf" is shown as "pdf". It is clipped to 40
     * pixels and centred in a 40-pixel slot that starts 4 pixels inside the badge. A 20-wide text
     * starts at 16 + 4 + 10 = 30.
     */
    private fun drawFileExtensionPlaceholder() {
        val extWithoutDot = extFile.drop(1)
        val graphicsContext = graphicsContext2D
        drawFileExtensionBorder()
        graphicsContext.font = FontUtils.FONT_14
        graphicsContext.fill = subHeaderColor
        val clippedExtWithoutDot = computeClippedText(
            font = graphicsContext.font,
            text = extWithoutDot,
            style = OverrunStyle.ELLIPSIS,
            ellipsisString = "...",
            width = 40.0
        )
        graphicsContext.fillText(
            clippedExtWithoutDot,
            EXTENSION_PLACEHOLDER_BORDER_LEFT_ANCHOR + 4.0 + (
                40 - computeTextWidth(
                    font = graphicsContext.font,
                    text = clippedExtWithoutDot,
                    wrappingWidth = 0.0
                )
            ) / 2,
            EXTENSION_PLACEHOLDER_BORDER_TOP_ANCHOR + 13.0
        )
    }

    /**
     * With a preview, only a translucent dark square is laid over it and the method returns.
     * Without one, the inset background is painted and then fully covered by a translucent grey
     * square when selected or a white square otherwise.
     */
    private fun drawDownloadPlaceholder() {
        val graphicsContext = graphicsContext2D
        if (previewImage != null && Colors.GREY_90_ALPHA_60 != null) {
            graphicsContext.fill = Colors.GREY_90_ALPHA_60
            graphicsContext.fillRoundRect(
                FILE_IMAGE_LEFT_ANCHOR,
                FILE_IMAGE_TOP_ANCHOR,
                FILE_IMAGE_PREVIEW_SIZE,
                FILE_IMAGE_PREVIEW_SIZE,
                IMAGE_ROUND_RECT_RADIUS,
                IMAGE_ROUND_RECT_RADIUS
            )
            return
        }
        graphicsContext.fill = getBackgroundColor()
        graphicsContext.fillRoundRect(
            FILE_IMAGE_LEFT_ANCHOR + 1.5,
            FILE_IMAGE_TOP_ANCHOR + 1.5,
            FILE_IMAGE_PREVIEW_SIZE - 3.0,
            FILE_IMAGE_PREVIEW_SIZE - 3.0,
            IMAGE_ROUND_RECT_RADIUS,
            IMAGE_ROUND_RECT_RADIUS
        )
        val color = if (isSelected) {
            Colors.GREY_90_ALPHA_60
        } else {
            Colors.WHITE
        }
        graphicsContext.fill = color
        graphicsContext.fillRoundRect(
            FILE_IMAGE_LEFT_ANCHOR,
            FILE_IMAGE_TOP_ANCHOR,
            FILE_IMAGE_PREVIEW_SIZE,
            FILE_IMAGE_PREVIEW_SIZE,
            IMAGE_ROUND_RECT_RADIUS,
            IMAGE_ROUND_RECT_RADIUS
        )
    }

    /**
     * Over a preview the selected-style arrow is used when that icon exists, whatever the
     * selection. Otherwise the arrow follows isSelected.
     */
    private fun drawDownloadArrow() {
        val graphicsContext = graphicsContext2D
        val defaultArrow = if (isSelected) {
            SELECT_ARROW_DOWNLOAD_FILE_ICON
        } else {
            ARROW_DOWNLOAD_FILE_ICON
        }
        val image = if (previewImage != null) {
            SELECT_ARROW_DOWNLOAD_FILE_ICON
                ?: defaultArrow
        } else {
            defaultArrow
        }
        graphicsContext.drawImage(
            image,
            ARROW_DOWNLOAD_FILE_ICON_LEFT_ANCHOR,
            ARROW_DOWNLOAD_FILE_ICON_TOP_ANCHOR
        )
    }

    /**
     * Drawn only for FAILED, on top of the bordered square.
     */
    private fun drawRepeatDownloadIcon() {
        graphicsContext2D.drawImage(
            REPEAT_DOWNLOAD_FILE_ICON,
            REPEAT_DOWNLOAD_FILE_ICON_LEFT_ANCHOR,
            REPEAT_DOWNLOAD_FILE_ICON_TOP_ANCHOR
        )
    }

    /**
     * Right-aligned: its x is width − 21 − text width, so longer times grow to the left.
     */
    private fun drawTime() {
        val graphicsContext = graphicsContext2D
        graphicsContext.font = FontUtils.FONT_14
        graphicsContext.fill = subHeaderColor
        graphicsContext.fillText(
            timeText,
            width - TIME_RIGHT_ANCHOR - computeTextWidth(
                font = graphicsContext.font,
                text = timeText,
                wrappingWidth = 0.0
            ),
            TIME_TOP_ANCHOR
        )
    }

    /**
     * FAILED always shows the alert icon. Otherwise the menu icon appears only while hovered or
     * selected. The alert is placed by the menu icon's width, or 16 when that icon is missing.
     */
    private fun drawActivityIcon() {
        if (fileProcessStatus == FileProcessStatus.FAILED) {
            graphicsContext2D.drawImage(
                ALERT_ICON,
                width - ACTIVITY_ICON_RIGHT_ANCHOR - (FILE_MENU_ICON?.width ?: 16.0),
                ACTIVITY_ICON_TOP_ANCHOR
            )
        } else if (hoverProperty().get() || isSelected) {
            graphicsContext2D.drawImage(
                FILE_MENU_ICON,
                width - ACTIVITY_ICON_RIGHT_ANCHOR - (FILE_MENU_ICON?.width ?: 16.0),
                ACTIVITY_ICON_TOP_ANCHOR
            )
        } else {
            clearActivityIcon()
        }
    }

    private fun clearActivityIcon() {
        graphicsContext2D.clearRect(
            width - ACTIVITY_ICON_RIGHT_ANCHOR - (FILE_MENU_ICON?.width ?: 16.0),
            ACTIVITY_ICON_TOP_ANCHOR,
            FILE_MENU_ICON?.width ?: 24.0,
            FILE_MENU_ICON?.height ?: 24.0
        )
    }

    /**
     * Over a preview the light variant is used when it exists. The ring in setDownloadProgress is
     * drawn around this icon.
     */
    private fun drawCancelLoadIcon() {
        val graphicsContext = graphicsContext2D
        val image = if (previewImage != null) {
            CANCEL_LOAD_FILE_LIGHT_ICON
                ?: CANCEL_LOAD_FILE_ICON
        } else {
            CANCEL_LOAD_FILE_ICON
        }
        graphicsContext.drawImage(
            image,
            CANCEL_LOAD_FILE_ICON_LEFT_ANCHOR,
            CANCEL_LOAD_FILE_ICON_TOP_ANCHOR
        )
    }

    /**
     * Each call adds the same listener again, so calls should stay paired with unBindListeners.
     */
    fun bindListeners() {
        hoverProperty().addListener(hoverPropertyListener)
    }

    fun unBindListeners() {
        hoverProperty().removeListener(hoverPropertyListener)
    }

    /**
     * A null progress leaves the cell untouched. Setting subHeaderText first triggers a full
     * draw() when the text changes, and the image column is then cleared and repainted with the
     * overlay, the cancel icon and the ring. The ring is not stored, so the next draw() for
     * FAILED, READY or LOADED paints over it.
     */
    fun setDownloadProgress(currentRotateStartPosition: Double = 0.0, progress: Int?) {
        if (progress != null) {
            subHeaderText = if (filePath.isNotEmpty()) {
                tr("tickets.file_uploading_placeholder", progress)
            } else {
                tr("tickets.file_downloading_placeholder", progress)
            }

            clearImageRect()
            if (previewImage != null) {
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
            } else {
                drawFileExtensionBorder()
            }
            drawCancelLoadIcon()

//            ----- Draw Progress Arc -----
            val progressAngle =
                (360 - minimalProgressPart) / 102 * progress + minimalProgressPart
            val strokeColor = if (previewImage != null) {
                Colors.WHITE ?: Colors.GREY_60
            } else {
                Colors.GREY_60
            }
            graphicsContext2D.stroke = strokeColor
            graphicsContext2D.lineWidth = 1.5
            // The 32-pixel box at (24,24) centres the ring at (40,40), the middle of the 48
            // square. The negative extent sweeps clockwise from currentRotateStartPosition, so the
            // caller can rotate the start between calls.
            graphicsContext2D.strokeArc(24.0, 24.0, 32.0, 32.0, currentRotateStartPosition, -progressAngle, ArcType.OPEN)
        }
    }

    /**
     * Expects screen coordinates. A primary click on the image opens the file. Any secondary
     * click, or a click on the menu icon when the status is not FAILED, opens the menu with the
     * same x and y. Every other click asks for the file's availability.
     */
    fun click(x: Double, y: Double, isSecondaryClick: Boolean = false) {
        if (isClickOnImageBounds(x, y) && !isSecondaryClick) {
            onIconClick?.invoke(idFile, filePath)
        } else if ((fileProcessStatus != FileProcessStatus.FAILED && isClickOnMenuImageBounds(x, y)) || isSecondaryClick) {
            onFileMenuClick?.invoke(idFile, x, y)
        } else {
            checkAvailableFile?.invoke(idFile)
        }
    }

    private fun isClickOnImageBounds(x: Double, y: Double): Boolean {
        val coordinates = screenToLocal(x, y)
        return getImageBoundsArea().contains(coordinates.x, coordinates.y)
    }

    /**
     * Same rectangle as the drawn menu icon, with 16 used for a missing icon's width and height,
     * and the edges counted as hits.
     */
    private fun isClickOnMenuImageBounds(x: Double, y: Double): Boolean {
        val menuIconStartX = width - ACTIVITY_ICON_RIGHT_ANCHOR - (FILE_MENU_ICON?.width ?: 16.0)
        val menuIconStartY = ACTIVITY_ICON_TOP_ANCHOR
        val coordinates = screenToLocal(x, y)
        return coordinates.x >= menuIconStartX &&
            coordinates.x <= (menuIconStartX + (FILE_MENU_ICON?.width ?: 16.0)) &&
            coordinates.y >= menuIconStartY &&
            coordinates.y <= (menuIconStartY + (FILE_MENU_ICON?.height ?: 16.0))
    }

    /**
     * Clears x from 0 to 73, one pixel past TEXT_LEFT_ANCHOR, across the full height. This covers
     * the whole thumbnail column without reaching the text.
     */
    private fun clearImageRect() {
        graphicsContext2D.clearRect(
            0.0,
            0.0,
            TEXT_LEFT_ANCHOR + 1.0,
            height
        )
    }

    /**
     * Selection wins over hover, so a hovered selected row keeps the selected colour.
     */
    private fun getBackgroundColor(): Color {
        return when {
            isSelected -> Colors.BLUE_PALE_HOVER
            isHover -> Colors.WHITE_LIGHT
            else -> Colors.WHITE
        }
    }

    /**
     * The icons are loaded once for all cells and may be null. JavaFX's drawImage ignores a null
     * image, so a missing icon is simply not drawn.
     */
    companion object {
        private const val FILE_IMAGE_PREVIEW_SIZE = 48.0
        private const val CELL_HEIGHT = 80.0
        private const val FILE_IMAGE_LEFT_ANCHOR = 16.0
        private const val FILE_IMAGE_TOP_ANCHOR = 16.0

        private const val TEXT_RIGHT_PADDING = 50.0
        /**
         * Text starts 8 pixels right of the thumbnail, which ends at 16 + 48 = 64.
         */
        private const val TEXT_LEFT_ANCHOR = 72.0
        private const val TITLE_TEXT_TOP_ANCHOR = 21.0
        private const val SUBTITLE_TEXT_TOP_ANCHOR = 42.0

        private const val TIME_TOP_ANCHOR = 42.0
        private const val TIME_RIGHT_ANCHOR = 21.0

        private const val ACTIVITY_ICON_TOP_ANCHOR = 22.0
        private const val ACTIVITY_ICON_RIGHT_ANCHOR = 20.0

        private const val EXTENSION_PLACEHOLDER_BORDER_TOP_ANCHOR = 16.0
        private const val EXTENSION_PLACEHOLDER_BORDER_LEFT_ANCHOR = 16.0

        private const val ARROW_DOWNLOAD_FILE_ICON_LEFT_ANCHOR = 27.5
        private const val ARROW_DOWNLOAD_FILE_ICON_TOP_ANCHOR = 28.0

        private const val REPEAT_DOWNLOAD_FILE_ICON_TOP_ANCHOR = 24.0
        private const val REPEAT_DOWNLOAD_FILE_ICON_LEFT_ANCHOR = 24.0

        private const val CANCEL_LOAD_FILE_ICON_TOP_ANCHOR = 35.0
        private const val CANCEL_LOAD_FILE_ICON_LEFT_ANCHOR = 35.0

        private const val IMAGE_ROUND_RECT_RADIUS = 4.0

        private val ALERT_ICON: Image? = Icons.get("alert-file")?.regular
        private val FILE_MENU_ICON: Image? = Icons.get("menu-file")?.regular
        private val SELECT_ARROW_DOWNLOAD_FILE_ICON = Icons.get("select-arrow-download-file")?.regular
        private val ARROW_DOWNLOAD_FILE_ICON: Image? = Icons.get("arrow-download-file")?.regular
        private val REPEAT_DOWNLOAD_FILE_ICON: Image? = Icons.get("repeat-download-file")?.regular
        private val CANCEL_LOAD_FILE_ICON: Image? = Icons.get("cancel-load-file")?.regular
        private val CANCEL_LOAD_FILE_LIGHT_ICON = Icons.get("cancel-load-file-light")?.regular
    }
}
