/*
 * Lays out an image preview as a fixed-size block inside a chat message, with hit testing and an
 * overlay status icon. The size comes only from previewWidth and previewHeight: setWidth ignores
 * the offered width, setRect ignores maxX and maxY, and the part always counts as one line.
 * createSpans adds a single ImageChatItem, and the cursor and selection methods read textSpans at
 * index 0. Those methods therefore rely on that span having been created.
 */
package com.fenteno.desktop.chat.chat.base.part.textflow

import com.fenteno.desktop.chat.chat.base.spans.ChatSpan
import com.fenteno.desktop.chat.chat.base.spans.ImageChatItem
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.events.SystemAreaClickEvent
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.style.objects.Icon

import javafx.event.Event
import javafx.geometry.Point2D

open class ImageChatPart(
    var messageProcessStatus: FileProcessStatus? = null,
    title: String,
    val previewWidth: Double,
    val previewHeight: Double,
    isOwn: Boolean,
) : SystemChatPart(title = title, subtitle = "", isOwn = isOwn) {

    override fun createSpans() {
        textSpans.add(
            ImageChatItem(
                fileName = title,
                width = previewWidth,
                height = previewHeight
            )
        )
    }

    override fun setWidth(width: Double): Double {
        return previewWidth
    }

    override val boundsHeight: Double get() {
        return previewHeight
    }

    override val boundsWidth: Double get() {
        return previewWidth
    }

    override val linesCount: Int get() {
        return 1
    }

    /**
     * For example, setRect(10, 20, 500, 900) with a 200 by 150 preview gives bounds from 10 to 210
     * horizontally and 20 to 170 vertically.
     */
    override fun setRect(x: Double, y: Double, maxX: Double, maxY: Double) {
        this.partRectBounds.setBounds(x, y, x + previewWidth, y + previewHeight)
    }

    /**
     * Returns a SystemAreaClickEvent for the message when the point lies inside the bounds, edges
     * included, and otherwise returns null.
     */
    override fun click(coordinates: Point2D, messageModel: BaseMessageModel): Event? {
        return if (coordinates.x >= partRectBounds.x && coordinates.x <= partRectBounds.maxX && coordinates.y >= partRectBounds.y && coordinates.y <= partRectBounds.maxY) {
            SystemAreaClickEvent(messageModel)
        } else null
    }

    override fun getSpanTypeFromCursor(x: Double, y: Double): ChatSpan? {
        return if (x >= partRectBounds.x && x <= partRectBounds.maxX && y >= partRectBounds.y && y <= partRectBounds.maxY) return textSpans.first() else null
    }

    /**
     * Only y is tested, so any point within the preview's vertical range maps to the image span's
     * start position, whatever its x.
     */
    override fun getCharIndexForSelection(x: Double, y: Double): Int? {
        return if (y in (partRectBounds.y..partRectBounds.maxY)) textSpans[0].startPosition else null
    }

    /**
     * Returns the span's start position for any point, inside the preview or not.
     */
    override fun getCharIndex(x: Double, y: Double): Int? {
        return textSpans[0].startPosition
    }

    override fun getSystemIcon(): Icon? {
        return when (messageProcessStatus) {
            // A loaded or unknown image, or one with no status yet, shows no overlay icon.
            FileProcessStatus.LOADED, FileProcessStatus.UNKNOWN, null -> null
            FileProcessStatus.LOADING -> IChatFeedUtils.ICO_CHAT_FILE_DOWNLOADING_WHITE
            FileProcessStatus.READY -> IChatFeedUtils.ICO_CHAT_FILE_READY_WHITE
            FileProcessStatus.FAILED -> IChatFeedUtils.ICO_CHAT_FILE_RETRY_WHITE
        }
    }

    /**
     * Places the icon at a fixed 3.0, 3.0 layout offset, whatever the preview size.
     */
    override fun setIconPlace() {
        iconPlace.layoutX = 3.0
        iconPlace.layoutY = 3.0
    }
}
