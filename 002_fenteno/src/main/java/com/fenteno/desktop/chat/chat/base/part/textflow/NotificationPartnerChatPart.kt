/*
 * Builds a notification bubble from a medium-weight title, a thin spacer line and the body text,
 * with its width set against the width of a button label. The constructor creates the spans, joins
 * them and loads them into the layout in that order. setWidth then fits the layout using the
 * clipped label's width, with a cap of 400.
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
) : BaseChatPart(text)
{
    /**
     * Computed once from the constructor's buttonText, cut with "..." to fit 280 in the medium 14
     * font; setWidth measures this clipped string.
     */
    private var clippedButtonText = computeClippedText(
        font = FontUtils.FONT_14_MEDIUM,
        text = buttonText,
        overrunType = OverrunStyle.ELLIPSIS,
        ellipsisString = "...",
        width = 280.0
    )

    /**
     * The order matters: createSpans fills textSpans, createText joins them, and only then does
     * the layout get the text along with each span's built object.
     */
    init {
        createSpans()
        val script = createText()
        textLayout.setContent(script, textSpans.map { it.buildObject })
    }

    override fun createSpans() {
        textSpans.addAll(
            chatFeedUtils.stringToSpans(
                title,
                stringColor = IChatFeedUtils.COLOR_NOTIFICATION_PARTNER_TITLE,
                font = FontUtils.FONT_14_MEDIUM
            )
        )
        // A newline in the small FONT_3 puts a short gap between the title and the body.
        textSpans.add(
            TextChatItem("\n", font = FontUtils.FONT_3)
        )
        textSpans.addAll(
            chatFeedUtils.stringToSpans(
                innerText,
                stringColor = IChatFeedUtils.COLOR_DEFAULT_TEXT,
                font = FontUtils.FONT_14
            )
        )
    }

    override fun setWidth(width: Double): Double {
        // The button width is the clipped label's text width plus 10 on each side.
        val defaultButtonWidth =
            computeTextWidth(
                FontUtils.FONT_14_MEDIUM,
                clippedButtonText,
                0.0
            ).toFloat() + 10 * 2
        val maxWidth = defaultButtonWidth.clampMax(width)
        // Widths above 400 are cut to 400, so a value of 520 is laid out at 400.
        val newLayoutWidth = if (maxWidth <= 400)
            maxWidth
        else
            400.0

        textLayout.setupWidth(newLayoutWidth)

        // The returned width comes from the button width and from the text width measured after
        // layout.
        return defaultButtonWidth.clampMax(newLayoutWidth.clampMin(textLayout.textBoundWidth)).toDouble()
    }

    /**
     * Only stores the bounds; the base class uses their x and y to turn pointer positions into
     * layout coordinates.
     */
    override fun setRect(x: Double, y: Double, maxX: Double, maxY: Double) {
        partRectBounds.setBounds(x, y, maxX, maxY)
    }

}
