/*
 * Draws the strip above the chat input that shows a quoted or forwarded message: a title, a
 * one-line excerpt of its text, a quote or forward icon with a grey vertical bar and, when a file
 * is attached, a thumbnail or file icon. The text is first turned into content spans. Each resize
 * cuts those spans down so they fit one line, and repaint then lays them out. A click is handled
 * only when it falls inside the close button's rectangle, which calls the close callback.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.quoteandeditpane.skins

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.ui.custom.chat.spans.EmailChatItem
import com.fenteno.desktop.ui.custom.chat.spans.EmojiChatItem
import com.fenteno.desktop.ui.custom.chat.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import javafx.scene.control.OverrunStyle
import javafx.scene.image.Image
import javafx.scene.paint.Color

class QuoteForwardSkin(
    val title: String,
    val text: String,
    preview: String?,
    val withFile: Boolean,
    val isQuote: Boolean,
    val isForwardedMessage: Boolean,
    var drawTopLine: Boolean
) : BaseSkin(preview) {

    /**
     * Fixed height of the strip. paintPlaceholder also uses it to work out the height of the grey
     * bar.
     */
    override val paneHeight = 54.0

    private val quoteIcon = Icons["quote"]?.regular
    private val forwardIcon = Icons["forward"]?.regular

    private val quoteIconLeftAnchor = 21.0
    private val quoteIconTopAnchor = 8.0
    private val forwardIconLeftAnchor = 16.0
    private val forwardIconTopAnchor = 8.0

    private val lineTopPosition = 8.0
    private val lineLeftPosition = 44.0
    private val quoteLineWidth = 3.0

    private val previewTopPosition = 8.0
    private val previewLeftPosition = 59.0
    private val previewSize = 40.0

    private val textQuoteLeftPadding = 50.0
    private val textTopPosition = 32.0
    private val textLeftPosition = 60.0
    private val textWithFileLeftPosition = 107.0

    init {
        // Spans from the full text are set here so there is content before the first resize
        // shortens it.
        setContentSpans(createSpans(text))
        setOnMouseClicked {
            if (getCloseButtonRect().contains(it.x, it.y))
                getOnCloseEvent()?.invoke()
        }
        // Set only after the spans and click handler exist, so BaseSkin sees a finished pane.
        paneInitialized = true
    }

    override fun repaint() {
        // The whole canvas is cleared to white, so every repaint draws every element again from
        // scratch.
        gr2d.fill = Color.WHITE
        gr2d.fillRect(0.0, 0.0, width, height)

        paintCloseButton()

        gr2d.stroke = colorGrey
        if (drawTopLine) {
            gr2d.beginPath()
            // The y of 0.5 puts the 1-pixel stroke on one pixel row instead of blurring it across
            // two.
            gr2d.moveTo(0.0, 0.5)
            gr2d.lineTo(width, 0.5)
            gr2d.stroke()
        }

        // With a file the text moves right from x 60 to x 107, which clears the 40 px preview
        // drawn at x 59.
        val textLeftPosition = if (withFile) textWithFileLeftPosition else this.textLeftPosition

        val titleTopPosition = getTopPadding() + 13.0

        paintTitle(title, textLeftPosition, titleTopPosition, withFile)

        // After a resize, these are the shortened spans that resize built, not the full text.
        val contentLayout = createLayout(getContentSpans())
        paintText(contentLayout, textLeftPosition, textTopPosition, isForwardedMessage)

        if (isQuote) {
            // A missing icon resource skips the icon and also the grey bar, because
            // paintPlaceholder draws both.
            quoteIcon?.let { quoteIcon ->
                paintPlaceholder(quoteIcon, quoteIconLeftAnchor, quoteIconTopAnchor)
            }
        } else {
            forwardIcon?.let { forwardIcon ->
                paintPlaceholder(forwardIcon, forwardIconLeftAnchor, forwardIconTopAnchor)
            }
        }

        if (withFile) {
            // With no preview image loaded, a generic file icon is shown in its place.
            if (getPreviewImage() == null) {
                paintFileIcon()
            } else paintPreview(
                previewLeftPosition, previewTopPosition, previewSize
            )
        }
    }

    private fun paintPlaceholder(icon: Image, iconLeftPosition: Double, iconTopPosition: Double) {
        gr2d.drawImage(
            icon,
            iconLeftPosition,// icon anchor
            iconTopPosition
        )

        gr2d.fill = colorGrey
        // The bar sits at x 44, between the icon and the text. With a bottom padding of 5 its
        // height is 54 - 5 - 15 = 34 px.
        gr2d.fillRect(
            lineLeftPosition,// line anchor
            lineTopPosition,
            quoteLineWidth,// line Width
            paneHeight - getBottomPadding() - 15.0// height line
        )
    }

    /**
     * Holds the shortened text from the last resize. It is reset to empty at the start of each
     * resize.
     */
    private var dynamicText: String = text

    // Rebuilds the content so that the text fits into one line of the available width
    override fun resize(width: Double, height: Double) {
        // Space taken by the icon, bar and padding is subtracted first. With a file, the
        // thumbnail's space is also taken. For example, a width of 400 leaves 311 px without a
        // file and 262 px with one.
        val availableWidth = if (withFile) width - 138.0 else width - 89
        var availableWidthLeft = availableWidth
        var textWidth = 0.0
        val emojiSize = 20.0

        // It starts again from the full text, so widening the pane can bring back text cut off by
        // an earlier, narrower resize.
        setContentSpans(createSpans(text))
        dynamicText = ""
        for (span in getContentSpans()) when (span) {
            is TextChatItem, is LinkChatItem, is EmailChatItem -> {
                val text = span.text.replace("\n", " ").replace("\n\r", " ")
                val textLength = computeTextWidth(FontUtils.FONT_14, text, 0.0)
                // The clipped piece is added even when the span overruns. The overrun case then
                // stops the loop, so the line ends with the ellipsis.
                val clipped = computeClippedText(FontUtils.FONT_14, text, OverrunStyle.ELLIPSIS, "...", availableWidthLeft)
                dynamicText += clipped
                if (textLength + textWidth < availableWidth) {
                    availableWidthLeft -= textLength
                    textWidth += textLength
                } else {
                    break
                }
            }
            is EmojiChatItem -> {
                // Each emoji counts as a fixed 20 px. For example, with 311 px available and 300
                // used, the emoji does not fit, so "..." is added instead.
                if (textWidth + emojiSize <= availableWidth) {
                    dynamicText += span.shortCode
                    availableWidthLeft -= emojiSize
                    textWidth += emojiSize
                } else {
                    dynamicText += "..."
                    break
                }
            }
        }

        // The shortened string is parsed into spans again, and these are what repaint lays out.
        setContentSpans(createSpans(dynamicText))
        super.resize(width, height)
    }

}
