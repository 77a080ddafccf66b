/*
 * Renders the header line of a quoted or forwarded message: a title clipped to the available
 * width, plus an icon pane with a vertical quote bar drawn to the left of the text. The
 * constructor builds spans from the full title. It then inserts the icon pane as the first child
 * of the content layout. setWidth later rebuilds the spans and text from an ellipsis-clipped copy.
 * setRect shifts the part's bounds right by xShift, and both isOnQuoteIcon and getContent position
 * the icon area relative to those shifted bounds.
 */
package com.fenteno.desktop.ui.custom.chat.part.textflow.quote

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.ui.custom.chat.part.textflow.BaseChatPart
import com.fenteno.desktop.chat.events.QuoteClickEvent
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.emoji.EmojiDecoder
import javafx.event.Event
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.control.OverrunStyle
import javafx.scene.image.ImageView
import javafx.scene.layout.Pane
import javafx.scene.shape.Rectangle

class QuoteTitleChatPart(
    val title: String,
    val date: String,
    isForward: Boolean,
    private val staticWidth: Double? = null,
) : BaseChatPart(title) {

    /**
     * Copied form is ">" plus the full title, the date in brackets, then a colon and a newline. It
     * uses the unclipped title even after setWidth has shortened the displayed text.
     */
    override val textForCopy: String
        get() = ">$title [$date]:\n"

    var availableWidth = 0.0
    /**
     * Horizontal offset reserved for the icon, added in both setRect and the width that setWidth
     * returns.
     */
    private val xShift = 35.0
    /**
     * Starts as the full title and is replaced by the clipped title on each setWidth. createSpans
     * reads it.
     */
    private var dynamicText = title
    private val quoteIconRectangle = Rectangle().apply {
        id = "quoteIconPlace"
        isMouseTransparent = true
    }
    private val quoteIconPane =
        Pane().apply {
            minWidth = 32.0
            prefWidth = 32.0
            maxWidth = 32.0
            children += quoteIconRectangle
        }

    init {
        createSpans()
        // At this point dynamicText still equals title, so the first layout shows the unclipped
        // title until setWidth runs.
        createText()
        if (isForward) {
            val icon = Icons["forward"]
            val imgView = ImageView(icon?.regular).apply {
                // Pulls the forward icon 6 px left inside the fixed 32 px pane.
                layoutX = -6.0
            }
            quoteIconPane.children += imgView
        } else {
            quoteIconPane.children += ImageView(ChatFeedUtils.QUOTE_IMAGE)
        }

        textLayout.setContent(title, textSpans.map { it.getBuildObject() })
        // Index 0 puts the icon pane before the text nodes in the layout's child list.
        textLayout.contentLayout.children.add(0, quoteIconPane)
    }

    /**
     * Hit area is the 44 px strip ending at the part's left edge, over the full height. For
     * example, setRect(100, …) makes partRectBounds.x 135, so the strip covers x from 91 to 135.
     */
    fun isOnQuoteIcon(coordinates: Point2D): Boolean {
        val xLinkAreaShift = 44.0
        val xValue = partRectBounds.x - xLinkAreaShift
        val iconRect = RectBounds(
            xValue,
            partRectBounds.y,
            xValue + xLinkAreaShift,
            partRectBounds.maxY
        )

        return iconRect.contains(coordinates.x, coordinates.y)
    }

    override fun click(coordinates: Point2D, messageModel: BaseMessageModel): Event {
        // The linked message info may be null, and the event is then built with null.
        return QuoteClickEvent(messageModel.linkedMessageProperty.value as LinkedMessageInfo?)
    }

    override fun setWidth(width: Double): Double {
        // A fixed staticWidth, when given, takes priority over the width offered by the layout.
        availableWidth = staticWidth ?: width
        dynamicText =
            computeClippedText(
                FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
                title,
                OverrunStyle.ELLIPSIS,
                "...",
                availableWidth
            )
        // Old spans and children are cleared first. Otherwise createSpans would append the clipped
        // spans after the previous ones.
        textSpans.clear()
        textLayout.children.clear()
        createSpans()
        createText()
        textLayout.setContent(dynamicText, textSpans.map { it.getBuildObject() })
        // The parent is measured with the offered width, not availableWidth, and xShift is added
        // so the caller reserves room for the icon.
        return super.setWidth(width) + xShift
    }

    override fun createSpans() {
        textSpans.addAll(
            ChatFeedUtils.stringToSpans(
                dynamicText,
                EmojiDecoder.Target.CHAT_MESSAGE_QUOTE,
                ChatFeedUtils.COLOR_QUOTE_AUTOR,
                FontUtils.FONT_14,
            ),
        )
    }

    override fun setRect(x: Double, y: Double, maxX: Double, maxY: Double) {
        // Shifting x by xShift keeps clicks and selection off the icon. The extra 4 px at the
        // bottom enlarges the part's area below the text.
        partRectBounds.setBounds(
            x + xShift,
            y,
            maxX,
            maxY + 4.0,
        )
    }

    override fun getContent(): Node {
        // Negative layoutX equal to the pane's own width places the icon just left of the text
        // origin.
        quoteIconPane.layoutX = -quoteIconPane.width
        // The 3 px bar at x 21 inside the pane is drawn 6 px taller than the part bounds.
        quoteIconRectangle.height = partRectBounds.height + 6.0
        quoteIconRectangle.layoutX = 21.0
        quoteIconRectangle.fill = ChatFeedUtils.COLOR_QUOTE_LINE
        quoteIconRectangle.width = 3.0

        return textLayout.contentLayout
    }

    override fun getSelectionText(start: Int, end: Int, isForQuote: Boolean): String? =
        super.getSelectionText(start, end, isForQuote).let {
            // Selecting exactly the whole title yields it with a trailing newline, so a following
            // selection starts on a new line.
            if (it == title) {
                "$it\n"
            } else {
                it
            }
        }
}
