/*
 * Draws one row of a ticket's file list onto a JavaFX Canvas: a 48 px thumbnail box on the left, a
 * file-name title, a subtitle and time on the right, and a menu or alert icon. Every public
 * property that affects the picture calls draw() when it changes, and draw() chooses what goes in
 * the thumbnail box from fileProcessStatus: a retry icon, a download arrow, a preview image or an
 * extension label. setDownloadProgress() paints over that box with a cancel icon and a progress
 * arc, and the caller drives the arc's start angle. click() receives screen coordinates and sends
 * them to one of the three assisted callbacks. bindListeners() and unBindListeners() add and
 * remove the hover redraw, so calls to them must come in pairs.
 */
package com.fenteno.desktop.ticket.details.base.list

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextWidth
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
import javafx.scene.paint.Color
import javafx.scene.shape.ArcType
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.TextAlignment

/**
 * The three click callbacks come from the assisted Factory at creation, while the image loader and
 * locale service are injected, so a holder with null callbacks ignores the matching clicks.
 */
class TicketFileCellViewHolder @AssistedInject constructor(
    @Assisted private val onIconClick: ((idFile: String, filePath: String) -> Unit)? = null,
    @Assisted private val onFileMenuClick: ((idFile: String, screenX: Double, screenY: Double) -> Unit)? = null,
    @Assisted private val checkAvailableFile: ((idFile: String) -> Unit)? = null,
    private val imageLoader: IImageLoader,
    private val localeService: ILocale,
) : Canvas() {

    companion object {
        /**
         * Layout in pixels: the thumbnail box covers 16..64 on both axes, text starts at x 72, and
         * right-hand items are placed by subtracting their widths from the current canvas width.
         */
        private const val FILE_IMAGE_PREVIEW_SIZE = 48.0
        private const val CELL_HEIGHT = 80.0
        private const val FILE_IMAGE_LEFT_ANCHOR = 16.0
        private const val FILE_IMAGE_TOP_ANCHOR = 16.0
        private const val TEXT_RIGHT_PADDING = 50.0
        private const val TEXT_LEFT_ANCHOR = 72.0
        private const val TITLE_TEXT_TOP_ANCHOR = 21.0
        private const val SUBTITLE_TEXT_TOP_ANCHOR = 42.0
        private const val TIME_TOP_ANCHOR = SUBTITLE_TEXT_TOP_ANCHOR
        private const val TIME_RIGHT_ANCHOR = 21.0
        private const val ACTIVITY_ICON_TOP_ANCHOR = 22.0
        private const val ACTIVITY_ICON_RIGHT_ANCHOR = 20.0
        private const val EXTENSION_PLACEHOLDER_BORDER_TOP_ANCHOR = FILE_IMAGE_TOP_ANCHOR
        private const val EXTENSION_PLACEHOLDER_BORDER_LEFT_ANCHOR = FILE_IMAGE_LEFT_ANCHOR
        /**
         * Icon offsets inside the 16,16 box give the arrow 27.5,28, the retry icon 24,24 and the
         * cancel icon 35,35.
         */
        private const val ARROW_DOWNLOAD_FILE_ICON_LEFT_ANCHOR = FILE_IMAGE_LEFT_ANCHOR + 11.5
        private const val ARROW_DOWNLOAD_FILE_ICON_TOP_ANCHOR = FILE_IMAGE_TOP_ANCHOR + 12.0
        private const val REPEAT_DOWNLOAD_FILE_ICON_TOP_ANCHOR = FILE_IMAGE_TOP_ANCHOR + 8.0
        private const val REPEAT_DOWNLOAD_FILE_ICON_LEFT_ANCHOR = FILE_IMAGE_LEFT_ANCHOR + 8.0
        private const val CANCEL_LOAD_FILE_ICON_TOP_ANCHOR = FILE_IMAGE_TOP_ANCHOR + 19.0
        private const val CANCEL_LOAD_FILE_ICON_LEFT_ANCHOR = FILE_IMAGE_LEFT_ANCHOR + 19.0
        private const val IMAGE_ROUND_RECT_RADIUS = 4.0

        /**
         * Icons are looked up once per class, and each is nullable, so the code that sizes with
         * them falls back to 16 or 24 when an icon is missing.
         */
        private val ALERT_ICON = Icons["alert-file"]?.regular
        private val FILE_MENU_ICON = Icons["menu-file"]?.regular
        private val SELECT_ARROW_DOWNLOAD_FILE_ICON = Icons["select-arrow-download-file"]?.regular
        private val ARROW_DOWNLOAD_FILE_ICON = Icons["arrow-download-file"]?.regular
        private val REPEAT_DOWNLOAD_FILE_ICON = Icons["repeat-download-file"]?.regular
        private val CANCEL_LOAD_FILE_ICON = Icons["cancel-load-file"]?.regular
        private val CANCEL_LOAD_FILE_LIGHT_ICON = Icons["cancel-load-file-light"]?.regular
    }

    /**
     * Built lazily by getImageBoundsArea() and never changed, because the thumbnail box does not
     * depend on the canvas width.
     */
    private var imageBoundsArea: RectBounds? = null

    /**
     * Redraws on every hover change so the menu icon appears and disappears; it is active only
     * between bindListeners() and unBindListeners().
     */
    private val hoverPropertyListener = ChangeListener<Boolean> { _, _, _ -> draw() }

    /**
     * Smallest arc sweep in degrees, so a progress of 0 still shows a 10° stub.
     */
    private val minimalProgressPart = 10.0

    var headerText: String = ""
        set(value) {
            // Each setter compares before it assigns, so assigning the same value again costs no
            // redraw.
            if (field != value) {
                field = value
                // nameFile and extFile must be split before draw(), because the title clips only
                // the name part and keeps the extension whole.
                val nameFormat = FileUtils.splitFileName(value)
                nameFile = nameFormat.first
                extFile = nameFormat.second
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

    var isSelected: Boolean = false
        set(value) {
            // Unlike the other setters, this one redraws even when the value is the same.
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
     * idFile, nameFile, extFile and filePath do not redraw when set. filePath also picks the
     * uploading or downloading text in setDownloadProgress().
     */
    var idFile: String = ""

    var nameFile: String = ""

    var extFile: String = ""

    var filePath: String = ""

    var previewImage: Image? = null
        set(value) {
            // Always redraws, and the preview setter and the loader callbacks both assign through
            // it.
            field = value
            draw()
        }

    private var imageLoadCallback: ImageLoadCallback = ImageLoadCallback { img, _ ->
        previewImage = img
        drawPreviewImage()
    }

    var preview: String? = null
        set(value) {
            // Setting the same string again triggers neither a reload nor a redraw.
            if (field == value) return

            // Before any load finishes, the image shows whatever imageLoader.get(key) returns for
            // the new value, and null clears it.
            previewImage = value?.let { imageLoader.get(it) }
            field = value
            value?.let {
                // An empty string skips the load request, so the cell keeps only the value that
                // get(key) returned.
                if (it.isNotEmpty()) {
                    imageLoadCallback = ImageLoadCallback { img, _ ->
                        if (preview == it) {
                            previewImage = img
                            drawPreviewImage()
                        }
                    }
                    imageLoader.get(
                        key = null,
                        url = value,
                        rect = FILE_IMAGE_PREVIEW_SIZE,
                        cropped = false,
                        weakCache = false,
                        loadOriginal = false,
                        imageLoadCallback = imageLoadCallback,
                    )
                }
            }
            drawPreviewImage()
        }

    var rightPadding: Double = 0.0

    init {
        // The height is fixed at 80. Smoothing is set once on the graphics context, because draw()
        // only saves and restores around its own changes.
        height = CELL_HEIGHT
        graphicsContext2D.apply {
            fontSmoothingType = FontSmoothingType.GRAY
            save()
        }
        onMouseMoved = EventHandler {
            // Mouse event x and y are already local to the canvas, so they are tested directly
            // against the thumbnail box.
            cursor = if (getImageBoundsArea()?.contains(it.x, it.y) == true) {
                Cursor.HAND
            } else {
                Cursor.DEFAULT
            }
        }
    }

    private fun getImageBoundsArea(): RectBounds? {
        if (imageBoundsArea == null) {
            imageBoundsArea = RectBounds(
                x = FILE_IMAGE_LEFT_ANCHOR,
                y = FILE_IMAGE_TOP_ANCHOR,
                maxX = FILE_IMAGE_LEFT_ANCHOR + FILE_IMAGE_PREVIEW_SIZE,
                maxY = FILE_IMAGE_TOP_ANCHOR + FILE_IMAGE_PREVIEW_SIZE,
            )
        }
        return imageBoundsArea
    }

    /**
     * The parent may pass any height, but the row always stays 80 px tall. The width follows the
     * parent, and every width-based position is recomputed when draw() runs.
     */
    override fun resize(width: Double, height: Double) {
        this.width = width
        this.height = CELL_HEIGHT
        draw()
    }

    fun draw() {
        graphicsContext2D.apply {
            // Clears only from x 72 rightward. The thumbnail area is cleared by the status
            // branches that call clearImageRect(), so statuses outside those branches leave the
            // earlier thumbnail pixels in place.
            clearRect(TEXT_LEFT_ANCHOR, 0.0, width, height)
            // save and restore bracket the font, fill and alignment changes that the draw helpers
            // make, so they do not carry over to later drawing.
            save()
            textAlign = TextAlignment.LEFT
            textBaseline = VPos.TOP
            drawMessageImagePart()
            drawFileTitleText()
            drawFileSubTitleText()
            drawTime()
            drawActivityIcon()
            restore()
        }
    }

    private fun drawMessageImagePart() {
        // FAILED draws a bordered empty box with a retry icon. READY draws a preview or empty box
        // under a download arrow. LOADED draws the preview, or the extension label when there is
        // no preview. Any other status leaves the box alone.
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

                // When the row is selected or has a preview, no inner border is drawn, so the fill
                // from drawDownloadPlaceholder stays uncovered.
                if (previewImage == null && !isSelected) {
                    drawFileExtensionBorder()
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
        graphicsContext2D.apply {
            font = FontUtils.FONT_14
            fill = headerColor
            // The extension's width is reserved first. With width 400 and an extension 30 px wide,
            // the name may use 400−72−50−30 = 248 px, and any overflow becomes an ellipsis that
            // sits before the extension.
            val maxTextWidth = width - TEXT_LEFT_ANCHOR - TEXT_RIGHT_PADDING - computeTextWidth(font, extFile, 0.0)
            val clippedNameFile = computeClippedText(
                font,
                nameFile,
                OverrunStyle.ELLIPSIS,
                "...",
                maxTextWidth,
            )
            fillText(
                "$clippedNameFile$extFile",
                TEXT_LEFT_ANCHOR,
                TITLE_TEXT_TOP_ANCHOR,
            )
        }
    }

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
                    width - TEXT_LEFT_ANCHOR - TEXT_RIGHT_PADDING,
                ),
                TEXT_LEFT_ANCHOR,
                SUBTITLE_TEXT_TOP_ANCHOR,
            )
        }
    }

    private fun drawFileImagePlace() {
        clearImageRect()

        // A loaded file with no preview falls back to a box labelled with its extension text.
        previewImage?.let { drawPreviewImage() } ?: drawFileExtensionPlaceholder()
    }

    private fun drawPreviewImage() {
        previewImage?.let {
            graphicsContext2D.save()
            // The source rectangle is a center crop for a square target, so images that are not
            // square are cut down rather than stretched into the 48 px box.
            val rect = ImageUtils.getCenterCroppedPreviewRect(
                previewOriginalWidth = previewImage!!.width,
                previewOriginalHeight = previewImage!!.height,
                previewWidth = FILE_IMAGE_PREVIEW_SIZE,
                previewHeight = FILE_IMAGE_PREVIEW_SIZE,
            )
            // The clip set here stays in the graphics state until the restore() below, and that
            // restore keeps later drawing from being cut to the thumbnail shape.
            clipImage()
            graphicsContext2D.drawImage(
                previewImage,

                rect.startX,
                rect.startY,
                rect.width,
                rect.height,

                FILE_IMAGE_LEFT_ANCHOR,
                FILE_IMAGE_TOP_ANCHOR,
                FILE_IMAGE_PREVIEW_SIZE,
                FILE_IMAGE_PREVIEW_SIZE,
            )
            graphicsContext2D.restore()
        }
    }

    private fun clipImage() {
        graphicsContext2D.apply {
            fill = Colors.TRANSPARENT
            val maxX =  FILE_IMAGE_PREVIEW_SIZE + FILE_IMAGE_LEFT_ANCHOR
            val maxY =  FILE_IMAGE_PREVIEW_SIZE + FILE_IMAGE_TOP_ANCHOR
            // The path is a 48 px square whose corners are rounded with a radius of 4, each drawn
            // as one Bézier curve, and it becomes the clip for the preview.
            beginPath()
            moveTo(FILE_IMAGE_TOP_ANCHOR + IMAGE_ROUND_RECT_RADIUS, FILE_IMAGE_LEFT_ANCHOR)
            lineTo(maxX - IMAGE_ROUND_RECT_RADIUS, FILE_IMAGE_LEFT_ANCHOR)
            bezierCurveTo(maxX, FILE_IMAGE_TOP_ANCHOR, maxX, FILE_IMAGE_TOP_ANCHOR, maxX, FILE_IMAGE_TOP_ANCHOR + IMAGE_ROUND_RECT_RADIUS)
            lineTo(maxX, maxY - IMAGE_ROUND_RECT_RADIUS)
            bezierCurveTo(maxX, maxY, maxX, maxY, maxX - IMAGE_ROUND_RECT_RADIUS, maxY)
            lineTo(FILE_IMAGE_LEFT_ANCHOR + IMAGE_ROUND_RECT_RADIUS, maxY)
            bezierCurveTo(FILE_IMAGE_LEFT_ANCHOR, maxY, FILE_IMAGE_LEFT_ANCHOR, maxY, FILE_IMAGE_LEFT_ANCHOR, maxY - IMAGE_ROUND_RECT_RADIUS)
            lineTo(FILE_IMAGE_LEFT_ANCHOR, FILE_IMAGE_TOP_ANCHOR + IMAGE_ROUND_RECT_RADIUS)
            bezierCurveTo(FILE_IMAGE_LEFT_ANCHOR, FILE_IMAGE_TOP_ANCHOR, FILE_IMAGE_LEFT_ANCHOR, FILE_IMAGE_TOP_ANCHOR, FILE_IMAGE_LEFT_ANCHOR + IMAGE_ROUND_RECT_RADIUS, FILE_IMAGE_TOP_ANCHOR)
            closePath()
            clip()
            fillRect(FILE_IMAGE_TOP_ANCHOR, FILE_IMAGE_LEFT_ANCHOR, width, height)
        }
    }

    private fun drawFileExtensionBorder() {
        graphicsContext2D.apply {
            // A grey square is drawn first and then a square 3 px smaller in the background color
            // on top, which leaves a 1.5 px grey ring.
            fill = Colors.GREY_60
            fillRoundRect(
                FILE_IMAGE_TOP_ANCHOR,
                FILE_IMAGE_LEFT_ANCHOR,
                FILE_IMAGE_PREVIEW_SIZE,
                FILE_IMAGE_PREVIEW_SIZE,
                IMAGE_ROUND_RECT_RADIUS,
                IMAGE_ROUND_RECT_RADIUS,
            )

            fill = getBackgroundColor()
            fillRoundRect(
                FILE_IMAGE_TOP_ANCHOR + 1.5,
                FILE_IMAGE_LEFT_ANCHOR + 1.5,
                FILE_IMAGE_PREVIEW_SIZE - 3.0,
                FILE_IMAGE_PREVIEW_SIZE - 3.0,
                IMAGE_ROUND_RECT_RADIUS,
                IMAGE_ROUND_RECT_RADIUS,
            )
        }
    }

    private fun drawFileExtensionPlaceholder() {
        // Drops the first character of extFile before showing it as the label.
        val ext = extFile.drop(1)
        graphicsContext2D.apply {
            drawFileExtensionBorder()

            font = FontUtils.FONT_14
            fill = subHeaderColor
            val clippedText = computeClippedText(
                font,
                ext,
                OverrunStyle.ELLIPSIS,
                "...",
                FILE_IMAGE_PREVIEW_SIZE - 8.0,
            )
            val textWidth = computeTextWidth(font, clippedText, 0.0)

            fillText(
                clippedText,
                FILE_IMAGE_LEFT_ANCHOR + IMAGE_ROUND_RECT_RADIUS + (FILE_IMAGE_PREVIEW_SIZE - 2 * IMAGE_ROUND_RECT_RADIUS - textWidth) / 2,
                FILE_IMAGE_TOP_ANCHOR + 13.0,
            )
        }
    }

    private fun drawDownloadPlaceholder() {
        graphicsContext2D.apply {
            // With a preview, a translucent dark layer over the image makes the white arrow
            // readable. Without one, the box is filled with the background color and then with
            // white, or with the translucent grey when selected.
            if (previewImage != null && Colors.GREY_90_ALPHA_60 != null) {
                fill = Colors.GREY_90_ALPHA_60
                fillRoundRect(
                    FILE_IMAGE_TOP_ANCHOR,
                    FILE_IMAGE_LEFT_ANCHOR,
                    FILE_IMAGE_PREVIEW_SIZE,
                    FILE_IMAGE_PREVIEW_SIZE,
                    IMAGE_ROUND_RECT_RADIUS,
                    IMAGE_ROUND_RECT_RADIUS,
                )
            } else {
                fill = getBackgroundColor()
                fillRoundRect(
                    FILE_IMAGE_TOP_ANCHOR + 1.5,
                    FILE_IMAGE_LEFT_ANCHOR + 1.5,
                    FILE_IMAGE_PREVIEW_SIZE - 3.0,
                    FILE_IMAGE_PREVIEW_SIZE - 3.0,
                    IMAGE_ROUND_RECT_RADIUS,
                    IMAGE_ROUND_RECT_RADIUS,
                )

                fill = if (isSelected) Colors.GREY_90_ALPHA_60 else Colors.WHITE
                fillRoundRect(
                    FILE_IMAGE_TOP_ANCHOR,
                    FILE_IMAGE_LEFT_ANCHOR,
                    FILE_IMAGE_PREVIEW_SIZE,
                    FILE_IMAGE_PREVIEW_SIZE,
                    IMAGE_ROUND_RECT_RADIUS,
                    IMAGE_ROUND_RECT_RADIUS,
                )
            }
        }
    }

    private fun drawDownloadArrow() {
        val image = when {
            // With a preview, the select-style arrow is used whenever that icon was found;
            // otherwise the choice falls back to the same selected or plain rule as the rows
            // without a preview.
            previewImage != null -> {
                SELECT_ARROW_DOWNLOAD_FILE_ICON
                    ?: if (isSelected) SELECT_ARROW_DOWNLOAD_FILE_ICON else ARROW_DOWNLOAD_FILE_ICON
            }

            isSelected -> SELECT_ARROW_DOWNLOAD_FILE_ICON
            else -> ARROW_DOWNLOAD_FILE_ICON
        }
        graphicsContext2D.drawImage(
            image,
            ARROW_DOWNLOAD_FILE_ICON_LEFT_ANCHOR,
            ARROW_DOWNLOAD_FILE_ICON_TOP_ANCHOR,
        )
    }

    private fun drawRepeatDownloadIcon() {
        graphicsContext2D.drawImage(
            REPEAT_DOWNLOAD_FILE_ICON,
            REPEAT_DOWNLOAD_FILE_ICON_LEFT_ANCHOR,
            REPEAT_DOWNLOAD_FILE_ICON_TOP_ANCHOR,
        )
    }

    private fun drawTime() {
        graphicsContext2D.apply {
            font = FontUtils.FONT_14
            fill = subHeaderColor
            fillText(
                timeText,
                width - TIME_RIGHT_ANCHOR - computeTextWidth(font, timeText, 0.0),
                TIME_TOP_ANCHOR,
            )
        }
    }

    private fun drawActivityIcon() {
        // A failed file shows the alert icon where the menu icon would go, and the menu is not
        // drawn even on hover.
        if (fileProcessStatus == FileProcessStatus.FAILED) {
            graphicsContext2D.drawImage(
                ALERT_ICON,
                width - ACTIVITY_ICON_RIGHT_ANCHOR - (FILE_MENU_ICON?.width ?: 16.0),
                ACTIVITY_ICON_TOP_ANCHOR,
            )
        } else {
            if (hoverProperty().get() || isSelected) {
                graphicsContext2D.drawImage(
                    FILE_MENU_ICON,
                    width - ACTIVITY_ICON_RIGHT_ANCHOR - (FILE_MENU_ICON?.width ?: 16.0),
                    ACTIVITY_ICON_TOP_ANCHOR,
                )
            } else {
                // This region is already cleared by draw(); the explicit clear also covers the
                // icon's own height, or 24 px when the icon is missing.
                clearActivityIcon()
            }
        }
    }

    private fun clearActivityIcon() {
        graphicsContext2D.clearRect(
            width - ACTIVITY_ICON_RIGHT_ANCHOR - (FILE_MENU_ICON?.width ?: 16.0),
            ACTIVITY_ICON_TOP_ANCHOR,
            FILE_MENU_ICON?.width ?: 24.0,
            FILE_MENU_ICON?.height ?: 24.0,
        )
    }

    private fun drawCancelLoadIcon() {
        // Uses the light cancel icon over a preview image when that icon exists, and the normal
        // one otherwise.
        graphicsContext2D.drawImage(
            previewImage?.let { CANCEL_LOAD_FILE_LIGHT_ICON ?: CANCEL_LOAD_FILE_ICON } ?: CANCEL_LOAD_FILE_ICON,
            CANCEL_LOAD_FILE_ICON_LEFT_ANCHOR,
            CANCEL_LOAD_FILE_ICON_TOP_ANCHOR,
        )
    }

    fun bindListeners() {
        hoverProperty().addListener(hoverPropertyListener)
    }

    fun unBindListeners() {
        hoverProperty().removeListener(hoverPropertyListener)
    }

    /**
     * A null progress does nothing. Setting subHeaderText may trigger a full draw() first, and
     * everything after it paints over that result, so the cancel icon and arc end up on top of the
     * status graphics.
     */
    fun setDownloadProgress(currentRotateStartPosition: Double = 0.0, progress: Int?) {
        progress ?: return

        subHeaderText = localeService.tr(
            if (filePath.isNotEmpty()) {
                "tickets.file_uploading_placeholder"
            } else {
                "tickets.file_downloading_placeholder"
            },
            progress,
        )

        clearImageRect()

        if (previewImage != null) {
            drawPreviewImage()

            graphicsContext2D.apply {
                fill = Colors.GREY_90_ALPHA_60
                fillRoundRect(
                    FILE_IMAGE_TOP_ANCHOR,
                    FILE_IMAGE_LEFT_ANCHOR,
                    FILE_IMAGE_PREVIEW_SIZE,
                    FILE_IMAGE_PREVIEW_SIZE,
                    IMAGE_ROUND_RECT_RADIUS,
                    IMAGE_ROUND_RECT_RADIUS,
                )
            }
        } else {
            drawFileExtensionBorder()
        }

        drawCancelLoadIcon()

        // Maps progress onto 10..353 degrees: 0 gives 10°, 50 gives 350 / 102 × 50 + 10 ≈ 181.6°,
        // and 100 gives about 353.1°.
        val scaledProgressAngle = (360.0 - minimalProgressPart) / 102 * progress + minimalProgressPart

        graphicsContext2D.apply {
            stroke = if (previewImage != null) {
                Colors.WHITE ?: Colors.GREY_60
            } else Colors.GREY_60
            lineWidth = 1.5
            // The arc's 32 px bounding square is inset 8 px inside the 48 px box. The negative
            // extent sweeps clockwise from the start angle, so a caller that changes
            // currentRotateStartPosition makes the arc spin.
            strokeArc(
                FILE_IMAGE_LEFT_ANCHOR + 8.0,
                FILE_IMAGE_TOP_ANCHOR + 8.0,
                32.0,
                32.0,
                currentRotateStartPosition.toDouble(),
                -scaledProgressAngle,
                ArcType.OPEN,
            )
        }
    }

    /**
     * x and y are screen coordinates. A primary click on the thumbnail opens the file, a secondary
     * click anywhere or a primary click on the menu icon (not while FAILED) opens the menu at
     * those screen coordinates, and any other click goes to checkAvailableFile.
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
        val local = screenToLocal(x, y)
        return getImageBoundsArea()?.contains(local.x, local.y) ?: false
    }

    private fun isClickOnMenuImageBounds(x: Double, y: Double): Boolean {
        // The hit box matches where drawActivityIcon draws. With width 400 and a 16 px icon, it
        // covers x 364..380 and y 22..38.
        val menuIconStartX = width - ACTIVITY_ICON_RIGHT_ANCHOR - (FILE_MENU_ICON?.width ?: 16.0)
        val menuIconStartY = ACTIVITY_ICON_TOP_ANCHOR

        val local = screenToLocal(x, y)

        if (local.x >= menuIconStartX && local.x <= menuIconStartX + (FILE_MENU_ICON?.width ?: 16.0)) {
            if (local.y >= menuIconStartY && local.y <= menuIconStartY + (FILE_MENU_ICON?.height ?: 16.0)) {
                return true
            }
        }
        return false
    }

    private fun clearImageRect() {
        graphicsContext2D.apply {
            // Clears one pixel past x 72 as well, so no pixels of the thumbnail area are left
            // behind.
            clearRect(0.0, 0.0, TEXT_LEFT_ANCHOR + 1.0, height)
        }
    }

    private fun getBackgroundColor(): Color {
        // A selected row takes precedence over hover when choosing the background color.
        return when {
            isSelected -> Colors.BLUE_PALE_HOVER
            isHover -> Colors.WHITE_LIGHT
            else -> Colors.WHITE
        }
    }

    /**
     * Dagger supplies imageLoader and localeService, and callers pass only the three optional
     * click callbacks.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted onIconClick: ((idFile: String, filePath: String) -> Unit)? = null,
            @Assisted onFileMenuClick: ((idFile: String, screenX: Double, screenY: Double) -> Unit)? = null,
            @Assisted checkAvailableFile: ((idFile: String) -> Unit)? = null,
        ): TicketFileCellViewHolder
    }
}
