/*
 * Paints one hint cell onto a canvas: a rounded grey body, a clipped blue title, a percent badge
 * and rich text laid out by a JavaFX Prism text layout. Assigning spans lays the text out and
 * fixes the canvas height, and draw() then repaints everything from the current field values. The
 * percent value should be set before the title, because the title is clipped against a width that
 * depends on it. The text field must hold the string the spans cover, since text runs are cut from
 * it by their start and end offsets.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.hints.cell

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.ui.custom.chat.spans.ChatSpan
import com.fenteno.desktop.ui.custom.chat.spans.EmailChatItem
import com.fenteno.desktop.ui.custom.chat.spans.EmojiChatItem
import com.fenteno.desktop.ui.custom.chat.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.ui.models.RectBounds
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.utils.emoji.EmojiController
import com.sun.javafx.scene.text.GlyphList
import com.sun.javafx.text.PrismTextLayoutFactory
import com.sun.javafx.text.TextRun
import javafx.scene.canvas.Canvas
import javafx.scene.control.OverrunStyle
import kotlin.math.roundToInt

/**
 * The cell's width is fixed at cellWidth, which prefWidth reports and which sets the text wrap
 * width.
 */
class HintViewHolder(private val cellWidth: Double) : Canvas() {

    private val bodyTopAndBottomPadding = 8.0
    private val bodyRightAndLeftPadding = 16.0

    private val textPadding = 12.0
    private val titleHeight = 24.0
    /**
     * Works out to 28, the left edge of the message text inside the body and its padding.
     */
    private val textX = bodyRightAndLeftPadding + textPadding
    /**
     * The text origin is 8 + 12 + 21 = 41, and titleY below is 8 + 12 + 9 = 29, the title
     * baseline.
     */
    private val textY = bodyTopAndBottomPadding + textPadding + 21.0
    private val titleY = bodyTopAndBottomPadding + textPadding + 9.0

    /**
     * The title room is 8 pixels narrower at 100 percent because the badge moves 8 pixels left
     * (227 against 235) to fit the extra digit.
     */
    private val availableTitleWidth100 = 185.0
    private val availableTitleWidthLess = 193.0

    private val percentBox100X = 227.0
    private val percentBoxLessX = 235.0
    private val percentBoxY = 13.0
    private val percentBoxMaxX = 279.0
    private val percentBoxMaxY = 36.0

    var mouseEntered: Boolean = false
    var isHighestMatch: Boolean = false
    var hintRequestId: String = ""
    var hintId: String = ""
    var isLastCell: Boolean = false
        set(value) {
            field = value
            if (value) {
                // A last cell shrinks to an 8-pixel strip, which draw() paints as a white band
                // with a bottom border.
                height = 8.0
            }
        }
    /**
     * For example, 100 puts the badge at x 227 with "100%", and 42 puts it at x 235 with "42%".
     * Until this setter runs, percentString stays empty even though the default is 10.
     */
    var percentValue: Int = 10
        set(value) {
            field = value
            percentRectBounds.x = if (value == 100) percentBox100X else percentBoxLessX
            percentString = "$value%"
        }
    private var percentString: String = ""
    var title: String = ""
        set(value) {
            // Clipping happens once, at assignment, with the percentValue current at that moment.
            // A later change to percentValue does not clip the title again.
            field = computeClippedText(
                FontUtils.FONT_14,
                value,
                OverrunStyle.ELLIPSIS,
                "...",
                if (percentValue == 100) availableTitleWidth100 else availableTitleWidthLess
            )
        }
    var text: String = ""
    var originalText: String = ""
    var messageId: String = ""
    var spans: List<ChatSpan>? = null
        set(value) {
            field = value

            // A null spans list gives the layout a null content array.
            layout.setContent(value?.toTypedArray())

            // Hints longer than 10 lines are cut to the first 10 lines
            val height = if (layout.lines.size > 10) {
                layout.lines.take(10).sumOf { it.bounds.height + 6.8 }
            } else {
                val height = layout.bounds.height
                // For example, a layout 40 high gives 40 + 16 + 24 + 24 − 7 = 97.
                height + bodyTopAndBottomPadding * 2 + textPadding * 2 + titleHeight - 7.0
            }
            this.height = height
            // This keeps the bottom of the grey body 8 pixels above the canvas bottom, matching
            // its top inset.
            bodyRectBounds.maxY = this.height - bodyTopAndBottomPadding
        }

    private val bodyRectBounds = RectBounds(
        bodyRightAndLeftPadding,
        bodyTopAndBottomPadding,
        cellWidth - bodyRightAndLeftPadding,
        0.0,
    )
    private val percentRectBounds = RectBounds(
        percentBox100X,
        percentBoxY,
        percentBoxMaxX,
        percentBoxMaxY,
    )

    private val layout = PrismTextLayoutFactory.getFactory().createLayout().apply {
        // The wrap width removes both body paddings and both text paddings. For example, a
        // cellWidth of 300 gives 300 − 32 − 24 = 244.
        val availableWidth = cellWidth - bodyRightAndLeftPadding * 2 - textPadding * 2
        setWrapWidth(availableWidth.toFloat())
        setLineSpacing(1.3f)
    }

    override fun prefWidth(height: Double): Double {
        return cellWidth
    }

    /**
     * Stores the offered width on the canvas and reports the height already fixed by spans,
     * isLastCell or setZeroHeight.
     */
    override fun prefHeight(width: Double): Double {
        this.width = width
        return this.height
    }

    /**
     * Draws one layout run, offset by textX and textY, and picks its look from the run's span
     * type. When threeDots is set, the end of the run is replaced by an ellipsis.
     */
    private fun processGlyph(
        glyph: GlyphList,
        threeDots: Boolean,
    ) {
        when (val tempSpan = glyph.textSpan) {
            is EmojiChatItem -> {
                // A truncated emoji run is drawn as a grey "..." instead of the image.
                if (threeDots) {
                    graphicsContext2D.fill = Colors.GREY_90
                    graphicsContext2D.font = FontUtils.FONT_14
                    graphicsContext2D.fillText(
                        "...",
                        (glyph.location.x + textX).roundToInt().toDouble(),
                        (glyph.location.y + graphicsContext2D.font.size + textY).roundToInt().toDouble()
                    )
                } else {
                    val k = EmojiController.getEmojiView((glyph.textSpan as EmojiChatItem).shortCode)
                    // The source cell is 32 × 32 at the sheet coordinates divided by 4. It is
                    // scaled to the span's size at the glyph position.
                    graphicsContext2D.drawImage(
                        k.first,
                        k.second.coord.first.toDouble() / 4,
                        k.second.coord.second.toDouble() / 4,
                        32.0,
                        32.0,
                        glyph.location.x + textX,
                        glyph.location.y + textY,
                        (glyph.textSpan as EmojiChatItem).size.toDouble(),
                        (glyph.textSpan as EmojiChatItem).size.toDouble(),
                    )
                }
            }
            is LinkChatItem, is EmailChatItem -> {
                val substring = (glyph as TextRun).let {
                    if (threeDots) {
                        if (it.end - it.start > 3) {
                            // This drops the run's last three characters and appends "...". For
                            // example, a run covering "hello world" becomes "hello wo...". A run
                            // of three or fewer characters becomes just "...".
                            text.substring(it.start, it.end - 3) + "..."
                        } else {
                            "..."
                        }
                    } else {
                        text.substring(it.start, it.end)
                    }
                }
                graphicsContext2D.fill = ChatFeedUtils.COLOR_CHAT_LINK
                graphicsContext2D.stroke = graphicsContext2D.fill
                // The link's own font sets the glyph shapes, but the baseline below is offset by
                // FONT_14's size.
                graphicsContext2D.font = (tempSpan as ChatSpan).textFont
                graphicsContext2D.fillText(
                    substring,
                    (glyph.location.x + textX).roundToInt().toDouble(),
                    (glyph.location.y + FontUtils.FONT_14.size + textY).roundToInt().toDouble()
                )
            }
            is TextChatItem -> {
                val substring = (glyph as TextRun).let {
                    if (threeDots) {
                        if (it.end - it.start > 3) {
                            text.substring(it.start, it.end - 3) + "..."
                        } else {
                            "..."
                        }
                    } else {
                        text.substring(it.start, it.end)
                    }
                }
                // Plain text always uses grey 14-point text, whatever font the span carries.
                graphicsContext2D.fill = Colors.GREY_90
                graphicsContext2D.font = FontUtils.FONT_14
                graphicsContext2D.fillText(
                    substring,
                    (glyph.location.x + textX).roundToInt().toDouble(),
                    (glyph.location.y + graphicsContext2D.font.size + textY).roundToInt().toDouble()
                )
            }
        }
    }

    private fun drawSpans() {
        // Only the first ten lines are drawn, which matches the height capped in the spans setter.
        if (layout.lines.size > 10) {
            // The last run of the 10th line ends with an ellipsis
            layout.lines.take(10).forEachIndexed { lineIndex, line ->
                val runsNumber = line.runs.size
                line.runs.forEachIndexed { index, glyph ->
                    processGlyph(
                        glyph = glyph,
                        threeDots = lineIndex == 9 && index == runsNumber - 1
                    )
                }
            }
        } else {
            // With ten lines or fewer, every run of the layout is drawn in order with no
            // truncation.
            layout.runs.forEach {
                processGlyph(
                    glyph = it,
                    threeDots = false
                )
            }
        }
    }

    fun draw() {
        if (isLastCell) {
            // Save and restore keep these fill changes from carrying over to later drawing on this
            // context.
            graphicsContext2D.save()
            graphicsContext2D.clearRect(0.0, 0.0, width, height)
            graphicsContext2D.fill = Colors.WHITE
            graphicsContext2D.fillRect(0.0, 0.0, width, height)

            graphicsContext2D.fill = Colors.GREY_50
            // A 1-pixel GREY_50 line along the bottom edge of the strip.
            graphicsContext2D.fillRect(0.0, height - 1.0, width, 1.0)
            graphicsContext2D.restore()
        } else {
            // With no spans, the canvas is cleared and nothing else is drawn.
            if (spans.isNullOrEmpty()) {
                graphicsContext2D.clearRect(0.0, 0.0, width, height)
                return
            }
            // Save and restore bound the fill and font changes made during this paint.
            graphicsContext2D.save()
            graphicsContext2D.clearRect(0.0, 0.0, width, height)

            val backgroundColor = if (mouseEntered) {
                Colors.WHITE_LIGHT
            } else {
                Colors.WHITE
            }
            graphicsContext2D.fill = backgroundColor
            // The background is filled one pixel past the height.
            graphicsContext2D.fillRect(0.0, 0.0, width, height + 1.0)

            graphicsContext2D.fill = Colors.GREY_30
            // The grey body uses bodyRectBounds, whose bottom the spans setter keeps in step with
            // the height.
            graphicsContext2D.fillRoundRect(
                bodyRectBounds.x,
                bodyRectBounds.y,
                bodyRectBounds.width,
                bodyRectBounds.height,
                16.0,
                16.0,
            )

            graphicsContext2D.fill = Colors.BLUE
            graphicsContext2D.font = FontUtils.FONT_14_MEDIUM
            graphicsContext2D.fillText(
                title,
                textX,
                titleY,
            )

            graphicsContext2D.fill = Colors.WHITE
            // The badge is a white rounded box, placed by the x that percentValue last set.
            graphicsContext2D.fillRoundRect(
                percentRectBounds.x,
                percentRectBounds.y,
                percentRectBounds.width,
                percentRectBounds.height,
                20.0,
                26.0,
            )

            // The best match gets a dark green percentage, and the other hints get grey.
            if (isHighestMatch) {
                graphicsContext2D.fill = Colors.GREEN_DARK
            } else {
                graphicsContext2D.fill = Colors.GREY_80
            }
            // The percentage is drawn 8 pixels in from the badge's left and 17 below its top.
            graphicsContext2D.fillText(
                percentString,
                percentRectBounds.x + 8,
                percentRectBounds.y + 17.0,
            )

            drawSpans()
            graphicsContext2D.restore()
        }
    }

    fun setZeroHeight() {
        // Collapses the cell. Nothing is redrawn here, and the next spans or isLastCell assignment
        // sets a new height.
        height = 0.0
    }
}
