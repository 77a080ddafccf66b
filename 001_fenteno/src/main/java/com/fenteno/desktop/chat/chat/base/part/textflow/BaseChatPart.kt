/*
 * Implements a chat part over one ExtendedTextFlow, which lays out the text, reports line metrics
 * and maps points to characters. Indices from the flow are part-local; adding the first span's
 * start position makes them message-wide, and partRectBounds gives the origin used to convert
 * pointer coordinates. The text property is rebuilt from the spans by createText, and
 * double-click, line lookup and span hit tests read it, so spans and text have to be set before
 * those paths run.
 */
package com.fenteno.desktop.chat.chat.base.part.textflow

import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.chat.chat.base.part.IChatPart
import com.fenteno.desktop.chat.chat.base.spans.ChatSpan
import com.fenteno.desktop.chat.chat.base.spans.EmailChatItem
import com.fenteno.desktop.chat.chat.base.spans.EmojiChatItem
import com.fenteno.desktop.chat.chat.base.spans.LinkChatItem
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.events.EmailClickEvent
import com.fenteno.desktop.chat.events.LinkClickEvent
import com.fenteno.desktop.chat.ui.components.text.ExtendedTextFlow
import com.fenteno.desktop.commonutils.clampMax
import com.fenteno.desktop.commonutils.clampMin
import javafx.event.Event
import javafx.geometry.Point2D
import javafx.scene.Node
import java.util.ArrayList

// Символы, разделяющие слова при выделении двойным кликом
private const val WORD_SEPARATORS = "\n\r\b\t \\~!@#\$%^&*()_+`\u2116;%:?-=[]{};<.>,/\ufffc\"'"

abstract class BaseChatPart(override val innerText: String = "") : IChatPart {

    override var text: String = ""
    override val partRectBounds = RectBounds(0.0, 0.0, 0.0, 0.0)
    override val textSpans = arrayListOf<ChatSpan>()
    /**
     * There is one flow per part, and it handles layout, selection drawing and hit tests; its 1.5
     * line spacing feeds every height metric below.
     */
    val textLayout = ExtendedTextFlow().apply {
        lineSpacing =  1.5
    }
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
     * Resets text and appends each span's text in list order, so text offsets follow span order;
     * with no spans, text ends up empty.
     */
    protected fun createText(): String {
        text = ""
        textSpans.forEach {
            text += it.text
        }
        return text
    }

    override val lastLineWidth: Double
        get() {
            return textLayout.lastLineWidth()
        }
    override val lastLineHeight: Double
        get() {
            return textLayout.lastLineHeight()
        }

    override fun setLocation(x: Double, y: Double) {
        textLayout.relocate(x, y)
    }

    override fun getContent(): Node {
        return textLayout.contentLayout
    }

    /**
     * Ignores negative indices or a part without spans. Both ends are shifted to part-local
     * offsets before clampMin and clampMax derive the range ends; for example, with the first span
     * at 40, select(52, 45) works with 12 and 5. If rangeShape returns null, nothing is drawn.
     */
    override fun select(startIndex: Int, endIndex: Int) {
        if (startIndex < 0 || endIndex < 0 || textSpans.isEmpty()){
            return
        }

        val startSelectionPositionForPart = clampMin(startIndex - textSpans[0].startPosition, endIndex - textSpans[0].startPosition)
        val endSelectionPositionForPart = clampMax(startIndex - textSpans[0].startPosition, endIndex - textSpans[0].startPosition)
        textLayout.rangeShape(startSelectionPositionForPart, endSelectionPositionForPart)?.let {
            textLayout.selectPath(it)
        }
    }

    override fun clearSelection() {
        textLayout.clearSelectedPath()
    }

    /**
     * Widens the hit character to its word. A separator on its own gives a one-character range.
     * Otherwise start is one past the previous separator, or the part start if index 0 is reached,
     * and end is exclusive at the next separator or the end of the text. For example, with text
     * "hi there", the first span at 10 and a hit at 5, scanning back to the space at 2 gives 13,
     * and scanning forward to 8 gives 18.
     */
    override fun doubleClick(x: Double, y: Double): Pair<Int?, Int?> {
        var start = 0
        var end = 0

        val f = textLayout.hitTest(
            Point2D(
                (x.toFloat() - this.partRectBounds.x),
                (y.toFloat() - this.partRectBounds.y)
            )
        )
        var i = f.charIndex
        if (WORD_SEPARATORS.contains(this.text[i])) {
            start = i + this.textSpans[0].startPosition
            end = start + 1
            return Pair(start, end)
        }
        while (i != 0) {
            if (WORD_SEPARATORS.contains(this.text[i])) break
            i--
        }
        start =
            if (i == 0 && !WORD_SEPARATORS.contains(this.text[i])) this.textSpans[0].startPosition
            else i + 1 + this.textSpans[0].startPosition
        i = f.charIndex + 1
        while (i < this.text.length) {
            if (WORD_SEPARATORS.contains(this.text[i])) break
            i++
        }
        end = i + this.textSpans[0].startPosition
        return Pair(start, end)
    }

    /**
     * Only email and link spans produce an event carrying the span's string; any other point
     * returns null.
     */
    override fun click(coordinates: Point2D, messageModel: BaseMessageModel): Event?{
        when(val typeSpan = getSpanTypeFromCursor(coordinates.x,coordinates.y)){
            is EmailChatItem -> {
                return EmailClickEvent(typeSpan.string)
            }
            is LinkChatItem -> {
                return LinkClickEvent(typeSpan.string)
            }
        }
        return null
    }

    /**
     * Hit-tests in flow coordinates and returns a message-wide index; any exception, including one
     * from an empty span list, yields null.
     */
    override fun getCharIndex(x: Double, y: Double): Int? {
        try {
            val testInformationCharIndex =
                textLayout.hitTest(Point2D(x - partRectBounds.x, y - partRectBounds.y)).charIndex
            return testInformationCharIndex + textSpans[0].startPosition
        }catch (_: Exception){}

        return null
    }

    val textSpansStartPosition: Int
        get() = textSpans[0].startPosition

    /**
     * Moves one past the hit character when the pointer is beyond its line's width minus 3, so
     * dragging past a line end includes that line's last character.
     */
    override fun getCharIndexForSelection(x: Double, y: Double): Int? {
        getCharIndex(x,y)?.let {mousePosition ->
            val mouseXRelPartWidth = x.toFloat() - partRectBounds.x.toFloat()
            val strNum = getLineIndexByCharIndex(mousePosition - textSpans[0].startPosition) ?: return null
            var position = mousePosition
            if (mouseXRelPartWidth > textLayout.textLines[strNum].lineBounds.width - 3) position++
            return position
        }
        return null
    }

    override fun getLineIndexByCharIndex(charIndex: Int): Int? {
        // Индекс строки определяется по суммарной длине символов в строках
        if (charIndex < 0 || charIndex > text.lastIndex || textLayout.textLines.size == 0) {
            return null
        }

        var length = 0
        var lineNum = 0
        for (line in textLayout.textLines) {
            length += line.length
            if (length > charIndex) {
                break
            }
            lineNum++
        }
        return lineNum
    }

    /**
     * Joins the non-null pieces that each span gives for the range, in span order; it returns an
     * empty string, never null, when no span contributes.
     */
    override fun getSelectionText(start: Int, end: Int, isForQuote: Boolean): String? {
        var selectedText: String = ""
        textSpans.forEach {
            val selectedString = it.getSelectionText(start, end, isForQuote)
            if(selectedString != null){
                selectedText += selectedString
            }
        }
        return selectedText
    }

    /**
     * Returns the span with startPosition <= index < end(), but only when the pointer is left of
     * its line's maxX, so the blank area after a short line matches no span.
     */
    override fun getSpanTypeFromCursor(x: Double, y: Double): ChatSpan? {
        getCharIndex(x,y)?.let { index->
            val mouseXRelPartWidth = x.toFloat() - partRectBounds.x.toFloat()
            val strNum = getLineIndexByCharIndex(index - textSpans[0].startPosition) ?: return null
            val clickedSpan = textSpans.firstOrNull { it.startPosition <= index && it.end() - 1 >= index } ?: return null
            if (mouseXRelPartWidth < textLayout.textLines[strNum].lineBounds.maxX) return clickedSpan
        }
        return null
    }

    /**
     * Emoji spans contribute their unicode and other spans their text, and a trailing newline is
     * always added.
     */
    override fun getTextForCopy(): String {
        var textToCopy = ""
        textSpans.forEach { textSpan->
            textToCopy += when(textSpan){
                is EmojiChatItem ->{
                    textSpan.getEmojiUnicode()
                }
                else ->{
                    textSpan.text
                }
            }
        }
        return "$textToCopy\n"
    }

    override fun destroy() {
        super.destroy()
        textLayout.destroy()
    }
}
