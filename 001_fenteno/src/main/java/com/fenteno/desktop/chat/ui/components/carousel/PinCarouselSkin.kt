package com.fenteno.desktop.chat.ui.components.carousel

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.ui.custom.animator.animation.FadeIn
import com.fenteno.desktop.base.ui.animator.animation.FadeInPinTop
import com.fenteno.desktop.ui.custom.animator.animation.FadeOutPinBottom
import com.fenteno.desktop.ui.custom.animator.animation.InFromLeftPin
import com.fenteno.desktop.ui.custom.animator.animation.InFromRightPin
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.delayOnMain
import com.fenteno.desktop.chat.chat.base.spans.ChatSpan
import com.fenteno.desktop.chat.chat.base.spans.EmailChatItem
import com.fenteno.desktop.chat.chat.base.spans.EmojiChatItem
import com.fenteno.desktop.chat.chat.base.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.ui.components.text.ExtendedTextFlow
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.imageloader.ImageLoadCallback
import com.fenteno.desktop.imageloader.utils.ImageUtils
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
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
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Controller & presentation logic of [PinCarousel]
 *
 * @property carousel [PinCarousel] instance
 * @property imageLoader Preview image loader service
 * @property localeService i18n
 */
class PinCarouselSkin(
    private val carousel: PinCarousel,
    private val imageLoader: IImageLoader,
    private val localeService: ILocale,
    private val chatFeedUtils: IChatFeedUtils
) : CoroutineScope {
    /**
     * launch in this scope runs on Dispatchers.Main, so animation steps and canvas drawing stay on
     * the UI thread.
     */
    override val coroutineContext: MainCoroutineDispatcher = Dispatchers.Main

    //---- UI controls -------------------------------------------------------------------------------------------------

    /** Dots container. */
    val dotsCanvas: Canvas = Canvas()

    /** Icon "open feed" or "unpin" (depends on messages count and pin management rights). */
    val rightIconCanvas: Canvas = Canvas()

    /** Title (localized). */
    private val titleCanvas = Canvas()

    /** Preview image of attached file. */
    private val previewCanvas = Canvas()

    /** Text content layout container. */
    private val textLayout = ExtendedTextFlow().apply { lineSpacing = 1.5 }

    //---- Helpers & cached values -------------------------------------------------------------------------------------

    // Text spans
    private val textSpans = arrayListOf<ChatSpan>()

    // Dots previous state
    private var prevDotPositionMode: PinCarousel.Companion.DotPositionMode = PinCarousel.Companion.DotPositionMode.TOP

    // Dots canvas width
    private val dotsCanvasWidth = 25.0

    // Pin and open feed icon
    private val crossIcon = Icons["pin-cross"]?.regular
    private val openFeedIcon = Icons["open-pin-feed"]?.regular
    private val fileIcon = IChatFeedUtils.ICO_CHAT_FILE_BIG?.regular

    // Previous preview image content
    private var previewImage: Image? = null
    private var previewKey: String? = null
    /**
     * Starts false, so the first switch to a file message takes the text->file branch.
     */
    private var prevIsFile: Boolean = false

    // Animation reentrancy flag
    var animationIsActive: Boolean = false

    //---- Helpers -----------------------------------------------------------------------------------------------------

    // Image loading callback: redraws the widget unless an animation is running
    private var imageLoadCallback: ImageLoadCallback = ImageLoadCallback { image, key ->
        if (key != previewKey) return@ImageLoadCallback
        previewImage = image
        // While an animation runs the image is only stored; the drawStatic inside
        // moveToTopAnimation picks it up.
        if (!animationIsActive) {
            drawStatic()
        }
    }

    //---- Animation parameters ----------------------------------------------------------------------------------------

    // Intermediate frames count during dots fade-out animation
    private val intermediateFramesAmount = 5

    // Dots fade-out effect duration
    private val fadeOutDuration = 120L

    //---- Dots -------------------------------------------------------------------------------------------------------

    // Dots x position
    val dotsXPos: Double = 16.0

    // Dots y position
    val dotsYPos: Double = 9.0

    // Dot width
    val dotsWidth: Double = 2.0

    // Gap between dots
    val dotGap: Double = 2.0

    //---- Interface delegates -----------------------------------------------------------------------------------------

    /**
     * Load preview image
     *
     * @param preview Image source as url
     */
    fun loadPreviewImage(preview: String?) {
        if (preview != null) {
            // Uses whatever the loader returns now so the next draw can show it; the callback
            // replaces it when loading completes.
            previewKey = preview
            previewImage = imageLoader.get(preview)

            // Load image for cache to memory
            imageLoader.get(
                preview,
                preview,
                cropped = false,
                weakCache = false,
                loadOriginal = false,
                imageLoadCallback = imageLoadCallback
            )
        } else {
            // Without a preview a file message falls back to fileIcon.
            previewKey = null
            previewImage = null
        }
    }

    /** Draw widget contents. */
    fun drawStatic() {
        repaintDots(carousel.getItemsTotal(), carousel.getCurrentIndex())
        repaintContent(
            carousel.getTextContent(),
            carousel.getAvailableWidth(),
            carousel.getItemsTotal(),
            carousel.getIsFileMessage()
        )
    }

    //---- Animation block ---------------------------------------------------------------------------------------------

    /**
     * Run full animation
     *
     * @param needDotsAnimation Should run dots animation?
     */
    fun moveToTopAnimation(needDotsAnimation: Boolean = true): Job = launch {
        // 1. Text layout fading
        FadeOutPinBottom(textLayout).playAnimation()

        // 2. Dots movement (when dots are in middle mode)
        if (prevDotPositionMode == PinCarousel.Companion.DotPositionMode.MIDDLE && needDotsAnimation) {
            // Dots morph only when they were in middle mode and the caller asks for it.
            dotsAnimationToUp(fadeOutDuration)
        } else {
            // Waits the same time as the dots animation so step 3 happens at the same moment in
            // both branches.
            delayOnMain(fadeOutDuration)
        }

        // 3. Update content on screen
        val newIsFile = carousel.getIsFileMessage()

        // Hide mask on last frame
        if (newIsFile != prevIsFile) {
            // Hides both nodes before drawStatic swaps in the new layout, so the text/file switch
            // is not shown at full opacity before the slide and fade animations start.
            textLayout.opacity = 0.0
            previewCanvas.opacity = 0.0
        }

        // New message content is drawn while the old one is faded out.
        drawStatic()

        // 5. "Fade-in" effect content introducing
        if (newIsFile == prevIsFile) {
            // 5.1 For text->text and file->file cases simply fade-in
            val updateAnim = FadeInPinTop(textLayout)
            // In each branch only one animation clears animationIsActive: the text fade here, the
            // preview fade for text->file, the text slide for file->text.
            updateAnim.setOnFinished { animationIsActive = false }
            updateAnim.playAnimation()
        } else {
            if (!prevIsFile) {
                // 5.2.1 For text->file case reset [previewCanvas] by starting fade in from 0
                val fadeInPreviewAnim = FadeIn(previewCanvas, durationSeconds = 120.0)
                fadeInPreviewAnim.setOnFinished { animationIsActive = false }
                fadeInPreviewAnim.playAnimation()

                // 5.3.2 From left preview animation
                InFromLeftPin(titleCanvas, opacityStartValue = 1.0).playAnimation()
                InFromLeftPin(textLayout, opacityStartValue = 0.0).playAnimation()
            } else {
                // 5.3.1 From right preview animation
                InFromRightPin(titleCanvas, opacityStartValue = 1.0).playAnimation()

                // Text layout doesn't change opacity (it assume to be 1.0)

                // 5.3.2 From right text animation
                val textToRightAnim = InFromRightPin(textLayout, opacityStartValue = 0.0)
                textToRightAnim.setOnFinished { animationIsActive = false }
                textToRightAnim.playAnimation()
            }
        }

        // Updated right after the animations start, not when they finish, so the next call
        // compares against this message's type.
        prevIsFile = newIsFile
    }

    /**
     * Run separated dots animation
     */
    fun runDotsAnimation(): Job = launch {
        // Runs the morph whatever the previous dot mode was.
        dotsAnimationToUp(fadeOutDuration)

        drawStatic()
    }

    /**
     * Execute dots animation in intermediate frames
     *
     * @param duration Animation duration
     */
    suspend fun dotsAnimationToUp(duration: Long) {
        // Intermediate frames data
        val intermediateFrameData = arrayOf(arrayOf<Double>(6.0, 8.0, 1.0, 6.0, 3.0, 9.0))

        // Integer division: with the 120 ms fade-out and 5 frames each frame waits 24 ms, so a
        // duration not divisible by 5 loses the remainder.
        val frameDuration = duration / intermediateFramesAmount

        for (i in 0 until intermediateFramesAmount) {
            paintIntermediateFrameUp(
                intermediateFrameData[0][0],
                intermediateFrameData[0][1],
                intermediateFrameData[0][2],
                intermediateFrameData[0][3],
                intermediateFrameData[0][4],
                intermediateFrameData[0][5]
            )

            // Odd heights grow and even heights shrink by 1 per frame, so their sum stays 33 and
            // the group keeps its overall length; frames run from 6,8,1,6,3,9 to 10,4,5,2,7,5.
            intermediateFrameData[0][0] += 1.0
            intermediateFrameData[0][1] -= 1.0
            intermediateFrameData[0][2] += 1.0
            intermediateFrameData[0][3] -= 1.0
            intermediateFrameData[0][4] += 1.0
            intermediateFrameData[0][5] -= 1.0

            delayOnMain(frameDuration)
        }
    }

    /**
     * Execute dots animation intermediate frame
     *
     * @param h1 First dot height
     * @param h2 Second dot height
     * @param h3 Third dot height
     * @param h4 Fourth dot height
     * @param h5 Fifth dot height
     * @param h6 Sixth dot height
     */
    private fun paintIntermediateFrameUp(h1: Double, h2: Double, h3: Double, h4: Double, h5: Double, h6: Double) {
        val gc = dotsCanvas.graphicsContext2D
        var xPos = dotsXPos
        var yPos = dotsYPos

        gc.canvas.width = dotsCanvasWidth
        // Height follows the carousel pane; clearRect removes the previous frame.
        gc.canvas.height = carousel.carouselPaneHeight
        gc.clearRect(0.0, 0.0, gc.canvas.width, gc.canvas.height)

        gc.fill = Colors.BLUE_PALE_HOVER
        gc.fillRect(xPos, yPos, dotsWidth, h1)
        yPos += h1 + dotGap
        gc.fillRect(xPos, yPos, dotsWidth, h2)
        gc.fill = Colors.BLUE
        // No dotGap after h2 or h4, so those rects touch the following blue or pale one.
        yPos += h2
        gc.fillRect(xPos, yPos, dotsWidth, h3)
        yPos += h3 + dotGap
        gc.fillRect(xPos, yPos, dotsWidth, h4)
        gc.fill = Colors.BLUE_PALE_HOVER
        yPos += h4
        gc.fillRect(xPos, yPos, dotsWidth, h5)
        yPos += h5 + dotGap
        gc.fillRect(xPos, yPos, dotsWidth, h6)
    }

    //---- Dots block --------------------------------------------------------------------------------------------------

    /**
     * Redraw dots according to widgets' current state
     *
     * @param itemsCount Items count
     * @param currentIndex Current item index
     */
    fun repaintDots(itemsCount: Int, currentIndex: Int) {
        // UI constants
        val dotsFieldHeight = 42.0

        val smallDotHeight = 3.0
        // 42 / 6 = 7.0, the shortened end dot of the top and bottom groups; it is not half of
        // dotHeight.
        val halfDotHeight = dotsFieldHeight.div(6.0)
        val dotHeight = 9.0

        // Dot count in middle mode
        val middleDotsNumber = 5

        // Dot count in extremum mode
        val extremDotsNumber = 4

        // Displayed dots total (max 5)
        var dotsCount = if (itemsCount <= middleDotsNumber) itemsCount else middleDotsNumber

        // Is dots carousel in maximum mode
        val maxMode = dotsCount == middleDotsNumber

        // Is carousel at the top ([currentIndex] < 2)
        val topPosition = maxMode && currentIndex < 2

        // Is carousel at the bottom ([currentIndex] is two last)
        val bottomPosition = maxMode && currentIndex > itemsCount - 3

        // Is the carousel in the middle
        val middlePosition = maxMode && !bottomPosition && !topPosition

        // Change dots count for extremum modes
        if (topPosition || bottomPosition) {
            // Top and bottom groups show 4 dots, one of them shortened to mark more items beyond.
            dotsCount = extremDotsNumber
        }

        // Active dot
        val activeDot = if (middlePosition) {
            // 5 / 2 = 2, the centre dot.
            dotsCount / 2
        } else if (bottomPosition) {
            // Maps the index onto the last dots: with 10 items, index 8 gives 4 - 2 = 2 and index
            // 9 gives 3.
            dotsCount - (itemsCount - currentIndex)
        } else {
            // For top groups and under 5 items the index is the dot position.
            currentIndex
        }

        val gc = dotsCanvas.graphicsContext2D
        var yPos = 0.0

        // Dot y position
        yPos = dotsYPos

        // Resize canvas & clear before fill dots
        gc.canvas.width = dotsCanvasWidth
        gc.canvas.height = carousel.carouselPaneHeight
        gc.clearRect(0.0, 0.0, gc.canvas.width, gc.canvas.height)

        // Maximum number of dots
        if (maxMode) {
            if (topPosition) {
                // Draw top dot group
                for (i in 0 until dotsCount) {
                    gc.fill = if (i == activeDot) Colors.BLUE else Colors.BLUE_PALE_HOVER
                    gc.fillRect(dotsXPos, yPos, dotsWidth, if (i < dotsCount - 1) dotHeight else halfDotHeight)
                    yPos += if (i < dotsCount - 1) dotHeight else halfDotHeight
                    yPos += dotGap
                }

                // The mode is recorded so moveToTopAnimation only morphs dots when the last
                // drawing was the middle group; the under-5 branch leaves it unchanged.
                prevDotPositionMode = PinCarousel.Companion.DotPositionMode.TOP
            } else if (bottomPosition) {
                // Draw bottom dot group
                for (i in 0 until dotsCount) {
                    gc.fill = if (i == activeDot) Colors.BLUE else Colors.BLUE_PALE_HOVER
                    gc.fillRect(dotsXPos, yPos, dotsWidth, if (i > 0) dotHeight else halfDotHeight)
                    yPos += if (i > 0) dotHeight else halfDotHeight
                    yPos += dotGap
                }

                prevDotPositionMode = PinCarousel.Companion.DotPositionMode.BOTTOM
            } else {
                // Draw middle dot group
                for (i in 0 until dotsCount) {
                    // Blue dot only if active
                    gc.fill = if (i == activeDot) Colors.BLUE else Colors.BLUE_PALE_HOVER

                    var renderDotHeight = dotHeight
                    if (i == 0 || i == dotsCount - 1) {
                        renderDotHeight = smallDotHeight
                    }

                    gc.fillRect(dotsXPos, yPos, dotsWidth, renderDotHeight)
                    // Advance uses smallDotHeight only for the first dot; the last dot's advance
                    // is never used.
                    yPos += if (i == 0) smallDotHeight else dotHeight
                    yPos += dotGap
                }

                prevDotPositionMode = PinCarousel.Companion.DotPositionMode.MIDDLE
            }
            // Less than maximum number of dots (i.e. 1 - 4)
        } else {
            // The carousel in this mode always equally filled by dots
            val localDotHeight = dotsFieldHeight / dotsCount - dotGap

            // Draw middle dot group
            for (i in 0 until dotsCount) {
                // Blue dot only if active
                gc.fill = if (i == activeDot) Colors.BLUE else Colors.BLUE_PALE_HOVER
                // Dots share the 42 px field evenly: 3 items give 42 / 3 - 2 = 12 px each. With 0
                // items the loop does not run and the canvas stays cleared.
                gc.fillRect(dotsXPos, yPos, dotsWidth, localDotHeight)
                yPos += localDotHeight
                yPos += dotGap
            }
        }
    }

    //---- Content block -----------------------------------------------------------------------------------------------

    /**
     * Paint "Unpin" (if [messagesCount] <= 1 and pins can be managed) or "Open feed" icon
     *
     * @param messagesCount Total message count
     */
    fun paintRightIcon(messagesCount: Int) {
        val gc = rightIconCanvas.graphicsContext2D

        // Initial shift values (for "open feed" simply hide)
        var iconXShift = 0.0

        gc.canvas.width = 44.0
        gc.canvas.height = 50.0
        gc.clearRect(0.0, 0.0, gc.canvas.width, gc.canvas.height)

        // Cross only when there is at most one message and pins can be managed; it is drawn 2 px
        // further right.
        val icon = if (messagesCount <= 1 && carousel.canManagePins()) {
            iconXShift = 2.0
            crossIcon
        } else {
            openFeedIcon
        }

        // Icons lookups may give null; then the canvas stays cleared.
        icon?.also {
            // With additional left offset if current pin option is 'unpin message'
            gc.drawImage(it, iconXShift, 17.0)
        }
    }

    /**
     * Render widget content
     *
     * @param textContent Text of pinned message
     * @param availableWidth Content max width
     */
    private fun repaintContent(textContent: String, availableWidth: Double, messagesCount: Int, isFileMessage: Boolean) {
        val title = localeService.tr("chat.pinned_carousel_title")

        // 1. First of all, render constants
        // Paint "Pinned carousel" title
        val gc = titleCanvas.graphicsContext2D

        gc.canvas.width = 200.0
        gc.canvas.height = 20.0
        gc.clearRect(0.0, 0.0, gc.canvas.width, gc.canvas.height)

        gc.fill = IChatFeedUtils.COLOR_QUOTE_AUTOR
        gc.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
        // Baseline at 14 for a 14 px font inside the 20 px canvas; text beyond 200 px is cut off.
        gc.fillText(title, 0.0, 14.0)

        // Render "open feed" icon
        paintRightIcon(messagesCount)

        // 2.1 Text layout creation
        // Content width whether has a non-empty preview
        val availableWidthForTextContent = if (isFileMessage) {
            // 50px = a little thumbnail + a little space
            availableWidth - 50.0
        } else {
            availableWidth
        }

        // Create message text layout
        val messageContentPane= createMessageContentLayout(textContent, availableWidthForTextContent)

        // 2.2 Layout creation whether has a non-empty preview
        if (isFileMessage) {
            // 3. Paint preview, if not null
            val previewGc = previewCanvas.graphicsContext2D
            val previewSize = 40.0

            previewGc.canvas.width = previewSize
            previewGc.canvas.height = previewSize
            previewGc.clearRect(0.0, 0.0, previewGc.canvas.width, previewGc.canvas.height)

            previewImage?.also {
                // Crop image
                val croppedImageRect = ImageUtils.getCenterCroppedPreviewRect(
                    it.width,
                    it.height,
                    previewSize,
                    previewSize
                )

                previewGc.drawImage(
                    it,
                    croppedImageRect.startX,
                    croppedImageRect.startY,
                    croppedImageRect.width,
                    croppedImageRect.height,
                    0.0,
                    0.0,
                    previewSize,
                    previewSize
                )
            } ?: run {
                // Fallback icon is drawn at its own size, not scaled to 40 px.
                if (fileIcon != null) {
                    previewGc.drawImage(fileIcon, 0.0, 0.0)
                }
            }

            // Build pane
            val textAndTitle = VBox(titleCanvas, messageContentPane)
            // The same canvases and text pane are reused each redraw; adding them to new boxes
            // detaches them from the previous ones, which carousel.center then replaces.
            val previewBox = HBox(previewCanvas, textAndTitle)

            previewBox.spacing = 8.0
            BorderPane.setMargin(previewBox, Insets(10.0, 0.0, 0.0, 1.0))

            carousel.center = previewBox
        }
        // 4. Layout without preview building
        else {
            val vBox = VBox(titleCanvas, messageContentPane)
            BorderPane.setMargin(vBox, Insets(10.0, 0.0, 0.0, 0.0))
            carousel.center = vBox
        }
    }

    /**
     * Create message content layout
     *
     * @param text Message original text
     * @param availableWidth Content max width
     */
    private fun createMessageContentLayout(text: String, availableWidth: Double) : Pane {
        var localText = text
        var previousTextWidth = 0.0

        val emojiSize = 20.0

        // textSpans is a reused buffer; it must be cleared before each parse.
        textSpans.clear()
        textSpans.addAll(chatFeedUtils.stringToSpans(localText,
            color = IChatFeedUtils.COLOR_DEFAULT_TEXT,
            font = FontUtils.FONT_14))

        // 1. Create an auxiliary dynamic String for calculate content, that possible to draw on layout
        localText = ""

        // First pass: turns spans into plain text that fits availableWidth, which is parsed again
        // below.
        for (span in textSpans) { // 1.1. Start from the first span
            when (span) {
                is TextChatItem, is LinkChatItem, is EmailChatItem -> {
                    // 1.2. If span is text or link or email
                    val spanText = span.getText()
                    // Newlines become spaces so the preview stays on one line.
                    val spanTextWithoutNewlines = spanText.replace("\r\n", " ").replace("\n", " ")

                    // 1.3. Calculate text width without truncation
                    val totalTextWidth = computeTextWidth(FontUtils.FONT_14, spanTextWithoutNewlines, 0.0)

                    // 1.4. Processing text calculated to drawing on available width
                    val textToAdd = computeClippedText(
                        FontUtils.FONT_14,
                        spanTextWithoutNewlines,
                        OverrunStyle.ELLIPSIS,
                        "...",
                        availableWidth - previousTextWidth
                    )

                    // 1.5. Add (possibly clipped) text to temporary layout
                    localText += textToAdd

                    // 1.6. If text width summary of "rendered" spans and calculated text for span reaches max width, stop
                    if (previousTextWidth + totalTextWidth >= availableWidth) {
                        // The clipped span already ends with the ellipsis, so nothing after it is
                        // added.
                        break
                    }
                    // 1.7. Otherwise recalculate summary value (to use for later)
                    else {
                        previousTextWidth += totalTextWidth
                    }
                }
                is EmojiChatItem -> {
                    // Each emoji counts as 20 px; its short code stays in the text so the second
                    // parse turns it back into an emoji.
                    if (previousTextWidth + emojiSize <= availableWidth) {
                        localText += span.shortCode
                        previousTextWidth += emojiSize
                    } else {
                        // An emoji that does not fit is replaced by "..." and ends the text.
                        localText += "..."
                        break
                    }
                }
            }
        }

        // Both the buffer and the old layout children are cleared before building the new content.
        textSpans.clear()
        textLayout.children.clear()

        // Second parse of the truncated text.
        textSpans.addAll(chatFeedUtils.stringToSpans(localText,
            color = IChatFeedUtils.COLOR_DEFAULT_TEXT,
            font = FontUtils.FONT_14))

        // 2. Create content layout, that possible to draw on screen
        textLayout.setContent(localText, textSpans.map { span -> span.buildObject })

        // Returns the same textLayout pane on every call; callers re-parent it.
        return textLayout.contentLayout
    }
}
