/*
 * Renders one run of chat text as a list of spans laid out in an ExtendedTextFlow, and maps
 * pointer positions to characters, words, spans and click events. Subclasses fill textSpans in
 * createSpans, then call createText and hand the joined text to the layout, and the other members
 * depend on that order. Indices passed in and returned are offset by the first span's
 * startPosition, while text, the layout and line lookups use indices local to this part. Hit tests
 * subtract partRectBounds from the pointer position, so the bounds have to be set before clicks
 * are handled.
 */
package com.fenteno.desktop.chat.chat.base.part.textflow

import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.chat.chat.base.part.IChatPart
import com.fenteno.desktop.chat.chat.base.spans.ChatSpan
import com.fenteno.desktop.chat.chat.base.spans.EmailChatItem
import com.fenteno.desktop.chat.chat.base.spans.EmojiChatItem
import com.fenteno.desktop.chat.chat.base.spans.LinkChatItem
import com.fenteno.desktop.chat.chat.base.spans.MentionChatItem
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.events.EmailClickEvent
import com.fenteno.desktop.chat.events.LinkClickEvent
import com.fenteno.desktop.chat.events.MentionClickEvent
import com.fenteno.desktop.chat.ui.components.text.ExtendedTextFlow
import com.fenteno.desktop.commonutils.clampMax
import com.fenteno.desktop.commonutils.clampMin
import javafx.event.Event
import javafx.geometry.Point2D
import javafx.scene.Node

// Characters that end a word when selecting by double click
private const val DELIMETERS = "\n\r\b\t \\~!@#\$%^&*()_+`\u2116;%:?-=[]{};<.>,/\ufffc\"'"

// Distance from the line end within which a click selects past the last character
private const val SYMBOL_SELECTION_SHIFT = 3

/**
 * innerText is the raw string given by the subclass, while text is rebuilt from the spans by
 * createText and can differ from it.
 */
abstract class BaseChatPart(override val innerText: String = "") : IChatPart {
    override var text = ""
    /**
     * Stays at zero until a position is stored, as setRect in NotificationPartnerChatPart does;
     * hit tests subtract its x and y from pointer coordinates.
     */
    override val partRectBounds = RectBounds(0.0, 0.0, 0.0, 0.0)

    override val textSpans = arrayListOf<ChatSpan>()

    val textLayout = ExtendedTextFlow().also { it.lineSpacing = 1.5 }
    override val linesCount: Int
        get() = textLayout.linesCount
    override val boundsHeight: Double
        get() = textLayout.textBoundHeight
    override val boundsWidth: Double
        get() = textLayout.textBoundWidth

    override fun setWidth(width: Double): Double {
        textLayout.setupWidth(width)
        return textLayout.textBoundWidth
    }

    /**
     * Joins the text of every span in list order into text, so it must run after createSpans;
     * doubleClick and getLineIndexByCharIndex index into this string.
     */
    protected fun createText(): String {
        text = ""
        textSpans.forEach {
            text = text.plus(it.text)
        }
        return text
    }

    override val lastLineWidth: Double
        get() = textLayout.lastLineWidth().toDouble()
    override val lastLineHeight: Double
        get() = textLayout.lastLineHeight().toDouble()

    override fun setLocation(x: Double, y: Double) {
        textLayout.relocate(x, y)
    }

    override fun getContent(): Node {
        return textLayout.contentLayout
    }

    override fun select(startIndex: Int, endIndex: Int) {
        if (startIndex < 0 || endIndex < 0 || textSpans.isEmpty() ) {
            return
        }
        // Both indices become local by subtracting the first span's startPosition, so 105 and 110
        // with a start of 100 become 5 and 10; they are then combined through clampMin and
        // clampMax, and a null shape leaves the highlight unchanged.
        textLayout.rangeShape(
            startIndex.plus(-textSpans[0].startPosition).clampMin(endIndex.plus(-textSpans[0].startPosition)),
            startIndex.plus(-textSpans[0].startPosition).clampMax(endIndex.plus(-textSpans[0].startPosition))
        )?.let { textLayout.selectPath(it) }
    }

    override fun clearSelection() {
        textLayout.clearSelectedPath()
    }

    /**
     * Grows the clicked character into a word by scanning left and right to a DELIMETERS character
     * or the text edge, and returns the start inclusive and the end exclusive. In "hi there", a
     * click on index 4 stops the left scan at the space at 2, giving 3, and the right scan runs to
     * 8, so the result is (3, 8) plus the start offset.
     */
    override fun doubleClick(x: Double, y: Double): Pair<Int, Int> {
        val result = textLayout.hitTest(
            Point2D((x.toFloat() - partRectBounds.x), (y.toFloat() - partRectBounds.y))
        )
        var index = result.charIndex
        // A delimiter under the pointer selects only that one character.
        if (DELIMETERS.contains(text[index])) {
            return Pair(
                index + textSpans[0].startPosition,
                index + 1 + textSpans[0].startPosition
            )
        }
        while (index != 0 && !DELIMETERS.contains(text[index])) {
            index--
        }

        // Reaching index 0 with no delimiter means the word starts at the first character;
        // otherwise it starts one past the delimiter that was found.
        val lowerLimit = if (index == 0 && !DELIMETERS.contains(text[index])) {
            textSpans[0].startPosition
        } else {
            index + 1 + textSpans[0].startPosition
        }
        // The right scan begins after the clicked character, which is already known not to be a
        // delimiter.
        index = result.charIndex + 1
        while (index < text.length && !DELIMETERS.contains(text[index])) {
            index++
        }
        return Pair(lowerLimit, index + textSpans[0].startPosition)
    }

    /**
     * A mention gives an event only when its info is clickable; plain text and any other span type
     * give null.
     */
    override fun click(coordinates: Point2D, messageModel: BaseMessageModel): Event? {
        val typeSpan = getSpanTypeFromCursor(coordinates.x, coordinates.y) ?: return null
        return when (typeSpan) {
            is MentionChatItem -> if (typeSpan.info.clickable)
                MentionClickEvent(typeSpan.info)
            else
                null

            is EmailChatItem -> EmailClickEvent(typeSpan.string)

            is LinkChatItem -> LinkClickEvent(typeSpan.string)

            else -> null
        }
    }

    /**
     * Any exception from the hit test, or from reading the first span of an empty list, gives null
     * in place of an index.
     */
    override fun getCharIndex(x: Double, y: Double): Int? {
        return try {
            textLayout.hitTest(
                Point2D((x-partRectBounds.x),(y-partRectBounds.y))
            ).charIndex + textSpans[0].startPosition
        } catch (e: Exception) {
            null
        }

    }

    /**
     * Reads the first span, so textSpans must not be empty.
     */
    val textSpansStartPosition: Int
        get() = textSpans[0].startPosition

    /**
     * When the click lies within SYMBOL_SELECTION_SHIFT of the line's right edge, or past it, the
     * index moves one forward so that a drag selection takes in the line's last character.
     */
    override fun getCharIndexForSelection(x: Double, y: Double): Int? {
        var charIndex = getCharIndex(x, y) ?: return null
        val xClick = x.toFloat() - partRectBounds.x.toFloat()
        val lineIndex = getLineIndexByCharIndex(charIndex.minus(textSpans[0].startPosition)) ?: return null
        if (xClick > (textLayout.textLines[lineIndex].lineBounds.width - SYMBOL_SELECTION_SHIFT)) {
            charIndex++
        }
        return charIndex
    }

    override fun getLineIndexByCharIndex(charIndex: Int): Int? {
        if (!(charIndex in 0..text.lastIndex) || textLayout.textLines.size == 0) return null

        var countChar = 0
        textLayout.textLines.forEachIndexed { index, line ->
            countChar += line.length
            if (countChar > charIndex) return index
        }
        // Reached only when the line lengths add up to no more than charIndex, and gives one past
        // the last line index.
        return textLayout.textLines.size
    }

    /**
     * Each span is asked for its piece of the range and null pieces are skipped, so the result is
     * an empty string at worst.
     */
    override fun getSelectionText(start: Int, end: Int, isForQuote: Boolean): String? {
        var result = ""
        textSpans.forEach {
            it.getSelectionText(start, end, isForQuote)?.let {
                result += it
            }
        }
        return result
    }

    /**
     * Returns the span under the pointer, or null when the pointer is right of the line's maxX, so
     * blank space after a short line does not hit its last span.
     */
    override fun getSpanTypeFromCursor(x: Double, y: Double): ChatSpan? {
        val clickedCharIndex = getCharIndex(x, y) ?: return null
        val charIndex =  clickedCharIndex
        val xClick = x.toFloat() - partRectBounds.x.toFloat()
        val lineIndex = getLineIndexByCharIndex(charIndex.minus(textSpans[0].startPosition)) ?: return null
        // Span ranges are end-exclusive: a span matches when startPosition <= charIndex < end().
        val clickedSpan = textSpans.firstOrNull { charIndex in it.startPosition..(it.end() - 1) } ?: return null
        return if (xClick < textLayout.textLines[lineIndex].lineBounds.maxX) {
            clickedSpan
        } else {
            null
        }
    }

    /**
     * Emoji spans contribute their emojiUnicode instead of their layout text, and a trailing
     * newline is added.
     */
    override fun getTextForCopy(): String {
        var result = ""
        textSpans.forEach {
            result = result.plus(if (it is EmojiChatItem) it.emojiUnicode else it.text)
        }
        return "$result\n"
    }

    /**
     * Runs the interface's destroy first and then releases the text layout.
     */
    override fun destroy() {
        super.destroy()
        textLayout.destroy()
    }
}
