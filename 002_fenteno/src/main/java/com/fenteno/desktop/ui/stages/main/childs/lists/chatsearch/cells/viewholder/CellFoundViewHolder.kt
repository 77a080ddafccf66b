/*
 * Paints one chat search result row onto the cell's canvas: the contact name top left, the date
 * right-aligned on the same line, a one-line preview of the found message built from text and
 * emoji spans below, and a bottom separator. The caller sets the public fields before painting,
 * and onPaintContent runs the four steps in a fixed order. drawSecondLine sets no fill of its own,
 * so its text uses the GREY_80 that drawDate leaves on the context; reordering the calls changes
 * the preview colour.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.cells.viewholder

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.computeTextHeight
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.ui.custom.chat.spans.ChatSpan
import com.fenteno.desktop.ui.custom.chat.spans.EmailChatItem
import com.fenteno.desktop.ui.custom.chat.spans.EmojiChatItem
import com.fenteno.desktop.ui.custom.chat.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.utils.emoji.EmojiController
import javafx.scene.control.OverrunStyle
import java.util.ArrayList

class CellFoundViewHolder: CellBasedViewHolder() {

    init {
        setId("CellFoundViewHolder")
    }

    var contactName: String? = null
    var foundText: String? = null
    var dateText: String? = null
    /**
     * When true, drawLastLine skips the separator, so the final row has no line under it.
     */
    var isLastInList = false
    /**
     * A null list draws no preview line; only text, link, email and emoji spans are drawn, and any
     * other kind is skipped.
     */
    var spans: ArrayList<ChatSpan>? = null
    /**
     * Only widens the gap kept between name and date, from 7 to 14.
     */
    var isToday = false

    override fun onPaintContent() {
        drawFirstLine()
        drawDate()
        drawSecondLine()
        drawLastLine()
    }

    private fun drawFirstLine() {
        graphicsContext2D.fill = Colors.GREY_90
        graphicsContext2D.font = FontUtils.FONT_14_MEDIUM
        // The name may use whatever width is left after the avatar padding, side padding, date
        // width and this margin, e.g. 300 - 60 - 10 - 40 - 7 = 183 when not today.
        val margin = if (isToday) 14.0 else 7.0
        graphicsContext2D.fillText(
            computeClippedText(
                FontUtils.FONT_14_MEDIUM,
                contactName ?: "",
                OverrunStyle.ELLIPSIS,
                "...",
                width - paddingAvatar - paddingSide - computeTextWidth(FontUtils.FONT_14_MEDIUM, dateText) - margin
            ),
            paddingAvatar,
            this.height / 2 - computeTextHeight(FontUtils.FONT_14, contactName) - 3.0
        )
    }

    private fun drawSecondLine() {
        graphicsContext2D.font = FontUtils.FONT_14
        // Spans advance an x cursor from paddingAvatar toward this limit. With width 300 the limit
        // is 284; from 60, a 200 px text span moves the cursor to 260, and a following 50 px span
        // is clipped to the remaining 24 px, after which drawing stops.
        val maxTextWidth = width - 16
        var previousTextWidth = paddingAvatar
        val verticalPosition = height / 2 - 2.0

        spans?.forEach { chatItem ->
            if (chatItem is TextChatItem || chatItem is LinkChatItem || chatItem is EmailChatItem) {
                // Line breaks become spaces so a multi-line message still fits in one row.
                val rawString = chatItem.text.replace("\r\n", " ").replace("\n", " ")
                // Measured before clipping, so the cursor advance and the overflow test use the
                // full text width.
                val textSize = computeTextWidth(FontUtils.FONT_14, rawString)
                val string = computeClippedText(
                    FontUtils.FONT_14,
                    rawString,
                    OverrunStyle.ELLIPSIS,
                    "...",
                    maxTextWidth - previousTextWidth
                )
                graphicsContext2D.fillText(string, previousTextWidth, verticalPosition)
                // Once a span reaches the limit it has been drawn clipped with an ellipsis, and no
                // later span is drawn.
                if (textSize + previousTextWidth >= maxTextWidth) {
                    if (string.isEmpty()) {
                        graphicsContext2D.fillText("", previousTextWidth, verticalPosition)
                    }
                    return
                }
                previousTextWidth += textSize
            } else if (chatItem is EmojiChatItem) {
                // each emoji takes a fixed horizontal step of 18
                if (previousTextWidth + 18 > maxTextWidth) {
                    // An emoji that would not fit is replaced by a plain ellipsis, which ends the
                    // line.
                    graphicsContext2D.fillText("...", previousTextWidth, verticalPosition)
                    return
                }
                val emoji = EmojiController.getEmojiView(chatItem.shortCode)
                // Copies a 32 by 32 region from emoji.first at coordinates equal to the stored
                // coord divided by 4, and scales it to chatItem.size on both axes.
                graphicsContext2D.drawImage(
                    emoji.first,
                    emoji.second.coord.first / 4.toDouble(),
                    emoji.second.coord.second / 4.toDouble(),
                    32.0,
                    32.0,
                    previousTextWidth,
                    verticalPosition,
                    chatItem.size,
                    chatItem.size
                )
                // The cursor moves 18 whatever chatItem.size is.
                previousTextWidth += 18.0
            }
        }
    }

    private fun drawDate() {
        graphicsContext2D.fill = Colors.GREY_80
        graphicsContext2D.font = FontUtils.FONT_14
        graphicsContext2D.fillText(
            computeClippedText(
                FontUtils.FONT_14,
                dateText ?: "",
                OverrunStyle.ELLIPSIS,
                "...",
                width - paddingAvatar - paddingSide
            ),
            width - computeTextWidth(
                FontUtils.FONT_14,
                dateText
            ) - paddingSide,
            this.height / 2 - computeTextHeight(FontUtils.FONT_14, dateText) - 3.0
        )
    }

    private fun drawLastLine() {
        if (!isLastInList) {
            graphicsContext2D.fill = Colors.GREY_50
            // A 1 px strip on the last pixel row, starting at the avatar padding so it does not
            // run under the avatar area.
            graphicsContext2D.fillRect(paddingAvatar, this.height - 1, width - paddingAvatar, 1.0)
        }
    }

}
