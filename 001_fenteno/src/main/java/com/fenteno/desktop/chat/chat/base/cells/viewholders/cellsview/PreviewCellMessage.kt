/*
 * Shows a chat message cell whose body is an image preview. `bind` picks the image source: the
 * local file for deleted or expired files, or else the model's preview source. It works out a crop
 * rectangle and asks `imageLoader` for the image, passing this cell as the callback. `load` stores
 * the result and repaints. Each paint draws the preview onto `imageCanvas` under the image part,
 * then the time and status, and sets `previewSelected` once the image is covered by the selection
 * overlay so it is drawn only once per pass.
 */
package com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview

import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.chat.chat.base.part.IChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.ImageChatPart
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.core.messages.interfaces.IPreviewable
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.ui.components.controls.FileProgressArc
import com.fenteno.desktop.chat.utils.PaintImageUtils
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.imageloader.IImageLoadCallback
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.imageloader.utils.CroppedImageRect
import com.fenteno.desktop.imageloader.utils.ImageUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.scene.canvas.Canvas
import javafx.scene.canvas.GraphicsContext
import javafx.scene.image.Image

/**
 * Extends the file cell with image painting and receives loaded images through
 * `IImageLoadCallback.load`.
 */
open class PreviewCellMessage @AssistedInject constructor(
    @Assisted messageModel: BaseMessageModel,
    context: IApplicationContext,
    localeService: ILocale,
    dateTimeLocaleUtils: IDateTimeLocaleUtils,
    chatFeedUtils: IChatFeedUtils,
    logService: ILogService,
    imageLoader: IImageLoader
) :
    FileCellMessage(messageModel, context, localeService, dateTimeLocaleUtils, chatFeedUtils, logService, imageLoader),
    IImageLoadCallback {

    /**
     * Assisted-injection factory: the message model is supplied at creation and every other
     * dependency is injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted messageModel: BaseMessageModel): PreviewCellMessage
    }

    /**
     * Reset at the start of each `paintFileContent`, so the selection overlay goes onto the image
     * at most once per paint pass.
     */
    private var previewSelected = false
    /**
     * Null until the loader answers or after it is cleared; while null, a placeholder icon is
     * painted instead.
     */
    private var preview: Image? = null

    /**
     * Taken from the model's preview width during `bind`; once set, it overrides the inherited
     * maximum width.
     */
    private var maxWidth: Int? = null
    protected var croppedImageRect: CroppedImageRect = CroppedImageRect()

    companion object {
        const val IMAGE_ROUND_RECT_RADIUS = 10.0
    }

    /**
     * Mouse transparent, so clicks reach the nodes beneath the drawn image.
     */
    private val imageCanvas = Canvas().apply {
        id = "imageCanvas"
        isMouseTransparent = true
    }

    private val timePlaceHolderBackground =
        Canvas().apply {
            id = "timePlaceHolderBackground"
            isMouseTransparent = true
        }

    override var fileProgressArc: FileProgressArc? = FileProgressArc(
        this,
        Colors.GREY_90,
        3.0,
        Colors.WHITE,
        1.5,
    )

    override fun bind(
        index: Int,
        model: BaseMessageModel,
        isLastMessage: Boolean,
        isAvatarVisible: Boolean,
        isNameVisible: Boolean,
        isSameDay: Boolean,
        isSameAuthor: Boolean,
        isNewMessage: Boolean,
        isConferenceMessage: Boolean,
    ) {
        // Non-previewable models return before `super.bind`, so nothing in the cell is rebound for
        // them.
        if (model !is IPreviewable) return
        super.bind(
            index,
            model,
            isLastMessage,
            isAvatarVisible,
            isNameVisible,
            isSameDay,
            isSameAuthor,
            isNewMessage,
            isConferenceMessage,
        )
        // The preview is loaded from the local file instead of the preview source
        if (model is FileMessageModel && model.fileIsExist &&
            ((model.fileStatus == ChatFileStatus.DELETED && !model.isOwn) ||
                model.fileStatus == ChatFileStatus.EXPIRE)
        ) {
            // An image is requested only when none is held or the model ids differ, so rebinding
            // the same message does not reload it.
            if (preview == null || messageModel.id != model.id) {
                maxWidth = model.previewWidth
                // A negative original size falls back to the preview size; for example, an
                // original width of -1 with a preview width of 300 requests 300.
                val previewWidth =
                    if (model.previewOriginalWidth < 0) {
                        model.previewWidth
                    } else {
                        model.previewOriginalWidth
                    }
                val previewHeight =
                    if (model.previewOriginalHeight < 0) {
                        model.previewHeight
                    } else {
                        model.previewOriginalHeight
                    }
                // Maps the source image size onto the displayed preview size; `PaintImageUtils`
                // later uses this rectangle to draw the image.
                croppedImageRect =
                    ImageUtils.getCenterCroppedPreviewRect(
                        previewWidth.toDouble(),
                        previewHeight.toDouble(),
                        model.previewWidth.toDouble(),
                        model.previewHeight.toDouble(),
                    )
                // Clears the old image first, so the placeholder shows until the loader calls
                // `load`.
                setNewPreview(null)
                // Uses an empty source string together with `filePath`, so the image comes from
                // the local file; the result arrives in `load`.
                imageLoader.get(
                    model.id,
                    "",
                    previewWidth.toDouble(),
                    previewHeight.toDouble(),
                    cropped = false,
                    weakCache = false,
                    loadOriginal = false,
                    imageLoadCallback = this,
                    filePath = model.filePath,
                )
            }
        } else {
            if (preview == null || messageModel.id != model.id) {
                maxWidth = model.previewWidth
                croppedImageRect =
                    ImageUtils.getCenterCroppedPreviewRect(
                        model.previewOriginalWidth.toDouble(),
                        model.previewOriginalHeight.toDouble(),
                        model.previewWidth.toDouble(),
                        model.previewHeight.toDouble(),
                    )
                // With an empty preview source no request is made, and the current image is left
                // untouched.
                if (model.preview.isNotNullOrEmpty()) {
                    setNewPreview(null)
                    imageLoader.get(
                        model.id,
                        model.preview,
                        model.previewOriginalWidth.toDouble(),
                        model.previewOriginalHeight.toDouble(),
                        false,
                        true,
                        false,
                        imageLoadCallback = this,
                    )
                }
            }
        }
    }

    /**
     * Every change of image goes through here, so the cell always repaints after it.
     */
    private fun setNewPreview(newImage: Image?) {
        preview = newImage
        repaint()
    }

    /**
     * Drops the image reference before the base class tears the cell down.
     */
    override fun onDestroy() {
        preview = null
        super.onDestroy()
    }

    override fun getPaddingWidth() = 16.0

    override fun getPaddingHeight() = 16.0

    /**
     * Reserves 12 units from the preview width; a `maxWidth` of 300 gives 288. Without `maxWidth`,
     * the inherited value is used.
     */
    override fun computedMaxAvailableWidthValue(): Double {
        return maxWidth?.let { it - 12.0 } ?: super.computedMaxAvailableWidthValue()
    }

    /**
     * Places an image part 8 units inside the body's left, top and right edges, at `positionY`. It
     * returns the part's height plus 4 as the vertical space used; other parts use the base
     * layout.
     */
    override fun onPartsRectCreate(
        part: IChatPart,
        positionY: Double,
    ): Double =
        if (part is ImageChatPart) {
            part.setRect(
                bodyRectBounds.x + 8.0,
                bodyRectBounds.y + 8.0 + positionY,
                bodyRectBounds.maxX - 8.0,
                bodyRectBounds.y + 8.0 + positionY + part.boundsHeight,
            )

            part.partRectBounds.height + 4.0
        } else {
            super.onPartsRectCreate(part, positionY)
        }

    /**
     * Anchors the progress arc 4 right and 3 below the first part's top-left corner, whatever kind
     * of part that is.
     */
    override fun paintProgressArc() {
        val part = parts.firstOrNull()
        if (part != null) {
            fileProgressArc?.setArcCoords(
                part.partRectBounds.x.plus(4),
                part.partRectBounds.y.plus(3),
            )
        }
    }

    override fun setProgress(currentRotateStartPosition: Double) {
        fileProgressArc?.setProgress(currentRotateStartPosition)
    }

    /**
     * Order matters: the flag is reset, the image is painted, and then the time and status are
     * drawn over it before the base file content.
     */
    override fun paintFileContent() {
        previewSelected = false
        paintPreview()
        drawOnImage()

        super.paintFileContent()
    }

    /**
     * Hook for subclasses to draw other overlays on the image; by default it draws the time and
     * status.
     */
    protected open fun drawOnImage() {
        drawTimeAndStatusWithImage()
    }

    /**
     * Sizes and positions the canvas to the image part's bounds, clips it to the part's shape and
     * clears it. It fills a rounded placeholder color, then paints the image or a centered icon.
     */
    private fun paintPreview() {
        val part = parts.firstOrNull { it is ImageChatPart }
        if (part != null) {
            val part = part as ImageChatPart
            imageCanvas.translateX = snapPositionX(part.partRectBounds.x)
            imageCanvas.translateY = snapPositionY(part.partRectBounds.y)
            imageCanvas.clip = PaintImageUtils.getClippedImagePath(part)
            imageCanvas.width = part.partRectBounds.width
            imageCanvas.height = part.partRectBounds.height
            imageCanvas.graphicsContext2D.clearRect(0.0, 0.0, imageCanvas.width, imageCanvas.height)

            imageCanvas.graphicsContext2D.fill = IChatFeedUtils.Companion.COLOR_PLACEHOLDER_IMAGE
            imageCanvas.graphicsContext2D.fillRoundRect(
                0.0,
                0.0,
                part.partRectBounds.width,
                part.partRectBounds.height,
                IMAGE_ROUND_RECT_RADIUS,
                IMAGE_ROUND_RECT_RADIUS,
            )
            if (preview != null) {
                paintImage(part)
            } else {
                paintPlaceHolder(part)
            }
            // Inserted once, just before the part's content node in the children list, so it sits
            // beneath that node.
            if (!partsContainer.children.contains(imageCanvas)) {
                partsContainer.children.add(partsContainer.children.indexOf(part.getContent()), imageCanvas)
            }
        }
    }

    override fun longTimeAndStatusCorrect() {
        // Widens the cell to the maximum available width plus 24 when the time and status need
        // more room.
        computedWidth = maxAvailableWidthValue + 24.0
    }

    /**
     * Centers the icon in the part; for a part 300 wide and an icon 48 wide, x = 150 - 24 = 126.
     */
    private fun paintPlaceHolder(imagePart: ImageChatPart) {
        val gc = imageCanvas.graphicsContext2D
        gc.drawImage(
            IChatFeedUtils.ICO_PLACE_HOLDER_IMAGE,
            imagePart.partRectBounds.width / 2 - IChatFeedUtils.ICO_PLACE_HOLDER_IMAGE!!.width / 2,
            imagePart.partRectBounds.height / 2 - IChatFeedUtils.ICO_PLACE_HOLDER_IMAGE.height / 2,
        )
    }

    override fun drawSelectionPath() {
        super.drawSelectionPath()
        // Skips the overlay when `paintImage` already drew it during this pass.
        if (!previewSelected) drawSelectionRectImage()
    }

    /**
     * Covers the whole canvas when either selection bound is at index 0, meaning the selection
     * reaches the image at the start of the message.
     */
    private fun drawSelectionRectImage() {
        if (messageModel.selectIndexStart == 0 || messageModel.selectIndexEnd == 0) {
            val gc = imageCanvas.graphicsContext2D
            gc.fill = IChatFeedUtils.SELECTION_COLOR_FOR_IMAGE
            gc.fillRect(0.0, 0.0, imageCanvas.width, imageCanvas.height)
            previewSelected = true
        }
    }

    private fun paintImage(imagePart: ImageChatPart) {
        val gc = imageCanvas.graphicsContext2D

        preview?.let {
            imagePaintProcessing(gc!!, imagePart, it)
            // Drawn straight after the image so the selection tint lies on top of it.
            drawSelectionRectImage()
        }
    }

    /**
     * Open for subclasses; the default requires the bound model to be a `FileMessageModel` and
     * draws through the crop rectangle.
     */
    open fun imagePaintProcessing(
        context2D: GraphicsContext,
        imagePart: ImageChatPart,
        previewImage: Image,
    ) {
        PaintImageUtils.imagePaintProcessing(
            (messageModel as FileMessageModel),
            croppedImageRect,
            context2D,
            imagePart.partRectBounds,
            previewImage,
        )
    }

    /**
     * `keyCallback` is ignored; any result, null included, replaces the current image and triggers
     * a repaint.
     */
    override fun load(
        image: Image?,
        keyCallback: String?,
    ) {
        setNewPreview(image)
    }

    fun getPreviewImage() = preview
}
