/*
 * Draws the compact header panel shown above the message input when a message is quoted or
 * forwarded. It shows a quote or forward icon with a grey vertical bar, the author title, and a
 * single-line excerpt of the message, plus a file preview or file icon when a file is attached.
 * The excerpt is rebuilt on every resize: the original text is split into spans, each text span is
 * clipped to the remaining width, emoji are counted at a fixed width, and the cut text is turned
 * back into spans. repaint then lays out and paints those spans, so resize must run before repaint
 * shows the clipped version.
 */
package com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.skins

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.chat.chat.base.spans.EmailChatItem
import com.fenteno.desktop.chat.chat.base.spans.EmojiChatItem
import com.fenteno.desktop.chat.chat.base.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.style.Icons
import javafx.scene.control.OverrunStyle
import javafx.scene.image.Image
import javafx.scene.paint.Color

/**
 * Class provide ui parts of chat forward or quote feature implementation
 *
 * @param title is assigned to message author, or sender's name
 * @param text is a content of message to be rendered
 * @param preview is an url for message preview
 * @param withFile is a mark if the message has a file attached
 * @param isQuote is a mark if its quoting of ChatMessage, otherwise forwarding of message
 * @param drawTopLine is a mark to draw a line on top of the panel
 */
internal class QuoteForwardSkin(
    val title: String,
    val text: String,
    preview: String?,
    val withFile: Boolean,
    val isQuote: Boolean,
    val isForwardedMessage: Boolean,
    var drawTopLine: Boolean,
    imageLoader: IImageLoader,
    chatFeedUtils: IChatFeedUtils,
    emojiController: IEmojiController,
) : BaseSkin( preview, imageLoader, chatFeedUtils, emojiController) {

    // UI data
    override val paneHeight = 54.0

    /**
     * Either icon may be missing; repaint then skips it, and the grey bar with it, since the bar
     * is drawn in paintPlaceholder.
     */
    private val quoteIcon = Icons.get("quote")?.regular
    private val forwardIcon = Icons.get("forward")?.regular
    private val quoteIconLeftAnchor = 21.0
    private val quoteIconTopAnchor = 8.0
    private val forwardIconLeftAnchor = 16.0
    private val forwardIconTopAnchor = 8.0

    /**
     * The vertical bar sits at x 44, 3 px wide, starting 8 px from the top.
     */
    private val lineTopPosition = 8.0
    private val lineLeftPosition = 44.0
    private val quoteLineWidth = 3.0

    /**
     * A file preview is a 40 px square placed at (59, 8).
     */
    private val previewTopPosition = 8.0
    private val previewLeftPosition = 59.0
    private val previewSize = 40.0

    private val textQuoteLeftPadding = 50.0
    private val textTopPosition = 32.0
    private val textLeftPosition = 60.0
    private val textWithFileLeftPosition = 107.0

    /**
     * Holds the clipped excerpt built by resize; it starts as the full text.
     */
    private var dynamicText = text

    init {

        // Spans from the full text, used until the first resize replaces them with the clipped
        // version.
        contentSpans = createSpans(text)

        setOnMouseClicked {
            // Only clicks inside the close button's rectangle fire the close callback; clicks
            // elsewhere do nothing.
            if (closeButtonRect.contains(it.x, it.y)) onCloseEvent?.invoke()
        }

        // The flag is set only after the spans and the click handler exist.
        paneInitialized = true
    }

    override fun repaint() {
        gr2d.fill = Color.WHITE
        gr2d.fillRect(0.0, 0.0, width, height)

        paintCloseButton()

        gr2d.stroke = colorGrey

        if (drawTopLine) {
            gr2d.beginPath()
            // The y of 0.5 puts a 1 px stroke on a single pixel row instead of blurring it across
            // two.
            gr2d.moveTo(0.0, 0.5)
            gr2d.lineTo(width, 0.5)
            gr2d.stroke()
        }

        // An attached file shifts the title and text right to 107 px, leaving room for the preview
        // or file icon.
        val textLeftPosition = if (withFile) textWithFileLeftPosition else this.textLeftPosition
        val titleTopPosition = topPadding + 13.0
        paintTitle(title, textLeftPosition, titleTopPosition, withFile)
        val contentLayout = createLayout(contentSpans)
        paintText(contentLayout, textLeftPosition, textTopPosition, isForwardedMessage)

        if (isQuote) {
            quoteIcon?.let { paintPlaceholder(it, quoteIconLeftAnchor, quoteIconTopAnchor) }
        } else {
            forwardIcon?.let { paintPlaceholder(it, forwardIconLeftAnchor, forwardIconTopAnchor) }
        }

        if (withFile) {
            // With a file but no loaded preview image, the generic file icon is drawn instead.
            if (previewImage == null) {
                paintFileIcon()
            } else {
                paintPreview(previewLeftPosition, previewTopPosition, previewSize)
            }
        }
    }

    private fun paintPlaceholder(placeholder: Image, iconLeftPosition: Double, iconTopPosition: Double) {

        gr2d.drawImage(placeholder, iconLeftPosition, iconTopPosition)
        gr2d.fill = colorGrey
        // The bar's height comes from the pane height of 54 minus the bottom padding and a 15 px
        // margin.
        gr2d.fillRect(lineLeftPosition, lineTopPosition, quoteLineWidth, paneHeight - bottomPadding - 15.0)
    }

    override fun resize(width: Double, height: Double) {

        // The text budget drops by 138 px with a file, or 89 px without one. For example, a width
        // of 400 with no file gives 311.
        val availableWidth = if (withFile) width - 138 else width - 89

        // width still free for clipping the next span
        var availableWidthLeft = availableWidth

        val emojiSize = 20.0

        // Spans are rebuilt from the original text each time, so growing the pane can bring back
        // text that an earlier, narrower resize cut off.
        this.contentSpans = createSpans(text)

        dynamicText = ""

        var previousTextWidth = 0.0

        // Spans of any other type add nothing to the excerpt.
        for (element in this.contentSpans) {
            when (element) {
                is EmailChatItem, is TextChatItem, is LinkChatItem -> {

                    val value = element.getText()

                    // Line breaks become spaces so the excerpt stays on one line.
                    val valueWithoutNewLines = value.replace("\r\n", " ").replace("\n", " ")

                    val textSize = computeTextWidth(
                        FontUtils.FONT_14, valueWithoutNewLines,
                        0.0,
                    )

                    // The span is clipped to the width still free, not to the full budget.
                    val resultValue = computeClippedText(
                        font = FontUtils.FONT_14,
                        text = valueWithoutNewLines,
                        type = OverrunStyle.ELLIPSIS,
                        ellipsisString = "...",
                        availableWidth = availableWidthLeft
                    )

                    dynamicText = "$dynamicText$resultValue"

                    // The clipped text is appended before this check, so the span that overflows
                    // still shows, ending in an ellipsis. With a budget of 311, a 200 px span fits
                    // whole and leaves 111; a following 150 px span is cut to about 111 px, and
                    // since 200 + 150 >= 311 the loop stops.
                    if (previousTextWidth + textSize >= availableWidth) break

                    previousTextWidth += textSize

                    availableWidthLeft -= textSize
                }
                is EmojiChatItem -> {
                    // Each emoji counts as 20 px. One that would pass the budget is replaced by
                    // "..." and ends the loop.
                    if (previousTextWidth + emojiSize > availableWidth) {
                        dynamicText = dynamicText + "..."
                        break
                    }

                    dynamicText += element.shortCode

                    previousTextWidth += emojiSize

                    availableWidthLeft -= emojiSize
                }
            }
        }

        // The cut text is split into spans again so that painting uses emoji items rather than raw
        // short codes.
        this.contentSpans = createSpans(dynamicText)

        super.resize(width, height)
    }
}
