/*
 * Renders file messages that carry a preview image inside a chat cell. bind picks the preview
 * source and starts an asynchronous load, and the load callback stores the image and triggers a
 * repaint. On each paint, paintFileContent clears the selection flag and draws the preview onto
 * its own canvas, either as the cropped image or as a centred placeholder icon. It then lets
 * subclasses overlay content through drawOnImage and finally runs the parent file painting. The
 * preview, croppedImageRect and maxWidth are set in bind and read later by painting and by the
 * width computation.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview

import com.fenteno.desktop.base.ui.controls.ImageLoadCallback
import com.fenteno.desktop.base.ui.stages.models.CroppedImageRect
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.utils.ImageUtils
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.ui.custom.chat.part.IChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.ImageChatPart
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.FileProgressArc
import com.fenteno.desktop.ui.stages.main.childs.chat.PaintImageUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.FileMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.IPreviewable
import com.fenteno.desktop.utils.ImageLoader
import com.fenteno.desktop.utils.isNotNullOrEmpty

import javafx.scene.canvas.Canvas
import javafx.scene.canvas.GraphicsContext
import javafx.scene.image.Image

/**
 * Класс созданный для отрисовки "Превью" для сообщений с файлами.
 */
open class PreviewCellMessage(
    messageModel: BaseMessageModel
) : FileCellMessage(messageModel), ImageLoadCallback {

    /**
     * Переданное изображение, для превью файла.
     */
    private var preview: Image? = null

    /**
     * Максимальная ширина вью для которой будет отрисовано превью.
     */
    private var maxWidth: Int? = null

    /**
     * Текущий прямоугольник для обрезки изображения который будет отрисован на вью.
     */
    protected var croppedImageRect = CroppedImageRect()

    /**
     * Вью на котором будет отрисовано интересующее изображение.
     */
    private val imageCanvas = Canvas().apply {
        // Mouse-transparent so the canvas never takes clicks meant for the nodes beneath it.
        id = "imageCanvas"
        isMouseTransparent = true
    }

    /**
     * Вью на котором будет отрисована прямоугольная область (placeholder) в которой находится время.
     */
    private val timePlaceHolderBackground = Canvas().apply {
        id = "timePlaceHolderBackground"
        isMouseTransparent = true
    }

    /**
     * Прогресс круговая анимация.
     */
    override var fileProgressArc: FileProgressArc? = FileProgressArc(
        cellItem = this,
        colorBackgroundArc = Colors.GREY_90,
        widthBackgroundArc = 3.0,
        colorCurrentArc = Colors.WHITE,
        widthCurrentArc = 1.5
    )

    /**
     * Флаг отрисовки выделительной линии для изображения.
     */
    private var previewSelected = false

    companion object {
        /**
         * Corner radius of the rounded placeholder background filled behind every preview.
         */
        const val IMAGE_ROUND_RECT_RADIUS = 10.0
    }

    override fun bind(
        index: Int,
        model: BaseMessageModel,
        isLastMessage: Boolean,
        isAvatarVisible: Boolean,
        isNameVisible: Boolean,
        isSameDay: Boolean,
        isSameAuthor: Boolean,
        isNewMessage: Boolean,
        isConferenceMessage: Boolean
    ) {

        // Только события имеющие поддержку превью, могут отрисовывать его.
        if (model is IPreviewable) {
            // Models that are not IPreviewable skip the whole bind, including super.bind, so the
            // cell keeps its previous state.
            super.bind(
                index, model, isLastMessage,
                isAvatarVisible, isNameVisible,
                isSameDay, isSameAuthor,
                isNewMessage, isConferenceMessage
            )

            // Если файл есть локально, но на сервере удалён или истёк, превью загружаем из локального файла.
            if (model is FileMessageModel && model.fileIsExist
                && (model.fileStatus == ChatFileStatus.DELETED && !model.isOwn || model.fileStatus == ChatFileStatus.EXPIRE)
            ) {
                // Reached only when the file exists locally and is either expired or deleted by
                // someone else. Because && binds tighter than ||, the sender's own deleted files
                // go to the server branch instead. A new load starts only when no preview is held
                // or the ids differ.
                if (preview == null || messageModel.id != model.id) {
                    maxWidth = model.previewWidth
                    // Negative original sizes fall back to the preview box, so an original width
                    // of -1 with a previewWidth of 300 gives 300.
                    val previewWidth = if (model.previewOriginalWidth < 0) model.previewWidth else model.previewOriginalWidth
                    val previewHeight = if (model.previewOriginalHeight < 0) model.previewHeight else model.previewOriginalHeight

                    croppedImageRect = ImageUtils.getCenterCroppedPreviewRect(
                        expandedWidth = previewWidth,
                        expandedHeight = previewHeight,
                        shrinkedWidth = model.previewWidth,
                        shrinkedHeight = model.previewHeight
                    )
                    // Drops the old image and repaints, so the placeholder icon shows while the
                    // new image loads.
                    setNewPreview(null)
                    // Reads the image from the local file path, keyed by the message id, and both
                    // reads from and writes to the cache are disabled.
                    ImageLoader.get(
                        url = model.id,
                        link = "",
                        callback = this,
                        realLink = model.filePath,
                        previewWidth = previewWidth,
                        previewHeight = previewHeight,
                        readFromCache = false,
                        savePreviewImageToCache = false,
                        useBouncedVersion = false,
                    )
                }
            } else if (preview == null || messageModel.id != model.id) {
                maxWidth = model.previewWidth
                // The server branch passes the original sizes as they are, without the negative
                // fallback used for local files.
                croppedImageRect =
                    ImageUtils.getCenterCroppedPreviewRect(model.previewOriginalWidth, model.previewOriginalHeight, model.previewWidth, model.previewHeight)
                // With an empty preview link nothing is loaded or cleared, although maxWidth and
                // the crop rect are still updated.
                if (isNotNullOrEmpty(model.preview)) {
                    setNewPreview(null)
                    ImageLoader.get(
                        url = model.id, link = model.preview,
                        previewWidth = model.previewOriginalWidth,
                        previewHeight = model.previewOriginalHeight,
                        readFromCache = false,
                        savePreviewImageToCache = true,
                        useBouncedVersion = false,
                        callback = this
                    )
                }
            }
        }
    }

    /**
     * Устанавливаем новое изображение (или null) и перерисовываем вью.
     */
    private fun setNewPreview(newImage: Image?) {
        preview = newImage
        repaint()
    }

    override fun onDestroy() {
        // Releases the image reference before the parent teardown runs.
        preview = null
        super.onDestroy()
    }

    override fun computedMaxAvailableWidthValue(): Double {
        // The bound preview width minus a 12.0 margin, so 300 gives 288.0. Before any bind,
        // maxWidth is null and the parent value is used.
        return maxWidth?.minus(12.0) ?: super.computedMaxAvailableWidthValue()
    }

    override fun paintProgressArc() {
        parts.firstOrNull()?.let {
            // Anchors the arc at a 4,3 offset from the top-left corner of the first part.
            fileProgressArc?.setArcCoords(
                it.partRectBounds.x + 4,
                it.partRectBounds.y + 3
            )
        }
    }

    override fun setProgress(currentRotateStartPosition: Double) {
        fileProgressArc?.setProgress(currentRotateStartPosition)
    }

    override fun paintFileContent() {
        // Сбрасываем флаг выделения изображения перед перерисовкой.
        previewSelected = false

        // The preview is painted first, so drawOnImage overlays and the parent's file content land
        // on top of it.
        paintPreview()
        drawOnImage()
        super.paintFileContent()
    }

    /**
     * Методы реализация которого могут отрисовывать на холсте с изображением любую информацию необходимую для потомков.
     */
    protected open fun drawOnImage() {
        // By default the overlay is the time and status drawn over the image.
        drawTimeAndStatusWithImage()
    }

    /**
     * Отрисовываем изображение на холсте с помощью контекста [GraphicsContext].
     */
    private fun paintPreview() {
        // Only the first ImageChatPart is used, and a cell without one paints no preview.
        parts.firstOrNull { it is ImageChatPart }?.let { part ->
            part as ImageChatPart
            // Настраиваем вью для превью - смещаем границы, устанавливаем по его ширине и отрисовываем.
            imageCanvas.apply {
                // Position is snapped to pixel boundaries to keep the image edges sharp.
                translateX = snapPositionX(part.partRectBounds.x)
                translateY = snapPositionY(part.partRectBounds.y)
                clip = PaintImageUtils.getClippedImagePath(part)
                width = part.partRectBounds.width
                height = part.partRectBounds.height
                // The canvas is cleared and refilled on every pass so that stale pixels from
                // earlier sizes do not remain.
                graphicsContext2D.clearRect(0.0, 0.0, width, height)
                graphicsContext2D.fill = ChatFeedUtils.COLOR_PLACEHOLDER_IMAGE
                graphicsContext2D.fillRoundRect(
                    0.0, 0.0,
                    part.partRectBounds.width,
                    part.partRectBounds.height,
                    IMAGE_ROUND_RECT_RADIUS, IMAGE_ROUND_RECT_RADIUS
                )
                if (preview != null) {
                    paintImage(part)
                } else {
                    paintPlaceHolder(part)
                }
            }
            // The canvas is added only once, at the index of the part's content, so it sits just
            // before that node in the children list and renders beneath it.
            if (!partsContainer.children.contains(imageCanvas)) {
                partsContainer.children.add(partsContainer.children.indexOf(part.content), imageCanvas)
            }
        }
    }

    override fun longTimeAndStatusCorrect() {
        // The cell width is set to the available width plus 24.0 of extra room.
        computedWidth = maxAvailableWidthValue + 24.0
    }

    private fun paintPlaceHolder(part: ImageChatPart) {
        val cont = imageCanvas.graphicsContext2D
        // Centres the icon in the part. A 300x200 part with a 48x48 icon draws at 126,76.
        cont.drawImage(
            ChatFeedUtils.ICO_PLACE_HOLDER_IMAGE,
            part.partRectBounds.width / 2 - ChatFeedUtils.ICO_PLACE_HOLDER_IMAGE!!.width / 2,
            part.partRectBounds.height / 2 - ChatFeedUtils.ICO_PLACE_HOLDER_IMAGE.height / 2
        )
    }

    override fun drawSelectionPath() {
        super.drawSelectionPath()
        // previewSelected stops the overlay from being painted a second time if paintImage already
        // drew it in this pass.
        if (!previewSelected) drawSelectionRectImage()
    }

    private fun drawSelectionRectImage() {
        // The overlay is drawn when either selection index is 0 and covers the whole canvas.
        if (messageModel.selectIndexStart == 0 || messageModel.selectIndexEnd == 0) {
            val cont = imageCanvas.graphicsContext2D
            cont.fill = ChatFeedUtils.SELECTION_COLOR_FOR_IMAGE
            cont.fillRect(0.0, 0.0, imageCanvas.width, imageCanvas.height)
            previewSelected = true
        }
    }

    private fun paintImage(part: ImageChatPart) {
        val cont = imageCanvas.graphicsContext2D
        preview?.let {
            // The image is drawn before the selection overlay so the overlay tints it.
            imagePaintProcessing(cont, part, it)
            drawSelectionRectImage()
        }
    }

    /**
     * Отрисовка преобразованного изображения [croppedImageRect] в [GraphicsContext].
     */
    open fun imagePaintProcessing(context2D: GraphicsContext, imagePart: ImageChatPart, previewImage: Image) {
        // Requires messageModel to be a FileMessageModel. Any other model type throws on the cast.
        PaintImageUtils.imagePaintProcessing(messageModel as FileMessageModel, croppedImageRect, context2D, imagePart.partRectBounds, previewImage)
    }

    override fun getPaddingWidth(): Double {
        // Fixed horizontal padding that replaces the parent value.
        return 14.0
    }

    override fun getPaddingHeight(): Double {
        // Fixed vertical padding that replaces the parent value.
        return 8.0
    }

    override fun onPartsRectCreate(part: IChatPart, positionY: Double): Double {
        return if (part is ImageChatPart) {
            // ЗДЕСЬ ЗАДАЕТСЯ РАСТЯЖЕНИЕ НА ВСЮ ШИРИНУ.
            part.setRect(
                left = bodyRectBounds.x + 7.0,
                top = bodyRectBounds.y + 4.0 + positionY,
                right = bodyRectBounds.maxX - 7.0,
                bottom = bodyRectBounds.y + 4.0 + positionY + part.boundsHeight
            )
            // The returned height moves the layout down for the next part.
            part.partRectBounds.height
        } else {
            // Non-image parts keep the parent layout.
            super.onPartsRectCreate(part, positionY)
        }
    }

    override fun load(image: Image?, keyCallback: String?) {
        // Called by ImageLoader when a load finishes. keyCallback is ignored, and a null image
        // leaves the placeholder showing.
        setNewPreview(image)
    }

    fun getPreviewImage(): Image? {
        // Returns null while a load is pending and after onDestroy.
        return preview
    }
}
