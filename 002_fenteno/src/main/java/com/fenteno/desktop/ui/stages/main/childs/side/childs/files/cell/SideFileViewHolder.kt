/*
 * Draws one file row of a side list onto a JavaFX canvas and turns pointer input on it into
 * callbacks. Property setters store new text, colours, status or preview and call draw(), which
 * clears the text area and paints the 48-pixel image square according to file state. It then
 * paints the title, subtitle, time, the menu or alert icon and the bottom line. A preview string
 * is resolved through ImageLoader, either from its cache or by a background load whose callback is
 * matched against idFile. setDownloadProgress paints the image square directly, and click routes a
 * press to the icon, menu or availability callback by where it landed.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.cell

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.ImageLoadCallback
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.utils.ImageUtils
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.ui.models.RectBounds
import com.fenteno.desktop.utils.FileUtils
import com.fenteno.desktop.utils.ImageLoader
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.computeClippedText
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
 * Each callback is optional, and when it is null the matching click case does nothing. The
 * callbacks receive idFile and filePath as they are at click time, so both must be set before the
 * row can be clicked.
 */
class SideFileViewHolder(
    private val onIconClick: ((idFile: String, executablePath: String) -> Unit)? = null,
    private val onFileMenuClick: ((idFile: String, x: Double, y: Double) -> Unit)? = null,
    private val checkAvailableFile: ((idFile: String) -> Unit)? = null
) : Canvas() {
    /**
     * All positions are canvas pixels. The image square sits at (16,16) with side 48 and ends at
     * 64, which leaves 16 pixels below it in the 80-pixel cell. Text starts at 72, eight pixels
     * right of the square.
     */
    companion object {
        private const val FILE_IMAGE_PREVIEW_SIZE = 48.0
        private const val CELL_HEIGHT = 80.0

        //Coordinate
        private const val FILE_IMAGE_LEFT_ANCHOR = 16.0
        private const val FILE_IMAGE_TOP_ANCHOR = 16.0
        private const val TEXT_AVAILABLE_WIDTH = 168.0
        private const val TEXT_RIGHT_PADDING = 50.0
        private const val TEXT_LEFT_ANCHOR = 72.0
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
        private const val REPEAT_DOWNLOAD_FILE_ICON_LEFT_ANCHOR = REPEAT_DOWNLOAD_FILE_ICON_TOP_ANCHOR
        private const val CANCEL_LOAD_FILE_ICON_TOP_ANCHOR = 35.0
        private const val CANCEL_LOAD_FILE_ICON_LEFT_ANCHOR = CANCEL_LOAD_FILE_ICON_TOP_ANCHOR

        private const val IMAGE_ROUND_RECT_RADIUS = 4.0

        /**
         * Icons are looked up once by key and may be null. The ?: 16.0 and ?: 24.0 fallbacks in
         * the icon methods keep positions computable when the menu icon is missing.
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
     * Selection wins over hover, so a selected and hovered row gets BLUE_PALE_HOVER. The colour is
     * recomputed on every read, so each fill uses the state at draw time.
     */
    private val backgroundColor: Color
        get() = when {
            isSelected -> Colors.BLUE_PALE_HOVER
            isHover -> Colors.WHITE_LIGHT
            else -> Colors.WHITE
        }



    init {
        // Height is fixed here and again in resize; width is set only by resize.
        height = CELL_HEIGHT

        // This is set before save() so it stays in the base state that every later restore()
        // returns to.
        graphicsContext2D.fontSmoothingType = FontSmoothingType.GRAY
        graphicsContext2D.save()

        // This handler uses event coordinates local to the canvas, unlike click, which converts
        // screen coordinates. The hand cursor shows only when the image square can act: an expired
        // file only if it is valid on disk, a deleted file only if it is valid on disk and not
        // own, and any other file always.
        onMouseMoved = EventHandler {
            cursor = if (imageBoundsArea?.contains(it.x, it.y) == true) {
                when {
                    isFileExpire -> if (isFileValidOnDisk) Cursor.HAND else Cursor.DEFAULT

                    isFileDeleted -> if (!isFileValidOnDisk || isOwn) Cursor.DEFAULT else Cursor.HAND

                    else -> Cursor.HAND
                }
            } else Cursor.DEFAULT
        }
    }

    /**
     * The new name is split into nameFile and extFile before drawing. This lets the title
     * ellipsize the name while keeping the extension whole. extFile is read elsewhere as starting
     * with a dot, which drop(1) removes.
     */
    var headerText: String = ""
        set(value) {
            if (field != value) {
                field = value
                FileUtils.splitFileName(value).let {
                    nameFile = it.first
                    extFile = it.second
                }
                draw()
            }
        }

    /**
     * Like the other text and colour setters, this redraws only when the value actually changes.
     */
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
                field = value;
                draw()
            }
        }
    /**
     * This setter redraws even when the value is unchanged, unlike the text setters.
     */
    var isSelected: Boolean = false
        set(value) {
            field = value;
            draw()
        }
    /**
     * Status picks the image-square branch in drawMessageImagePart. It also decides whether the
     * alert icon replaces the menu icon and whether the menu area accepts primary clicks.
     */
    var fileProcessStatus: FileProcessStatus = FileProcessStatus.UNKNOWN
        set(value) {
            if (field != value) {
                field = value;
                draw()
            }
        }
    private var nameFile = ""
    private var extFile = ""
    /**
     * idFile, filePath and the state flags below have plain setters that do not redraw. Change
     * them before a setter that calls draw(), or call draw() afterwards. idFile is also the key
     * for background loads, so set it before preview.
     */
    var idFile: String = ""
    var filePath: String = ""
    var previewWidth: Int = -1
    var previewHeight: Int = -1
    /**
     * This always redraws, even when the value is the same image or null.
     */
    var previewImage: Image? = null
        set(value) {
            field = value;
            draw()
        }
    /**
     * A background-load result is accepted only while preview is non-empty and the callback key
     * equals the current idFile. An image requested for an earlier file is therefore dropped once
     * idFile has changed.
     */
    var imageLoadCallback: ImageLoadCallback = object : ImageLoadCallback {
        override fun load(image: Image?, keyCallback: String?) {
            if (isNotNullOrEmpty(preview) && keyCallback == idFile) {
                previewImage = image
                draw()
            }
        }
    }
    /**
     * When the old value is null or empty, the image is cleared first, even if the new value is
     * the same; an unchanged value then returns. A new value clears the image and then either
     * takes a cached Image from ImageLoader.get(value) at once or starts a background load keyed
     * by idFile that finishes in imageLoadCallback. A null or empty value leaves no preview, so
     * the square falls back to the extension placeholder.
     */
    var preview: String? = null
        set(value) {
            if (field.isNullOrEmpty()) previewImage = null
            if (field == value) return
            field = value
            previewImage = null
            if (!value.isNullOrEmpty()) {
                val image = ImageLoader.get(value)
                if (image != null) previewImage = image
                else ImageLoader.get(
                    idFile, value,
                    backgroundLoading = true, preserveRatio = false, smooth = false,
                    imageLoadCallback = imageLoadCallback
                )
            }
            draw()
        }


    var rightPadding: Double = 0.0
    /**
     * This is the minimum arc in degrees, so a progress of 0 still draws a 10-degree arc.
     */
    private val minimalProgressPart = 10.0
    /**
     * Any hover change triggers a repaint, so the menu icon and hover background appear and
     * disappear. The listener is registered only through bindListeners.
     */
    private val hoverPropertyListener = ChangeListener<Boolean> { _, _, _ -> draw() }
    /**
     * These flags are checked before fileProcessStatus, with expired taking priority over deleted.
     */
    var isFileExpire = false
    var isFileDeleted = false
    var isFileValidOnDisk = false
    var isOwn = false
    var isLastInList = false


    //Coordinate
    private val imageBoundsArea by lazy { RectBounds(16.0, 16.0, 48.0 + 16.0, 48.0 + 16.0) }


    /**
     * The requested height is ignored in favour of CELL_HEIGHT, so a layout pass can only change
     * the width. Every resize repaints.
     */
    override fun resize(width: Double, height: Double) {
        this.width = width
        this.height = CELL_HEIGHT
        draw()
    }

    /**
     * Отрисовка ячейки
     */
    fun draw() {
        // The order is fixed: image square first, then text, time, activity icon and bottom line.
        // Because the icon is drawn after the time text, it covers any time text that reaches its
        // slot.
        val gc = graphicsContext2D

        // Only the area from x 72 rightward is cleared here. The image square is repainted by its
        // branch in drawMessageImagePart, and statuses without a branch keep whatever was last
        // painted there, such as the progress ring from setDownloadProgress.
        gc.clearRect(TEXT_LEFT_ANCHOR, 0.0, width, height)
        // The save/restore pair undoes the font, fill and alignment set during the pass.
        gc.save()

        gc.textAlign = TextAlignment.LEFT
        // A TOP baseline makes each text y anchor the top of the glyphs rather than their
        // baseline.
        gc.textBaseline = VPos.TOP

        drawMessageImagePart()

        drawFileTitleText()
        drawFileSubTitleText()
        drawTime()
        drawActivityIcon()
        drawLastLineBorder()
        gc.restore()
    }

    /**
     * Последняя линия
     */
    private fun drawLastLineBorder() {
        // This is a one-pixel strip along the bottom edge, grey for the last row and white
        // otherwise.
        graphicsContext2D.fill = if (isLastInList) Colors.GREY_50 else Colors.WHITE
        graphicsContext2D.fillRect(0.0, height - 1, width, 1.0)
    }

    /*** Отрисовка блока изображения файла **/
    private fun drawMessageImagePart() {
        // Expired and valid on disk with a loaded image shows the preview, while expired and not
        // on disk shows the extension placeholder even if an image exists. A deleted file that is
        // own always shows the placeholder; otherwise deleted follows the same disk rule as
        // expired.
        when {
            isFileExpire -> if (isFileValidOnDisk) {
                if (previewImage != null) {
                    drawFileImagePlace()
                } else drawFileExtensionPlaceholder()
            } else {
                drawFileExtensionPlaceholder()
            }

            isFileDeleted -> if (isOwn) drawFileExtensionPlaceholder()
            else {
                if (isFileValidOnDisk) {
                    if (previewImage != null) {
                        drawFileImagePlace()
                    } else drawFileExtensionPlaceholder()
                } else {
                    drawFileExtensionPlaceholder()
                }
            }

            else -> when (fileProcessStatus) {
                FileProcessStatus.FAILED -> drawFailedFileImagePart()
                FileProcessStatus.READY -> drawReadyFileImagePart()
                FileProcessStatus.LOADED -> drawFileImagePlace()
                else -> {}
            }
        }
    }

    /**
     * Отрисовка неудачной загрузки
     */
    private fun drawFailedFileImagePart() {
        // The square is not cleared first; the opaque frame fills cover it before the repeat icon
        // is drawn on top.
        drawFileExtensionBorder()
        drawRepeatDownloadIcon()
    }

    /**
     * Отрисовка файла, готового к скачиванию
     *
     * @see drawFileExtensionBorder
     * @see drawDownloadArrow
     */
    private fun drawReadyFileImagePart() {
        // With a preview, the order is image, then the dark overlay from drawDownloadPlaceholder,
        // then the arrow. Without one, it is the placeholder fill, the grey frame unless the row
        // is selected, and then the arrow.
        clearImageRect()
        if (previewImage != null && preview?.isNotEmpty() == true) drawPreviewImage()
        drawDownloadPlaceholder()
        if (previewImage != null && preview?.isNotEmpty() == true) drawDownloadArrow()
        else {
            if (!isSelected) drawFileExtensionBorder()
            drawDownloadArrow()
        }
    }

    private fun drawFileTitleText() {
        graphicsContext2D.font = FontUtils.FONT_14
        graphicsContext2D.fill = headerColor
        // The name gets width − 72 − 50 − extension width. For example, a 300-pixel cell with a
        // 30-pixel extension leaves 148 pixels, and the name is cut with "..." before the
        // unclipped extension is appended.
        val extWidth = computeTextWidth(graphicsContext2D.font, extFile, 0.0)
        val ellipsisNameFile = computeClippedText(
            font = graphicsContext2D.font,
            displayAreaWidth = width - TEXT_LEFT_ANCHOR - TEXT_RIGHT_PADDING - extWidth,
            text = nameFile,
            ellipsisString = "...",
            textOverrun = OverrunStyle.ELLIPSIS
        )
        graphicsContext2D.fillText(ellipsisNameFile + extFile, TEXT_LEFT_ANCHOR, TITLE_TEXT_TOP_ANCHOR)
    }

    private fun drawFileSubTitleText() {
        graphicsContext2D.font = FontUtils.FONT_14
        graphicsContext2D.fill = subHeaderColor
        // The subtitle is clipped to width − 122, the same margins as the title but without room
        // reserved for an extension.
        graphicsContext2D.fillText(
            computeClippedText(
                graphicsContext2D.font,
                subHeaderText,
                OverrunStyle.ELLIPSIS,
                "...",
                width - TEXT_LEFT_ANCHOR - TEXT_RIGHT_PADDING
            ),
            TEXT_LEFT_ANCHOR,
            SUBTITLE_TEXT_TOP_ANCHOR
        )
    }

    private fun drawFileImagePlace() {
        clearImageRect()
        // The preview is drawn only when both an image and a non-empty preview string exist;
        // otherwise the extension placeholder is drawn.
        if (previewImage != null) if (preview.isNullOrEmpty()) drawFileExtensionPlaceholder() else drawPreviewImage()
        else drawFileExtensionPlaceholder()


    }


    private fun drawPreviewImage() {
        previewImage?.let { image ->
            graphicsContext2D.save()
            // ImageUtils computes which source rectangle of the image is scaled into the 48-pixel
            // target square.
            val croppedImageRect = ImageUtils.getCenterCroppedPreviewRect(
                image.width,
                image.height,
                FILE_IMAGE_PREVIEW_SIZE,
                FILE_IMAGE_PREVIEW_SIZE
            )
            // The clip is set after save(), so the restore() below removes it. Without that pair,
            // all later drawing would stay confined to the rounded square.
            clipImage()
            graphicsContext2D.drawImage(
                image, croppedImageRect.startX, croppedImageRect.startY,
                croppedImageRect.width, croppedImageRect.height,
                FILE_IMAGE_LEFT_ANCHOR, FILE_IMAGE_TOP_ANCHOR,
                FILE_IMAGE_PREVIEW_SIZE, FILE_IMAGE_PREVIEW_SIZE
            )
            graphicsContext2D.restore()
        }
    }

    private fun clipImage() {
        val gc = graphicsContext2D
        gc.apply {
            fill = Colors.TRANSPARENT
            val maxX = FILE_IMAGE_LEFT_ANCHOR + FILE_IMAGE_PREVIEW_SIZE
            val maxY = FILE_IMAGE_TOP_ANCHOR + FILE_IMAGE_PREVIEW_SIZE

            // Each corner is a cubic Bézier whose two control points both lie on the square's true
            // corner. This bends the outline 4 pixels from one straight edge to the next.
            beginPath()
            // starting punkt (side by side with tl)
            moveTo(FILE_IMAGE_LEFT_ANCHOR + IMAGE_ROUND_RECT_RADIUS, FILE_IMAGE_TOP_ANCHOR)
            // cross line tr
            lineTo(maxX - IMAGE_ROUND_RECT_RADIUS, FILE_IMAGE_TOP_ANCHOR)
            // curve tr
            bezierCurveTo(
                maxX, FILE_IMAGE_TOP_ANCHOR,
                maxX, FILE_IMAGE_TOP_ANCHOR,
                maxX, FILE_IMAGE_TOP_ANCHOR + IMAGE_ROUND_RECT_RADIUS
            )

            // end TR
            // Start BR
            // cross line br
            lineTo(maxX, maxY - IMAGE_ROUND_RECT_RADIUS)
            // curve BR
            bezierCurveTo(
                maxX, maxY,
                maxX, maxY,
                maxX - IMAGE_ROUND_RECT_RADIUS, maxY
            )
            // end BR
            // Start BL
            // cross bl
            lineTo(FILE_IMAGE_LEFT_ANCHOR + IMAGE_ROUND_RECT_RADIUS, maxY)
            // curve BL
            bezierCurveTo(
                FILE_IMAGE_LEFT_ANCHOR, maxY,
                FILE_IMAGE_LEFT_ANCHOR, maxY,
                FILE_IMAGE_LEFT_ANCHOR, maxY - IMAGE_ROUND_RECT_RADIUS
            )
            // end BL
            // Start TL
            // cross tl
            lineTo(FILE_IMAGE_LEFT_ANCHOR, FILE_IMAGE_TOP_ANCHOR + IMAGE_ROUND_RECT_RADIUS)
            // curve TL
            bezierCurveTo(
                FILE_IMAGE_LEFT_ANCHOR, FILE_IMAGE_TOP_ANCHOR,
                FILE_IMAGE_LEFT_ANCHOR, FILE_IMAGE_TOP_ANCHOR,
                FILE_IMAGE_LEFT_ANCHOR + IMAGE_ROUND_RECT_RADIUS, FILE_IMAGE_TOP_ANCHOR
            )
            // full round
            closePath()
            // From here on, every fill and drawImage is limited to the rounded square until the
            // enclosing restore().
            clip()
            // fill hidden part
            fillRect(FILE_IMAGE_LEFT_ANCHOR, FILE_IMAGE_TOP_ANCHOR, width, height)
        }
    }

    private fun drawFileExtensionBorder() {
        val gc = graphicsContext2D

        // Two fills make the frame: a GREY_60 rounded square, then the background colour inset by
        // 1.5 on each side (48 − 3 = 45). This leaves a 1.5-pixel grey border.
        gc.fill = Colors.GREY_60
        gc.fillRoundRect(
            EXTENSION_PLACEHOLDER_BORDER_LEFT_ANCHOR,
            EXTENSION_PLACEHOLDER_BORDER_TOP_ANCHOR,
            FILE_IMAGE_PREVIEW_SIZE,
            FILE_IMAGE_PREVIEW_SIZE,
            IMAGE_ROUND_RECT_RADIUS, IMAGE_ROUND_RECT_RADIUS
        )

        gc.fill = backgroundColor

        gc.fillRoundRect(
            FILE_IMAGE_LEFT_ANCHOR + (1.5),
            FILE_IMAGE_TOP_ANCHOR + (1.5),
            FILE_IMAGE_PREVIEW_SIZE - (3.0),
            FILE_IMAGE_PREVIEW_SIZE - (3.0),
            IMAGE_ROUND_RECT_RADIUS, IMAGE_ROUND_RECT_RADIUS
        )

    }

    private fun drawFileExtensionPlaceholder() {
        //remove point
        val extWithoutDot = extFile.drop(1)
        drawFileExtensionBorder()
        with(graphicsContext2D) {

            font = FontUtils.FONT_14
            fill = subHeaderColor

            // The extension is clipped to 40 pixels and then centred with x = 16 + (48 −
            // textWidth) / 2, so 24-pixel text lands at x 28. The y value is 16 + 13 = 29; it is
            // taken from the left anchor, which equals the top anchor.
            val clippedExtWithoutDot =
                computeClippedText(font, extWithoutDot, OverrunStyle.ELLIPSIS, "...", 40.0)

            fillText(
                clippedExtWithoutDot,
                FILE_IMAGE_LEFT_ANCHOR + (FILE_IMAGE_PREVIEW_SIZE - computeTextWidth(
                    font,
                    clippedExtWithoutDot,
                    0.0
                )) / 2,
                FILE_IMAGE_LEFT_ANCHOR + 13
            )
        }
    }

    private fun drawDownloadPlaceholder() {
        val gc = graphicsContext2D
        // With an image loaded, a non-empty preview gets a translucent dark overlay. An empty
        // preview gets the inner background fill, then white, or the dark overlay when selected.
        // In both cases the method returns after the full-size fill.
        previewImage?.let {
            val fillColor: Color? = if (preview.isNullOrEmpty()) {
                gc.fill = backgroundColor
                gc.fillRoundRect(
                    FILE_IMAGE_LEFT_ANCHOR + (1.5), FILE_IMAGE_TOP_ANCHOR + (1.5),
                    FILE_IMAGE_PREVIEW_SIZE - (3.0), FILE_IMAGE_PREVIEW_SIZE - (3.0),
                    IMAGE_ROUND_RECT_RADIUS, IMAGE_ROUND_RECT_RADIUS
                )
                if (isSelected) Colors.GREY_90_ALPHA_60 else Colors.WHITE
            } else {
                Colors.GREY_90_ALPHA_60
            }
            fillColor?.let {
                gc.fill = it
                gc.fillRoundRect(
                    FILE_IMAGE_LEFT_ANCHOR, FILE_IMAGE_TOP_ANCHOR, FILE_IMAGE_PREVIEW_SIZE,
                    FILE_IMAGE_PREVIEW_SIZE, IMAGE_ROUND_RECT_RADIUS, IMAGE_ROUND_RECT_RADIUS
                )
                return
            }

        }
        // Without a loaded image, the inner background fill comes first and then a full square in
        // white, or translucent grey when selected.
        gc.fill = backgroundColor
        gc.fillRoundRect(
            FILE_IMAGE_LEFT_ANCHOR + (1.5), FILE_IMAGE_TOP_ANCHOR + (1.5),
            FILE_IMAGE_PREVIEW_SIZE - (3.0), FILE_IMAGE_PREVIEW_SIZE - (3.0),
            IMAGE_ROUND_RECT_RADIUS, IMAGE_ROUND_RECT_RADIUS
        )
        val color = if (isSelected) Colors.GREY_90_ALPHA_60 else Colors.WHITE
        gc.fill = color
        gc.fillRoundRect(
            FILE_IMAGE_LEFT_ANCHOR, FILE_IMAGE_TOP_ANCHOR, FILE_IMAGE_PREVIEW_SIZE,
            FILE_IMAGE_PREVIEW_SIZE, IMAGE_ROUND_RECT_RADIUS, IMAGE_ROUND_RECT_RADIUS
        )
    }

    private fun drawDownloadArrow() {
        val gc = graphicsContext2D
        // With a preview shown, the selected arrow variant is preferred regardless of selection.
        // Without one, it is used only when the row is selected.
        val icon =
            if (previewImage != null && preview?.isNotEmpty() == true)
                SELECT_ARROW_DOWNLOAD_FILE_ICON
                    ?: if (isSelected) SELECT_ARROW_DOWNLOAD_FILE_ICON else ARROW_DOWNLOAD_FILE_ICON
            else
                if (isSelected) SELECT_ARROW_DOWNLOAD_FILE_ICON else ARROW_DOWNLOAD_FILE_ICON
        gc.drawImage(
            icon,
            ARROW_DOWNLOAD_FILE_ICON_LEFT_ANCHOR,
            ARROW_DOWNLOAD_FILE_ICON_TOP_ANCHOR
        )
    }

    private fun drawRepeatDownloadIcon() {
        graphicsContext2D.drawImage(
            REPEAT_DOWNLOAD_FILE_ICON, REPEAT_DOWNLOAD_FILE_ICON_LEFT_ANCHOR,
            REPEAT_DOWNLOAD_FILE_ICON_TOP_ANCHOR
        )
    }

    /**
     * The time is right-aligned with x = width − 21 − textWidth, so a 300-pixel cell with 40-pixel
     * text draws it at x 239.
     */
    private fun drawTime() {
        with(graphicsContext2D) {
            font = FontUtils.FONT_14
            fill = subHeaderColor
            fillText(
                timeText,
                width - TIME_RIGHT_ANCHOR - computeTextWidth(font, timeText, 0.0),
                TIME_TOP_ANCHOR
            )

        }
    }

    private fun drawActivityIcon() {
        // The alert icon takes its x from the menu icon's width, so both share one slot; the alert
        // sits at top 20 instead of 16.
        if (fileProcessStatus == FileProcessStatus.FAILED)
            graphicsContext2D.drawImage(
                ALERT_ICON,
                width - ACTIVITY_ICON_RIGHT_ANCHOR - (FILE_MENU_ICON?.width ?: 16.0),
                ALERT_ICON_TOP_ANCHOR
            )
        else
            if (hoverProperty().get() || isSelected) graphicsContext2D.drawImage(
                FILE_MENU_ICON,
                width - ACTIVITY_ICON_RIGHT_ANCHOR - (FILE_MENU_ICON?.width ?: 16.0),
                ACTIVITY_ICON_TOP_ANCHOR
            ) else clearActivityIcon()
    }

    /**
     * The icon rectangle is cleared and then filled with the background colour, using a rectangle
     * that starts 2 pixels further left and up so the menu icon drawn on hover is fully covered.
     */
    private fun clearActivityIcon() {
        val topAnchor =
            if (fileProcessStatus == FileProcessStatus.FAILED) ALERT_ICON_TOP_ANCHOR
            else ACTIVITY_ICON_TOP_ANCHOR

        graphicsContext2D.clearRect(
            width - ACTIVITY_ICON_RIGHT_ANCHOR - (FILE_MENU_ICON?.width ?: 16.0), topAnchor,
            FILE_MENU_ICON?.width ?: 24.0, FILE_MENU_ICON?.height ?: 24.0
        )
        graphicsContext2D.fill = backgroundColor
        graphicsContext2D.fillRect(
            width - ACTIVITY_ICON_RIGHT_ANCHOR - (FILE_MENU_ICON?.width ?: 16.0) - 2,
            topAnchor - 2, (FILE_MENU_ICON?.width ?: 24.0) + 2, (FILE_MENU_ICON?.height ?: 24.0) + 2
        )
    }

    /**
     * Hover-driven repaints happen only while bound, so pair each bindListeners with an
     * unBindListeners.
     */
    fun bindListeners() {
        hoverProperty().addListener(hoverPropertyListener)
    }

    fun unBindListeners() {
        hoverProperty().removeListener(hoverPropertyListener)
    }


    private fun drawCancelLoadIcon() {
        val gc = graphicsContext2D
        // Over a preview, the light variant is used, falling back to the default icon when the
        // light one is missing.
        val icon =
            if (previewImage != null) CANCEL_LOAD_FILE_LIGHT_ICON ?: CANCEL_LOAD_FILE_ICON
            else CANCEL_LOAD_FILE_ICON

        gc.drawImage(
            icon,
            CANCEL_LOAD_FILE_ICON_LEFT_ANCHOR,
            CANCEL_LOAD_FILE_ICON_TOP_ANCHOR
        )
    }

    /**
     * A null progress does nothing. Setting subHeaderText first may run draw(), so the square is
     * repainted after it and the ring ends up on top.
     */
    fun setDownloadProgress(currentRotateStartPosition: Double = 0.0, progress: Int?) {
        progress?.let {
            subHeaderText = tr("chat.side_files_downloading_placeholder", progress)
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
            } ?: run {
                drawFileExtensionBorder()
            }

            drawCancelLoadIcon()
            // The arc angle is (360 − 10) / 102 × progress + 10. Progress 0 gives 10°, 50 gives
            // about 181.6° and 100 gives about 353.1°.
            val progressAngle =
                ((360 - minimalProgressPart) / 102) * progress + minimalProgressPart


            val strokeColor = if (previewImage != null) Colors.WHITE ?: Colors.GREY_60 else Colors.GREY_60

            graphicsContext2D.stroke = strokeColor
            graphicsContext2D.lineWidth = 1.5

            // A 32-pixel box at (24,24) centres the ring on the square's centre at (40,40). The
            // negative extent runs clockwise from the start angle the caller passes in.
            graphicsContext2D.strokeArc(
                FILE_IMAGE_LEFT_ANCHOR + 8, FILE_IMAGE_TOP_ANCHOR + 8, 32.0, 32.0,
                currentRotateStartPosition, -progressAngle, ArcType.OPEN
            )
        }
    }

    fun click(x: Double, y: Double, isSecondaryClick: Boolean = false) {
        // The condition groups as (notFailed && onMenu) || isSecondaryClick, so a secondary click
        // anywhere opens the menu. A primary click on the image calls onIconClick, and a primary
        // click on the menu icon opens the menu unless the status is FAILED. Anything else calls
        // checkAvailableFile.
        if (isClickOnImageBounds(x, y) && !isSecondaryClick) onIconClick?.invoke(idFile, filePath)
        else if (fileProcessStatus != FileProcessStatus.FAILED && isClickOnMenuImageBounds(x, y) || isSecondaryClick)
            onFileMenuClick?.invoke(idFile, x, y)
        else
            checkAvailableFile?.invoke(idFile)
    }

    fun isClickOnImageBounds(x: Double, y: Double): Boolean {
        // This expects screen coordinates and converts them, unlike the mouse-moved handler.
        val coordinates = screenToLocal(x, y)
        return imageBoundsArea?.contains(coordinates.x, coordinates.y) ?: false
    }


    fun createDragDropView(): Canvas {
        // The result is a separate 48-pixel canvas copying the extension placeholder at the
        // origin. Its text is centred at x = 24 − width / 2 and y 29, using subHeaderColor at call
        // time.
        val newCanvas = Canvas().apply {
            width = 48.0
            height = 48.0
        }
        val gc = newCanvas.graphicsContext2D
        gc.fill = Colors.GREY_60
        gc.fillRoundRect(
            0.0, 0.0, 48.0, 48.0,
            IMAGE_ROUND_RECT_RADIUS, IMAGE_ROUND_RECT_RADIUS
        )
        gc.fill = Colors.WHITE
        gc.fillRoundRect(
            1.5, 1.5, 45.0, 45.0,
            IMAGE_ROUND_RECT_RADIUS, IMAGE_ROUND_RECT_RADIUS
        )
        gc.font = FontUtils.FONT_14
        gc.fill = subHeaderColor
        val extWithoutDot = extFile.drop(1)
        val clippedExtWithoutDot =
            computeClippedText(gc.font, extWithoutDot, OverrunStyle.ELLIPSIS, "...", 40.0)
        gc.fillText(
            clippedExtWithoutDot,
            24 - computeTextWidth(
                gc.font,
                clippedExtWithoutDot,
                0.0
            ) / 2,
            29.0
        )
        return newCanvas
    }

    private fun isClickOnMenuImageBounds(x: Double, y: Double): Boolean {
        // For example, a 300-pixel cell with no menu icon gives a hit box of x 264 to 280 and y 16
        // to 32.
        val menuIconStartX = width - ACTIVITY_ICON_RIGHT_ANCHOR - (FILE_MENU_ICON?.width ?: 16.0)
        val menuIconStartY = ACTIVITY_ICON_TOP_ANCHOR
        val coordinates = screenToLocal(x, y)
        return coordinates.x >= menuIconStartX && coordinates.x <= (menuIconStartX + (FILE_MENU_ICON?.width ?: 16.0)) &&
                coordinates.y >= menuIconStartY && coordinates.y <= (menuIconStartY + (FILE_MENU_ICON?.height ?: 16.0))
    }

    private fun clearImageRect() {
        // Only the 48-pixel image square is cleared.
        graphicsContext2D.clearRect(
            FILE_IMAGE_LEFT_ANCHOR, FILE_IMAGE_TOP_ANCHOR,
            FILE_IMAGE_PREVIEW_SIZE, FILE_IMAGE_PREVIEW_SIZE
        )
    }
}
