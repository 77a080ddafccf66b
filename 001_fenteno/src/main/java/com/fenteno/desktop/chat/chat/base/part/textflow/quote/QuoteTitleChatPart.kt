/*
 * Renders the title line of a quoted or forwarded message. A 32-pixel icon pane holds a vertical
 * bar and either the forward icon or the quote image, and the title is laid out as spans after it.
 * Each setWidth call clips the title with an ellipsis and rebuilds the spans and text. setRect
 * moves the part 40 pixels right so the icon fits in that gap.
 */
package com.fenteno.desktop.chat.chat.base.part.textflow.quote

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.chat.chat.base.part.textflow.BaseChatPart
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.events.QuoteClickEvent
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.style.Icons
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
    private val chatFeedUtils: IChatFeedUtils,
    private val staticWidth: Double? = null
) : BaseChatPart(title) {

    /**
     * Vertical quote bar. Its size, position and colour are set only in getContent, once the part
     * bounds are known.
     */
    private val quoteIconRectangle = Rectangle().apply {
        id = "quoteIconPlace"
        isMouseTransparent = true
    }
    private val quoteIconPane: Pane = Pane().apply {
        minWidth = 32.0
        prefWidth = 32.0
        maxWidth = 32.0
        children.add(quoteIconRectangle)
    }

    /**
     * The width the title is clipped to. When staticWidth is given, it is used instead of the
     * width passed to setWidth.
     */
    var availableWidth = 0.0
    private val xShift = 40.0
    /**
     * The title as currently shown, which may end in "..." after setWidth. createSpans reads this
     * value, not title.
     */
    private var dynamicText = title

    init {
        createSpans()
        createText()
        if (isForward) {
            val icon = Icons.get("forward")
            val img = ImageView(icon?.regular)
            img.layoutX = -13.0
            quoteIconPane.children.add(img)
        } else {
            val img = ImageView(IChatFeedUtils.QUOTE_IMAGE)
            img.layoutX = -8.0
            quoteIconPane.children.add(img)
        }
        textLayout.setContent(title, textSpans.map { it.buildObject })
        // The icon pane becomes the first child of the content layout, ahead of the text nodes.
        textLayout.contentLayout.children.add(0, quoteIconPane)
    }

    /**
     * The hit area is the 44 pixels left of the part bounds, over their full height. For example,
     * with partRectBounds.x at 140 it covers x from 96 to 140.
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
        return QuoteClickEvent(messageModel.linkedMessageProperty.value as LinkedMessageInfo)
    }

    override fun setWidth(width: Double): Double {
        availableWidth = staticWidth ?: width
        dynamicText =
            computeClippedText(FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0), title, OverrunStyle.ELLIPSIS, "...", availableWidth)
        // Both lists are cleared first because createSpans appends, so the old spans would
        // otherwise remain next to the new ones.
        textSpans.clear()
        textLayout.children.clear()
        createSpans()
        createText()
        textLayout.setContent(dynamicText, textSpans.map { it.buildObject })
        // The reported width is the base result for the passed width plus the 40-pixel xShift that
        // setRect also applies.
        return super.setWidth(width) + xShift
    }

    override fun createSpans(){
        textSpans.addAll(chatFeedUtils.stringToSpans(dynamicText, IEmojiDecoder.Target.CHAT_MESSAGE_QUOTE, IChatFeedUtils.COLOR_QUOTE_AUTOR, FontUtils.FONT_14))
    }

    override fun setRect(x: Double, y: Double, maxX: Double, maxY: Double) {
        // Example: setRect(100, 0, 300, 20) stores bounds (140, 0, 300, 24), so the text starts 40
        // pixels in and the part is 4 pixels taller.
        partRectBounds.setBounds(x + xShift, y, maxX, maxY + 4)
    }

    override fun getContent(): Node {
        // The negative layoutX puts the pane left of the text, at -32 for its fixed width. The bar
        // is drawn 16 pixels into the pane and is 6 pixels taller than the part.
        quoteIconPane.layoutX = -quoteIconPane.width
        quoteIconRectangle.height = partRectBounds.height + 6.0
        quoteIconRectangle.layoutX = 16.0
        quoteIconRectangle.fill = IChatFeedUtils.COLOR_QUOTE_LINE
        quoteIconRectangle.width = 3.0
        return textLayout.contentLayout
    }

    override fun getSelectionText(start: Int, end: Int, isForQuote: Boolean): String? {
        val selection = super.getSelectionText(start, end, isForQuote)
        // When the whole title is selected, a newline is appended so that the copied text
        // continues on the next line.
        if (selection == title)
            return selection + "\n"
        return selection
    }

    /**
     * Example: the title Report and the date 12:00 give ">Report [12:00]:" followed by a newline.
     */
    override fun getTextForCopy(): String = ">$title [$date]:\n"
}
