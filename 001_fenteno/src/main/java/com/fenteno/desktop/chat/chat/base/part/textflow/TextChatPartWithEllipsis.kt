/*
 * Builds a chat text part whose text is clipped with a trailing "..." before being split into
 * spans in the given color and font. The init block clips and builds the spans first, then hands
 * their built objects to the layout, and only then applies maxWidth, so the spans must exist
 * before setContent runs.
 */
package com.fenteno.desktop.chat.chat.base.part.textflow

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import javafx.scene.control.OverrunStyle
import javafx.scene.paint.Color
import javafx.scene.text.Font

class TextChatPartWithEllipsis(
    private val chatPartText: String,
    private val lineCount: Int,
    private val maxWidth: Double,
    private val color: Color,
    private val font: Font = FontUtils.FONT_14,
    private val chatFeedUtils: IChatFeedUtils
) : BaseChatPart(chatPartText) {


    init {
        textLayout.lineSpacing = 0.1
        createSpans()
        createText()
        textLayout.setContent(text, textSpans.map { it.buildObject })
        setWidth(maxWidth)
    }

    override fun createSpans() {
        textSpans.addAll(
            chatFeedUtils.stringToSpans(
                calculateText(), color = color,
                font = font
            )
        )
    }


    override fun setRect(x: Double, y: Double, maxX: Double, maxY: Double) {
        partRectBounds.setBounds(x, y, maxX, maxY)
    }


    /**
     * Clips the whole text to lineCount lines of maxWidth with a trailing "...", measured with the medium 14 font
     * whatever `font` is.
     */
    private fun calculateText(): String {
        // The width budget treats all lines as one strip: with maxWidth 200 and lineCount 2 the
        // text is clipped against 400 px.
        return computeClippedText(
            FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0), chatPartText,
            OverrunStyle.ELLIPSIS, "...", maxWidth * lineCount
        )
    }

}
