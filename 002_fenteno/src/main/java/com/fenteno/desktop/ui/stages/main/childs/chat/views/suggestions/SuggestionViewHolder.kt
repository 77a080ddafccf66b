/*
 * Canvas that measures a suggestion's spans with a Prism text layout and paints them inside a
 * rounded bubble. Setting spans loads the layout and sets the canvas height, setAvailableWidth
 * wraps the text to the width and may narrow the bubble, and draw repaints bubble and runs. text
 * must equal the concatenated span texts, because run offsets index into it; with empty text, draw
 * does nothing.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.suggestions

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ui.custom.chat.spans.ChatSpan
import com.fenteno.desktop.ui.custom.chat.spans.EmailChatItem
import com.fenteno.desktop.ui.custom.chat.spans.EmojiChatItem
import com.fenteno.desktop.ui.custom.chat.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.ui.models.RectBounds
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.utils.emoji.EmojiController
import com.sun.javafx.text.PrismTextLayoutFactory
import com.sun.javafx.text.TextRun
import javafx.scene.canvas.Canvas
import kotlin.math.roundToInt

class SuggestionViewHolder : Canvas() {
    private val bodyTopAndBottomPadding = 4.0
    private val bodyRightAndLeftPadding = 16.0
    private val textPadding = 8.0

    /**
     * Text origin inside the bubble: x = 16 + 8 = 24, y = 4 + 8 = 12.
     */
    private val textX = bodyRightAndLeftPadding + textPadding
    private val textY = bodyTopAndBottomPadding + textPadding

    var suggestionRequestId = ""
    var suggestionId = ""

    var text: String = ""

    var originalText: String = ""
    var spans = null as List<ChatSpan>?
        set(value) {
            field = value
            layout.setContent(value?.toTypedArray())
            // Height is layout height plus 4*2 + 8*2; a layout 40 high gives 64, and the bubble
            // bottom sits 4 above that.
            this.height = layout.bounds.height + bodyTopAndBottomPadding * 2 + textPadding * 2
            bodyRectBounds.maxY = this@SuggestionViewHolder.height - bodyTopAndBottomPadding
        }

    private val bodyRectBounds = RectBounds(
        bodyRightAndLeftPadding, bodyTopAndBottomPadding, 0.0, 0.0
    )
    /**
     * One layout serves both measuring and drawing, so the runs drawSpans reads come from the last
     * setContent and wrap width.
     */
    private val layout = PrismTextLayoutFactory.getFactory().createLayout().apply {
        setLineSpacing(1.3f)
    }

    fun setAvailableWidth(width: Double) {
        this.width = width

        // With empty text only the canvas width changes; the wrap width and bubble stay as they
        // were.
        if (text.isEmpty()) return
        bodyRectBounds.maxX = width - bodyRightAndLeftPadding
        // For width 400: maxX = 384, wrap width = 384 - 16 - 18 = 350.
        val textWrapWidth = bodyRectBounds.maxX - textPadding * 2 - 18
        layout.wrapWidth = textWrapWidth.toFloat()
        // A single line shorter than the wrap width shrinks the bubble to fit the text
        if (layout.lines.size == 1 && layout.lines[0].bounds.width < textWrapWidth) {
            bodyRectBounds.maxX = layout.lines[0].bounds.width + textPadding * 2 + 17
        }
        // Recomputed because the new wrap width can change the line count.
        this.height = layout.bounds.height + bodyTopAndBottomPadding * 2 + textPadding * 2
        bodyRectBounds.maxY = this@SuggestionViewHolder.height - bodyTopAndBottomPadding
    }

    /**
     * Records the offered width but returns the height from the last layout, whatever width is
     * passed.
     */
    override fun prefHeight(width: Double): Double {
        this.width = width
        return height
    }

    private fun drawSpans() {
        val runs = layout.runs
        for (glyphList in runs) {
            val tempSpan = glyphList.textSpan
            if (tempSpan is EmojiChatItem) {
                // Atlas coordinates are divided by 4; a 32x32 source region is scaled to the
                // span's size at the run position plus the text origin.
                val (image, emoji) = EmojiController.getEmojiView((glyphList.textSpan as EmojiChatItem).shortCode)
                val srcX = emoji.coord.first.toDouble() / 4
                val srcY = emoji.coord.second.toDouble() / 4
                val dstX = glyphList.location.x + textX
                val dstY = glyphList.location.y + textY
                val size = (glyphList.textSpan as EmojiChatItem).size
                graphicsContext2D.drawImage(image,
                        srcX,
                        srcY,
                        32.0,
                        32.0,
                        dstX,
                        dstY,
                        size,
                        (glyphList.textSpan as EmojiChatItem).size
                )
            } else if (tempSpan is LinkChatItem || tempSpan is EmailChatItem) {
                // Links and emails use the link colour and the span's own font; the baseline adds
                // FONT_14's size and is rounded to whole pixels.
                val run = glyphList as TextRun
                graphicsContext2D.fill = ChatFeedUtils.COLOR_CHAT_LINK
                graphicsContext2D.stroke = graphicsContext2D.fill
                graphicsContext2D.font = (tempSpan as ChatSpan).textFont
                // Run start and end index into text, so text must match the span content order.
                val s = text.substring(run.start, (run).end)
                graphicsContext2D.fillText(s, (run.location.x + textX).roundToInt().toDouble(), (run.location.y + FontUtils.FONT_14.size + textY).roundToInt().toDouble())
            } else if (tempSpan is TextChatItem) {
                // Plain text is drawn in GREY_90 with FONT_14, the baseline derived from that
                // font's size.
                val run = glyphList as TextRun
                graphicsContext2D.fill = Colors.GREY_90
                graphicsContext2D.font = FontUtils.FONT_14
                val s = text.substring(run.start, run.end)
                graphicsContext2D.fillText(s, (run.location.x + textX).roundToInt().toDouble(), (run.location.y + graphicsContext2D.font.size + textY).roundToInt().toDouble())
            }
        }
    }

    fun draw() {
        if (text.isEmpty()) return
        // save and restore keep the fill and font changes below from leaking into later drawing,
        // and clearing the whole canvas removes the previously bound item.
        graphicsContext2D.save()
        graphicsContext2D.clearRect(0.0, 0.0, this.width, this.height)

        graphicsContext2D.fill = Colors.GREY_30
        // Bubble corners use 16-pixel arcs.
        graphicsContext2D.fillRoundRect(bodyRectBounds.x, bodyRectBounds.y, bodyRectBounds.width, bodyRectBounds.height, 16.0, 16.0)

        drawSpans()
        graphicsContext2D.restore()
    }
}
