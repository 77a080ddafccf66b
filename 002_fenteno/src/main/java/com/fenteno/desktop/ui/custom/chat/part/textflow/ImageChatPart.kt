/*
 * Lays out an image preview as a single fixed-size chat span and answers hit tests against its
 * rectangle. Width, height, line count and bounds all come from previewWidth and previewHeight
 * rather than from text layout, so the width passed to setWidth is ignored. Clicks, cursor lookups
 * and selection all test the partRectBounds written by setRect, so they depend on setRect having
 * run. The status icon follows messageProcessStatus and sits at a fixed offset.
 */
package com.fenteno.desktop.ui.custom.chat.part.textflow

import com.fenteno.desktop.style.objects.Icon
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.ui.custom.chat.spans.ChatSpan
import com.fenteno.desktop.ui.custom.chat.spans.ImageChatItem
import com.fenteno.desktop.chat.events.SystemAreaClickEvent
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import javafx.event.Event
import javafx.geometry.Point2D

open class ImageChatPart(
    var messageProcessStatus: FileProcessStatus? = null,
    title: String,
    val previewWidth: Double,
    val previewHeight: Double,
    isOwn: Boolean
) : SystemChatPart(title, "", isOwn = isOwn) {
    override fun createSpans() {
        // This one ImageChatItem is the only span. Every lookup below reads it by index 0 or with
        // first().
        textSpans.add(ImageChatItem(title, previewWidth, previewHeight))
    }

    override fun setWidth(width: Double): Double {
        return previewWidth
    }

    override fun getBoundsHeight(): Double {
        return previewHeight
    }

    override fun getBoundsWidth(): Double {
        return previewWidth
    }

    override fun getLinesCount(): Int {
        return 1
    }

    override fun setRect(x: Double, y: Double, maxX: Double, maxY: Double) {
        // maxX and maxY are ignored, and the rectangle always takes the preview size from the
        // given corner. Example: x=10, y=20 with a 200x150 preview gives 10..210 by 20..170.
        partRectBounds.setBounds(x, y, x + previewWidth, y + previewHeight)
    }

    override fun click(coordinates: Point2D, messageModel: BaseMessageModel): Event? {
        // All four edges count as inside. A hit returns an event carrying the message model, and
        // anything else returns null.
        if (coordinates.x >= partRectBounds.x && coordinates.x <= partRectBounds.maxX &&
            coordinates.y >= partRectBounds.y && coordinates.y <= partRectBounds.maxY
        ) {
            return SystemAreaClickEvent(messageModel)
        }
        return null
    }

    override fun getSpanTypeFromCursor(x: Double, y: Double): ChatSpan? {
        return if (x >= partRectBounds.x && x <= partRectBounds.maxX && y >= partRectBounds.y && y <= partRectBounds.maxY) {
            textSpans.first()
        } else {
            null
        }
    }

    override fun getCharIndexForSelection(x: Double, y: Double): Int? {
        // Only the vertical range is tested, so any x on the image's row selects from the span's
        // start position.
        return if (y <= partRectBounds.maxY && partRectBounds.y <= y) {
            textSpans[0].startPosition
        } else {
            null
        }
    }

    override fun getCharIndex(x: Double, y: Double): Int? {
        // Returns the span's start position for every coordinate, since the image acts as a single
        // position.
        return textSpans[0].startPosition
    }

    override fun getSystemIcon(): Icon? {
        // A null status, the default, falls to the else branch and returns null.
        when (messageProcessStatus) {
            FileProcessStatus.LOADING -> {
                return ChatFeedUtils.ICO_CHAT_FILE_DOWNLOADING_WHITE
            }

            FileProcessStatus.READY -> {
                return ChatFeedUtils.ICO_CHAT_FILE_READY_WHITE
            }

            FileProcessStatus.FAILED -> {
                return ChatFeedUtils.ICO_CHAT_FILE_RETRY_WHITE
            }

            else -> {
                return null
            }
        }
    }

    override fun setIconPlace() {
        // The icon is placed 3 units in from the preview's top-left corner.
        iconPlace.layoutX = 3.0
        iconPlace.layoutY = 3.0
    }
}
