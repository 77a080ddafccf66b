/*
 * Renders a sender name and a chat message preview onto a canvas as wrapped text mixed with emoji
 * images, capped at a set number of lines and ending with an ellipsis when the message does not
 * fit. Each call to draw rebuilds the spans, lays them out with the JavaFX Prism text layout,
 * resizes the canvas height to the lines kept and paints run by run. Before layout,
 * normalizeFirstLine measures the first message line against the canvas width and may insert a
 * line break, or an ellipsis and break, at the overflow point. The layout field is shared:
 * maxLines, getActualLines and drawMessage all read the lines it last produced.
 */
package com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.contentpanes.contentpaneviews

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.ui.custom.chat.spans.ChatSpan
import com.fenteno.desktop.ui.custom.chat.spans.EmailChatItem
import com.fenteno.desktop.ui.custom.chat.spans.EmojiChatItem
import com.fenteno.desktop.ui.custom.chat.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.utils.emoji.EmojiController
import com.fenteno.desktop.utils.emoji.EmojiDecoder
import com.sun.javafx.scene.text.TextLayout
import com.sun.javafx.text.PrismTextLayoutFactory
import com.sun.javafx.text.TextRun
import javafx.scene.canvas.Canvas
import javafx.scene.control.OverrunStyle

/**
 * Only the canvas width is taken from outside; the height is always recomputed from the laid-out
 * lines on each draw, while wrapping uses lineMaxWidth rather than the canvas width.
 */
class MessageLabel(initialText: String = "", val lineMaxWidth: Double = 227.0) : Canvas() {
    var twoDots = ":"
    var text = initialText
        set(value) {
            field = value
            draw()
        }

    var authorText = ""

    var authorTextColor = Colors.GREY_90

    /**
     * Re-lays out the spans so getActualLines reflects the new limit, but nothing is repainted
     * until the next draw.
     */
    var maxLines = 1
        set(value) {
            field = value
            layout.setContent(createSpans())
        }

    /**
     * Set to false by drawMessage when the layout produced more lines than maxLines, meaning some
     * text was cut off.
     */
    var textFillCompletely = true
        private set

    private val defaultHeight = 21.0
    private val fontLineSpacing = 4.0
    /**
     * Vertical step between baselines: 15 + 4 = 19.
     */
    val lineHeight = 15.0 + fontLineSpacing


    /**
     * Holds the message spans from the last createSpans call, without the author prefix.
     */
    var spans = ArrayList<ChatSpan>()

    /**
     * Wrap width 0 disables wrapping until createSpans sets lineMaxWidth.
     */
    val layout = PrismTextLayoutFactory.getFactory().createLayout().also {
        it.setWrapWidth(0.0f)
        it.setLineSpacing(0.6f)
    }

    /**
     * When true, the last drawn line (or the single line) keeps lastLineRightPadding free on the
     * right for an ellipsis.
     */
    var lastLinesSpacingOnRight = false
        set(value) {
            field = value
            draw()
        }

    private val font = FontUtils.FONT_14
    private val ellipsisWidth = font.computeTextWidth("...", 0.0)
    private val lastLineRightPadding = 25.0

    /**
     * For example, 3 kept lines give 21 + 2 * 19 = 59.
     */
    private val calculateHeight: Double
        get() = defaultHeight + (getActualLines() - 1) * lineHeight

    override fun isResizable() = true

    init {
        height = defaultHeight

        // Any width change re-runs layout and painting, since truncation points depend on width.
        widthProperty().addListener { _, _, _ -> draw() }

        draw()
    }

    fun repaint() {
        draw()
    }

    /**
     * Clears only the current height, then save/restore keeps font and fill changes from leaking
     * between draws.
     */
    private fun draw() {
        graphicsContext2D.clearRect(0.0, 0.0, width, height)
        graphicsContext2D.save()
        graphicsContext2D.font = font
        graphicsContext2D.fill = Colors.GREY_80
        drawMessage()
        graphicsContext2D.restore()
    }

    /**
     * Number of layout lines actually painted: the smaller of the line count and maxLines.
     */
    fun getActualLines(): Int {
        val totalLines = layout.lines.size
        return if (totalLines > maxLines) {
            maxLines
        } else {
            totalLines
        }
    }

    /**
     * Clips the author name to the canvas width with "..." and appends the separator and a space;
     * an empty result gives no prefix at all.
     */
    private fun computePaintedAuthorText(): String {
        val clippedText = computeClippedText(font, authorText, OverrunStyle.ELLIPSIS, "...", width)
        return if (clippedText.isNotEmpty()) {
            "$clippedText$twoDots "
        } else {
            ""
        }
    }

    // Inserts a line break (and an ellipsis when the label is single-line) where the first line overflows
    private fun normalizeFirstLine(): String {
        val tempLayout = PrismTextLayoutFactory.getFactory().createLayout()
        tempLayout.setWrapWidth(0.0f)

        // Only the text before the first line break is measured, so the break insertion below
        // concerns the first visible line.
        var tempSpan = ChatFeedUtils.stringToSpans(
            text.substringBefore("\n\r").substringBefore("\n"),
            EmojiDecoder.Target.LIST_LAST_MESSAGE,
            defaultFont = font
        )

        // Run start and end offsets index into this concatenation of span texts, not into the
        // original text.
        var spannedString = ""
        tempSpan.forEach { spannedString += it.text }

        // Measuring begins after the author prefix, which shares the first line with the message.
        var preWidth = font.computeTextWidth(computePaintedAuthorText(), 0.0)
        var postWidth: Double
        var concatedText = ""
        // With width 250 and a single right-padded line the limit is 225; otherwise it is 245.
        val maxAvailableWidth = if (lastLinesSpacingOnRight && maxLines == 1) {
            width - lastLineRightPadding
        } else {
            width - 5.0
        }
        tempLayout.setContent(tempSpan.toTypedArray())

        // Without wrapping the temporary layout keeps the whole first line as one line, so its
        // runs are visited left to right.
        for (glyph in tempLayout.runs) {
            when (val textSpan = glyph.textSpan) {
                is EmojiChatItem -> {
                    glyph as TextRun
                    // An emoji that would cross the limit (with 5 px margin) breaks the line
                    // before it by rewriting the first occurrence of the accumulated prefix in the
                    // text.
                    if (preWidth + textSpan.size + 5.0 > maxAvailableWidth) {
                        return text.replaceFirst(
                            concatedText,
                            concatedText + if (lastLinesSpacingOnRight && maxLines == 1) "...\n"
                            else "\n"
                        )
                    }
                    // The short code is appended instead of the span text so the prefix matches
                    // the original text in replaceFirst.
                    concatedText += textSpan.shortCode
                    preWidth += textSpan.size
                }
                is TextChatItem, is LinkChatItem, is EmailChatItem -> {
                    glyph as TextRun
                    var endChar = glyph.end

                    postWidth = font.computeTextWidth(spannedString.substring(glyph.start, endChar), 0.0)
                    if (preWidth + postWidth > maxAvailableWidth) {
                        // Drops characters from the end of the run until the rest fits or the run
                        // is empty.
                        while (preWidth + postWidth > maxAvailableWidth && endChar > glyph.start) {
                            endChar--
                            postWidth = font.computeTextWidth(spannedString.substring(glyph.start, endChar), 0.0)
                        }
                        // When part of the run fits, the break (with "..." for a single
                        // right-padded line) goes right after the fitting characters.
                        return if (glyph.end > endChar && endChar > 0) {
                            val addedEllipsis = if (lastLinesSpacingOnRight && maxLines == 1) "...\n"
                            else "\n"
                            text.replaceFirst(
                                concatedText + spannedString.substring(glyph.start, endChar),
                                concatedText + spannedString.substring(glyph.start, endChar) + addedEllipsis
                            )
                        } else {
                            // Reached when the trim reached offset 0; the remaining width after
                            // the author prefix decides whether an ellipsis line is put in front.
                            val diff = maxAvailableWidth - preWidth - postWidth
                            if (diff in 7.0..10.0) {
                                "$concatedText...\n$text"
                            } else {
                                concatedText + text
                            }
                        }
                    }
                    concatedText += spannedString.substring(glyph.start, glyph.end)
                    preWidth += postWidth
                }
            }
        }
        // The first line fits, so the text is used unchanged.
        return text
    }

    private fun createSpans(): Array<ChatSpan> {
        val paintedText = normalizeFirstLine()
        spans = ChatFeedUtils.stringToSpans(
            paintedText,
            EmojiDecoder.Target.LIST_LAST_MESSAGE,
            defaultFont = font
        )
        val localSpans: ArrayList<ChatSpan> = ChatFeedUtils.stringToSpans(
            computePaintedAuthorText(),
            EmojiDecoder.Target.LIST_LAST_MESSAGE,
            authorTextColor,
            font
        )
        // Wrapping and justified alignment are set here, so the layout is configured before any
        // content from createSpans is applied.
        layout.setWrapWidth(lineMaxWidth.toFloat())
        layout.setAlignment(TextLayout.ALIGN_JUSTIFY)
        // Author spans come first so the name is laid out at the start of the first line.
        val allSpans = localSpans.plus(spans).toTypedArray()
        return allSpans
    }

    private fun drawMessage() {
        textFillCompletely = true
        graphicsContext2D.fill = Colors.GREY_80

        var startY = 15.0

        val allSpans = createSpans()
        layout.setContent(allSpans)

        // Used for the same run offsets as in normalizeFirstLine, now covering author and message
        // spans.
        var tempString = ""
        allSpans.forEach { tempString += it.text }

        // Must follow setContent, since the height reads the new line count.
        height = calculateHeight

        if (layout.lines.size > maxLines) {
            textFillCompletely = false
        }

        var isSatisfied = false
        panel@ for ((index, line) in layout.lines.withIndex()) {
            if (index == getActualLines()) {
                break
            }
            if (index > 0) {
                startY += 15.0 + fontLineSpacing
            }
            for (glyph in line.runs) {
                // Only plain text spans may carry their own colour, such as the author span;
                // links, emails and emoji use the default grey.
                if (glyph.textSpan is TextChatItem) {
                    val chatSpan = (glyph.textSpan as ChatSpan)
                    if (chatSpan.color != null) {
                        graphicsContext2D.fill = chatSpan.color
                    } else {
                        graphicsContext2D.fill = Colors.GREY_80
                    }
                } else {
                    graphicsContext2D.fill = Colors.GREY_80
                }
                when (val textSpan = glyph.textSpan) {
                    is EmojiChatItem -> {
                        // On the last kept line of a multi-line label, an emoji too close to the
                        // right padding is replaced by "..." and painting stops.
                        if (index > 0 && index + 1 >= getActualLines() &&
                            glyph.location.x + 10 + ellipsisWidth > width - lastLineRightPadding &&
                            lastLinesSpacingOnRight
                        ) {
                            graphicsContext2D.fillText("...", glyph.location.x, startY)
                            break@panel
                        }
                        val emoji = EmojiController.getEmojiView(textSpan.shortCode)
                        // Copies a 32 by 32 source region at a quarter of the stored coordinates
                        // and scales it to the emoji size, with its top 15 px above the baseline.
                        graphicsContext2D.drawImage(
                            emoji.first,
                            emoji.second.coord.first / 4.0,
                            emoji.second.coord.second / 4.0,
                            32.0,
                            32.0,
                            glyph.location.x,
                            startY - 15.0,
                            textSpan.size,
                            textSpan.size
                        )
                    }
                    is TextChatItem, is LinkChatItem, is EmailChatItem -> {
                        glyph as TextRun

                        val result = when {
                            // A text run on the last kept line that crosses the right padding is
                            // trimmed character by character and ended with "...".
                            index > 0 && index + 1 >= getActualLines() &&
                                    lastLinesSpacingOnRight &&
                                    glyph.location.x + glyph.width > width - lastLineRightPadding -> {
                                var endChar: Int = glyph.end
                                var lineWidth: Double
                                lineWidth = glyph.location.x +
                                        font.computeTextWidth(tempString.substring(glyph.start, endChar), 0.0)
                                while (
                                    lineWidth > width - lastLineRightPadding &&
                                    endChar > glyph.start
                                ) {
                                    endChar--
                                    lineWidth = glyph.location.x + font.computeTextWidth(
                                        tempString.substring(
                                            glyph.start,
                                            endChar
                                        ), 0.0
                                    )
                                }
                                // If nothing of the run fits, only the ellipsis is drawn at the
                                // run position.
                                when (glyph.start) {
                                    endChar -> "..."
                                    else -> tempString.substring(glyph.start, endChar) + "..."
                                }
                            }
                            else -> {
                                val result = tempString.substring(glyph.start, glyph.end)
                                // On the last kept line of a truncated multi-line label, the run
                                // gets "..." and isSatisfied stops painting after it.
                                val terminalSatisfied = index + 1 >= getActualLines() &&
                                        maxLines > 1 && !textFillCompletely
                                result + if (terminalSatisfied) {
                                    isSatisfied = true
                                    "..."
                                } else ""
                            }
                        }

                        graphicsContext2D.fillText(result, glyph.location.x, startY)
                    }
                }
                // Leaves both loops so no run after the ellipsis is painted.
                if (isSatisfied) {
                    break@panel
                }
            }
        }
    }
}
