/*
 * Builds a chat part for a quoted or forwarded message: an optional author line and the quoted
 * text sit in a text layout, with a fixed 32 px gutter on the left. The gutter holds a vertical
 * bar and an icon, which is a forward icon when isForwardedMessage matches the text and a quote
 * image otherwise. Every width and bounds method adds or removes those 32 px. getContent must run
 * after setRect so the bar can take its height from the part bounds. Selecting the whole part or
 * copying it yields plain text with an author and date header.
 */
package com.fenteno.desktop.chat.chat.base.part.textflow

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.chat.chat.base.spans.EmojiChatItem
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.style.Icons
import javafx.scene.Node
import javafx.scene.image.ImageView
import javafx.scene.layout.Pane
import javafx.scene.shape.Rectangle

class QuoteChatPart(
    val author: String,
    val date: String,
    initialText: String,
    private val chatFeedUtils: IChatFeedUtils
) : BaseChatPart(initialText) {

    /**
     * Draws the vertical quote bar; it is mouse-transparent so clicks reach the text underneath.
     */
    private val quoteIconRectangle = Rectangle().apply {
        id = "quoteIconPlace"
        isMouseTransparent = true
    }

    /**
     * The fixed 32 px width must match the 32 px offsets used in setWidth, setRect and
     * lastLineWidth.
     */
    private val quoteIconPane = Pane().apply {
        minWidth = 32.0
        prefWidth = 32.0
        maxWidth = 32.0
        children += quoteIconRectangle
    }

    init {
        createSpans()
        textLayout.setContent(createText(), textSpans.map { it.buildObject })

        // Inserted at index 0 so the gutter comes before the text nodes.
        textLayout.contentLayout.children.add(0, quoteIconPane)
        if (IChatFeedUtils.isForwardedMessage(text)) {
            val icon = Icons["forward"]
            val image = ImageView(icon?.regular).apply {
                layoutX = -6.0
            }
            quoteIconPane.children += image
        } else {
            quoteIconPane.children += ImageView(IChatFeedUtils.QUOTE_IMAGE)
        }
    }

    override fun createSpans() {
        // The author line is added only when the author is not blank, and its trailing newline
        // puts the quoted text on the next line.
        if (author.isNotBlank()) {
            textSpans += chatFeedUtils.stringToSpans(
                "$author\n",
                IEmojiDecoder.Target.CHAT_MESSAGE_QUOTE,
                IChatFeedUtils.COLOR_QUOTE_AUTOR,
                FontUtils.FONT_14
            )
        }
        textSpans += chatFeedUtils.stringToSpans(innerText)
    }

    /**
     * The layout gets the width minus the gutter, and the gutter is added back to the result. For
     * example, 300 available gives a 268 layout.
     */
    override fun setWidth(width: Double): Double {
        textLayout.setupWidth(width - 32.0)
        return textLayout.textBoundWidth + 32.0
    }

    override fun setRect(x: Double, y: Double, maxX: Double, maxY: Double) {
        // Text bounds start after the gutter and extend 4 px lower.
        partRectBounds.setBounds(x + 32, y, maxX, maxY + 4.0)
    }


    override fun getContent(): Node {
        // A negative layoutX pulls the icon pane left into the gutter opened by setRect.
        quoteIconPane.layoutX = -quoteIconPane.width
        quoteIconRectangle.apply {
            height = partRectBounds.height
            layoutX = 19.0
            fill = IChatFeedUtils.COLOR_QUOTE_LINE
            width = 3.0
            // For ordinary quotes the bar is shortened by the 4 px that setRect added, while
            // forwarded messages keep the full height.
            if (!IChatFeedUtils.isForwardedMessage(text)) height -= 4.0
        }

        return textLayout.contentLayout
    }

    override val lastLineWidth: Double get() {
        return textLayout.lastLineWidth() + 32
    }

    override fun getSelectionText(start: Int, end: Int, isForQuote: Boolean): String? {
        val result = super.getSelectionText(start, end, isForQuote)
        // When the selection spans every text span, the framed block replaces the parent's result.
        // A newline is put before it unless this part starts at position 0.
        return if (start <= textSpans.first().startPosition && end >= textSpans.last().end()) {
            ("====================\n" +
                    "${if (author.isNotBlank() && date.isNotBlank()) "$author [$date]\n" else "\n"}" +
                    "$innerText\n" +
                    "====================").let {
                "$it\n"
            }.let {
                if (textSpans.first().startPosition == 0) {
                    it
                } else {
                    "\n$it"
                }
            }
        } else {
            result
        }
    }

    override fun getTextForCopy(): String {
        var result = ""
        // Emoji spans are copied as unicode. When both author and date are set, the first span,
        // which is the author line, is swapped for a ">author [date]" header.
        textSpans.forEachIndexed { index, it ->
            result += when {
                it is EmojiChatItem -> it.getEmojiUnicode()
                index == 0 && author.isNotBlank() && date.isNotBlank() -> ">$author [$date]\n"
                else -> it.text
            }
        }
        return "$result\n"
    }
}
