/*
 * Wraps an ExtendedTextFlow that lays out text built from chat spans, and converts between pointer
 * coordinates, local character indices and message-wide positions. Each conversion adds or
 * subtracts the first span's startPosition, so local index 0 of text is that position. Pointer
 * coordinates are made local by subtracting partRectBounds before hit testing, and clicks resolve
 * through getCharIndex and getLineIndexByCharIndex.
 */
package com.fenteno.desktop.ui.custom.chat.part.textflow

import com.fenteno.desktop.chat.chat.base.part.IChatPart
import com.fenteno.desktop.ui.custom.chat.spans.ChatSpan
import com.fenteno.desktop.chat.chat.base.spans.EmailChatItem
import com.fenteno.desktop.chat.chat.base.spans.EmojiChatItem
import com.fenteno.desktop.ui.custom.chat.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.controls.text.ExtendedTextFlow
import com.fenteno.desktop.ui.custom.events.EmailClickEvent
import com.fenteno.desktop.ui.custom.events.LinkClickEvent
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.commonutils.clampMax
import com.fenteno.desktop.commonutils.clampMin

import javafx.event.Event
import javafx.geometry.Point2D
import javafx.scene.Node

abstract class BaseChatPart(override val innerText: String = "") : IChatPart {

    /**
     * Stays empty until a subclass calls createText; the local indices in doubleClick and
     * getLineIndexByCharIndex point into it.
     */
    override var text = ""
    /**
     * Starts at zero and is only read here, subtracted from pointer coordinates before each hit
     * test.
     */
    override val partRectBounds: RectBounds = RectBounds(0.0, 0.0, 0.0, 0.0)
    /**
     * The first span's startPosition is the base offset, so every method reading textSpans[0]
     * needs this list non-empty.
     */
    override val textSpans = arrayListOf<ChatSpan>()

    val textLayout = ExtendedTextFlow().apply {
        lineSpacing = 1.5
    }

    override fun getLinesCount(): Int {
        return textLayout.linesCount
    }

    /**
     * Math.rint rounds ties to even, so 12.5 becomes 12.0; the other size getters round the same
     * way.
     */
    override fun getBoundsHeight(): Double {
        return Math.rint(textLayout.textBoundHeight)
    }

    override fun getBoundsWidth(): Double {
        return Math.rint(textLayout.textBoundWidth)
    }

    override fun setWidth(width: Double): Double {
        textLayout.setupWidth(width)
        return Math.rint(textLayout.textBoundWidth)
    }

    /**
     * Rebuilds text from scratch, so calling it again after textSpans changes does not duplicate
     * content.
     */
    protected fun createText(): String {
        text = ""
        textSpans.forEach {
            text += it.text
        }
        return text
    }

    override fun getLastLineWidth(): Double {
        return Math.rint(textLayout.lastLineWidth())
    }

    override fun getLastLineHeight(): Double {
        return Math.rint(textLayout.lastLineHeight())
    }

    override fun setLocation(x: Double, y: Double) {
        textLayout.relocate(x, y)
    }

    override fun getContent(): Node {
        return textLayout.contentLayout
    }

    override fun select(startIndex: Int, endIndex: Int) {
        // Indices arrive as message positions and are made local by subtracting the first span's
        // start; when rangeShape returns null, nothing is selected and the previous selection
        // stays.
        if (startIndex < 0 || endIndex < 0 || textSpans.size == 0) return
        textLayout.rangeShape(
            clampMin(
                startIndex - textSpans[0].startPosition,
                endIndex - textSpans[0].startPosition
            ),
            clampMax(
                startIndex - textSpans[0].startPosition,
                endIndex - textSpans[0].startPosition
            )
        )?.also {
            textLayout.selectPath(it)
        }
    }

    override fun clearSelection() {
        textLayout.clearSelectedPath()
    }

    /**
     * Expands the hit character to a word bounded by FULL_SELECTED_CHARS and returns message
     * positions with an exclusive end. For "hi there" at offset 0, a hit on index 5 scans left to
     * the space at 2, giving start 3, then right from 6 to the end, giving end 8, which selects
     * "there".
     */
    override fun doubleClick(x: Double, y: Double): Pair<Int, Int> {
        var start = 0
        var end = 0
        val f = textLayout.hitTest(
            Point2D(
                x.toFloat() - partRectBounds.x,
                y.toFloat() - partRectBounds.y,
            )
        )

        var i = f.charIndex

        // A hit on a delimiter selects just that one character.
        if (text[i] in FULL_SELECTED_CHARS) {
            start = i + textSpans[0].startPosition
            end = start + 1
            return Pair(start, end)
        } else {

            while (i != 0) {
                if (text[i] !in FULL_SELECTED_CHARS)
                    i--
                else
                    break
            }
            // If index 0 is itself a delimiter, the word starts after it, at 1.
            start = if (i == 0 && text[i] !in FULL_SELECTED_CHARS) textSpans[0].startPosition else {
                i + 1 + textSpans[0].startPosition
            }

            i = f.charIndex + 1

            // The end stops at the first delimiter after the hit, or at text.length, and excludes
            // the delimiter.
            while (i < text.length) {
                if (text[i] !in FULL_SELECTED_CHARS)
                    i++
                else
                    break
            }

            end = i + textSpans[0].startPosition


            return Pair(start, end)
        }
    }

    /**
     * Only link and email spans produce an event carrying the span's string; any other span, or
     * none, gives null.
     */
    override fun click(
        coordinates: Point2D,
        messageModel: BaseMessageModel
    ): Event? {
        val typeSpan = getSpanTypeFromCursor(
            coordinates.x,
            coordinates.y
        )


        when (typeSpan) {
            is LinkChatItem -> {
                return LinkClickEvent(typeSpan.string)
            }
            is EmailChatItem -> {
                return EmailClickEvent(typeSpan.string)
            }
            else -> return null
        }

    }

    override fun getCharIndex(x: Double, y: Double): Int? {
        // Any exception, including one from an empty textSpans, becomes null, which callers treat
        // as no character under the pointer.
        return try {
            val f = textLayout.hitTest(
                Point2D(
                    x - partRectBounds.x,
                    y - partRectBounds.y
                )
            )

            f.charIndex + textSpans[0].startPosition
        } catch (e: Exception) {
            null
        }
    }

    fun getTextSpansStartPosition(): Int {
        return textSpans[0].startPosition
    }

    override fun getCharIndexForSelection(x: Double, y: Double): Int? {
        getCharIndex(x, y)?.also { c ->
            var charIndex = c
            val localX = x.toFloat() - partRectBounds.x.toFloat()
            getLineIndexByCharIndex(charIndex - textSpans[0].startPosition)?.also {
                // A pointer within 3 units of the line's right edge, or past it, moves the index
                // one further so the line's last character can be selected.
                if (localX > textLayout.textLines[it].lineBounds.width - 3) {
                    charIndex++
                }
                return charIndex
            } ?: return null
        } ?: return null
    }


    override fun getLineIndexByCharIndex(charIndex: Int): Int? {
        if (charIndex < 0 || charIndex > text.lastIndex) {
            return null
        }
        if (textLayout.textLines.size == 0) return null
        var charsSum = 0

        textLayout.textLines.forEachIndexed { lineIndex, line ->
            charsSum = charsSum.plus(line.length)
            if (charsSum > charIndex) {
                return lineIndex
            }
        }
        // When the line lengths total no more than charIndex, the result is textLines.size, one
        // past the last line.
        return textLayout.textLines.size
    }

    override fun getSelectionText(start: Int, end: Int, isForQuote: Boolean): String? {
        // Spans returning null add nothing, so no overlap yields an empty string, not null.
        var s = ""
        textSpans.forEach {
            val selectionTextSpan = it.getSelectionText(start, end, isForQuote)
            if (selectionTextSpan != null) {
                s += selectionTextSpan
            }
        }
        return s
    }

    override fun getSpanTypeFromCursor(x: Double, y: Double): ChatSpan? {
        getCharIndex(x, y)?.also { c ->
            val charIndex = c
            val localX = x.toFloat() - partRectBounds.x.toFloat()
            getLineIndexByCharIndex(charIndex - textSpans[0].startPosition)?.also { i ->
                val lineIdx = i

                val span = textSpans.find {
                    (charIndex.toInt() >= it.startPosition) && charIndex.toInt() <= (it.end() - 1)
                } ?: return null

                // A pointer in blank space past the line's right edge gives null even though hit
                // testing snapped to a character.
                if (localX < textLayout.textLines[lineIdx].lineBounds.maxX) {
                    return span
                } else {
                    return null
                }

            } ?: return null
        } ?: return null
    }

    override fun getTextForCopy(): String {
        var copyText = ""
        textSpans.forEach {
            // Emoji spans contribute emojiUnicode instead of their text, and the result always
            // ends with a newline.
            copyText += when (it) {
                is EmojiChatItem -> it.emojiUnicode
                else -> it.text
            }
        }
        return "$copyText\n"
    }

    override fun destroy() {
        super.destroy()
        textLayout.destroy()
    }

    companion object {
        // Characters that delimit a word when selecting by double click
        private const val FULL_SELECTED_CHARS = "\n\r\b\t \\~!@#\$%^&*()_+`\u2116;%:?-=[]{};<.>,/\ufffc\"'"
    }

}
