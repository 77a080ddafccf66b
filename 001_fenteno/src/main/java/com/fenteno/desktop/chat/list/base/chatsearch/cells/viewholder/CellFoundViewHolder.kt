/*
 * Paints one chat-search result onto the cell's canvas by drawing, in order, the contact name at
 * top left, the date right-aligned on the same line, one line of message spans below, and a bottom
 * separator. All four draw steps share graphicsContext2D, and each sets only the fill and font it
 * needs. drawSecondLine sets no fill, so the message text takes the GREY_80 left by drawDate,
 * which means the call order in onPaintContent matters.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.cells.viewholder

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextHeight
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.chat.chat.base.spans.ChatSpan
import com.fenteno.desktop.chat.chat.base.spans.EmailChatItem
import com.fenteno.desktop.chat.chat.base.spans.EmojiChatItem
import com.fenteno.desktop.chat.chat.base.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.style.Colors
import javafx.scene.control.OverrunStyle

class CellFoundViewHolder(private val emojiController: IEmojiController) : CellBasedViewHolder() {
    var contactName: String? = null
    var foundText: String? = null
    var dateText: String? = null
    var spans: ArrayList<ChatSpan>? = null
    /**
     * When true, drawLastLine skips the bottom separator.
     */
    var isLastInList = false
    /**
     * When true, widens the gap between the name and the date from 7 to 14 px.
     */
    var isToday = false

    init {
        id = "CellFoundViewHolder"
    }

    override fun onPaintContent() {
        drawFirstLine()
        drawDate()
        drawSecondLine()
        drawLastLine()
    }

    private fun drawFirstLine() {
        val paddingSide = paddingSide

        graphicsContext2D.fill = Colors.GREY_90
        graphicsContext2D.font = FontUtils.FONT_14_MEDIUM
        val dateWidth = computeTextWidth(FontUtils.FONT_14_MEDIUM, dateText, 0.0)
        val dy = 7.0
        val dyToday = 14.0
        // The name gets the width left after the avatar padding, the side padding, the date and
        // this gap. For example, with width 300, paddingAvatar 60, paddingSide 16, a date of 40 px
        // and isToday set, that is 300-60-16-40-14 = 170 px, and anything longer ends in "...".
        val d = if (isToday) dyToday else dy

        graphicsContext2D.fillText(
            computeClippedText(
                FontUtils.FONT_14_MEDIUM,
                contactName ?: "",
                OverrunStyle.ELLIPSIS,
                "...",
                width - paddingAvatar - paddingSide - dateWidth - d
            ),
            paddingAvatar,
            height / 2 - computeTextHeight(FontUtils.FONT_14, contactName, 0.0) - 3
        )
    }

    /**
     * Lays spans left to right from paddingAvatar, with length as the running x cursor. Drawing
     * stops at the first span that does not fit, so the result is always a single line.
     */
    private fun drawSecondLine() {
        graphicsContext2D.font = FontUtils.FONT_14
        var length = 0.0

        val rightMargin = 16
        // The right limit for the message line, leaving a 16 px margin.
        val fixedWidth = width - rightMargin

        length = paddingAvatar
        val y = height / 2 - 2
        if (spans != null) for (span in spans!!) {
            when (span) {

                is TextChatItem, is LinkChatItem, is EmailChatItem -> {
                    // Line breaks become spaces so a multi-line message stays on one line.
                    val foundText = span.text
                        .replace("\r\n", " ")
                        .replace("\n", " ")

                    // The unclipped width decides overflow, while the clipped text is what gets
                    // drawn into the space that remains.
                    val width = computeTextWidth(FontUtils.FONT_14, foundText, 0.0)
                    val widthText = computeClippedText(
                        FontUtils.FONT_14,
                        foundText,
                        OverrunStyle.ELLIPSIS,
                        "...",
                        fixedWidth - length
                    )

                    graphicsContext2D.fillText(
                        widthText,
                        length,
                        y.toDouble()
                    )

                    // For example, with fixedWidth 284, length 60 and a 250 px span, 310 >= 284,
                    // so about 224 px of the text is drawn with an ellipsis and no later span is
                    // drawn.
                    if (width + length >= fixedWidth) {
                        if (widthText.isEmpty()) {
                            graphicsContext2D.fillText(
                                "",
                                length,
                                y.toDouble()
                            )
                        }

                        return
                    }

                    length += width
                }

                is EmojiChatItem -> {
                    // Each emoji advances the cursor by a fixed 18 px, whatever span.size is.
                    val dLength = 18
                    if (length + dLength > fixedWidth) {
                        // An emoji that would cross the limit is replaced by "..." and ends the
                        // line.
                        graphicsContext2D.fillText("...", length, y.toDouble())

                        return
                    } else {
                        val emojiView = emojiController.getEmojiView(span.shortCode)

                        // Copies a 31.2-square region of the image in first, at a position
                        // computed from the coordinate pair, and scales it to span.size at the
                        // cursor.
                        graphicsContext2D.drawImage(
                            emojiView.first,
                            emojiView.second.coord.first / 4.0 + 0.4,
                            emojiView.second.coord.second / 4.0 + 0.4,
                            31.2,
                            31.2,
                            length,
                            y.toDouble(),
                            span.size,
                            span.size
                        )

                        length += dLength
                    }
                }
            }
        }
    }

    private fun drawDate() {
        val paddingSide = paddingSide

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
            width - computeTextWidth(FontUtils.FONT_14, dateText, 0.0) - paddingSide,
            height / 2 - computeTextHeight(FontUtils.FONT_14, dateText, 0.0) - 3
        )
    }

    private fun drawLastLine() {
        // Draws a 1 px rule along the bottom row from paddingAvatar to the right edge.
        if (!isLastInList) {
            graphicsContext2D.fill = Colors.GREY_50
            graphicsContext2D.fillRect(paddingAvatar, height - 1, width - paddingAvatar, 1.0)
        }
    }
}
