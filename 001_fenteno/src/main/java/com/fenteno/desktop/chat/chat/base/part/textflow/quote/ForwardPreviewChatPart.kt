/*
 * Renders a forwarded file message as a quoted preview: a 3 px quote line drawn on one canvas and
 * a preview image, or a centered placeholder, drawn on an offscreen canvas and snapshotted into an
 * ImageView. The init block computes a center-crop rect, takes whatever the image loader returns
 * for the preview URL now, and starts a request whose callback only stores the image in
 * previewImage. Nothing redraws at that point, so a newly loaded image shows the next time
 * getContent runs. Clicks in the strip left of the part raise a QuoteClickEvent. Bounds come from
 * the model's preview size plus fixed offsets, whatever width setWidth is given.
 */
package com.fenteno.desktop.chat.chat.base.part.textflow.quote

import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.chat.chat.base.part.textflow.ImageChatPart
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.events.QuoteClickEvent
import com.fenteno.desktop.chat.utils.PaintImageUtils
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.imageloader.ImageLoadCallback
import com.fenteno.desktop.imageloader.utils.CroppedImageRect
import com.fenteno.desktop.imageloader.utils.ImageUtils
import javafx.event.Event
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.canvas.Canvas
import javafx.scene.image.Image
import javafx.scene.image.ImageView

class ForwardPreviewChatPart(
    val model: FileMessageModel,
    private val withComment: Boolean,
    private val imageLoader: IImageLoader,
) : ImageChatPart(
    model.fileProcessStatus, model.title,
    model.previewWidth.toDouble(),
    (if (model.nonBlurredHeight < model.previewHeight) model.nonBlurredHeight else model.previewHeight).toDouble(),
    model.isOwn
) {

    override val contentShift = 13.0

    /**
     * Subtracted from the rect height in setRect and added back in boundsHeight and the quote
     * canvas height.
     */
    private val footerHeight = if (withComment) 2.0 else 4.0
    var previewImage: Image? = null
    private val quoteLinePlace: Canvas = Canvas().apply { id = "quoteLinePlace" }
    private val previewImagePlace: Canvas = Canvas().apply { id = "previewImagePlace" }
    private var previewImageView: ImageView = ImageView().apply {
        id = "previewImage"
        isMouseTransparent = true
    }
    private var imageLoadCallback = ImageLoadCallback { image, exceptionText -> previewImage = image }
    private var croppedImageRect: CroppedImageRect = CroppedImageRect()

    init {
        // A negative original size falls back to the preview size for both the crop and the load
        // request.
        val previewWidth =
            (if (model.previewOriginalWidth < 0) model.previewWidth else model.previewOriginalWidth).toDouble()
        val previewHeight =
            (if (model.previewOriginalHeight < 0) model.previewHeight else model.previewOriginalHeight).toDouble()

        croppedImageRect = ImageUtils.getCenterCroppedPreviewRect(
            previewWidth,
            previewHeight,
            model.previewWidth.toDouble(),
            model.previewHeight.toDouble()
        )

        val previewUrl = model.preview
        previewImage = imageLoader.get(previewUrl)
        imageLoader.get(
            model.id, previewUrl, previewWidth, previewHeight,
            cropped = false, weakCache = false, loadOriginal = false, imageLoadCallback = imageLoadCallback,
            filePath = model.filePath
        )
        textLayout.contentLayout.children.add(quoteLinePlace)
        // Index 0 puts the preview view beneath the layout's other children; previewImagePlace
        // itself is never added and only serves as a snapshot source.
        textLayout.contentLayout.children.add(0, previewImageView)

    }

    fun getPreview(): Image? {
        return previewImage
    }


    override fun click(coordinates: Point2D, messageModel: BaseMessageModel): Event? {
        return if (isOnQuoteLinkArea(coordinates.x, coordinates.y)) {
            // Requires the linked message value to be a LinkedMessageInfo, otherwise the cast
            // throws ClassCastException.
            QuoteClickEvent(messageModel.linkedMessageProperty.value as LinkedMessageInfo)
        } else {
            super.click(coordinates, messageModel)
        }
    }

    fun isOnQuoteLinkArea(x: Double, y: Double): Boolean {
        // The area runs from partRectBounds.x - 57 up to partRectBounds.x over the part's full
        // height; with x = 137 that is the strip from 80 to 137.
        val xLinkAreaShift = 44.0 + contentShift
        val linkArea = RectBounds(
            partRectBounds.x - xLinkAreaShift,
            this.partRectBounds.y,
            partRectBounds.x - xLinkAreaShift + xLinkAreaShift,
            this.partRectBounds.maxY
        )
        return linkArea.contains(x, y)
    }


    override fun setRect(x: Double, y: Double, maxX: Double, maxY: Double) {
        // With previewWidth 200, boundsWidth is 233, so the rect spans x+37 to x+237, exactly 200
        // wide, and its height is previewHeight.
        partRectBounds.setBounds(x + 37.0, y, x + boundsWidth + 4.0, y + boundsHeight - footerHeight)
    }

    override fun setWidth(width: Double): Double {
        return boundsWidth
    }

    override val boundsWidth: Double get() =
        model.previewWidth + contentShift + 20.0

    override val boundsHeight: Double get() = model.previewHeight + footerHeight

    override fun getContent(): Node {
        val quoteGc = quoteLinePlace.graphicsContext2D
        with(quoteGc) {
            canvas.layoutX = -contentShift
            canvas.width = 32.0 + model.previewWidth
            canvas.height = partRectBounds.height + footerHeight
            clearRect(0.0, 0.0, canvas.width, canvas.height)


            // With a comment the line also covers the footer, so it meets whatever follows below.
            val height = if (withComment) partRectBounds.height + footerHeight else partRectBounds.height
            fill = IChatFeedUtils.COLOR_QUOTE_LINE
            fillRect(0.0, 0.0, 3.0, height)

        }
        // Both branches size the offscreen canvas to partRectBounds, snapshot it and apply the
        // same clip path, so only the drawn content differs.
        previewImage?.let {
            val gc = previewImagePlace.graphicsContext2D
            with(gc) {
                canvas.width = partRectBounds.width
                canvas.height = partRectBounds.height
                clearRect(0.0, 0.0, canvas.width, canvas.height)
                PaintImageUtils.imagePaintProcessing(
                    model, croppedImageRect,
                    this, partRectBounds, it
                )

                previewImageView.image = previewImagePlace.snapshot(null, null)
                previewImageView.fitWidth = partRectBounds.width
                previewImageView.fitHeight = partRectBounds.height
                previewImageView.clip = PaintImageUtils.getClippedImagePath(this@ForwardPreviewChatPart)

            }
        } ?: run {
            val gc = previewImagePlace.graphicsContext2D
            with(gc) {
                canvas.width = partRectBounds.width
                canvas.height = partRectBounds.height
                clearRect(0.0, 0.0, canvas.width, canvas.height)

                drawImage(
                    IChatFeedUtils.ICO_PLACE_HOLDER_IMAGE,
                    partRectBounds.width / 2 - IChatFeedUtils.ICO_PLACE_HOLDER_IMAGE!!.width / 2,
                    partRectBounds.height / 2 - IChatFeedUtils.ICO_PLACE_HOLDER_IMAGE!!.height / 2
                )

                previewImageView.image = previewImagePlace.snapshot(null, null)
                previewImageView.fitWidth = partRectBounds.width
                previewImageView.fitHeight = partRectBounds.height
                previewImageView.clip = PaintImageUtils.getClippedImagePath(this@ForwardPreviewChatPart)

            }
        }
        return super.getContent()
    }


    /**
     * Copies as a quoted line, for example ">report.pdf" followed by a newline.
     */
    override fun getTextForCopy(): String = ">${model.title}\n"
}
