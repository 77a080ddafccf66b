/*
 * Renders a quoted text comment as a chat message part: a thin quote bar followed by the comment
 * text, shifted right by a fixed offset. setWidth lays out the text, either wrapped normally or,
 * in one-line mode, cut to a single line with ellipses. setRect records the shifted bounds that
 * click, isOnQuoteLinkArea and getContent read, so it must run before those for the bar and hit
 * areas to be sized correctly. A click on the strip left of the text yields a QuoteClickEvent for
 * the linked message.
 */
package com.fenteno.desktop.chat.chat.base.part.textflow.quote

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.chat.chat.base.part.textflow.TextChatPart
import com.fenteno.desktop.chat.chat.base.spans.EmailChatItem
import com.fenteno.desktop.chat.chat.base.spans.EmojiChatItem
import com.fenteno.desktop.chat.chat.base.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.events.QuoteClickEvent

import javafx.event.Event
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.control.OverrunStyle
import javafx.scene.shape.Rectangle

class QuoteCommentChatPart(
    val comment: String,
    private val isForward: Boolean,
    private val oneLineMode: Boolean,
    override val staticWidth: Double?,
    private val textOnDerivedMessage: Boolean,
    chatFeedUtils: IChatFeedUtils
) : TextChatPart(comment, chatFeedUtils, staticWidth) {

    /**
     * Offset of 35 px added to the left edge in setRect and to the widths returned by setWidth and
     * lastLineWidth, leaving room for the quote bar.
     */
    private val xShift = 35.0
    private var maxAvailableWidth: Double = 0.0
    private val quoteIconRectangle = Rectangle().apply {
        id = "quoteIconPlace"
        isMouseTransparent = true
    }
    /**
     * Text that createSpans parses; it starts as the full comment and, in one-line mode, is
     * replaced by the clipped single-line text.
     */
    private var dynamicText: String? = comment

    init {
        // Index 0 puts the bar before all text nodes in the content layout.
        textLayout.contentLayout.children.add(0, quoteIconRectangle)
    }

    /**
     * The right edge works out to partRectBounds.x, so the area is the 44 px strip just left of
     * the text; for x = 100 it spans 56 to 100 over the full part height.
     */
    fun isOnQuoteLinkArea(x: Double, y: Double):Boolean {
        val xLinkAreaShift = 44.0
        return RectBounds(
            partRectBounds.x - xLinkAreaShift,
            partRectBounds.y,
            partRectBounds.x - xLinkAreaShift + xLinkAreaShift,
            partRectBounds.maxY
        ).contains(x, y)
    }

    /**
     * The quote strip is checked first; clicks inside the text bounds go to the text handling, and
     * clicks elsewhere yield null.
     */
    override fun click(coordinates: Point2D, messageModel: BaseMessageModel): Event? =
        if (isOnQuoteLinkArea(coordinates.x, coordinates.y)) {
            QuoteClickEvent(messageModel.linkedMessageProperty.value as LinkedMessageInfo)
        } else {
            if (partRectBounds.contains(coordinates.x, coordinates.y)) {
                super.click(coordinates, messageModel)
            } else null
        }

    override val lastLineWidth: Double
        get() = super.lastLineWidth + xShift

    override fun setWidth(width: Double): Double {
        if (oneLineMode) {
            val availableWidth = width
            val emojiSize = 20.0
            // Reset to the full comment so the spans are built from all of it, not from the
            // clipped text of an earlier call.
            dynamicText = comment
            textSpans.clear()
            createSpans()
            dynamicText = ""
            var previousTextWidth = 0.0
            // Collect spans into a single line until the available width is used up
            for (span in textSpans) {
                when (span) {
                    is EmailChatItem, is TextChatItem, is LinkChatItem -> {
                        // Line breaks become spaces so the span stays on one line.
                        val text = span.text.replace("\r\n", " ").replace("\n", " ")
                        val textSize = computeTextWidth(FontUtils.FONT_14, text, 0.0)
                        val clippedText =
                            computeClippedText(FontUtils.FONT_14, text, OverrunStyle.ELLIPSIS, "...", availableWidth - previousTextWidth)
                        dynamicText += clippedText
                        // With 200 px available and 150 px used, an 80 px span is clipped to about
                        // 50 px with an ellipsis, appended, and the loop stops; spans of other
                        // types add nothing.
                        if (textSize + previousTextWidth >= availableWidth) {
                            break
                        } else {
                            previousTextWidth += textSize
                        }
                    }
                    is EmojiChatItem -> {
                        // Each emoji counts as a fixed 20 px; if it would overflow, an ellipsis
                        // ends the line instead.
                        if (previousTextWidth + emojiSize > availableWidth) {
                            dynamicText += "..."
                            break
                        } else {
                            dynamicText += span.shortCode
                            previousTextWidth += emojiSize
                        }
                    }
                }
            }
            // Spans and text nodes are rebuilt from the clipped dynamicText, and the width is then
            // applied below with the given width.
            textSpans.clear()
            textLayout.children.clear()
            createSpans()
            createText()
            textLayout.setContent(dynamicText!!, textSpans.map { it.buildObject })
        } else {
            if (staticWidth != null) {
                // Outside one-line mode a set staticWidth replaces the given width.
                return super.setWidth(staticWidth!!) + xShift

            }
        }
        return super.setWidth(width) + xShift
    }

    override val boundsHeight: Double get() {
        // Text on a derived message gets a 2 px shorter part.
        val heightShift = if (textOnDerivedMessage) 2.0 else 0.0
        return super.boundsHeight - heightShift
    }

    override fun createSpans() {
        dynamicText?.run {
            textSpans.addAll(
                chatFeedUtils.stringToSpans(chatFeedUtils.getImportantContentFromQuote(this))
            )
        } ?: kotlin.run { super.createSpans() }
    }

    override fun setRect(x: Double, y: Double, maxX: Double, maxY: Double) {
        // The left edge moves right by xShift and the top up 0.5 px; the right and bottom edges
        // are kept as given.
        partRectBounds.setBounds(x + xShift, y - 0.5, maxX, maxY)
    }

    override fun getContent(): Node {
            // The bar is 3 px wide, 11 px left of the text, and 4 or 6 px shorter than the part
            // bounds set in setRect.
            val heightShift = if (textOnDerivedMessage) {
                4.0
            } else {
                6.0
            }
            quoteIconRectangle.apply {
                width = 3.0
                fill = IChatFeedUtils.COLOR_QUOTE_LINE
                layoutX = -11.0
                height = partRectBounds.height - heightShift
            }
            return textLayout.contentLayout
        }

    /**
     * Copied text is the comment prefixed with ">" and ended by a newline.
     */
    override fun getTextForCopy(): String =
        ">$comment\n"

}
