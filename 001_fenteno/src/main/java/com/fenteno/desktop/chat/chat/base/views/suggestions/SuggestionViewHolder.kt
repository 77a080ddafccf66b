/*
 * Paints one suggestion as a rounded background bubble with wrapped text. Setting spans loads the
 * text layout and derives the height; setAvailableWidth sets the wrap width and the bubble bounds;
 * draw clears the canvas, fills the bubble and paints each run according to its span type. The
 * layout and bodyRectBounds are state shared by these steps, so spans and text must be set before
 * a width change or a draw has anything to show.
 */
package com.fenteno.desktop.chat.chat.base.views.suggestions

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.chat.chat.base.spans.ChatSpan
import com.fenteno.desktop.chat.chat.base.spans.EmailChatItem
import com.fenteno.desktop.chat.chat.base.spans.EmojiChatItem
import com.fenteno.desktop.chat.chat.base.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.style.Colors
import com.sun.javafx.scene.text.TextLayout
import com.sun.javafx.text.PrismTextLayoutFactory
import com.sun.javafx.text.TextRun
import javafx.scene.canvas.Canvas
import kotlin.math.roundToInt

class SuggestionViewHolder(
    private val emojiController: IEmojiController
): Canvas() {

    private val bodyTopAndBottomPadding = 4.0
    private val bodyRightAndLeftPadding = 16.0
    private val textPadding = 8.0

    // текст находится на (bodyRightAndLeftPadding + textPadding) слева и (bodyTopAndBottomPadding +
    // textPadding) сверху от родительского контейнера
    private val textX = bodyRightAndLeftPadding + textPadding
    /**
     * This puts the layout origin at (24, 12) on the canvas.
     */
    private val textY = bodyTopAndBottomPadding + textPadding

    /**
     * Left and top stay fixed at the paddings; maxX and maxY are set by the spans setter and by
     * setAvailableWidth.
     */
    private val bodyRectBounds = RectBounds(
        bodyRightAndLeftPadding,
        bodyTopAndBottomPadding,
        0.0,
        0.0
    )

    private val layout: TextLayout = PrismTextLayoutFactory.getFactory().createLayout().apply {
        setLineSpacing(1.3f)
    }

    var suggestionRequestId = ""
    var suggestionId = ""

    var text = ""
    var originalText = ""
    var spans: List<ChatSpan>? = null
        set(value) {
            // Height follows the laid-out text: a layout 40 pixels tall gives 40 + 8 + 16 = 64,
            // and the bubble bottom becomes 60.
            field = value
            layout.setContent(value?.toTypedArray())
            height = (layout.bounds.height + bodyTopAndBottomPadding * 2 + textPadding * 2)
            bodyRectBounds.maxY = height - bodyTopAndBottomPadding
        }

    fun setAvailableWidth(width: Double) {
        setWidth(width)
        if (text.isEmpty()) {
            return
        }

        bodyRectBounds.maxX = width - bodyRightAndLeftPadding

        val textWrapWidth =
            bodyRectBounds.maxX - textPadding * 2 - 18

        layout.setWrapWidth(textWrapWidth.toFloat())

        if (layout.lines.size == 1 && layout.lines[0].bounds.width < textWrapWidth) {
            bodyRectBounds.maxX = (layout.lines[0].bounds.width + textPadding * 2 + 17)
        }
        height = (layout.bounds.height + bodyTopAndBottomPadding * 2 + textPadding * 2)
        bodyRectBounds.maxY = height - bodyTopAndBottomPadding
    }

    override fun prefHeight(width: Double): Double {
        setWidth(width)
        return height
    }

    /**
     * Each layout run carries the span it came from, and that span decides how it is drawn; runs
     * of any other span type are skipped. Emoji runs copy a region of the controller's image,
     * scaled to the span's size, to the run's location.
     */
    private fun drawSpans() {
        for (glyph in layout.runs) {
            val tempSpan = glyph.textSpan
            // отрисовка эмодзи
            if (tempSpan is EmojiChatItem) {
                val k = emojiController.getEmojiView((glyph.textSpan as EmojiChatItem).shortCode)
                val first = k.first
                val d = (k.second.coord.first as Number).toDouble() / 4 + 0.4
                val d1 = (k.second.coord.second as Number).toDouble() / 4 + 0.4
                val d2 = (glyph.location.x + textX)
                val d3 = (glyph.location.y + textY)
                val size = (glyph.textSpan as EmojiChatItem).size
                graphicsContext2D.drawImage(
                    first,
                    d,
                    d1,
                    31.2,
                    31.2,
                    d2,
                    d3,
                    size,
                    (glyph.textSpan as EmojiChatItem).size,

                    )
                continue
            }
            when (tempSpan) {
                // отрисовка ссылок/почтовых адресов
                is EmailChatItem, is LinkChatItem -> {
                    glyph as TextRun
                    graphicsContext2D.fill = IChatFeedUtils.COLOR_CHAT_LINK
                    graphicsContext2D.stroke = graphicsContext2D.fill
                    graphicsContext2D.font = (tempSpan as ChatSpan).textFont
                    // Run start and end index into text, so each run draws its own slice.
                    val tempText = text.substring(glyph.start, glyph.end)
                    // fillText positions text by its baseline, so the font size is added to the
                    // run's y; both coordinates are rounded to whole pixels.
                    graphicsContext2D.fillText(
                        tempText,
                        (glyph.location.x + textX).roundToInt().toDouble(),
                        (glyph.location.y + FontUtils.FONT_14.size + textY).roundToInt().toDouble()
                    )
                }
                // отрисовка текста
                is TextChatItem -> {
                    glyph as TextRun
                    graphicsContext2D.fill = Colors.GREY_90
                    graphicsContext2D.font = FontUtils.FONT_14
                    val tempText = text.substring(glyph.start, glyph.end)
                    graphicsContext2D.fillText(
                        tempText,
                        (glyph.location.x + textX).roundToInt().toDouble(),
                        (glyph.location.y + graphicsContext2D.font.size + textY).roundToInt().toDouble()
                    )
                }
            }
        }
    }

    /**
     * With empty text nothing is drawn; save and restore keep the fill, stroke and font set here
     * from carrying over.
     */
    fun draw() {
        if (text.isEmpty()) {
            return
        }
        // отрисовка задника
        graphicsContext2D.save()
        graphicsContext2D.clearRect(
            0.0,
            0.0,
            width,
            height
        )
        graphicsContext2D.fill = Colors.GREY_30
        graphicsContext2D.fillRoundRect(
            bodyRectBounds.x,
            bodyRectBounds.y,
            bodyRectBounds.width,
            bodyRectBounds.height,
            16.0,
            16.0,
        )
        // отрисовка текста
        drawSpans()
        graphicsContext2D.restore()
    }
}
