/*
 * Draws one hint as a canvas cell: a rounded grey body with a clipped title, a percentage badge
 * and a wrapped rich-text body laid out by a Prism text layout. Setting spans loads the layout,
 * then recomputes the cell height and the body's bottom edge, which draw() later paints from. Runs
 * from the layout are turned back into strings by slicing text with each run's start and end, so
 * text must hold the characters the spans were built from. Set percentValue before title, because
 * the title's clip width is chosen from percentValue only when title is assigned.
 */
package com.fenteno.desktop.chat.side.base.hints.cell

import com.fenteno.appResources.utils.FontUtils.FONT_14
import com.fenteno.appResources.utils.FontUtils.FONT_14_MEDIUM
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.chat.chat.base.spans.ChatSpan
import com.fenteno.desktop.chat.chat.base.spans.EmailChatItem
import com.fenteno.desktop.chat.chat.base.spans.EmojiChatItem
import com.fenteno.desktop.chat.chat.base.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.style.Colors.BLUE
import com.fenteno.desktop.style.Colors.GREEN_DARK
import com.fenteno.desktop.style.Colors.GREY_30
import com.fenteno.desktop.style.Colors.GREY_50
import com.fenteno.desktop.style.Colors.GREY_80
import com.fenteno.desktop.style.Colors.GREY_90
import com.fenteno.desktop.style.Colors.WHITE
import com.fenteno.desktop.style.Colors.WHITE_LIGHT
import com.sun.javafx.scene.text.GlyphList
import com.sun.javafx.text.PrismTextLayoutFactory
import com.sun.javafx.text.TextRun
import javafx.scene.canvas.Canvas
import javafx.scene.control.OverrunStyle
import kotlin.math.roundToInt

/**
 * cellWidth is both the preferred width and the base of the text wrap width.
 */
class HintViewHolder(private val cellWidth: Double, private val emojiController: IEmojiController) : Canvas() {
    private val bodyTopAndBottomPadding = 8.0
    private val bodyRightAndLeftPadding = 16.0
    private val textPadding = 12.0
    private val titleHeight = 24.0
    private val textX = bodyRightAndLeftPadding + textPadding
    /**
     * Body text starts at 8 + 12 + 21 = 41 px down, below the title baseline at 8 + 12 + 9 = 29
     * px.
     */
    private val textY = bodyTopAndBottomPadding + textPadding + 21.0
    private val titleY = bodyTopAndBottomPadding + textPadding + 9.0
    private val availableTitleWidth100 = 185.0
    /**
     * Below 100% the badge sits 8 px further right (235 instead of 227), so the title gets 8 px
     * more room: 193 instead of 185.
     */
    private val availableTitleWidthLess = availableTitleWidth100 + 8.0
    private val percentBox100X = 227.0
    private val percentBoxLessX = percentBox100X + 8.0
    private val percentBoxY = 13.0
    private val percentBoxMaxX = 279.0
    private val percentBoxMaxY = 36.0

    var mouseEntered = false
    var isHighestMatch = false
    var hintRequestId = ""
    var hintId = ""

    var isLastCell = false
        set(value) {
            field = value
            // Only true changes the height, to an 8 px footer strip; false leaves the height as it
            // was.
            if (value) height = 8.0
        }
    var percentValue = 10
        set(value) {
            field = value
            // Only the badge's left x moves; its maxX stays 279, so "100%" gets a wider box than,
            // say, "87%".
            percentRectBounds.x = if (value == 100) percentBox100X else percentBoxLessX
            percentString = "$value%"
        }
    private var percentString = ""
    var title = ""
        set(value) {
            // Clipping happens once, here, against the width that matches the percentValue current
            // at that moment; a later percentValue change does not reclip the title.
            field = computeClippedText(
                FONT_14,
                value,
                OverrunStyle.ELLIPSIS,
                "...",
                if (percentValue == 100) availableTitleWidth100 else availableTitleWidthLess
            )
        }
    var text = ""
    var originalText = ""
    var messageId = ""
    var spans: List<ChatSpan>? = null
        set(value) {
            field = value
            // A null list is passed on as null content.
            layout.setContent(value?.toTypedArray())

            // Above 10 lines the height is the sum of the first 10 line heights plus 6.8 each,
            // with no padding or title space added. Otherwise it is the layout height + 16 + 24 +
            // 24 - 7, so a 40 px layout gives a 97 px cell.
            height = if (layout.lines.size > 10) {
                var heightSum = 0.0
                layout.lines.take(10).forEach {
                    heightSum += it.bounds.height + 6.8
                }
                heightSum
            } else
                layout.bounds.height + (bodyTopAndBottomPadding * 2) +
                        (textPadding * 2) + titleHeight - 7

            // Keeps the grey body 8 px above the cell's bottom edge.
            bodyRectBounds.maxY = height - bodyTopAndBottomPadding
        }
    /**
     * maxY stays 0 until spans is first assigned.
     */
    private val bodyRectBounds = RectBounds(
        x = bodyRightAndLeftPadding,
        y = bodyTopAndBottomPadding,
        maxX = cellWidth - bodyRightAndLeftPadding,
        maxY = 0.0
    )
    private val percentRectBounds = RectBounds(
        x = percentBox100X,
        y = percentBoxY,
        maxX = percentBoxMaxX,
        maxY = percentBoxMaxY
    )
    private val layout = PrismTextLayoutFactory.getFactory().createLayout().apply {
        // Wrap width is cellWidth minus 56 px of side and text padding, so a 320 px cell wraps at
        // 264 px.
        setWrapWidth((cellWidth - bodyRightAndLeftPadding * 2 - textPadding * 2).toFloat())
        setLineSpacing(1.30f)
    }

    override fun prefWidth(height: Double): Double {
        return cellWidth
    }

    override fun prefHeight(width: Double): Double {
        // The width the parent asks about is stored as the canvas width, and the height already
        // computed from spans is returned.
        this.width = width
        return height
    }

    // threeDots marks the last run of a truncated text, which is drawn ending with "..."
    private fun processGlyph(glyph: GlyphList, threeDots: Boolean) {
        // Spans of any other type draw nothing.
        when (val tempSpan = glyph.textSpan) {
            is EmojiChatItem -> {
                // A truncated line that ends in an emoji shows "..." in grey text instead of the
                // image.
                if (threeDots) {
                    graphicsContext2D.fill = GREY_90
                    graphicsContext2D.font = FONT_14
                    graphicsContext2D.fillText(
                        "...",
                        (glyph.location.x + textX).roundToInt().toDouble(),
                        (glyph.location.y + graphicsContext2D.font.size + textY).roundToInt().toDouble(),
                    )
                } else {
                    // The first element of the pair is the image and the second holds its
                    // coordinates; the source rectangle starts at those coordinates divided by 4
                    // plus 0.4, spans 31.2 px square, and is scaled to the span's size.
                    val k = emojiController.getEmojiView(tempSpan.shortCode)

                    graphicsContext2D.drawImage(
                        k.first,
                        k.second.coord.first / 4f + 0.4,
                        k.second.coord.second / 4f + 0.4,
                        31.2,
                        31.2,
                        glyph.location.x + textX,
                        glyph.location.y + textY,
                        (glyph.textSpan as EmojiChatItem).size,
                        (glyph.textSpan as EmojiChatItem).size
                    )
                }
            }

            is EmailChatItem, is LinkChatItem -> {
                val run = glyph as TextRun
                val substring = if (threeDots) {
                    // A 10-character run draws its first 7 characters plus "..."; a run of 3 or
                    // fewer characters draws only "...".
                    if (run.end - run.start > 3)
                        text.substring(run.start, run.end - 3) + "..."
                    else
                        "..."
                } else {
                    text.substring(run.start, run.end)
                }

                graphicsContext2D.fill = IChatFeedUtils.COLOR_CHAT_LINK
                // Stroke is set to the same link colour as the fill.
                graphicsContext2D.stroke = graphicsContext2D.fill
                graphicsContext2D.font = (tempSpan as ChatSpan).textFont
                graphicsContext2D.fillText(
                    substring,
                    (run.location.x + textX).roundToInt().toDouble(),
                    (run.location.y + FONT_14.size + textY).roundToInt().toDouble()
                )
            }

            is TextChatItem -> {
                val run = glyph as TextRun
                val substring = if (threeDots) {
                    // Same truncation rule as for links: the last three characters are replaced by
                    // "...", or the run becomes just "..." when it is 3 characters or fewer.
                    if (run.end - run.start > 3)
                        text.substring(run.start, run.end - 3) + "..."
                    else
                        "..."
                } else {
                    text.substring(run.start, run.end)
                }
                graphicsContext2D.fill = GREY_90
                graphicsContext2D.font = FONT_14
                graphicsContext2D.fillText(
                    substring,
                    (run.location.x + textX).roundToInt().toDouble(),
                    (run.location.y + graphicsContext2D.font.size + textY).roundToInt().toDouble()
                )
            }
        }
    }

    private fun drawSpans() {
        // Only the first 10 lines are drawn, matching the height computed in the spans setter, and
        // the last run of the tenth line is drawn with "...".
        if (layout.lines.size > 10) {
            layout.lines.take(10).forEachIndexed { lineIndex, line ->
                val runsNumber = line.runs.size
                line.runs.forEachIndexed { index, glyphList ->
                    processGlyph(glyphList, lineIndex == 9 && index == runsNumber - 1)
                }
            }
        } else {
            // With 10 lines or fewer, every run in the layout is drawn in full.
            layout.runs.forEach { glyph: GlyphList ->
                processGlyph(glyph, false)
            }
        }
    }

    fun draw() {

        // The last cell is a white strip with a 1 px grey line along its bottom edge, and the rest
        // of the drawing is skipped.
        if (isLastCell) {
            graphicsContext2D.save()
            graphicsContext2D.clearRect(
                0.0,
                0.0,
                width,
                height
            )
            graphicsContext2D.fill = WHITE
            graphicsContext2D.fillRect(0.0, 0.0, width, height)
            graphicsContext2D.fill = GREY_50
            graphicsContext2D.fillRect(0.0, height - 1, width, 1.0)
            graphicsContext2D.restore()
            return
        }

        // With no spans, the canvas is cleared and nothing else is drawn.
        if (spans.isNullOrEmpty()) {
            graphicsContext2D.clearRect(0.0, 0.0, width, height)
            return
        }

        // save and restore keep the fill and font changes below from leaking into later draws on
        // this context.
        graphicsContext2D.save()

        graphicsContext2D.clearRect(
            0.0,
            0.0,
            width,
            height
        )

        //Rect background
        val backgroundColor = if (mouseEntered) WHITE_LIGHT else WHITE
        graphicsContext2D.fill = backgroundColor
        // The background is filled one pixel past the height.
        graphicsContext2D.fillRect(
            0.0,
            0.0,
            width,
            height + 1
        )

        graphicsContext2D.fill = GREY_30
        graphicsContext2D.fillRoundRect(
            bodyRectBounds.x,
            bodyRectBounds.y,
            bodyRectBounds.width,
            bodyRectBounds.height,
            16.0,
            16.0
        )
        graphicsContext2D.fill = BLUE
        graphicsContext2D.font = FONT_14_MEDIUM
        graphicsContext2D.fillText(
            title,
            textX,
            titleY
        )

        graphicsContext2D.fill = WHITE
        // The badge uses 20 by 26 corner arcs.
        graphicsContext2D.fillRoundRect(
            percentRectBounds.x,
            percentRectBounds.y,
            percentRectBounds.width,
            percentRectBounds.height,
            20.0,
            26.0
        )
        // The best-matching hint gets its percentage drawn in dark green, and every other hint in
        // grey.
        if (isHighestMatch)
            graphicsContext2D.fill = GREEN_DARK
        else
            graphicsContext2D.fill = GREY_80
        graphicsContext2D.fillText(
            percentString,
            percentRectBounds.x + 8,
            percentRectBounds.y + 17
        )


        // Spans are drawn last, on top of the body, title and badge.
        drawSpans()

        graphicsContext2D.restore()
    }

    fun setZeroHeight() {
        // A zero height leaves the cell taking no vertical space.
        height = 0.0
    }
}
