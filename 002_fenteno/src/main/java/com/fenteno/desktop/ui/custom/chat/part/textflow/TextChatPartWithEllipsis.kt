package com.fenteno.desktop.ui.custom.chat.part.textflow

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import javafx.scene.control.OverrunStyle
import javafx.scene.paint.Color
import javafx.scene.text.Font

class TextChatPartWithEllipsis(private val chatPartText: String,
                               private val lineCount:Int,
                               private val maxWidth:Double,
                               private val color: Color,
                               private val font: Font = FontUtils.FONT_14) :
    BaseChatPart(chatPartText) {
    /**
     * Spans are built first because setContent below maps textSpans; createText runs in between,
     * before the content is set.
     */
    init {
        textLayout.lineSpacing = 0.1
        createSpans()
        createText()
        textLayout.setContent(
            text,
            textSpans.map { it.buildObject }
        )
        // The part's width is set to maxWidth, the width of each line the text was clipped to.
        setWidth(maxWidth)
    }

    override fun createSpans() {
        textSpans.addAll(
            ChatFeedUtils.stringToSpans(
                calculateText(),
                color = color,
                font = font
            )
        )
    }

    override fun setRect(x: Double, y: Double, maxX: Double, maxY: Double) {
        partRectBounds.setBounds(
            x,
            y,
            maxX,
            maxY
        )
    }
    /**
     * Shortens chatPartText to fit lineCount lines of maxWidth, ending it with "..." on overflow. It is always
     * measured with the medium 14 font, not with the font property.
     */
    private fun calculateText() : String {
        return computeClippedText(
            FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
            chatPartText,
            OverrunStyle.ELLIPSIS,
            "...",
            maxWidth * lineCount,
        )
    }
}
