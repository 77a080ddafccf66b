/*
 * Renders a quoted file as a chat message part: a quote bar, an optional square preview image, and
 * the file title clipped to fit. The constructor shows any cached preview at once and starts an
 * asynchronous load whose callback stores the image and redraws the canvas through getContent.
 * setWidth clips the title and rebuilds the content, while setRect fixes the shifted bounds that
 * getContent, paintQuoteLine and isOnQuoteLinkArea use for sizing and hit testing.
 */
package com.fenteno.desktop.chat.chat.base.part.textflow.quote

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.chat.chat.base.part.textflow.FileChatPart
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.events.QuoteClickEvent
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.utils.FileUtils
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.imageloader.ImageLoadCallback
import com.fenteno.desktop.imageloader.utils.ImageUtils

import javafx.event.Event
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.canvas.Canvas
import javafx.scene.canvas.GraphicsContext
import javafx.scene.control.OverrunStyle
import javafx.scene.image.Image

class QuoteFileChatPart(
    title: String,
    subtitle: String,
    val preview: String?,
    fileStatus: ChatFileStatus,
    fileProcessStatus: FileProcessStatus,
    private val fileWithComment:Boolean,
    isOwn: Boolean,
    private val imageLoader: IImageLoader,
    private val os: IApplicationContext.OS
) : FileChatPart(
    fileStatus,
    MessageStatus.IS_READ,
    fileProcessStatus,
    true,
    title,
    subtitle,
    ChatMessageType.FILE,
    isOwn
) {

    /**
     * Distance from the part's left edge to the title text, leaving room for the bar and preview.
     */
    override val contentShift: Double = 75.0
    private val xShift = 35.0
    var previewImage: Image? = null
    private val quoteLinePlace = Canvas().apply {
        id = "quoteIconPlace"
    }

    /**
     * The callback's return value from getContent is discarded; it is called to repaint the canvas
     * with the new image.
     */
    private var imageLoadCallback = ImageLoadCallback { image, _ ->
        previewImage = image
        getContent()
    }

    init {
        // Deleted files and empty preview keys get no preview, leaving previewImage null.
        if (fileStatus != ChatFileStatus.DELETED && preview.isNotNullOrEmpty()) {
            // Show the cached preview right away and redraw once the async load finishes
            previewImage = imageLoader.get(preview!!)
            imageLoader.get(
                key = null,
                url = preview,
                cropped = false,
                weakCache = false,
                loadOriginal = false,
                imageLoadCallback = imageLoadCallback
            )
        }
        // The canvas is the first child, before the text nodes.
        textLayout.contentLayout.children.add(0, quoteLinePlace)
    }

    fun isOnQuoteLinkArea(x: Double, y: Double):Boolean {
        // With contentShift 75 the strip starts 87 px left of partRectBounds.x and is 35 px wide;
        // if setRect got x = 100, partRectBounds.x is 175 and the strip spans 88 to 123.
        val xLinkAreaShift = contentShift + 12
        return RectBounds(
            partRectBounds.x - xLinkAreaShift,
            partRectBounds.y,
            partRectBounds.x - xLinkAreaShift + xShift,
            partRectBounds.maxY
        ).contains(x, y)
    }

    override fun click(coordinates: Point2D, messageModel: BaseMessageModel) =
        if (isOnQuoteLinkArea(coordinates.x, coordinates.y)) {
            QuoteClickEvent(messageModel.linkedMessageProperty.value as LinkedMessageInfo)
        } else super.click(coordinates, messageModel)

    override val lastLineWidth: Double
        get() = super.lastLineWidth + 15

    override fun setRect(x: Double, y: Double, maxX: Double, maxY: Double) {
        // The bottom edge comes from boundsHeight, not from the maxY argument.
        partRectBounds.setBounds(x + contentShift, y, maxX, y + boundsHeight)
    }

    override fun setWidth(width: Double): Double {
        // The extension is measured first and kept whole, so only the name part is clipped; for
        // width 300 and a 25 px extension, the name gets 200 px.
        val availableWidth = width - contentShift
        val (name, ext) = FileUtils.splitFileName(title)
        val extWidth = computeTextWidth(FontUtils.FONT_14, ext, 0.0)
        dynamicTitle = computeClippedText(
            FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
            name,
            OverrunStyle.ELLIPSIS,
            "...",
            availableWidth - extWidth
        )
        dynamicTitle += ext

        // Content is rebuilt with the new title before the base width handling runs.
        recreateContent()
        return super.setWidth(width) + xShift
    }

    override fun getContent(): Node {
            // With a preview the canvas is 64 px wide and holds the bar plus a 32 x 32 centre crop
            // drawn at (12, 3); layoutX of -51 puts it left of the text.
            if (previewImage != null) {
                quoteLinePlace.graphicsContext2D.apply {
                    val previewSize = 32.0
                    canvas.width = 32.0 + previewSize
                    canvas.height = partRectBounds.height
                    clearIconPlace()
                    clearRect(0.0, 0.0, canvas.width, canvas.height)
                    canvas.layoutX = -contentShift + 24.0
                    paintQuoteLine(this)
                    val croppedImageRect =
                        ImageUtils.getCenterCroppedPreviewRect(previewImage!!.width, previewImage!!.height, previewSize, previewSize)
                    drawImage(
                        previewImage!!, croppedImageRect.startX, croppedImageRect.startY, croppedImageRect.width, croppedImageRect.height, 12.0, 3.0, previewSize, previewSize
                    )
                }
                // The content layout is returned directly here, while the no-preview branch defers
                // to FileChatPart.
                return textLayout.contentLayout
            } else {
                quoteLinePlace.graphicsContext2D.apply {
                    // Without a preview the canvas is 32 px wide and shows only the bar.
                    canvas.width = 30.0 + 2.0
                    canvas.height = partRectBounds.height
                    clearRect(0.0, 0.0, canvas.width, canvas.height)
                    canvas.layoutX = -contentShift + 24.0
                    paintQuoteLine(this)
                }
                return super.getContent()
            }
        }

    fun getPreview(): Image? = previewImage

    override val boundsHeight: Double get() {
        // On macOS the part is 8 px taller.
        val yShift = if (os == IApplicationContext.OS.MAC) 8.0 else 0.0
        return super.boundsHeight + yShift
    }

    override fun getTextForCopy(): String {
        // Copied text is the file title prefixed with ">" and ended by a newline.
        return ">$title\n"
    }

    private fun paintQuoteLine(grContext: GraphicsContext) {
        // Without a comment below it, the 3 px bar stops 5 px short of the part height.
        val heightShift = if (fileWithComment) {
            0.0
        } else {
            5.0
        }
        grContext.apply {
            fill = IChatFeedUtils.COLOR_QUOTE_LINE
            fillRect(0.0, 0.0, 3.0, partRectBounds.height - heightShift)
        }
    }
}
