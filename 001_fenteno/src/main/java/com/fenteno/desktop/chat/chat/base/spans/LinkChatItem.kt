/*
 * Clickable link span whose shown text is the percent-decoded link. The text is kept in one
 * reusable Text node that is underlined while the span is hovered.
 */
package com.fenteno.desktop.chat.chat.base.spans

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.sun.javafx.geom.RectBounds
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import javafx.scene.paint.Paint
import javafx.scene.text.Font
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.Text

open class LinkChatItem(val string: String, font: Font = FontUtils.FONT_14, color: Paint? = null) : ChatSpan(textFont = font, color = color) {
    override fun getBounds(): RectBounds? = null
    /**
     * Built from the decoded text, so end() and positions count decoded characters. For example,
     * "a%20b" shows as "a b" and takes 3 positions.
     */
    private val linkSpanObject = Text(text).apply {
        fill = IChatFeedUtils.COLOR_CHAT_LINK
        fontSmoothingType = FontSmoothingType.LCD
        this.font = textFont
    }
    /**
     * A malformed escape, such as a lone %, throws IllegalArgumentException, so the raw string is
     * shown unchanged.
     */
    override fun getText(): String = try {
        URLDecoder.decode(string, StandardCharsets.UTF_8)
    } catch (e: IllegalArgumentException) {
        string
    }
    val link get() = string
    override fun hoveredChange(state: Boolean) {
        linkSpanObject.isUnderline = state
    }
    override fun getSelectionText(start: Int, end: Int, isForQuote: Boolean): String? {
        // Offsets count from startPosition. For example, startPosition 10, text length 8 and
        // selection 12 to 15 give substring(2, 5) of the displayed text; a full selection copies the raw string.
        return if (this.startPosition < end && this.end() > start) {
            if (this.startPosition >= start && this.end() <= end) string else text.substring(
                if (this.startPosition >= start) 0 else start - this.startPosition,
                if (this.end() <= end) text.length else end - (this.end() - text.length)
            )
        } else {
            null
        }
    }
    override val buildObject: Text
        get() = linkSpanObject
    /**
     * Measured from the Text node, so it follows the font and the length of the decoded text.
     */
    override val spanWidth: Double
        get() = linkSpanObject.layoutBounds.width
}
