/*
 * Shows a link as its URL-decoded text in link color, underlined while hovered. If decoding fails,
 * the raw string is shown. A fully selected span copies the raw string, and a partly selected one
 * copies part of the decoded text. One Text node is reused for building, width measurement and
 * hover underline.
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

open class LinkChatItem(
    val string: String,
    font: Font = FontUtils.FONT_14,
    color: Paint? = null
) : ChatSpan(font = font, color = color) {
    open override val text: String
        get() = runCatching { URLDecoder.decode(string, StandardCharsets.UTF_8) }.getOrDefault(string)
    open override val bounds: RectBounds?
        get() = null

    override fun hoveredChange(state: Boolean) {
        linkSpanObject.isUnderline = state
    }


    val link: String
        get() = string


    /**
     * This node is built during construction, so it takes whatever the text getter returns at that
     * moment, including subclass overrides.
     */
    protected val linkSpanObject =
        Text(text).apply {
            fill = IChatFeedUtils.COLOR_CHAT_LINK
            this.fontSmoothingType = FontSmoothingType.LCD
            this.font = textFont
        }

    override fun getSelectionText(start: Int, end: Int, isForQuote: Boolean): String? {
        if (startPosition < end && this.end > start) {
            // Offsets are relative to the span. For example, with startPosition 10, end 15 and
            // text length 5, selecting 12..20 gives substring(2,5), and selecting 8..13 gives
            // substring(0,3).
            val newString =
                if (startPosition >= start && this.end <= end) string else text.substring(
                    if (startPosition >= start) 0 else start - startPosition,
                    if (this.end <= end) text.length else end - (this.end - text.length)
                )
            return newString;
        }
        return null
    }

    override fun getBuildObject(): Text {
        return linkSpanObject
    }

    override fun getSpanWidth(): Double {
        // The width comes from the node's layout bounds, so it follows the applied font.
        return linkSpanObject.layoutBounds.width
    }
}
