/*
 * Draws a quote or edit pane on a canvas: a white background, an optional top divider, a close
 * icon, an author title clipped with an ellipsis, a file icon, a center-cropped preview image and
 * styled message text. Subclasses give `paneHeight` and `repaint`, and build their frame from the
 * protected paint helpers. `createSpans` and then `createLayout` must run before `paintText`,
 * because `paintText` slices `tempString` by the layout's run offsets. `resize` stores the new
 * size, rebuilds the close-button hit rectangle and repaints. A preview loaded later only triggers
 * a repaint once `paneInitialized` is true.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.quoteandeditpane.skins

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.ImageLoadCallback
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.utils.ImageUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.ui.custom.chat.spans.ChatSpan
import com.fenteno.desktop.ui.custom.chat.spans.EmailChatItem
import com.fenteno.desktop.ui.custom.chat.spans.EmojiChatItem
import com.fenteno.desktop.ui.custom.chat.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.ui.models.RectBounds
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.utils.ImageLoader
import com.fenteno.desktop.utils.emoji.EmojiController
import com.fenteno.desktop.utils.emoji.EmojiDecoder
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
 * `preview` is the key handed to `ImageLoader`; when it is null, no preview image is ever
 * requested and `paintPreview` draws nothing.
 */
abstract class BaseSkin(private val preview: String?) : Canvas() {
    protected var onCloseEvent: (() -> Unit)? = null
    /**
     * Gate for the async image callback: until a subclass sets it, a loaded image is only stored,
     * not painted.
     */
    var paneInitialized = false
    protected val gr2d = graphicsContext2D
    protected val fileIcon = ChatFeedUtils.ICO_CHAT_FILE_BIG?.regular
    protected val fileIconForEdit = ChatFeedUtils.ICO_CHAT_FILE_WHITE_DISOWN?.regular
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
    private val closeIcon = Icons["close"]?.regular
    /**
     * Hit area of the close button in canvas coordinates; it stays all zeros until the first
     * `resize` computes it from the width.
     */
    private var buttonRect = RectBounds(0.0, 0.0, 0.0, 0.0)
    abstract val paneHeight: Double
    /**
     * Concatenated text of the spans given to the last `createLayout`; `paintText` takes
     * substrings of it by run start and end, so it must come from the same spans as the layout
     * passed in.
     */
    protected var tempString = ""
    protected var previewImage: Image? = null
    protected var contentSpans = arrayListOf<ChatSpan>()

    fun setCloseEvent(value: () -> Unit) {
        onCloseEvent = value
    }

    abstract fun repaint()

    fun getCloseButtonRect(): RectBounds = buttonRect

    private var imageLoadCallback = object : ImageLoadCallback {
        override fun load(image: Image, keyCallback: String?) {
            previewImage = image
            if (paneInitialized) repaint()
        }
    }

    init {
        if (preview != null) {
            // The direct lookup sets `previewImage` at once from whatever `ImageLoader` returns;
            // the cropped request below may later replace it through `imageLoadCallback`.
            previewImage = ImageLoader.get(preview)
            ImageLoader.get(null, preview, asCrop = true, callback = imageLoadCallback)
        }
    }

    protected fun createSpans(text: String): ArrayList<ChatSpan> {
        val spans = ChatFeedUtils.stringToSpans(
            text,
            EmojiDecoder.Target.CHAT_MESSAGE_QUOTE,
            size = FontUtils.FONT_14
        )
        // Gives each span its running character offset in the joined text, e.g. spans "Hi " and
        // "there" get 0 and 3.
        var i = 0
        for (span in spans) {
            span.startPosition = i
            i += span.text.length
        }

        return spans
    }

    protected fun createLayout(spans: List<ChatSpan>): PrismTextLayout {
        val contentLayout = PrismTextLayout()
        contentLayout.setContent(spans.toTypedArray())
        // A wrap width of zero turns off wrapping, so the whole content is laid out on one line.
        contentLayout.setWrapWidth(0f)
        // Rebuilt from empty so it holds exactly these spans' text, in the order the layout
        // indexes it.
        tempString = ""
        spans.forEach {
            tempString += it.text
        }
        return contentLayout
    }

    fun draw(needDrawTopLine: Boolean) {
        // Fills the whole canvas so nothing from the previous frame stays visible.
        gr2d.fill = Color.WHITE
        gr2d.fillRect(0.0, 0.0, width, height)

        gr2d.stroke = colorGrey
        if (needDrawTopLine) {
            gr2d.beginPath()
            // A y of 0.5 centers the 1-pixel stroke on the top pixel row so it is not blurred over
            // two rows.
            gr2d.moveTo(0.0, 0.5)
            gr2d.lineTo(width, 0.5)
            gr2d.stroke()
        }

        closeIcon?.let {
            // Clears a square as wide as the icon before drawing it, so the icon's transparent
            // parts show the cleared area.
            gr2d.clearRect(width - buttonRightAnchor, buttonTopAnchor, it.width, it.width)
            gr2d.drawImage(it, width - buttonRightAnchor, buttonTopAnchor)
        }
    }

    protected fun paintTitle(
        authorTitle: String,
        leftPosition: Double,
        topPosition: Double,
        withFile: Boolean,
        color: Color? = null
    ) {
        gr2d.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
        gr2d.fill = color ?: colorBlue

        // Room for the title is the width minus 35, minus 40, minus 60 with a file or 14 without;
        // at width 500 with no file that gives 411.
        val textClipped = computeClippedText(
            gr2d.font,
            authorTitle,
            OverrunStyle.ELLIPSIS,
            "...",
            width - quoteLineLeftAnchor - textRightPadding - if (withFile) 60.0 else 14.0
        )

        gr2d.fillText(textClipped, leftPosition, topPosition)
    }

    protected fun paintFileIcon() {
        if (fileIcon != null) gr2d.drawImage(fileIcon, fileIconLeftPosition, fileIconTopPosition)
    }

    protected fun paintCloseButton() {
        if (closeIcon != null) {
            gr2d.drawImage(closeIcon, width - buttonRightAnchor, buttonTopAnchor)
        }
    }

    protected fun paintPreview(leftPosition: Double, topPosition: Double, previewSize: Double) {
        // Nothing is drawn until an image is there, either from the constructor lookup or the load
        // callback.
        val image = previewImage ?: return
        gr2d.save()
        // Picks the centered source rectangle of the image, which is then scaled into a
        // `previewSize` square at the given position.
        val coords = ImageUtils.getCenterCroppedPreviewRect(
            image.width,
            image.height,
            previewSize,
            previewSize
        )
        gr2d.drawImage(
            image,
            coords.startX,
            coords.startY,
            coords.width,
            coords.height,
            leftPosition,
            topPosition,
            previewSize,
            previewSize
        )
        gr2d.restore()
    }

    protected fun paintText(contentLayout: PrismTextLayout, leftPosition: Double, topPosition: Double, isForwardedMessage: Boolean) {
        gr2d.font = FontUtils.FONT_14

        // Each run is drawn by the type of its span; runs of any other span type draw nothing.
        contentLayout.runs.forEach {
            when {
                it.textSpan is LinkChatItem || it.textSpan is EmailChatItem -> {
                    val textRun = it as TextRun
                    gr2d.fill = colorBlue
                    gr2d.stroke = gr2d.fill
                    // Run locations are top-left relative, while `fillText` draws at the baseline,
                    // so the font size is added to y; x and y are rounded to whole pixels.
                    gr2d.fillText(
                        tempString.substring(textRun.start, textRun.end),
                        (textRun.location.x + leftPosition).roundToInt().toDouble(),
                        (textRun.location.y + gr2d.font.size + topPosition).roundToInt().toDouble()
                    )
                    // underline
                    gr2d.beginPath()
                    gr2d.lineWidth = 1.0
                    // range type 2 = underline
                    val pathItems = contentLayout.getRange(
                        textRun.start,
                        textRun.end,
                        2,
                        leftPosition.toFloat(),
                        topPosition.toFloat()
                    )

                    pathItems.forEach { item ->
                        when (item) {
                            is MoveTo -> {
                                // Rounding and then subtracting 0.5 puts the underline on a pixel
                                // center; `UNDERLINE_LINK_DELTA` moves it relative to the text.
                                gr2d.moveTo(item.x, item.y.roundToInt().toDouble() - .5 + ChatFeedUtils.UNDERLINE_LINK_DELTA)
                            }
                            is LineTo -> {
                                gr2d.lineTo(item.x, item.y.roundToInt().toDouble() - .5 + ChatFeedUtils.UNDERLINE_LINK_DELTA)
                                // Each segment is stroked and a new path begun, so underlines from
                                // separate ranges are never joined by a line.
                                gr2d.closePath()
                                gr2d.stroke()
                                gr2d.beginPath()
                            }
                        }
                    }
                }
                it.textSpan is TextChatItem -> {
                    val textRun = it as TextRun
                    gr2d.fill = if (isForwardedMessage) colorGrey80 else colorDark

                    gr2d.fillText(
                        tempString.substring(textRun.start, textRun.end),
                        (textRun.location.x + leftPosition).roundToInt().toDouble(),
                        (textRun.location.y + gr2d.font.size + topPosition).roundToInt().toDouble()
                    )
                }
                it.textSpan is EmojiChatItem -> {
                    // `getEmojiView` gives the sprite sheet and an entry whose coordinates are
                    // divided by 4; coord (128, 256) reads the cell at (32, 64), drawn at the
                    // span's size.
                    val emojiView = EmojiController.getEmojiView((it.textSpan as EmojiChatItem).shortCode)
                    // sprite coordinates are stored scaled by 4, each sprite cell is 32x32
                    gr2d.drawImage(
                        emojiView.first,
                        emojiView.second.coord.first.toDouble() / 4,
                        emojiView.second.coord.second.toDouble() / 4,
                        32.0,
                        32.0,
                        it.location.x + leftPosition,
                        it.location.y + topPosition,
                        (it.textSpan as EmojiChatItem).size,
                        (it.textSpan as EmojiChatItem).size
                    )
                }
            }
        }
    }

    /**
     * Every size change ends in a full `repaint`, so subclasses redraw at the new width.
     */
    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        // Setting these resizes the drawing surface; `draw`, `paintTitle` and the button rectangle
        // all read `width`.
        this.width = width
        this.height = height

        // With width 400 the hit area runs from x 368 to 392 and y 8 to 32, the square where
        // `draw` puts the close icon.
        buttonRect = RectBounds(
            this.width - buttonRightAnchor,
            buttonTopAnchor,
            this.width - buttonRightAnchor + buttonWidth,
            buttonTopAnchor + buttonWidth
        )

        repaint()
    }
}
