/*
 * Draws a quoted file attachment as a quote bar, an optional square thumbnail and a file title
 * clipped to fit, all indented 75 px from the part's left edge. The constructor asks ImageLoader
 * for the preview once directly and once with a callback. When the callback delivers an image it
 * stores it in previewImage and calls getContent again, so the canvas is repainted with the
 * thumbnail. getContent paints the bar, and the thumbnail when there is one, onto a Canvas placed
 * first in the content layout. setWidth clips the title, and setRect offsets the bounds; the link
 * area and the canvas position are measured from those offset bounds.
 */
package com.fenteno.desktop.ui.custom.chat.part.textflow.quote

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.ImageLoadCallback
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.utils.ImageUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.ui.custom.chat.part.textflow.FileChatPart
import com.fenteno.desktop.chat.events.QuoteClickEvent
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.domain.service.image.ImageLoader
import com.fenteno.desktop.utils.FileUtils
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.sun.jna.Platform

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
    private val fileWithComment: Boolean,
    isOwn: Boolean
) : FileChatPart(
    fileStatus,
    MessageStatus.IS_READ,
    fileProcessStatus,
    true,
    title,
    subtitle,
    ChatMessageType.FILE,
    isOwn = isOwn
) {
    private val contentShift = 75.0
    private val xShift = 35.0
    var previewImage: Image? = null
    private val quoteLinePlace = Canvas()
    /**
     * Kept as a field so the loader's callback can still reach this part when the image arrives.
     */
    private var imageLoadCallback: ImageLoadCallback

    override fun getContentShift(): Double {
        return contentShift
    }

    init {
        quoteLinePlace.id = "quoteIconPlace"

        imageLoadCallback = object : ImageLoadCallback {
            override fun load(image: Image, keyCallback: String) {
                previewImage = image

                getContent()
            }
        }

        // Deleted files and files without a preview path skip loading and get no thumbnail.
        if (fileStatus != ChatFileStatus.DELETED && preview.isNotNullOrEmpty()) {
            // The direct lookup can give an image at once, so the first layout may already show
            // the thumbnail.
            previewImage = ImageLoader.get(preview!!)

            ImageLoader.get(
                url = null,
                path = preview,
                bySize = true,
                addToBuffer = false,
                isPreloading = false,
                imageLoadCallback = imageLoadCallback
            )
        }

        textLayout.contentLayout.children.add(0, quoteLinePlace)
    }

    override fun click(coordinates: Point2D, messageModel: BaseMessageModel): Event? {
        // Unlike the comment part, any click outside the strip goes to the file part's own
        // handling.
        return if (isOnQuoteLinkArea(coordinates.x, coordinates.y) == true) {
            QuoteClickEvent(
                linkedMessageInfo = messageModel.linkedMessageProperty.value as LinkedMessageInfo
            )
        } else {
            super.click(coordinates, messageModel)
        }
    }

    fun isOnQuoteLinkArea(x: Double, y: Double): Boolean {
        // With contentShift 75 the strip starts 87 px left of the offset bounds and is 35 px wide.
        // For a raw setRect x of 100, bounds start at 175 and the strip spans 88 to 123.
        val xLinkAreaShift = contentShift + 12.0

        val linkArea = RectBounds(
            minX = partRectBounds.x - xLinkAreaShift,
            minY = partRectBounds.y,
            maxX = partRectBounds.x - xLinkAreaShift + xShift,
            maxY = partRectBounds.maxY,
        )

        return linkArea.contains(
            x, y
        )
    }

    override fun getLastLineWidth(): Double {
        return super.getLastLineWidth() + 15.0
    }

    override fun setRect(x: Double, y: Double, maxX: Double, maxY: Double) {
        // The passed maxY is ignored; the height always comes from getBoundsHeight.
        partRectBounds.setBounds(x + contentShift, y, maxX, y + getBoundsHeight())
    }

    override fun setWidth(width: Double): Double {
        // Example: at width 300, 225 px remain; with an extension 30 px wide, the name is clipped
        // to 195 px.
        val availableWidth = width - contentShift

        val (name, ext) = FileUtils.splitFileName(title)

        val extWidth = computeTextWidth(
            FontUtils.FONT_14,
            ext,
            0.0
        )

        dynamicTitle = computeClippedText(
            FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
            name,
            OverrunStyle.ELLIPSIS,
            "...",
            availableWidth - extWidth
        )

        // The extension is appended after clipping, so it stays visible while the name is
        // shortened.
        dynamicTitle += ext

        recreateContent()

        return super.setWidth(width) + xShift
    }

    override fun getContent(): Node {
        return if (previewImage != null) {
            quoteLinePlace.graphicsContext2D.apply {
                val previewSize = 32.0

                // 32 px holds the bar and the gap, plus 32 px for the thumbnail.
                canvas.width = 32.0 + previewSize
                canvas.height = partRectBounds.height

                clearIconPlace()

                clearRect(0.0, 0.0, canvas.width, canvas.height)

                // -75 + 24 places the canvas 51 px left of the text's origin, inside the indent.
                canvas.layoutX = -contentShift + 24.0

                paintQuoteLine(this)

                // Chooses a centered source region of the preview so it fills the 32×32 square
                // without stretching.
                val croppedImageRect = ImageUtils.getCenterCroppedPreviewRect(
                    previewImage!!.width,
                    previewImage!!.height,
                    previewSize,
                    previewSize
                )

                // The thumbnail is drawn 12 px from the canvas edge, to the right of the bar, and
                // 3 px from the top.
                drawImage(
                    previewImage!!,
                    croppedImageRect.startX,
                    croppedImageRect.startY,
                    croppedImageRect.width,
                    croppedImageRect.height,
                    12.0,
                    3.0,
                    previewSize,
                    previewSize
                )
            }


            textLayout.contentLayout
        } else {
            quoteLinePlace.graphicsContext2D.apply {
                canvas.width = 32.0
                canvas.height = partRectBounds.height

                clearRect(0.0, 0.0, canvas.width, canvas.height)

                canvas.layoutX = -contentShift + 24.0

                paintQuoteLine(this)
            }

            // With no preview the canvas holds only the bar, and the parent file content is used
            // as is.
            super.getContent()
        }
    }

    fun getPreview_2(): Image? {
        return previewImage
    }

    private fun paintQuoteLine(grContext: GraphicsContext) {

        // The bar spans the full height when the file has a comment and stops 5 px short
        // otherwise.
        val heightShift = if (fileWithComment) {
            0.0
        } else {
            5.0
        }

        grContext.fill = ChatFeedUtils.COLOR_QUOTE_LINE
        grContext.fillRect(
            0.0, 0.0, 3.0, partRectBounds.height - heightShift
        )
    }

    override fun getBoundsHeight(): Double {
        // Adds 8 px of height only on macOS, using the platform check from JNA.
        val yShift = if (Platform.isMac()) {
            8.0
        } else {
            0.0
        }

        return super.getBoundsHeight() + yShift
    }

    override fun getTextForCopy(): String {
        // Copied text is ">" plus the file title and a newline; the subtitle is not included.
        return ">${title}${"\n"}"
    }
}
