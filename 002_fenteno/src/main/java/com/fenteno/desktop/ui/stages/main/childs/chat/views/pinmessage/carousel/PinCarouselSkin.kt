/*
 * Draws the pinned-message carousel: a vertical dot indicator, a title, a right-hand icon, an
 * optional file preview and a one-line text preview that becomes the carousel's center node.
 * drawStatic reads the carousel's current count, index, text, width and file flag, then repaints
 * the dots and the content. moveToTopAnimation and runDotsAnimation are coroutines on the main
 * dispatcher that fade or slide the content and animate the dots, then call drawStatic. State
 * shared between calls includes the preview image and key, the last dot layout, whether the last
 * message was a file, and animationIsActive, which stops the async image callback from redrawing.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.pinmessage.carousel

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.ImageLoadCallback
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.ImageUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.utils.delayOnMain
import com.fenteno.desktop.ui.custom.animator.animation.FadeIn
import com.fenteno.desktop.ui.custom.animator.animation.FadeInPinTop
import com.fenteno.desktop.ui.custom.animator.animation.FadeOutPinBottom
import com.fenteno.desktop.ui.custom.animator.animation.InFromLeftPin
import com.fenteno.desktop.ui.custom.animator.animation.InFromRightPin
import com.fenteno.desktop.ui.custom.chat.spans.ChatSpan
import com.fenteno.desktop.ui.custom.chat.spans.EmailChatItem
import com.fenteno.desktop.ui.custom.chat.spans.EmojiChatItem
import com.fenteno.desktop.ui.custom.chat.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.ui.custom.controls.text.ExtendedTextFlow
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.utils.ImageLoader
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.canvas.Canvas
import javafx.scene.control.OverrunStyle
import javafx.scene.image.Image
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Pane
import javafx.scene.layout.VBox
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PinCarouselSkin(
    private val carousel: PinCarousel
): CoroutineScope {
    @Suppress("LeakingThis")
    override val coroutineContext = Dispatchers.Main

    val dotsCanvas = Canvas()
    val rightIconCanvas = Canvas()
    private val previewCanvas = Canvas()
    private val titleCanvas = Canvas()

    /**
     * Reused buffer: createMessageContentLayout clears and refills it twice on every call, first
     * to measure the spans and then to build the shortened text.
     */
    private val textSpans: ArrayList<ChatSpan> = ArrayList()
    /**
     * One text node is reused for every message, and the fade and slide animations act on this
     * same instance.
     */
    private val textLayout = ExtendedTextFlow().apply {
        lineSpacing = 1.5
    }

    /**
     * Holds the five-dot layout that repaintDots drew last; moveToTopAnimation reads it to choose
     * the dot animation. It is left unchanged when fewer than five dots are shown.
     */
    private var prevDotPositionMode = PinCarousel.Companion.DotPositionMode.TOP

    private val dotsCanvasWidth = 25.0

    private val crossIcon = Icons.get("pin-cross")?.regular
    private val openFeedIcon = Icons.get("open-pin-feed")?.regular
    private val fileIcon = ChatFeedUtils.ICO_CHAT_FILE_BIG?.regular

    private var previewImage: Image? = null
    /**
     * Holds the preview that was requested last, so a slow load for an earlier message is dropped
     * instead of being drawn.
     */
    private var previewKey: String? = null

    /**
     * Tells whether the last animated message was a file; only moveToTopAnimation updates it,
     * after comparing it with the new message to pick a fade or a slide.
     */
    private var prevIsFile = false

    ////////////////
    //  ANIMATION //
    ////////////////
    var animationIsActive = false

    // Redraws with the asynchronously loaded preview unless an animation is running
    private var imageLoadCallback = object: ImageLoadCallback {
        override fun load(image: Image, keyCallback: String) {
            // Discards results whose key no longer matches, for example after
            // loadPreviewImage(null) or a newer preview request.
            if (keyCallback != previewKey) return
            previewImage = image
            if (!animationIsActive) {
                drawStatic()
            }
        }
    }

    /**
     * With a 120 ms duration and 5 frames, dotsAnimationToUp waits 24 ms after each frame.
     */
    private val intermediateFramesAmount = 5
    private val fadeOutDuration = 120L

    /**
     * Left and top offsets of the indicator bars inside dotsCanvas; every bar is 2 px wide with a
     * 2 px gap between bars.
     */
    val dotsXPos = 16.0
    val dotsYPos = 9.0

    val dotsWidth = 2.0
    val dotGap = 2.0

    @Suppress("KDocUnresolvedReference")
    /**
     * Loads preview image. If preview is loaded synchronously, than it will be loaded to previewImage right away and
     * only then this function returns. If the preview will be loaded async, previewImage will be null and after the
     * load executes callback, we will invoke `drawStatic()` method.
     *
     * @param preview File's preview URL
     * */
    fun loadPreviewImage(preview: String?) {
        if (preview != null) {
            previewKey = preview
            // The synchronous lookup may return null. The async request below then delivers the
            // image through imageLoadCallback with the preview string as its key.
            previewImage = ImageLoader.get(preview)
            ImageLoader.get(preview, preview, 0.0, true, false, false, imageLoadCallback)
        } else {
            // Clearing the key makes any pending callback ignore its result.
            previewKey = null
            previewImage = null
        }
    }

    /**
     * Dots are painted first; repaintContent then rebuilds the carousel's center node from the
     * current message.
     */
    fun drawStatic() {
        repaintDots(carousel.itemsTotal, carousel.currentIndex)
        repaintContent(carousel.textContent, carousel.availableWidth, carousel.itemsTotal, carousel.getIsFileMessage())
    }

    /**
     * Sequence: fade the text out, wait about fadeOutDuration (or play the dot animation, which
     * takes as long), redraw for the new message, then bring content back in.
     */
    fun moveToTopAnimation(needDotsAnimation: Boolean = true): Job = launch {
        FadeOutPinBottom(textLayout).playAnimation()

        // If the previous position was in the middle, than we need to run the dots moving animation from bottom to top
        if (prevDotPositionMode == PinCarousel.Companion.DotPositionMode.MIDDLE && needDotsAnimation) {
            dotsAnimationToUp(fadeOutDuration)
        } else {
            delayOnMain(this, fadeOutDuration)
        }

        val newIsFile = carousel.getIsFileMessage()
        // When the message changes between file and non-file, both nodes are hidden before the
        // redraw so the new layout does not show before its entrance animation.
        if (newIsFile != prevIsFile) {
            textLayout.opacity = 0.0
            previewCanvas.opacity = 0.0
        }

        drawStatic()

        // Same message type: the text fades in from the top. Change to a file: the preview fades
        // in over 120 ms while the title and text slide in from the left. Change away from a file:
        // they slide in from the right. In each branch, one animation's onFinished clears
        // animationIsActive.
        if (newIsFile == prevIsFile) {
            FadeInPinTop(textLayout).apply {
                onFinished = EventHandler { animationIsActive = false }
            }.playAnimation()
        } else {
            if (!prevIsFile) {
                FadeIn(previewCanvas, 120.0).apply {
                    onFinished = EventHandler { animationIsActive = false }
                }.playAnimation()
                InFromLeftPin(titleCanvas, 1.0).playAnimation()
                InFromLeftPin(textLayout, 0.0).playAnimation()
            } else {
                InFromRightPin(titleCanvas, 1.0).playAnimation()
                InFromRightPin(textLayout, 0.0).apply {
                    onFinished = EventHandler { animationIsActive = false }
                }.playAnimation()
            }
        }

        prevIsFile = newIsFile
    }

    fun runDotsAnimation(): Job = launch {
        dotsAnimationToUp(fadeOutDuration)
        drawStatic()
    }

    /**
     * Animates three pairs of bars (pale, blue, pale). Each frame moves the split inside every
     * pair up by 1 px, and the pair totals stay at 14, 7 and 12. Frames are painted from
     * (6,8,1,6,3,9) to (10,4,5,2,7,5), each before its delay.
     */
    suspend fun dotsAnimationToUp(duration: Long) {
        var h1 = 6.0
        var h2 = 8.0
        var h3 = 1.0
        var h4 = 6.0
        var h5 = 3.0
        var h6 = 9.0

        // Integer division, so any remainder of the duration is dropped.
        val frameDuration = duration / intermediateFramesAmount
        repeat(intermediateFramesAmount) {
            paintIntermediateFrameUp(h1, h2, h3, h4, h5, h6)
            h1 += 1; h2 -= 1
            h3 += 1; h4 -= 1
            h5 += 1; h6 -= 1
            delayOnMain(this, frameDuration)
        }
    }

    /**
     * Pairs are drawn top to bottom. There is a gap inside each pair, but none between pairs, so
     * adjacent pairs touch.
     */
    private fun paintIntermediateFrameUp(h1: Double, h2: Double, h3: Double, h4: Double, h5: Double, h6: Double) {
        val gc = dotsCanvas.graphicsContext2D
        gc.canvas.width = dotsCanvasWidth
        gc.canvas.height = carousel.carouselPaneHeight
        gc.clearRect(0.0, 0.0, gc.canvas.width, gc.canvas.height)

        gc.fill = Colors.BLUE_PALE_HOVER
        var yPos = dotsYPos
        gc.fillRect(dotsXPos, yPos, dotsWidth, h1)
        yPos += h1 + dotGap
        gc.fillRect(dotsXPos, yPos, dotsWidth, h2)
        gc.fill = Colors.BLUE
        yPos += h2
        gc.fillRect(dotsXPos, yPos, dotsWidth, h3)
        yPos += h3 + dotGap
        gc.fillRect(dotsXPos, yPos, dotsWidth, h4)
        gc.fill = Colors.BLUE_PALE_HOVER
        yPos += h4
        gc.fillRect(dotsXPos, yPos, dotsWidth, h5)
        yPos += h5 + dotGap
        gc.fillRect(dotsXPos, yPos, dotsWidth, h6)
    }

    /**
     * Shows up to five items as bars of equal height inside a 42 px field. With more items it
     * switches to a four- or five-bar layout; the shortened end bars there suggest that more items
     * lie beyond that end.
     */
    fun repaintDots(itemsCount: Int, currentIndex: Int) {
        val dotsFieldHeight = 42.0
        val smallDotHeight = 3.0
        val halfDotHeight = 7.0
        val dotHeight = 9.0

        val middleDotsNumber = 5
        val extremDotsNumber = 4

        // Zero items gives zero bars, so only the cleared canvas remains.
        var dotsCount = if (itemsCount <= middleDotsNumber) itemsCount else middleDotsNumber

        val maxMode = dotsCount == middleDotsNumber
        // For 8 items: index 0–1 is top, index 6–7 is bottom and index 2–5 is middle.
        val topPosition = maxMode && currentIndex < 2
        val bottomPosition = maxMode && currentIndex > itemsCount - 3
        val middlePosition = maxMode && !bottomPosition && !topPosition

        if (topPosition || bottomPosition) {
            dotsCount = extremDotsNumber
        }

        val activeDot = when {
            middlePosition -> dotsCount / 2
            // In bottom mode the active bar keeps its distance from the end: with 8 items and 4
            // bars, index 7 maps to bar 3 and index 6 to bar 2.
            bottomPosition -> dotsCount - (itemsCount - currentIndex)
            else -> currentIndex
        }

        val gc = dotsCanvas.graphicsContext2D
        gc.canvas.width = dotsCanvasWidth
        gc.canvas.height = carousel.carouselPaneHeight
        gc.clearRect(0.0, 0.0, gc.canvas.width, gc.canvas.height)

        var yPos = 0.0
        var h: Double

        yPos = dotsYPos

        if (maxMode) {
            if (topPosition) {
                for (index in 0 until dotsCount) {
                    gc.fill = if (index == activeDot) Colors.BLUE else Colors.BLUE_PALE_HOVER
                    // In top mode, only the last bar is shortened to 7 px.
                    val h = if (index < dotsCount - 1) dotHeight else halfDotHeight
                    gc.fillRect(dotsXPos, yPos, dotsWidth, h)
                    yPos += (if (index < dotsCount - 1) dotHeight else halfDotHeight) + dotGap
                }
                prevDotPositionMode = PinCarousel.Companion.DotPositionMode.TOP
            } else if (bottomPosition) {
                for (index in 0 until dotsCount) {
                    gc.fill = if (index == activeDot) Colors.BLUE else Colors.BLUE_PALE_HOVER
                    // In bottom mode, only the first bar is shortened to 7 px.
                    val h = if (index > 0) dotHeight else halfDotHeight
                    gc.fillRect(dotsXPos, yPos, dotsWidth, h)
                    yPos += (if (index > 0) dotHeight else halfDotHeight) + dotGap
                }
                prevDotPositionMode = PinCarousel.Companion.DotPositionMode.BOTTOM
            } else {
                // In middle mode the active bar is always the centre bar (5 / 2 = 2), and both end
                // bars are 3 px.
                for (index in 0 until  dotsCount) {
                    gc.fill = if (index == activeDot) Colors.BLUE else Colors.BLUE_PALE_HOVER
                    val extremeDot = index == 0 || index == dotsCount - 1
                    val h = if (extremeDot) smallDotHeight else dotHeight
                    gc.fillRect(dotsXPos, yPos, dotsWidth, h)
                    yPos += (if (index == 0) smallDotHeight else dotHeight) + dotGap
                }
                prevDotPositionMode = PinCarousel.Companion.DotPositionMode.MIDDLE
            }
        } else {
            // Example: 3 items give 42 / 3 − 2 = 12 px bars, with index 1 drawn blue.
            h = dotsFieldHeight / dotsCount - dotGap
            for (index in 0 until dotsCount) {
                gc.fill = if (index == activeDot) Colors.BLUE else Colors.BLUE_PALE_HOVER
                gc.fillRect(dotsXPos, yPos, dotsWidth, h)
                yPos += h + dotGap
            }
        }
    }

    /**
     * Shows the close cross, shifted 2 px, only when there is at most one message and
     * carousel.canManagePins() is true; otherwise shows the open-feed icon. A null icon leaves the
     * canvas blank.
     */
    fun paintRightIcon(messagesCount: Int) {
        val gc = rightIconCanvas.graphicsContext2D
        gc.canvas.width = 44.0
        gc.canvas.height = 50.0
        gc.clearRect(0.0, 0.0, gc.canvas.width, gc.canvas.height)

        var iconXShift = 0.0

        val icon = if(messagesCount <= 1 && carousel.canManagePins()) {
            iconXShift = 2.0
            crossIcon
        } else {
            openFeedIcon
        }

        if (icon != null) {
            gc.drawImage(icon, iconXShift, 17.0)
        }
    }

    /**
     * Paints the localized title and the right icon, then builds a new center box. The reused
     * canvases and text node are moved into that box, and it replaces the carousel's previous
     * center.
     */
    private fun repaintContent(
        textContent: String,
        availableWidth: Double,
        messagesCount: Int,
        isFileMessage: Boolean
    ) {
        val titleText = tr("chat.pinned_carousel_title")
        val gc = titleCanvas.graphicsContext2D
        gc.canvas.width = 200.0
        gc.canvas.height = 20.0
        gc.clearRect(0.0, 0.0, gc.canvas.width, gc.canvas.height)
        gc.fill = ChatFeedUtils.COLOR_QUOTE_AUTOR
        gc.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
        gc.fillText(titleText, 0.0, 14.0)

        paintRightIcon(messagesCount)

        // Leaves 50 px for the preview column when the message is a file.
        val availableWidthForTextContent = if (isFileMessage) availableWidth - 50.0 else availableWidth
        val messageContentPane = createMessageContentLayout(textContent, availableWidthForTextContent)

        if (isFileMessage) {
            val previewGc = previewCanvas.graphicsContext2D
            val previewSize = 40.0
            previewGc.canvas.width = previewSize
            previewGc.canvas.height = previewSize
            previewGc.clearRect(0.0, 0.0, previewGc.canvas.width, previewGc.canvas.height)

            if (previewImage != null) {
                // Takes a centered source rectangle from the image and scales it into the 40×40
                // canvas.
                val croppedImageRect = ImageUtils.getCenterCroppedPreviewRect(
                    previewImage!!.width, previewImage!!.height, previewSize, previewSize
                )

                previewGc.drawImage(
                    previewImage!!,
                    croppedImageRect.startX, croppedImageRect.startY,
                    croppedImageRect.width, croppedImageRect.height,
                    0.0, 0.0, previewSize, previewSize
                )
            } else {
                // Shown until the async preview arrives, or when there is no preview.
                if (fileIcon != null) {
                    previewGc.drawImage(fileIcon, 0.0, 0.0)
                }
            }

            val box = HBox(
                previewCanvas,
                VBox(titleCanvas, messageContentPane)
            ).apply {
                spacing = 8.0
            }
            BorderPane.setMargin(box, Insets(10.0, 0.0, 0.0, 1.0))
            carousel.center = box
        } else {
            val box = VBox(titleCanvas, messageContentPane)
            BorderPane.setMargin(box, Insets(10.0, 0.0, 0.0, 0.0))
            carousel.center = box
        }
    }

    /**
     * Builds a one-line preview that fits availableWidth and returns the shared text node's
     * layout. Text spans are clipped with "..." at the remaining width, and each emoji counts as
     * 20 px. Example at 200 px: a 150 px text span, then an emoji (total 170), then a 60 px span
     * clipped to 30 px, after which the loop stops.
     */
    private fun createMessageContentLayout(text: String, availableWidth: Double): Pane {
        val emojiSize = 20.0
        var previousTextWidth = 0.0
        var dynamicText = text

        textSpans.clear()
        textSpans.addAll(
            ChatFeedUtils.stringToSpans(
                dynamicText,
                null,
                ChatFeedUtils.COLOR_DEFAULT_TEXT,
                FontUtils.FONT_14
            )
        )
        // The parsed spans are now in textSpans, so the string is reset and the shortened version
        // is built up in it.
        dynamicText = ""

        loop@ for (span in textSpans) {
            when(span) {
                is TextChatItem, is LinkChatItem, is EmailChatItem -> {
                    // Line breaks become spaces so the preview stays on one line.
                    val text = span.text.replace("\r\n", " ").replace("\n", " ")
                    val textSize = computeTextWidth(FontUtils.FONT_14, text, 0.0)
                    val clippedText = computeClippedText(
                        FontUtils.FONT_14, text, OverrunStyle.ELLIPSIS, "...", availableWidth - previousTextWidth
                    )

                    dynamicText += clippedText

                    // Stops once the measured width reaches the limit; the clipped text added just
                    // above already fits the space that was left.
                    if(previousTextWidth + textSize >= availableWidth) {
                        break@loop
                    } else {
                        previousTextWidth += textSize
                    }
                }
                is EmojiChatItem -> {
                    // An emoji that would overflow is replaced by an ellipsis.
                    if(previousTextWidth + emojiSize > availableWidth) {
                        dynamicText += "..."
                        break@loop
                    } else {
                        // Appends the shortcode, which the second stringToSpans call parses again.
                        dynamicText += span.shortCode
                        previousTextWidth += emojiSize
                    }
                }
            }
        }

        // The shortened string is parsed into spans a second time, and the node's previous
        // children are removed before the new content is set.
        textSpans.clear()
        textLayout.children.clear()
        textSpans.addAll(
            ChatFeedUtils.stringToSpans(
                dynamicText,
                null,
                ChatFeedUtils.COLOR_DEFAULT_TEXT,
                FontUtils.FONT_14,
                true
            )
        )

        textLayout.setContent(
            dynamicText,
            textSpans.map { it.getBuildObject() })

        return textLayout.contentLayout
    }
}
