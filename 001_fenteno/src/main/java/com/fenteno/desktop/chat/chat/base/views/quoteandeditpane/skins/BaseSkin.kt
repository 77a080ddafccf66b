/*
 * Draws a quote or edit pane onto a JavaFX Canvas: a white background, an optional top rule, a
 * close icon, a clipped title, a file icon, a cropped preview image and rich text. Subclasses
 * supply paneHeight and repaint(). resize() sizes the canvas, rebuilds the close-button hit
 * rectangle and repaints. Text must pass through createSpans, then createLayout, before paintText,
 * because createLayout rebuilds tempString and paintText slices that string by run offsets. The
 * preview image may arrive later through a loader callback, which repaints only once
 * paneInitialized is true.
 */
package com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.skins

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.chat.chat.base.spans.ChatSpan
import com.fenteno.desktop.chat.chat.base.spans.EmailChatItem
import com.fenteno.desktop.chat.chat.base.spans.EmojiChatItem
import com.fenteno.desktop.chat.chat.base.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.imageloader.ImageLoadCallback
import com.fenteno.desktop.imageloader.utils.ImageUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.sun.javafx.scene.text.TextLayout
import com.sun.javafx.text.PrismTextLayout
import com.sun.javafx.text.TextRun
import javafx.scene.canvas.Canvas
import javafx.scene.control.OverrunStyle
import javafx.scene.image.Image
import javafx.scene.paint.Color
import javafx.scene.shape.LineTo
import javafx.scene.shape.MoveTo
import kotlin.math.roundToInt

/**
 * When preview is null, no image is requested and previewImage stays null, so paintPreview draws
 * nothing.
 */
abstract class BaseSkin(
    private val preview: String?,
    protected val imageLoader: IImageLoader,
    protected val chatFeedUtils: IChatFeedUtils,
    protected val emojiController: IEmojiController,
) : Canvas() {
    abstract val paneHeight: Double

    /**
     * Only resize() updates this rectangle, so before the first resize it is a zero-size rectangle
     * at the origin.
     */
    val closeButtonRect: RectBounds
        get() = buttonRect

    protected val gr2d = graphicsContext2D
    protected val fileIcon: Image? = IChatFeedUtils.ICO_CHAT_FILE_BIG?.regular
    protected val fileIconForEdit: Image? = IChatFeedUtils.ICO_CHAT_FILE_WHITE_DISOWN?.regular
    private val fileIconLeftPosition = 59.0
    private val fileIconTopPosition = 8.0

    protected val colorGrey80 = Colors.GREY_80
    protected val colorGrey = Colors.GREY_50
    protected val colorBlue = Colors.BLUE
    protected val colorDark = Colors.GREY_90

    protected val topPadding = 9.0
    protected val leftPadding = 16.0
    protected val bottomPadding = 1.0
    protected val textRightPadding = 40.0
    private val buttonRightAnchor = 32.0
    private val buttonTopAnchor = 8.0
    private val buttonWidth = 24.0
    private val quoteLineLeftAnchor = 35.0

    private val closeIcon = Icons.get("close")?.regular
    private var buttonRect = RectBounds(.0, .0, .0, .0)
    /**
     * Holds the text of every span passed to the last createLayout call, joined in order;
     * paintText indexes it with run offsets, so it must match the layout being painted.
     */
    protected var tempString = ""
    protected var previewImage: Image? = null
    protected var contentSpans: ArrayList<ChatSpan> = arrayListOf()
    /**
     * Set from outside the class; until it is true, a finished image load only stores the image
     * and does not repaint.
     */
    var paneInitialized = false
    protected var onCloseEvent: (() -> Unit)? = null
    fun setCloseEvent(value: () -> Unit) {
        onCloseEvent = value
    }

    /**
     * The msg argument is ignored; only the image is kept.
     */
    private var imageLoadCallback: ImageLoadCallback =
        ImageLoadCallback { image, msg ->
            previewImage = image
            if (paneInitialized) {
                this.repaint()
            }
        }

    init {
        if (preview != null) {
            // Uses whatever the loader returns right away for this key, so a preview can be drawn
            // before the callback fires; the second call requests the load and reports back
            // through imageLoadCallback.
            previewImage = imageLoader.get(preview)
            imageLoader.get(
                null,
                preview,
                cropped = false,
                weakCache = false,
                loadOriginal = false,
                imageLoadCallback = imageLoadCallback,
            )
        }
    }

    /**
     * Spans are built with the quote emoji target and the 14 px font, and each gets its offset in
     * the joined text; for example, spans "Hi ", ":)" and " there" receive start positions 0, 3
     * and 5.
     */
    protected fun createSpans(text: String): ArrayList<ChatSpan> {
        // Each span remembers its offset within the concatenated text
        var spanStartPosition = 0
        return chatFeedUtils
            .stringToSpans(
                stringInitial = text,
                target = IEmojiDecoder.Target.CHAT_MESSAGE_QUOTE,
                font = FontUtils.FONT_14,
            ).onEach {
                it.startPosition = spanStartPosition
                spanStartPosition += it.text.length
            }
    }

    protected fun createLayout(spans: List<ChatSpan>): PrismTextLayout {
        val contentLayout = PrismTextLayout()
        contentLayout.setContent(spans.toTypedArray())
        // A wrap width of zero turns off wrapping, so the content is laid out as one line.
        contentLayout.setWrapWidth(.0f)
        tempString = ""

        for (span in spans) {
            tempString += span.text
        }
        return contentLayout
    }

    /**
     * Paints only the frame; title, preview and text are left to the subclass's repaint.
     */
    fun draw(needDrawTopLine: Boolean) {
        gr2d.fill = Color.WHITE
        gr2d.fillRect(0.0, 0.0, width, height)
        gr2d.stroke = colorGrey

        if (needDrawTopLine) {
            gr2d.beginPath()
            // The 0.5 offset centres a 1 px stroke on one pixel row, so the line is not blurred
            // across two rows.
            gr2d.moveTo(0.0, 0.5)
            gr2d.lineTo(width, 0.5)
            gr2d.stroke()
        }

        closeIcon?.let {
            // The cleared area is square, using the icon's width for both sides, so whatever was
            // under the icon is erased before it is drawn.
            gr2d.clearRect(
                width - buttonRightAnchor,
                buttonTopAnchor,
                it.width,
                it.width,
            )
            gr2d.drawImage(
                it,
                width - buttonRightAnchor,
                buttonTopAnchor,
            )
        }
    }

    protected fun paintTitle(
        authorTitle: String,
        leftPosition: Double,
        topPosition: Double,
        withFile: Boolean,
        color: Color? = null,
    ) {
        // The clip width leaves room for the quote line, the right padding and either the file
        // icon or a small gap; at width 400 it is 400-35-40-60 = 265 px with a file and 311 px
        // without.
        gr2d.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
        gr2d.fill = color ?: colorBlue
        gr2d.fillText(
            computeClippedText(
                gr2d.font,
                authorTitle,
                OverrunStyle.ELLIPSIS,
                "...",
                width -
                    quoteLineLeftAnchor -
                    textRightPadding -
                    if (withFile) 60.0 else 14.0,
            ),
            leftPosition,
            topPosition,
        )
    }

    protected fun paintFileIcon() {
        fileIcon?.let {
            gr2d.drawImage(
                it,
                fileIconLeftPosition,
                fileIconTopPosition,
            )
        }
    }

    protected fun paintCloseButton() {
        closeIcon?.let {
            gr2d.drawImage(
                it,
                width - buttonRightAnchor,
                buttonTopAnchor,
            )
        }
    }

    /**
     * Crops the centre of the image to fit a previewSize square, so a wide image loses its sides
     * and is not stretched; save and restore keep the context state unchanged for later drawing.
     */
    protected fun paintPreview(
        leftPosition: Double,
        topPosition: Double,
        previewSize: Double,
    ) {
        previewImage?.let {
            gr2d.save()
            val croppedImageRect =
                ImageUtils.getCenterCroppedPreviewRect(
                    previewOriginalWidth = it.width,
                    previewOriginalHeight = it.height,
                    previewWidth = previewSize,
                    previewHeight = previewSize,
                )
            gr2d.drawImage(
                it,
                croppedImageRect.startX,
                croppedImageRect.startY,
                croppedImageRect.width,
                croppedImageRect.height,
                leftPosition,
                topPosition,
                previewSize,
                previewSize,
            )
            gr2d.restore()
        }
    }

    /**
     * Each run is drawn according to its span type, at rounded pixel positions so glyphs stay
     * sharp; adding the font size to the run's top y moves the text onto the baseline that
     * fillText expects.
     */
    protected fun paintText(
        contentLayout: PrismTextLayout,
        leftPosition: Double,
        topPosition: Double,
        isForwardedMessage: Boolean,
    ) {
        gr2d.font = FontUtils.FONT_14

        contentLayout.runs.forEach { textRun ->
            when (val span = textRun.textSpan) {
                is LinkChatItem, is EmailChatItem -> {
                    val run = textRun as TextRun
                    gr2d.fill = colorBlue
                    gr2d.stroke = gr2d.fill
                    gr2d.fillText(
                        tempString.substring(run.start, run.end),
                        (run.location.x + leftPosition).roundToInt().toDouble(),
                        (run.location.y + gr2d.font.size + topPosition).roundToInt().toDouble(),
                    )
                    gr2d.beginPath()
                    gr2d.lineWidth = 1.0
                    // The underline range comes back as path elements; each LineTo ends a segment,
                    // which is stroked at once before a new path starts.
                    contentLayout
                        .getRange(
                            run.start,
                            run.end,
                            TextLayout.TYPE_UNDERLINE,
                            leftPosition.toFloat(),
                            topPosition.toFloat(),
                        ).forEach {
                            when (it) {
                                is MoveTo -> gr2d.moveTo(it.x, it.y.roundToInt() - 0.5 + chatFeedUtils.underlineLinkDelta)
                                is LineTo -> {
                                    gr2d.lineTo(it.x, it.y.roundToInt() - 0.5 + chatFeedUtils.underlineLinkDelta)
                                    gr2d.closePath()
                                    gr2d.stroke()
                                    gr2d.beginPath()
                                }
                            }
                        }
                }

                is TextChatItem -> {
                    val run = textRun as TextRun
                    gr2d.fill =
                        if (isForwardedMessage) {
                            colorGrey80
                        } else {
                            colorDark
                        }
                    gr2d.fillText(
                        tempString.substring(run.start, run.end),
                        (run.location.x + leftPosition).roundToInt().toDouble(),
                        (run.location.y + gr2d.font.size + topPosition).roundToInt().toDouble(),
                    )
                }

                is EmojiChatItem -> {
                    // The controller returns a sheet image and coordinates; a sub-rectangle of
                    // that sheet is scaled into a span.size square at the run's top-left, without
                    // the baseline offset used for text.
                    val (emojiImage, coordinates) = emojiController.getEmojiView(span.shortCode)
                    gr2d.drawImage(
                        emojiImage,
                        coordinates.coord.first / 4 + .4,
                        coordinates.coord.second / 4 + .4,
                        31.2,
                        31.2,
                        textRun.location.x + leftPosition,
                        textRun.location.y + topPosition,
                        span.size,
                        span.size,
                    )
                }
            }
        }
    }

    abstract fun repaint()

    /**
     * The canvas keeps its drawing size in its width and height properties, so they are set here
     * as well as calling super.resize.
     */
    override fun resize(
        width: Double,
        height: Double,
    ) {
        super.resize(width, height)
        setWidth(width)
        setHeight(height)
        // The hit area is a 24 px square anchored to the right edge; at width 400 it spans x 368
        // to 392 and y 8 to 32.
        buttonRect =
            RectBounds(
                x = this.width - buttonRightAnchor,
                y = buttonTopAnchor,
                maxX = this.width - buttonRightAnchor + buttonWidth,
                maxY = buttonTopAnchor + buttonWidth,
            )
        // Repaints after every resize so the content matches the new size.
        repaint()
    }
}
