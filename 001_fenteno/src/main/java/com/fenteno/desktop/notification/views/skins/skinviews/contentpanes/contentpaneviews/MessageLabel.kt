/*
 * Paints a chat message preview onto a Canvas: an optional author prefix ending in twoDots, then
 * the message text split by chatFeedUtils into text, link, email and emoji spans. createSpans
 * first runs normalizeFirstLine, which measures the first line against the canvas width and
 * inserts a break where it overflows. It then hands the author and message spans to the shared
 * Prism TextLayout, which wraps at lineMaxWidth. drawMessage reads that layout's lines and runs,
 * sizes the canvas to the visible lines, and draws each run as text or as an emoji image, adding
 * an ellipsis on the last visible line when text is cut. Changes to text, width or
 * lastLinesSpacingOnRight repaint the label, and so does an explicit repaint call.
 */
package com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.contentpaneviews

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.chat.chat.base.spans.ChatSpan
import com.fenteno.desktop.chat.chat.base.spans.EmailChatItem
import com.fenteno.desktop.chat.chat.base.spans.EmojiChatItem
import com.fenteno.desktop.chat.chat.base.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.style.Colors
import com.sun.javafx.scene.text.TextLayout
import com.sun.javafx.text.PrismTextLayoutFactory
import com.sun.javafx.text.TextRun
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.scene.canvas.Canvas
import javafx.scene.control.OverrunStyle
import javafx.scene.paint.Color
import javafx.scene.text.Font

/**
 * Dagger supplies chatFeedUtils and emojiController, while callers pass initialText and
 * lineMaxWidth through Factory. The init block draws once, so a new label is already sized and
 * painted.
 */
class MessageLabel @AssistedInject constructor(
    @Assisted initialText: String = "",
    @Assisted val lineMaxWidth: Double = 227.0,
    private val chatFeedUtils: IChatFeedUtils,
    private val emojiController: IEmojiController
) : Canvas() {
    /**
     * Separator placed after the clipped author name; computePaintedAuthorText appends a space
     * after it.
     */
    var twoDots: String = ":"

    /**
     * Each assignment repaints at once, rebuilding the spans and the layout from the new string.
     */
    var text: String = initialText
        set(value) {
            field = value
            draw()
        }

    /**
     * Changing authorText or authorTextColor does not redraw; call repaint afterwards.
     */
    var authorText = ""
    var authorTextColor: Color = Colors.GREY_90

    /**
     * The setter only refreshes the layout content with the new cap and does not draw, so height
     * and painting update on the next draw.
     */
    var maxLines = 1
        set(value) {
            field = value
            layout.setContent(createSpans())
        }

    /**
     * Set to false by a draw whose layout had more lines than maxLines, meaning part of the
     * message is hidden; reset to true at the start of each draw.
     */
    var textFillCompletely = true
        private set

    /**
     * Height of a single-line label; each further visible line adds lineHeight.
     */
    private val defaultHeight = 21.0
    private val fontLineSpacing = 4.0
    /**
     * Baseline step between lines: 15 plus fontLineSpacing, i.e. 19.
     */
    val lineHeight = 15.0 + fontLineSpacing
    /**
     * Message spans from the last createSpans call, without the author prefix.
     */
    var spans = arrayListOf<ChatSpan>()
    /**
     * Wrap width stays 0 until createSpans sets it to lineMaxWidth.
     */
    val layout: TextLayout = PrismTextLayoutFactory.getFactory().createLayout().apply {
        setWrapWidth(0F)
        setLineSpacing(0.6f)
    }

    /**
     * Layout lines capped at maxLines, e.g. 5 lines with maxLines 3 gives 3.
     */
    val actualLines: Int
        get() = if (layout.lines.size > maxLines) maxLines
        else layout.lines.size

    private val font: Font = FontUtils.FONT_14
    private val ellipsisWidth: Double = computeTextWidth(font, "...", 0.0)
    /**
     * Space kept free at the right end of the last line when lastLinesSpacingOnRight is set.
     */
    private val lastLineRightPadding = 25.0

    init {
        height = defaultHeight

        // A new width moves the first-line break and the clipping point, so every resize repaints.
        widthProperty().addListener { _, _, _ ->
            draw()
        }

        draw()
    }

    /**
     * With 3 visible lines: 21 + 2 * 19 = 59.
     */
    private fun calculateHeight() =
        defaultHeight + (actualLines - 1) * lineHeight

    /**
     * Lets a parent layout resize the canvas; the width listener then repaints.
     */
    override fun isResizable() = true

    var lastLinesSpacingOnRight = false
        set(value) {
            field = value
            draw()
        }

    fun repaint() {
        draw()
    }

    private fun draw() {
        // Clears using the old height before drawMessage may change it; save and restore keep font
        // and fill changes from leaking into the next draw.
        graphicsContext2D.clearRect(0.0, 0.0, width, height)

        graphicsContext2D.save()
        graphicsContext2D.font = font
        graphicsContext2D.fill = Colors.GREY_80
        drawMessage()
        graphicsContext2D.restore()
    }

    private fun computePaintedAuthorText(): String {
        // The author name is clipped to the full canvas width; an empty result yields no prefix
        // and no separator.
        val clipped = computeClippedText(font, authorText, OverrunStyle.ELLIPSIS, "...", width)

        return if (clipped.isNotEmpty()) clipped + twoDots + " " else ""
    }

    /**
     * Finds where the first line (author prefix included) overflows and inserts a line break
     * there, or "...\n" when a single line keeps right spacing. Only text up to the first "\r\n"
     * or "\n" is measured, and the original text is returned unchanged if it fits.
     */
    private fun normalizeFirstLine() : String {
        // A separate unwrapped layout, so measuring leaves the shared layout's content alone.
        val tempLayout = PrismTextLayoutFactory.getFactory().createLayout().apply {
            setWrapWidth(0F)
        }

        // Only the first line is measured; later lines are left to the wrapping layout.
        val tempSpan = chatFeedUtils.stringToSpans(
            text.substringBefore("\r\n").substringBefore("\n"),
            IEmojiDecoder.Target.LIST_LAST_MESSAGE,
            null,
            font
        )

        // Run start and end offsets index into this concatenation.
        val tempString: String = tempSpan
            .map { it.text }
            .fold("") { acc, s -> acc + s }

        // Measuring starts after the author prefix, which shares the first line with the message.
        var acc = 0.0
        acc += computeTextWidth(font, computePaintedAuthorText(), 0.0)

        // With width 200: 175 when a single line must keep right spacing, otherwise 195.
        val limit = if (lastLinesSpacingOnRight && maxLines == 1) {
            width - lastLineRightPadding
        } else {
            width - 5
        }

        var fittedText = ""

        tempLayout.setContent(tempSpan.toTypedArray())
        for (obj in tempLayout.runs) {

            when (val item = obj.textSpan) {
                is EmojiChatItem -> {
                    obj as TextRun
                    // The emoji plus a 5 px margin would pass the limit, so the break goes right
                    // after the text fitted so far, found by its first occurrence in text.
                    if (acc + item.size + 5 > limit) {
                        return text.replaceFirst(
                            fittedText,
                            fittedText + if (lastLinesSpacingOnRight && maxLines == 1) "...\n" else "\n",
                            false
                        )
                    }
                    // The shortCode, not a width, is appended so fittedText stays comparable with
                    // the raw text passed to replaceFirst.
                    fittedText += item.shortCode
                    acc += item.size
                }
                is EmailChatItem, is TextChatItem, is LinkChatItem -> {
                    val run = obj as TextRun
                    val end = run.end

                    var itemSize = computeTextWidth(font, tempString.substring(run.start, end), 0.0)

                    // This run overflows: characters are dropped from its end one at a time until
                    // the rest fits or the run is empty.
                    if (acc + itemSize > limit) {
                        var end2 = end
                        var text = tempString.substring(run.start, end2)
                        var s = computeTextWidth(font, text, 0.0)

                        while (acc + s > limit && end2 > run.start) {
                            end2--
                            text = tempString.substring(run.start, end2)
                            s = computeTextWidth(font, text, 0.0)
                        }

                        // When part of the run fits, that part ends the first line and the break
                        // is inserted after it.
                        val paintedText = if (end2 < end && end2 > 0) {
                            val addedEllipsis = if (lastLinesSpacingOnRight && maxLines == 1) "...\n" else "\n"
                            text = tempString.substring(run.start, end2)
                            fittedText += text
                            text = fittedText
                            this.text.replaceFirst(text, text + addedEllipsis, false)
                        } else {
                            val diff = limit - acc - s
                            // Only a leftover of 7 to 10 px adds the "...\n" prefix.
                            if (diff in 7.0..10.0) fittedText + ("...\n" + this.text) else fittedText + this.text
                        }

                        return paintedText
                    }
                    fittedText += tempString.substring(run.start, run.end)

                    acc += itemSize

                }
            }
        }

        // Nothing overflowed, so the text is used as given.
        return this.text
    }

    private fun createSpans() : Array<ChatSpan> {
        // Normalizing first means a first line too wide for the canvas is already broken before
        // wrapping.
        val paintedText = normalizeFirstLine()

        spans = chatFeedUtils.stringToSpans(
            paintedText,
            IEmojiDecoder.Target.LIST_LAST_MESSAGE,
            null,
            font
        )

        // The author prefix is built as spans of its own with authorTextColor.
        val preText = chatFeedUtils.stringToSpans(
            computePaintedAuthorText(),
            IEmojiDecoder.Target.LIST_LAST_MESSAGE,
            authorTextColor,
            font
        )

        // Wraps at lineMaxWidth, not at the canvas width that normalizeFirstLine measures against.
        layout.setWrapWidth(lineMaxWidth.toFloat())
        // Alignment flag of the text layout
        layout.setAlignment(2097152)

        // Author spans come first, so they start the first line.
        return (preText + spans).toTypedArray()
    }

    private fun drawMessage() {
        textFillCompletely = true

        // Render multiline text with support links, emails, emoji and multiple colors

        graphicsContext2D.fill = Colors.GREY_80

        // Baseline of the first line; emoji are drawn 15 above it, at the line's top.
        var startY = 15.0

        val allSpans = createSpans()

        layout.setContent(allSpans)

        // For postclipping
        val tempString = allSpans.map { it.text }.fold("") { acc, s -> acc + s }

        // Height is set before painting so that all visible lines fit.
        height = calculateHeight()

        if (layout.lines.size > maxLines)
            textFillCompletely = false

        var threeDotsEntered = false

        // forEachIndexed is inline, so each return inside leaves drawMessage and stops all
        // painting.
        layout.lines.forEachIndexed { pos, textLine ->
            if (pos == actualLines)
                return

            // Baselines go 15, 34, 53 for the first three lines.
            if (pos > 0) startY += 15.0 + fontLineSpacing

            for (glyphList in textLine.runs) {
                // TextChatItem runs use their own color; all other runs fall back to GREY_80.
                graphicsContext2D.fill = (glyphList.textSpan as? TextChatItem)?.color ?: Colors.GREY_80

                when (val textSpan = glyphList.textSpan) {
                    is EmojiChatItem -> {
                        // Ellipses here apply only to the last visible line past the first; with
                        // maxLines 1 the cut was already made by normalizeFirstLine.
                        if (pos > 0 && pos + 1 >= actualLines) {
                            if (glyphList.location.x + 10 + ellipsisWidth > width - lastLineRightPadding
                                && lastLinesSpacingOnRight
                            ) {
                                graphicsContext2D.fillText("...", glyphList.location.x.toDouble(), startY)
                                return
                            }
                        }

                        // first is the image to draw from, and second holds the source coordinates
                        // used below.
                        val newT = emojiController.getEmojiView(textSpan.shortCode)

                        graphicsContext2D.drawImage(
                            newT.first,
                            newT.second.coord.first.toDouble() / 4 + 0.4,
                            newT.second.coord.second.toDouble() / 4 + 0.4,
                            31.2,
                            31.2,
                            glyphList.location.x.toDouble(),
                            startY - 15.0,
                            textSpan.size,
                            textSpan.size)
                    }
                    is EmailChatItem, is TextChatItem, is LinkChatItem -> {
                        val run = glyphList as TextRun

                        val clippedString ="" +
                            (if (pos > 0 && pos + 1 >= actualLines) {
                                // If the run would cross the right padding, trailing characters
                                // are dropped until its end fits, then "..." is appended; a run
                                // with nothing left becomes "..." alone.
                                if (lastLinesSpacingOnRight && run.location.x + run.width > width - lastLineRightPadding) {
                                    var end = run.end
                                    var text = tempString.substring(run.start, end)
                                    var s = run.location.x + computeTextWidth(font, text, 0.0)
                                    while (s > width - lastLineRightPadding && end > run.start) {
                                        end--
                                        s = run.location.x + computeTextWidth(font, tempString.substring(run.start, end), 0.0)
                                    }
                                    if (run.start == end) {
                                        "..."
                                    } else {
                                        tempString.substring(
                                            run.start,
                                            end
                                        ) + "..."
                                    }
                                } else {
                                    val runText = tempString.substring(
                                        run.start,
                                        run.end
                                    )

                                    when {
                                        pos + 1 >= actualLines -> {
                                            // The ellipsis goes after the line's last text run (not
                                            // its line break), and setting this then stops drawing.
                                            if (maxLines > 1 && !textFillCompletely && glyphList === textLine.runs.lastOrNull { it.textSpan !is EmojiChatItem && !(it as TextRun).isLinebreak }) { threeDotsEntered = true; runText + "..." } else runText
                                        }
                                        else -> runText
                                    }
                                }
                            } else {
                                tempString.substring(
                                    run.start,
                                    run.end
                                )
                            })

                        // Drawn at the run's x position on the current baseline.
                        graphicsContext2D.fillText(
                            clippedString,
                            run.location.x.toDouble(),
                            startY)
                    }
                }

                // Once the ellipsis run is drawn, the rest of the line and all later lines are
                // skipped.
                if (threeDotsEntered)
                    return
            }
        }
    }

    /**
     * Dagger generates this factory; callers give the assisted initialText and lineMaxWidth, and
     * the other constructor arguments come from the graph.
     */
    @AssistedFactory
    interface Factory {
        fun create(
                   @Assisted initialText: String = "",
                   @Assisted lineMaxWidth: Double = 227.0): MessageLabel
    }
}
