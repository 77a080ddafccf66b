/*
 * Draws the header pane shown while a chat message is being edited: a white background, a close
 * button, an optional top divider and a translated title. Below these it draws either the message
 * text, wrapped and cut to four lines, or, when a file is attached, the file name with a one-line
 * subtitle and a file icon or preview image. Each repaint rebuilds the text layout for the current
 * width and derives the pane height from it. When that height changes, repaint notifies the
 * registered onChangeHeight callback. recalculateLayout also rebuilds tempString, and
 * paintFileSubTitleText slices it by run indices, so the layout must be computed before the
 * subtitle is drawn.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.quoteandeditpane.skins

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.ui.custom.chat.spans.EmailChatItem
import com.fenteno.desktop.ui.custom.chat.spans.EmojiChatItem
import com.fenteno.desktop.ui.custom.chat.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.utils.emoji.EmojiController
import com.fenteno.desktop.utils.emoji.EmojiDecoder
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.sun.javafx.text.PrismTextLayout
import com.sun.javafx.text.TextRun
import javafx.event.EventHandler
import javafx.scene.control.OverrunStyle
import javafx.scene.input.MouseEvent
import javafx.scene.paint.Color
import javafx.scene.paint.Paint

/**
 * text becomes the content spans; withFile switches to the file layout with a fixed 77 px height;
 * drawTopLine adds a one-pixel divider at the top edge.
 */
class EditSkin(
  text: String,
  private val withFile: Boolean,
  private val fileName: String?,
  preview: String?,
  private val drawTopLine: Boolean
): BaseSkin(preview) {

  /**
   * Added to the text layout height to get the pane height, e.g. a 40 px layout gives 74.
   */
  private val textWithTopLineAnchor = 34.0
  private val previewLeftPosition = 16.0
  private val previewTopPosition = 33.0
  private val previewSize = 38.0

  private val fileImageLeftAnchor = 62.0
  private val fileTitleTextTopAnchor = 32.0

  private val fileIconLeftPosition = 16.0
  private val fileIconTopPosition = 36.0
  private val fileSubtitleTextTopAnchor = 66.0

  /**
   * Starts at the file-layout height; repaint overwrites it and getPaneHeight reports it.
   */
  private var paneHeight = 77.0

  private val titleLeftPosition = 16.0
  private val textTopPosition = 34.0
  private val textLeftPosition = 16.0
  private val textWithFileLeftPosition = 62.0
  /**
   * Width of "..." in FONT_14, kept free at the end of the fourth line when the text is cut.
   */
  private val ellipseWidth = computeTextWidth(FontUtils.FONT_14, "...", 0.0)

  private var onChangeHeight: (() -> Unit)? = null

  /**
   * True when there is no text but there is a file name; it moves the file title down (25 instead
   * of 15) and the text top to 43.
   */
  private var contentIsOnlyFilename = false

  init {
    contentSpans = createSpans(text)
    if (text.isNullOrEmpty() && fileName.isNotNullOrEmpty()) {
      contentIsOnlyFilename = true
    }

    // Only clicks inside the close button rectangle react; all other clicks are ignored.
    onMouseClicked = EventHandler<MouseEvent> { mouseEvent ->
      if (closeButtonRect.contains(mouseEvent.x, mouseEvent.y)) {
        onCloseEvent?.invoke()
      }
    }
    paneInitialized = true
  }

  /**
   * Only one callback is kept; a later call replaces the earlier one.
   */
  fun setOnChangeHeight(value: () -> Unit) {
    onChangeHeight = value
  }

  override fun getPaneHeight(): Double {
    return paneHeight
  }

  override fun repaint() {
    gr2d.fill = Color.WHITE
    gr2d.fillRect(0.0, 0.0, width, height)
    paintCloseButton()
    gr2d.stroke = colorGrey

    if (drawTopLine) {
      gr2d.beginPath()
      // The 0.5 offset centres the one-pixel stroke on a pixel row, so the line is drawn sharp
      // rather than blurred across two rows.
      gr2d.moveTo(0.0, 0.5)
      gr2d.lineTo(width, 0.5)
      gr2d.stroke()
    }

    val titleTopPosition = if (withFile) 24.0 else 26.0

    paintTitle(
      titleText = tr("chat.message_edit"),
      leftAnchor = titleLeftPosition,
      topAnchor = titleTopPosition,
      isEdit = withFile,
      titleColor = Colors.BLUE_HOVER
    )

    // The file layout reserves more room on the left, so it wraps narrower: at width 400 this
    // gives 303 with a file and 342 without.
    val availableWidth = when {
      withFile -> width - 97.0
      else -> width - 58.0
    }
    val contentLayout = recalculateLayout(availableWidth)
    // With a file the height is fixed; otherwise it follows the wrapped text. The callback fires
    // only when the value actually differs, so an unchanged layout does not trigger it again.
    val newHeight = if (withFile) 77.0 else (contentLayout.bounds!!.height + textWithTopLineAnchor)
    if (newHeight != paneHeight) {
      paneHeight = newHeight
      onChangeHeight?.invoke()
    }

    // A file layout with an empty name falls through to plain text drawing at the wider left
    // position of 62.
    if (withFile && fileName.isNotNullOrEmpty()) {
      paintFileTitleText(fileName!!)
      paintFileSubTitleText(contentLayout)
    } else {
      val contentLeftPosition = if (withFile) textWithFileLeftPosition else textLeftPosition
      val contentTopPosition = if (contentIsOnlyFilename) 43.0 else textTopPosition
      paintText(
        layout = contentLayout,
        leftPosition = contentLeftPosition,
        topPosition = contentTopPosition,
        isQuote = false
      )
    }

    // A preview image takes precedence; without one, the edit file icon is drawn, and if that is
    // null nothing is drawn.
    if (withFile) {
      if (previewImage == null) {
        val imageForFile = fileIconForEdit
        if (imageForFile != null) {
          gr2d.drawImage(imageForFile, fileIconLeftPosition, fileIconTopPosition)
        }
      } else {
        paintPreview(previewLeftPosition, previewTopPosition, previewSize)
      }
    }
  }

  /**
   * Builds a PrismTextLayout from the content spans, wrapped at wrapWidth. It leaves tempString
   * holding the plain text of the spans finally placed in the layout, so run indices point into
   * it.
   */
  private fun recalculateLayout(wrapWidth: Double): PrismTextLayout {
    val contentLayout = PrismTextLayout()
    contentLayout.setContent(contentSpans.toTypedArray())
    contentLayout.setWrapWidth(wrapWidth.toFloat())
    tempString = ""
    for (span in contentSpans) {
      tempString += span.text
    }
    // More than four lines: cut the text at the end of the fourth line and append an ellipsis
    if (contentLayout.lines.size > 4) {
      // Summing the heights of the first four lines gives the bottom of the fourth line; e.g. four
      // 18 px lines give 72, and the hit is tested at y 69.
      var positionY = 0.0
      for (i in 0..3) {
        positionY += contentLayout.lines[i].bounds.height
      }
      // The x position keeps room for the ellipsis, so the hit character is the last one that fits
      // before "...".
      val hit = contentLayout.getHitInfo((wrapWidth - ellipseWidth).toFloat(), (positionY - 3).toFloat())
      tempString = ""
      for (span in contentSpans) {
        // Each span contributes the text it returns for range 0 to hit.charIndex + 1, which
        // includes the hit character; spans returning null add nothing.
        val selectionText = span.getSelectionText(0, hit.charIndex + 1, true)
        if (selectionText != null) {
          tempString += selectionText
        }
      }
      tempString += "..."
      // The cut string is parsed into spans again, so emoji and links in it become proper spans.
      // tempString is then rebuilt from these new spans so it matches the runs of the replaced
      // content.
      val tempSpans = ChatFeedUtils.stringToSpans(
        text = tempString,
        emojiTarget = EmojiDecoder.Target.CHAT_MESSAGE_QUOTE,
        font = FontUtils.FONT_14
      )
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
   * The name is ellipsized to the width right of the icon minus the right padding; its baseline is
   * 47, or 57 when the content is only the file name.
   */
  private fun paintFileTitleText(fileNameText: String) {
    gr2d.font = FontUtils.FONT_14
    gr2d.fill = Colors.GREY_90
    gr2d.fillText(
      computeClippedText(
        gr2d.font,
        fileNameText,
        OverrunStyle.ELLIPSIS,
        "...",
        width - fileImageLeftAnchor - textRightPadding
      ),
      fileImageLeftAnchor,
      fileTitleTextTopAnchor + if(contentIsOnlyFilename) 25.0 else 15.0
    )
  }

  /**
   * Draws the layout runs on a single line at baseline 66, starting at x 62 and ignoring wrapping.
   * It stops at the first run that would pass availableWidth and ends that run with an ellipsis.
   */
  private fun paintFileSubTitleText(layout: PrismTextLayout) {
    gr2d.font = FontUtils.FONT_14
    val availableWidth = width - textRightPadding
    var previousTextWidth = 0.0
    previousTextWidth = fileImageLeftAnchor
    // Colour of the last drawn run; a clip that leaves only "..." is painted in it so the ellipsis
    // matches the text before it.
    var previousSpanColor = null as Paint?
    previousSpanColor = Colors.GREY_80
    for (glyphList in layout.runs) {
      val textSpan = glyphList.textSpan
      when (textSpan) {
        is LinkChatItem, is EmailChatItem -> {
          glyphList as TextRun
          gr2d.fill = colorBlue
          gr2d.stroke = gr2d.fill
          var isReturn = false
          val s = tempString
          // Run start and end index into tempString, which recalculateLayout built from the same
          // spans.
          var text = s!!.substring(glyphList.start, glyphList.end)
          var textSize = computeTextWidth(FontUtils.FONT_14, text, 0.0)
          // Example: availableWidth 300, previous 250, link 80 wide gives a clip to 50 px.
          if (textSize + previousTextWidth >= availableWidth) {
            val clippedText = computeClippedText(
              FontUtils.FONT_14,
              text,
              OverrunStyle.ELLIPSIS,
              "...",
              availableWidth - previousTextWidth,
            )

            if (clippedText.isEmpty() || clippedText == "...") {
              gr2d.fill = previousSpanColor
            }
            text = clippedText
            gr2d.fillText(
              if (text.isEmpty()) "..." else text,
              previousTextWidth,
              fileSubtitleTextTopAnchor
            )
            isReturn = true
            textSize = computeTextWidth(FontUtils.FONT_14, text, 0.0)
          }
          if (!isReturn) {
            gr2d.fillText(
              text,
              previousTextWidth,
              fileSubtitleTextTopAnchor
            )
          }
          // The underline is drawn under links in both the full and the clipped case, with the
          // width of the text actually drawn.
          gr2d.fillRect(
            previousTextWidth,
            fileSubtitleTextTopAnchor + 2.0 + ChatFeedUtils.UNDERLINE_LINK_DELTA,
            textSize,
            1.0
          )
          if (isReturn) {
            return
          }
          previousSpanColor = colorBlue
          previousTextWidth += textSize
        }
        is TextChatItem -> {
          glyphList as TextRun
          gr2d.fill = Colors.GREY_80
          val s = tempString
          var text = s!!.substring(glyphList.start, glyphList.end)
          // Line breaks become spaces so the subtitle stays on one line.
          text = text.replace("\r\n", " ").replace("\n", " ")
          var textSize = computeTextWidth(FontUtils.FONT_14, text, 0.0)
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
              if (clippedText.isEmpty()) "..." else clippedText,
              previousTextWidth,
              fileSubtitleTextTopAnchor
            )
            return
          }
          gr2d.fillText(
            text,
            previousTextWidth,
            fileSubtitleTextTopAnchor
          )
          previousSpanColor = Colors.GREY_80
          previousTextWidth += textSize
        }
        is EmojiChatItem -> {
          // An emoji is never partly drawn; if it does not fit, "..." is drawn in its place and
          // drawing stops.
          if (previousTextWidth + textSpan.size > availableWidth) {
            gr2d.fill = Colors.GREY_80
            gr2d.fillText("...", previousTextWidth, fileSubtitleTextTopAnchor)
            return
          }
          val emojiView = EmojiController.getEmojiView(textSpan.shortCode)
          // Copies a 32 by 32 source region at the emoji's stored coordinates divided by 4, scaled
          // to a square of textSpan.size at y 50.
          gr2d.drawImage(
            emojiView.first, emojiView.second.coord.first.toDouble() / 4, emojiView.second.coord.second.toDouble() / 4, 32.0, 32.0, previousTextWidth, 50.0, textSpan.size, textSpan.size
          )

          previousSpanColor = Colors.GREY_80
          previousTextWidth += textSpan.size
        }
      }
    }
  }
}
