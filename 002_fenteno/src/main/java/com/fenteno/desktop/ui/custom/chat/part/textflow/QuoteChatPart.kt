/*
 * Renders a quoted or forwarded message as an optional author line above the quoted text, beside a
 * 32px gutter that holds a vertical line and a quote or forward icon. The constructor builds the
 * spans, hands them to the text layout and puts the gutter in front. Width, bounds and last-line
 * width all offset by the same 32px. getContent sizes the line from the bounds that setRect
 * stores, so setRect must run first.
 */
package com.fenteno.desktop.ui.custom.chat.part.textflow

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.chat.chat.base.spans.EmojiChatItem
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.emoji.EmojiDecoder
import javafx.scene.Node
import javafx.scene.image.ImageView
import javafx.scene.layout.Pane
import javafx.scene.shape.Rectangle

internal class QuoteChatPart(
    val author: String,
    val date: String,
    initialText: String
) : BaseChatPart(initialText) {

    /**
     * The vertical quote line's height comes from the part bounds, so it is sized in getContent
     * rather than here.
     */
    private val quoteIconRectangle = Rectangle().also {
        it.id = "quoteIconPlace"
        it.isMouseTransparent = true
    }
    // 32px left gutter holding the quote line and the quote/forward icon
    private val quoteIconPane = Pane().also {
        it.minWidth = 32.0
        it.prefWidth = 32.0
        it.maxWidth = 32.0
        it.children.add(quoteIconRectangle)
    }

    init {
        createSpans()
        val spans = createText()

        // Spans are filled before this call, so one built object is passed for each span.
        textLayout.setContent(spans, textSpans.map { it.buildObject })
        // Index 0 places the gutter ahead of all text nodes.
        textLayout.contentLayout.children.add(0, quoteIconPane)
        if(ChatFeedUtils.isForwardedMessage(text)) {
            val forwardIocn = Icons.get("forward")
            // The forward icon is shifted 6px left, and a forwarded message keeps the full-height
            // line (see getContent).
            ImageView(forwardIocn?.regular).also { iconView ->
                iconView.layoutX = -6.0; quoteIconPane.children.add(iconView)
            }
        } else{ quoteIconPane.children.add(ImageView(ChatFeedUtils.QUOTE_IMAGE)) }
    }

    override fun createSpans() {
        // The author span is added only for a non-blank author, so only then is textSpans[0] the
        // author line.
        if(author.isNotBlank()) {
            textSpans.addAll(
                ChatFeedUtils.stringToSpans(
                    text = "$author\n",
                    target = EmojiDecoder.Target.CHAT_MESSAGE_QUOTE,
                    fill = ChatFeedUtils.COLOR_QUOTE_AUTOR, font = FontUtils.FONT_14
                )
            )
        }
        textSpans.addAll(ChatFeedUtils.stringToSpans(text = innerText))
    }

    override fun setWidth(width: Double): Double {
        // For example, a width of 300 leaves 268 for the text, and the result adds the 32 back.
        textLayout.setupWidth(width - 32)
        return textLayout.textBoundWidth + 32
    }

    override fun setRect(x: Double, y: Double, maxX: Double, maxY: Double) {
        // The extra 4px at the bottom is trimmed off the line again in getContent for plain
        // quotes.
        partRectBounds.setBounds(x + 32, y, maxX, maxY + 4)
    }

    override fun getContent(): Node {
        quoteIconPane.layoutX = -quoteIconPane.width
        quoteIconRectangle.height = partRectBounds.height
        quoteIconRectangle.layoutX = 20.0
        quoteIconRectangle.fill = ChatFeedUtils.COLOR_QUOTE_LINE
        quoteIconRectangle.width = 3.0
        if(!ChatFeedUtils.isForwardedMessage(text)) quoteIconRectangle.height -= 4
        return textLayout.contentLayout
    }

    override fun getLastLineWidth(): Double = textLayout.lastLineWidth() + 32

    override fun getSelectionText(start: Int, end: Int, isForQuote: Boolean): String? {
        var selstr = super.getSelectionText(start, end, isForQuote)

        // When the selection covers every span, it is replaced by a framed block, for example "Ann
        // [d]" followed by the inner text between two rule lines.
        if (start <= textSpans[0].startPosition && end >= textSpans.last().end()) {
            selstr = "====================\n" +
                    (if (author.isNotBlank() && date.isNotBlank()) "$author [$date]\n" else "\n") +
                    "$innerText\n" +
                    "===================="
            selstr += "\n"
            // The leading newline separates the block from text selected before it.
            if (textSpans[0].startPosition != 0) {
                selstr = "\n$selstr"
            }
        }
        return selstr
    }

    override fun getTextForCopy(): String {
        var text = ""
        textSpans.forEachIndexed { index, span ->
            text += when {
                span is EmojiChatItem -> span.emojiUnicode
                // Emoji spans are checked first, and the first span becomes a ">author [date]"
                // line only when both the author and the date are non-blank.
                index == 0 && author.isNotBlank() && date.isNotBlank() -> ">$author [$date]\n"
                else -> span.text
            }
        }
        text += "\n"
        return text
    }

}
