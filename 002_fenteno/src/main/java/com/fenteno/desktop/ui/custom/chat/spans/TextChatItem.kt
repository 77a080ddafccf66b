/*
 * Wraps one string as a chat span that is drawn by a single JavaFX Text node created at
 * construction. The span reports its width from its font and text, and returns the part of its
 * text that falls inside a selection range.
 */
package com.fenteno.desktop.ui.custom.chat.spans

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.chat.chat.base.spans.ChatSpan
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils as ChatFeedUtils
import com.sun.javafx.geom.RectBounds

import javafx.scene.paint.Paint
import javafx.scene.text.Font
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.Text

class TextChatItem(
    var string: String,
    font: Font = FontUtils.FONT_14,
    color: Paint? = null,
): ChatSpan(textFont = font, color = color) {
    override fun getText(): String = string
    override fun getBounds(): RectBounds? = null

    /**
     * Returns null unless the span overlaps [start, end). Each end is cut relative to the span's
     * start. Example: startPosition 10, text "hello", end() 15, and selection 12..14 give startCut
     * 2 and endCut 14-(15-5)=4, so the result is "ll".
     */
    override fun getSelectionText(start: Int, end: Int, isForQuote: Boolean): String? {
        return if(startPosition < end && this.end() > start) {
            val startCut = if(startPosition<start) start-startPosition else 0
            val endCut = if(this.end()>end) end-(this.end()-text.length) else text.length
            string.substring(startCut, endCut)
        } else {
            null
        }
    }

    /**
     * The node is mouse-transparent, so clicks pass to the container. It uses the span's font, and
     * its fill falls back to the default chat text colour when no colour is given.
     */
    private val textSpanObject:Text = Text(string).apply {
        isMouseTransparent = true
        wrappingWidth = 0.0
        this@apply.font = textFont
        fontSmoothingType = FontSmoothingType.LCD
        fill = color ?: ChatFeedUtils.COLOR_DEFAULT_TEXT
    }
    override val buildObject: Text
        get() = textSpanObject
    override val spanWidth: Double
        get() = computeTextWidth(textFont, text, 0.0)
}
