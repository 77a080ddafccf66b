/*
 * Paints the banner shown while a chat message is being edited. It draws onto the inherited canvas
 * context `gr2d`: white background, close button, optional top line and a localized title. Below
 * that it draws either a file name with a one-line subtitle, or the wrapped message text cut to
 * four lines, plus a file icon or preview image. `repaint` calls `recalculateLayout` first,
 * because that method rebuilds `tempString`, and `paintFileSubTitleText` slices `tempString` using
 * the layout's run offsets. Height changes go to the callback set with `setOnChangeHeight`, and
 * clicks inside `closeButtonRect` invoke `onCloseEvent`.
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
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.sun.javafx.text.PrismTextLayout
import com.sun.javafx.text.TextRun
import javafx.event.EventHandler
import javafx.scene.control.OverrunStyle
import javafx.scene.input.MouseEvent
import javafx.scene.paint.Color
import javafx.scene.paint.Paint

/**
 * `preview`, `imageLoader`, `chatFeedUtils` and `emojiController` are passed on to `BaseSkin`.
 * This class also uses the inherited `gr2d`, `contentSpans`, `tempString`, `closeButtonRect` and
 * `previewImage`.
 */
class EditSkin(
    text: String,
    private val withFile: Boolean,
    private val fileName: String?,
    preview: String?,
    private val drawTopLine: Boolean,
    private val localeService : ILocale,
    imageLoader: IImageLoader,
    chatFeedUtils: IChatFeedUtils,
    emojiController: IEmojiController
) : BaseSkin(preview, imageLoader, chatFeedUtils, emojiController) {
    private val textWithTopLineAnchor = 34.0
    private val previewLeftPosition = 16.0
    private val previewTopPosition = 33.0
    private val previewSize = 38.0 //38 is the size of Preview
    private val fileImageLeftAnchor = 62.0

    private val fileTitleTextTopAnchor = 32.0

    private val fileIconLeftPosition = 16.0
    private val fileIconTopPosition = 36.0
    private val fileSubtitleTextTopAnchor = 66.0
    /**
     * Starts at 77, which is the fixed height used with a file. The private setter means only
     * `repaint` changes it, and `repaint` fires `onChangeHeight` when it does.
     */
    override var paneHeight = 77.0
        private set
    private val titleLeftPosition = 16.0

    private val textTopPosition = 34.0
    private val textLeftPosition = 16.0
    private val textWithFileLeftPosition = 62.0

    /**
     * Width of "..." in FONT_14. `recalculateLayout` reserves this much at the end of the fourth
     * line so the ellipsis fits after truncation.
     */
    private val ellipseWidth = computeTextWidth(FontUtils.FONT_14, "...", 0.0)

    /**
     * Null until `setOnChangeHeight` is called. Until then, height changes in `repaint` are
     * recorded but not reported.
     */
    private var onChangeHeight: (() -> Unit)? = null

    init {
        // Spans are built once from the constructor text. Later repaints only re-lay them out at
        // the current width.
        contentSpans = createSpans(text)
    }

    /**
     * This is declared after the first init block but before the second. Kotlin runs initializers
     * in order, so it is false by the time the block below may set it.
     */
    private var contentIsOnlyFilename = false

    init {
        // True only for an edit with no text and a non-empty file name. It moves the plain text
        // down (43 instead of 34) and the file title down (+25 instead of +15).
        if (text.isEmpty()) {
            if (!fileName.isNullOrEmpty()) {
                contentIsOnlyFilename = true
            }
        }

        // Click coordinates are local to this node, so they are tested directly against
        // `closeButtonRect`.
        this.onMouseClicked = EventHandler<MouseEvent> { event ->
            if (closeButtonRect.contains(event.x, event.y)) {
                onCloseEvent?.invoke()
            }
        }
        paneInitialized = true
    }

    fun setOnChangeHeight(value: () -> Unit) {
        onChangeHeight = value
    }

    override fun repaint() {
        gr2d.fill = Color.WHITE
        gr2d.fillRect(0.0, 0.0, this.width, this.height)

        //paint CloseButton
        paintCloseButton()
        //End

        //paint TopLine
        gr2d.stroke = colorGrey
        // With y at 0.5, a one-pixel stroke sits centred on the first pixel row instead of being
        // split across two rows.
        if (drawTopLine) {
            gr2d.beginPath()
            gr2d.moveTo(0.0, 0.5)
            gr2d.lineTo(width, 0.5)
            gr2d.stroke()
        }
        //End

        //paint Title Text
        val titleTopPosition = if (withFile) {
            24.0
        } else {
            26.0
        }

        paintTitle(
            authorTitle = localeService.tr("chat.message_edit"),
            leftPosition = titleLeftPosition,
            topPosition = titleTopPosition,
            withFile = withFile,
            color = Colors.BLUE_HOVER
        )
        //End

        val availableWidth = if (withFile) {
            width - 97.0
        } else {
            width - 58.0
        }
        // This must run before any text painting, since it refreshes `tempString` to match the
        // layout's runs.
        val contentLayout = recalculateLayout(availableWidth)

        // With a file the height is fixed at 77. Without one it follows the text: a layout 40 high
        // gives 74.
        val newHeight = if (withFile) {
            74.0 + 1 + 2
        } else {
            contentLayout.bounds.height + 34.0
        }
        // Listeners are notified only when the height actually differs, not on every repaint.
        if (newHeight != paneHeight) {
            paneHeight = newHeight
            onChangeHeight?.invoke()
        }

        // The subtitle path needs both the file flag and a non-empty name. A file with no name
        // falls through to plain text shifted right to x 62.
        if (withFile && fileName.isNotNullOrEmpty()) {
            paintFileTitleText(fileName!!)
            paintFileSubTitleText(contentLayout)
        } else {
            val contentLeftPosition = if (withFile) {
                textWithFileLeftPosition
            } else {
                textLeftPosition
            }
            val contentTopPosition = if (contentIsOnlyFilename) {
                43.0
            } else {
                textTopPosition
            }
            paintText(contentLayout, contentLeftPosition, contentTopPosition, false)
        }

        // With a file, the preview replaces the generic icon whenever a preview image exists.
        if (withFile) {
            if (previewImage == null) {
                fileIconForEdit?.let { image ->
                    gr2d.drawImage(
                        image,
                        fileIconLeftPosition,
                        fileIconTopPosition
                    )
                }
            } else {
                paintPreview(previewLeftPosition, previewTopPosition, previewSize)
            }
        }
    }

    /**
     * Builds a layout of `contentSpans` wrapped at `wrapWidth` and caps it at four visible lines.
     * When there is overflow, it swaps in truncated spans ending in "...". As a side effect it
     * leaves `tempString` holding exactly the characters of the returned layout's content.
     */
    private fun recalculateLayout(wrapWidth: Double): PrismTextLayout {
        val contentLayout = PrismTextLayout()
        contentLayout.setContent(contentSpans.toTypedArray())
        contentLayout.setWrapWidth(wrapWidth.toFloat())
        tempString = ""

        for (span in contentSpans) {
            tempString += span.text
        }

        // Only more than four wrapped lines triggers truncation. Exactly four lines are kept
        // whole.
        if (contentLayout.lines.size > 4) {
            // Sums the heights of the first four lines to find the bottom of the fourth. For
            // example, four 18-pixel lines give 72, so the hit test runs at y 69.
            var positionY = 0.0
            for (i in 0..3) {
                positionY += contentLayout.lines[i].bounds.height
            }
            // The hit test sits `ellipseWidth` left of the wrap edge on the fourth line. Its
            // `charIndex` is the last character kept before the ellipsis.
            val hit =
                contentLayout.getHitInfo((wrapWidth - ellipseWidth).toFloat(), (positionY - 3).toFloat())

            tempString = ""
            for (span in contentSpans) {
                // Each span contributes its selection over 0 to `charIndex` + 1. Spans that return
                // null add nothing.
                val selectionText = span.getSelectionText(0, hit.charIndex + 1, true)
                if (selectionText != null) {
                    tempString += selectionText
                }
            }
            tempString += "..."

            // The cut string is parsed back into spans so that links and emoji become typed items
            // again, with the quote target and FONT_14.
            val tempSpans =
                chatFeedUtils.stringToSpans(
                    tempString,
                    IEmojiDecoder.Target.CHAT_MESSAGE_QUOTE,
                    font = FontUtils.FONT_14
                )
            // Rebuilt from the new spans so that run start and end offsets index the same text the
            // layout holds.
            tempString = ""
            for (span in tempSpans) {
                tempString += span.text
            }
            contentLayout.setContent(tempSpans.toTypedArray())
        } else {
            tempString = ""
            for (span in contentSpans) {
                tempString += span.text
            }
        }
        return contentLayout
    }

    /**
     * Clips the name with an ellipsis to the width between x 62 and the right padding. The
     * baseline is 57 when only a file name exists, and 47 otherwise.
     */
    private fun paintFileTitleText(fileName: String) {
        gr2d.font = FontUtils.FONT_14
        gr2d.fill = Colors.GREY_90

        gr2d.fillText(
            computeClippedText(
                gr2d.font,
                fileName,
                OverrunStyle.ELLIPSIS,
                "...",
                width - fileImageLeftAnchor - textRightPadding
            ),
            fileImageLeftAnchor,
            fileTitleTextTopAnchor + if (contentIsOnlyFilename) {
                25
            } else {
                15
            }
        )
    }

    /**
     * Draws the content on one line at y 66, walking the layout runs left to right from x 62.
     * `previousTextWidth` is the running x position. Painting stops at the first run that does not
     * fit.
     */
    private fun paintFileSubTitleText(layout: PrismTextLayout) {
        gr2d.font = FontUtils.FONT_14
        val availableWidth = width - textRightPadding
        var previousTextWidth = fileImageLeftAnchor
        // When clipping leaves only "...", the ellipsis takes this colour, so it matches the span
        // before it. Grey is used when nothing came before.
        var previousSpanColor: Paint = Colors.GREY_80

        for (run in layout.runs) {
            when (run.textSpan) {
                is EmailChatItem, is LinkChatItem -> {
                    run as TextRun
                    gr2d.fill = colorBlue
                    gr2d.stroke = gr2d.fill
                    var isReturn = false
                    // Run offsets are valid only because `recalculateLayout` left `tempString`
                    // matching this layout's content.
                    val text =
                        tempString.substring(
                            run.start,
                            run.end
                        )
                    var textSize =
                        computeTextWidth(
                            FontUtils.FONT_14,
                            text,
                            0.0
                        )
                    // At or past the limit, the link is clipped, drawn and underlined, and then
                    // painting ends.
                    if (textSize + previousTextWidth >= availableWidth) {
                        val clippedText = computeClippedText(
                            FontUtils.FONT_14,
                            text,
                            OverrunStyle.ELLIPSIS,
                            "...",
                            availableWidth - previousTextWidth
                        )
                        if (clippedText.isEmpty() || clippedText == "...") {
                            gr2d.fill = previousSpanColor
                        }
                        gr2d.fillText(
                            clippedText.ifEmpty { "..." },
                            previousTextWidth,
                            fileSubtitleTextTopAnchor
                        )
                        // The width is re-measured on the clipped text so the underline spans only
                        // what was drawn.
                        textSize = computeTextWidth(
                            FontUtils.FONT_14,
                            clippedText,
                            0.0
                        )
                        isReturn = true
                    }
                    if (!isReturn) {
                        gr2d.fillText(text, previousTextWidth, fileSubtitleTextTopAnchor)
                    }

                    // The underline is a 1-pixel rectangle 2 px below the baseline, offset by
                    // `underlineLinkDelta`.
                    gr2d.fillRect(
                        previousTextWidth,
                        fileSubtitleTextTopAnchor + 2 + chatFeedUtils.underlineLinkDelta,
                        textSize,
                        1.0
                    )
                    // Returns only after the underline, so a clipped link still shows it.
                    if (isReturn) {
                        return
                    }

                    previousSpanColor = colorBlue
                    previousTextWidth += textSize
                }

                is TextChatItem -> {
                    run as TextRun
                    gr2d.fill = Colors.GREY_80
                    // Newlines become spaces so the text measures and draws on one row. "\r\n" is
                    // replaced first, so it turns into one space, not two.
                    val textSize =
                        computeTextWidth(
                            FontUtils.FONT_14,
                            tempString.substring(run.start, run.end).let { value ->
                                value.replace("\r\n", " ").replace("\n", " ")
                            },
                            0.0
                        )
                    // Plain text that reaches the edge is drawn clipped and ends the pass. Text
                    // that fits advances x by its width.
                    if (textSize + previousTextWidth >= availableWidth) {
                        val clippedText = computeClippedText(
                            FontUtils.FONT_14,
                            tempString.substring(run.start, run.end).let { value ->
                                value.replace("\r\n", " ").replace("\n", " ")
                            },
                            OverrunStyle.ELLIPSIS,
                            "...",
                            availableWidth - previousTextWidth
                        )

                        if (clippedText.isEmpty() || clippedText == "...") {
                            gr2d.fill = previousSpanColor
                        }

                        gr2d.fillText(
                            clippedText.ifEmpty { "..." },
                            previousTextWidth,
                            fileSubtitleTextTopAnchor
                        )
                        return
                    } else {
                        gr2d.fillText(
                            tempString.substring(run.start, run.end).let { value ->
                                value.replace("\r\n", " ").replace("\n", " ")
                            },
                            previousTextWidth,
                            fileSubtitleTextTopAnchor
                        )
                    }
                    previousSpanColor = Colors.GREY_80
                    previousTextWidth += textSize
                }

                is EmojiChatItem -> {
                    // An emoji that would extend past the limit is replaced by a grey "...", and
                    // painting ends.
                    if (previousTextWidth + (run.textSpan as EmojiChatItem).size > availableWidth) {
                        gr2d.fill = Colors.GREY_80
                        gr2d.fillText(
                            "...",
                            previousTextWidth,
                            fileSubtitleTextTopAnchor
                        )
                        return
                    } else {
                        // The emoji image is cut from the returned image at the scaled `coord` and
                        // drawn square at its span size, with its top at y 50.
                        val (image, emoji) = emojiController.getEmojiView((run.textSpan as EmojiChatItem).shortCode)
                        gr2d.drawImage(
                            image,
                            emoji.coord.first / 4 + 0.4,
                            emoji.coord.second / 4 + 0.4,
                            31.2,
                            31.2,
                            previousTextWidth,
                            50.0,
                            (run.textSpan as EmojiChatItem).size,
                            (run.textSpan as EmojiChatItem).size
                        )

                        previousSpanColor = Colors.GREY_80
                        // Advances by the emoji's span size, the same width it was drawn at.
                        previousTextWidth += (run.textSpan as EmojiChatItem).size
                    }
                }
            }
        }
    }
}
