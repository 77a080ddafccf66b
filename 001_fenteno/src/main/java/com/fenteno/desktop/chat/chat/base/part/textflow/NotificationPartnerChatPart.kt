/*
 * Builds a chat part that shows a notification as a bold title, then a small-font line break, then
 * the body text, all laid out in the inherited text layout. The spans are created and loaded into
 * the layout once, at construction. The button label is clipped once, and its measured width is
 * what setWidth uses to size the layout.
 */
package com.fenteno.desktop.chat.chat.base.part.textflow

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.commonutils.clampMax
import com.fenteno.desktop.commonutils.clampMin
import javafx.scene.control.OverrunStyle

class NotificationPartnerChatPart(
    val title: String,
    text: String,
    buttonText: String,
    private val chatFeedUtils: IChatFeedUtils
) : BaseChatPart(text) {

    /**
     * Clipped with an ellipsis to at most 280 px in the medium 14 font, so a long label cannot
     * widen the part without limit.
     */
    private var clippedButtonText: String =
        computeClippedText(
            FontUtils.FONT_14_MEDIUM,
            buttonText,
            OverrunStyle.ELLIPSIS,
            "...",
            280.0
        )

    /**
     * Spans have to exist before setContent, because the layout is built from createText together
     * with each span's buildObject.
     */
    init {
        createSpans()
        textLayout.setContent(createText(), textSpans.map { it.buildObject })
    }

    override fun createSpans() {
        textSpans += chatFeedUtils.stringToSpans(
            title, color = IChatFeedUtils.COLOR_NOTIFICATION_PARTNER_TITLE, font = FontUtils.FONT_14_MEDIUM
        )
        // A newline in the tiny FONT_3 separates the title from the body while adding only a small
        // gap.
        textSpans += TextChatItem("\n", FontUtils.FONT_3)
        textSpans += chatFeedUtils.stringToSpans(
            innerText, color = IChatFeedUtils.COLOR_DEFAULT_TEXT, font = FontUtils.FONT_14
        )
    }

    /**
     * The width comes from the button label rather than the available space. For example, a 100 px
     * label gives 120, which clampMax checks against the given width and which is capped at 400
     * before the layout is set up.
     */
    override fun setWidth(width: Double): Double {
        val defaultButtonWidth = computeTextWidth(FontUtils.FONT_14_MEDIUM, clippedButtonText, 0.0)
            .toFloat() + 20.0f

        val newWidth = defaultButtonWidth.toDouble().clampMax(width)
        val newLayoutWidth = if (newWidth > 400.0) 400.0 else newWidth
        textLayout.setupWidth(newLayoutWidth)

        return defaultButtonWidth.toDouble().clampMax(
            newLayoutWidth.clampMin(textLayout.textBoundWidth)
        )
    }

    override fun setRect(x: Double, y: Double, maxX: Double, maxY: Double) {
        partRectBounds.setBounds(x, y, maxX, maxY)
    }
}
