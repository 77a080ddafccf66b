/*
 * Clickable link span. It shows a URL-decoded form of the link, underlined while hovered, and
 * keeps the raw string for the link target and for fully selected copies.
 */
package com.fenteno.desktop.ui.custom.chat.spans

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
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
    color: Paint? = null,
) : ChatSpan(0, font, color) {

    val link: String
        get() = string

    /**
     * Built once at construction from getText(), so subclasses overriding getText change what is
     * displayed.
     */
    private val linkSpanObject = Text(getText()).apply {
        fill = ChatFeedUtils.COLOR_CHAT_LINK
        fontSmoothingType = FontSmoothingType.LCD
        this.font = textFont
    }

    override fun getBounds(): RectBounds? = null

    override fun getText(): String =
        runCatching { URLDecoder.decode(string, StandardCharsets.UTF_8) }.getOrDefault(string)

    override fun hoveredChange(state: Boolean) {
        linkSpanObject.isUnderline = state
    }

    override fun getSelectionText(start: Int, end: Int, isForQuote: Boolean): String? {

        // Overlap test between [startPosition, end()) and [start, end).
        return if (startPosition < end && end() > start) {
            // A full selection returns the raw string. A partial one cuts the decoded text. For
            // example, at position 10 with decoded length 8 and selection 12–15, it returns
            // substring(2, 5).
            if (startPosition >= start && end() <= end) string else getText().substring(
                if (startPosition >= start) 0 else start - startPosition,
                if (end() <= end) getText().length else end - (end() - getText().length)
            )
        } else {
            null
        }
    }

    override fun getBuildObject(): Text {
        return linkSpanObject
    }

    /**
     * Measured from the built Text node, so it reflects the decoded text in textFont.
     */
    override val spanWidth get() = linkSpanObject.layoutBounds.width
}
