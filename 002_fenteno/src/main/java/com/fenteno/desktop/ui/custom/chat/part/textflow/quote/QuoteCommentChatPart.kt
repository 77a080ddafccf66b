/*
 * Draws the comment text of a quoted message, indented past a thin vertical quote bar, and turns
 * clicks on the strip left of the text into quote-navigation events. In one-line mode, setWidth
 * rebuilds the text span by span, clips it to a single ellipsized line, then regenerates spans and
 * layout from that shortened string. createSpans reads the shared dynamicText field, so whatever
 * setWidth last stored there decides which text is rendered. setRect shifts the bounds 35 px
 * right, and the link area, the bar and the reported widths all measure from those shifted bounds.
 */
package com.fenteno.desktop.ui.custom.chat.part.textflow.quote

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.ui.custom.chat.part.textflow.TextChatPart
import com.fenteno.desktop.chat.chat.base.spans.EmailChatItem
import com.fenteno.desktop.chat.chat.base.spans.EmojiChatItem
import com.fenteno.desktop.ui.custom.chat.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.chat.events.QuoteClickEvent
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.app.utils.LinkedMessageInfo

import javafx.event.Event
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.control.OverrunStyle
import javafx.scene.shape.Rectangle

class QuoteCommentChatPart(
    val comment: String,
    private val isForward: Boolean,
    private val oneLineMode: Boolean,
    private val staticWidth: Double?,
    private val textOnDerivedMessage: Boolean
) : TextChatPart(comment, staticWidth) {

    private val xShift = 35.0
    private val quoteIconRectangle = Rectangle()

    /**
     * Starts as the full comment; in one-line mode it ends up holding the clipped single-line text
     * that createSpans parses.
     */
    private var dynamicText: String? = comment

    init {
        quoteIconRectangle.id = "quoteIconPlace"
        quoteIconRectangle.isMouseTransparent = true

        // Index 0 puts the bar behind the text nodes in the content layout.
        textLayout.contentLayout.children.add(0, quoteIconRectangle)
    }

    override fun getStaticWidth(): Double? {
        return staticWidth
    }

    override fun click(coordinates: Point2D, messageModel: BaseMessageModel): Event? {
        // The quote strip is tested first; a click there needs a LinkedMessageInfo on the message,
        // or the cast throws.
        return if (isOnQuoteLinkArea(coordinates.x, coordinates.y) == true) {
            QuoteClickEvent(
                linkedMessageInfo = messageModel.linkedMessageProperty.value as LinkedMessageInfo
            )
        } else if (partRectBounds.contains(
                coordinates.x,
                coordinates.y
            )
        ) {
            super.click(coordinates, messageModel)
        } else {
            null
        }
    }

    fun isOnQuoteLinkArea(x: Double, y: Double): Boolean {
        val xLinkAreaShift = 44.0
        // A 44 px wide strip ending at the shifted left edge; with a raw setRect x of 100 the
        // bounds start at 135, so the strip spans 91 to 135.
        val linkArea = RectBounds(
            minX = partRectBounds.x - xLinkAreaShift,
            minY = partRectBounds.y,
            maxX = partRectBounds.x - xLinkAreaShift + xLinkAreaShift,
            maxY = partRectBounds.maxY,
        )

        return linkArea.contains(
            x,
            y
        )
    }

    override fun getLastLineWidth(): Double {
        return super.getLastLineWidth() + xShift
    }

    override fun setWidth(width: Double): Double {
        if (oneLineMode) {
            // Rebuild the text from the spans, clipped so that it fits on a single line
            val availableWidth = width
            val emojiSize = 20.0
            // Spans are first parsed from the full comment so the loop measures the real pieces;
            // dynamicText is then emptied to collect the clipped result.
            this.dynamicText = comment
            textSpans.clear()
            createSpans()
            this.dynamicText = ""
            var previousTextWidth = 0.0

            for (span in textSpans) {
                when (span) {
                    is TextChatItem, is LinkChatItem, is EmailChatItem -> {
                        val text = span.text
                        // Line breaks become spaces so each piece is measured as it appears on the
                        // single line.
                        val text1 = text.replace("\r\n", " ").replace("\n", " ")
                        val textSize =
                            computeTextWidth(
                                FontUtils.FONT_14,
                                text1,
                                0.0
                            )

                        // Clipped to what is left of the line: at 200 available with 150 used, an
                        // 80 px piece becomes roughly 50 px ending in "...".
                        val clippedText =
                            computeClippedText(
                                FontUtils.FONT_14,
                                text1,
                                OverrunStyle.ELLIPSIS,
                                "...",
                                availableWidth - previousTextWidth
                            )

                        this.dynamicText += clippedText

                        // Once a piece reaches or passes the edge, its clipped form is already
                        // appended, so the loop stops.
                        if (textSize + previousTextWidth >= availableWidth) {
                            break
                        }
                        previousTextWidth += textSize
                    }

                    is EmojiChatItem -> {
                        // Emoji count as a fixed 20 px; at 190 used of 200 the next one does not
                        // fit and "..." is appended instead.
                        if (previousTextWidth + emojiSize > availableWidth) {
                            this.dynamicText += "..."

                            break
                        }
                        this.dynamicText += span.shortCode
                        previousTextWidth += emojiSize
                    }
                }
            }
            // Old spans and nodes are dropped so the rebuild parses only the clipped string.
            textSpans.clear()
            textLayout.children.clear()

            createSpans()
            createText()
            textLayout.setContent(this.dynamicText!!, textSpans.map { it.buildObject })
        } else {
            getStaticWidth()?.let {
                return super.setWidth(it) + xShift
            }
        }
        // One-line mode and parts with no static width lay out at the given width; 35 is added to
        // cover the indent.
        return super.setWidth(width) + xShift
    }

    override fun getBoundsHeight(): Double {
        val heightShift = if (textOnDerivedMessage) {
            2.0
        } else {
            0.0
        }
        return super.getBoundsHeight() - heightShift
    }

    override fun createSpans() {
        if (this.dynamicText != null) {
            textSpans.addAll(
                ChatFeedUtils.stringToSpans(
                    this.dynamicText!!,
                    null,
                    null,
                    null,
                    true
                )
            )
        } else {
            super.createSpans()
        }
    }

    override fun setRect(x: Double, y: Double, maxX: Double, maxY: Double) {
        // Only minX carries the indent; maxX and maxY are stored as given.
        partRectBounds.setBounds(x + xShift, y, maxX, maxY)
    }

    override fun getContent(): Node {
        val heightShift = if (textOnDerivedMessage) {
            4.0
        } else {
            6.0
        }
        quoteIconRectangle.width = 3.0
        quoteIconRectangle.fill = ChatFeedUtils.COLOR_QUOTE_LINE
        quoteIconRectangle.layoutX = -11.0
        // The bar is 4 px shorter than the part on derived messages and 6 px shorter otherwise.
        quoteIconRectangle.height = partRectBounds.height - heightShift

        return textLayout.contentLayout
    }

    override fun getTextForCopy(): String {
        // Copied text is prefixed with ">" and ends with a newline, like a plain-text quote.
        return ">${comment}${"\n"}"
    }
}
