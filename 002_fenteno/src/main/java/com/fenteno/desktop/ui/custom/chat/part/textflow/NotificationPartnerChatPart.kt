/*
 * Builds a partner notification: a medium-weight title, a newline span in FONT_3, then the body
 * text. The spans are laid out once at construction. Width fitting combines the measured width of
 * the clipped button label with the offered width, caps the layout width at 400, and reports a
 * width derived from those and the layout's text bound.
 */
package com.fenteno.desktop.ui.custom.chat.part.textflow

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.commonutils.clampMax
import com.fenteno.desktop.commonutils.clampMin
import javafx.scene.control.OverrunStyle

class NotificationPartnerChatPart(
    val title: String,
    text: String,
    buttonText: String
) : BaseChatPart(text) {
    /**
     * The label is clipped once, with an ellipsis, against 280 in FONT_14_MEDIUM. setWidth
     * measures this clipped string, not the raw buttonText.
     */
    private var clippedButtonText = computeClippedText(
        FontUtils.FONT_14_MEDIUM, buttonText,
        OverrunStyle.ELLIPSIS, "...", 280.0
    )

    init {
        createSpans()
        // Unlike the deleted-message part, the return value of createText is passed directly as
        // the layout content.
        textLayout.setContent(createText(), textSpans.map { it.buildObject })
    }

    override fun createSpans() {
        textSpans.addAll(
            ChatFeedUtils.stringToSpans(
                title,
                color = ChatFeedUtils.COLOR_NOTIFICATION_PARTNER_TITLE,
                font = FontUtils.FONT_14_MEDIUM
            )
        )
        textSpans.add(TextChatItem("\n", FontUtils.FONT_3))
        textSpans.addAll(
            ChatFeedUtils.stringToSpans(
                innerText,
                color = ChatFeedUtils.COLOR_DEFAULT_TEXT,
                font = FontUtils.FONT_14
            )
        )
    }

    override fun setWidth(width: Double): Double {
        // The button width is the clipped label's measured width plus 20.
        val defaultButtonWidth = computeTextWidth(FontUtils.FONT_14_MEDIUM, clippedButtonText, 0.0).toFloat() + 20f
        val maxWidth = clampMax(defaultButtonWidth.toDouble(), width)
        // The layout width never goes above 400. Example: if maxWidth is 520, the layout is set up
        // at 400.
        val newLayoutWidth = if (maxWidth <= 400.0) maxWidth else 400.0
        textLayout.setupWidth(newLayoutWidth)
        // The measured text bound is read after setupWidth, so it reflects the width just applied.
        return clampMax(defaultButtonWidth.toDouble(), clampMin(newLayoutWidth, textLayout.getTextBoundWidth()))
    }

    override fun setRect(x: Double, y: Double, maxX: Double, maxY: Double) {
        partRectBounds.setBounds(x, y, maxX, maxY)
    }
}
