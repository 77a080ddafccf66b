/*
 * Shows a forwarded file message as a quote: a vertical quote line on the left and the file's
 * preview image, cropped to the centre, or a placeholder if no image has loaded. The init block
 * works out the crop and starts the image load. getContent then redraws both canvases from
 * partRectBounds each time it is called. Clicks on a strip to the left of the preview give a
 * QuoteClickEvent for the linked message. Clicks anywhere else go to ImageChatPart.
 */
package com.fenteno.desktop.ui.custom.chat.part.textflow.quote

import com.fenteno.desktop.base.ui.controls.ImageLoadCallback
import com.fenteno.desktop.base.ui.stages.models.CroppedImageRect
import com.fenteno.desktop.base.utils.ImageUtils
import com.fenteno.desktop.ui.custom.chat.part.textflow.ImageChatPart
import com.fenteno.desktop.chat.events.QuoteClickEvent
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.PaintImageUtils
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.domain.service.image.ImageLoader
import javafx.event.Event
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.canvas.Canvas
import javafx.scene.image.Image
import javafx.scene.image.ImageView

class ForwardPreviewChatPart(
    val model: FileMessageModel,
    private val withComment:Boolean) :
    ImageChatPart(
        model.fileProcessStatus,
        model.title,
        model.previewWidth,
        if(model.nonBlurredHeight < model.previewHeight) model.nonBlurredHeight.toDouble() else model.previewHeight.toDouble(),
        isOwn = model.isOwn
    ) {
    private val contentShift = 13.0
    /**
     * The footer is 6 with a comment below and 8 without one. The bounds height adds this amount
     * and setRect takes it away again.
     */
    private val footerHeight = if(withComment) 6.0 else 8.0
    var previewImage: Image? = null

    private val quoteLinePlace = Canvas().apply { id = "quoteLinePlace" }
    private val previewImagePlace = Canvas().apply { id = "previewImagePlace" }
    private var previewImageView: ImageView = ImageView().apply { id = "previewImage"; isMouseTransparent = true }
    /**
     * This only stores the image. The view shows it the next time getContent runs.
     */
    private var imageLoadCallback = object: ImageLoadCallback {
        override fun load(image: Image, keyCallback: String) {
            previewImage = image
        }
    }

    private var croppedImageRect = CroppedImageRect()

    init {
        // A negative original size falls back to the preview size.
        val previewOriginalWidth = if(model.previewOriginalWidth < 0) model.previewWidth.toDouble() else model.previewOriginalWidth
        val previewOriginalHeight = if(model.previewOriginalHeight < 0) model.previewHeight.toDouble() else model.previewOriginalHeight
        croppedImageRect = ImageUtils.getCenterCroppedPreviewRect(
            previewOriginalWidth.toDouble(),
            previewOriginalHeight.toDouble(),
            model.previewWidth.toDouble(),
            model.previewHeight.toDouble()
        )
        val previewUrl = model.preview
        // The URL-only lookup may return null. The keyed load below delivers a later result
        // through imageLoadCallback.
        previewImage = ImageLoader.get(previewUrl)
        ImageLoader.get(
            key = model.id,
            url = previewUrl,
            originalWidth = previewOriginalWidth.toDouble(),
            originalHeight = previewOriginalHeight.toDouble(),
            isSquared = false,
            isResize = false,
            isCircularImage = false,
            callback = imageLoadCallback,
            filePath = model.filePath
        )
        textLayout.contentLayout.children.add(quoteLinePlace)
        // Index 0 places the preview image under the quote line and the other content.
        textLayout.contentLayout.children.add(0,previewImageView)
    }

    override fun click(coordinates: Point2D, messageModel: BaseMessageModel): Event? {
        if(isOnQuoteLinkArea(coordinates.getX(), coordinates.getY())) {
            return QuoteClickEvent(messageModel.linkedMessageProperty.value)
        }
        return super.click(coordinates, messageModel)
    }

    fun isOnQuoteLinkArea(x: Double, y:Double) : Boolean{
        // With a shift of 44 + 13 = 57, the area is a 57-wide strip that ends at partRectBounds.x
        // and covers the part's full height.
        val xLinkAreaShift = 44.0 + getContentShift()
        val linkArea = RectBounds(
            partRectBounds.x - xLinkAreaShift,
            partRectBounds.y,
            partRectBounds.x - xLinkAreaShift + xLinkAreaShift,
            partRectBounds.maxY
        )
        return linkArea.contains(x,y)
    }

    /**
     * With a 200×150 preview and no comment, the bounds are 233 wide. The rect then runs from x+37
     * to x+237 and from y to y+150, so it matches the preview size.
     */
    override fun setRect(x: Double, y: Double, maxX: Double, maxY: Double) {
        partRectBounds.setBounds(
            x + 37,
            y,
            x + getBoundsWidth() + 4,
            y + getBoundsHeight() - footerHeight
        )
    }

    /**
     * The requested width is ignored, because the width comes only from the preview size.
     */
    override fun setWidth(width: Double): Double {
        return getBoundsWidth()
    }

    override fun getBoundsWidth(): Double {
        return model.previewWidth + getContentShift() + 20
    }

    override fun getBoundsHeight(): Double {
        return model.previewHeight + footerHeight
    }

    override fun getContentShift(): Double {
        return contentShift
    }

    override fun getContent(): Node {
        val quoteGc = quoteLinePlace.graphicsContext2D
        // The quote canvas is moved left by the content shift, so the line is drawn outside the
        // preview.
        quoteGc.canvas.layoutX = -getContentShift()
        quoteGc.canvas.width = model.previewWidth + 32.0
        quoteGc.canvas.height = partRectBounds.height + footerHeight
        quoteGc.clearRect(0.0,0.0, quoteGc.canvas.width, quoteGc.canvas.height)

        // With a comment, the line also runs through the footer, down to the content below.
        var heightForQuoteLine = if(withComment) partRectBounds.height + footerHeight else partRectBounds.height
        quoteGc.fill = ChatFeedUtils.COLOR_QUOTE_LINE
        quoteGc.fillRect(0.0,0.0,3.0, heightForQuoteLine)

        // Both branches paint the preview canvas, snapshot it into the ImageView, and clip that
        // view to the same path. A placeholder 24 wide in a 200-wide rect is drawn at x = 100 − 12
        // = 88.
        if(previewImage != null) {
            val placeGc = previewImagePlace.graphicsContext2D
            placeGc.canvas.width = partRectBounds.width
            placeGc.canvas.height = partRectBounds.height

            placeGc.clearRect(0.0,0.0,placeGc.canvas.width, placeGc.canvas.height)
            PaintImageUtils.imagePaintProcessing(
                model,
                croppedImageRect,
                placeGc,
                partRectBounds,
                previewImage!!
            )
            previewImageView.image = previewImagePlace.snapshot(null,null)
            previewImageView.fitWidth = partRectBounds.width
            previewImageView.fitHeight = partRectBounds.height
            previewImageView.clip = PaintImageUtils.getClippedImagePath(this) as Node
        }else{
            val placeGc = previewImagePlace.graphicsContext2D
            placeGc.canvas.width = partRectBounds.width
            placeGc.canvas.height = partRectBounds.height

            placeGc.clearRect(0.0,0.0,placeGc.canvas.width, placeGc.canvas.height)
            placeGc.drawImage(ChatFeedUtils.ICO_PLACE_HOLDER_IMAGE,
                partRectBounds.width / 2 - ChatFeedUtils.ICO_PLACE_HOLDER_IMAGE!!.width / 2,
                partRectBounds.height / 2 - ChatFeedUtils.ICO_PLACE_HOLDER_IMAGE!!.height / 2)

            previewImageView.image = previewImagePlace.snapshot(null,null)
            previewImageView.fitWidth = partRectBounds.width
            previewImageView.fitHeight = partRectBounds.height
            previewImageView.clip = PaintImageUtils.getClippedImagePath(this) as Node
        }
        return super.getContent()
    }

    /**
     * Copied text is the title after a '>' and ends with a newline.
     */
    override fun getTextForCopy() = ">${model.title}\n"
    fun getPreview() = previewImage

}
