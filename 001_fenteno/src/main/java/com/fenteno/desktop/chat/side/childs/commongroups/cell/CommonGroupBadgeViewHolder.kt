/*
 * Paints one common-group row onto a JavaFX canvas: a round avatar, a conference icon with a
 * shortened title, and a second line with the last message's author followed by its text and emoji
 * spans. The caller sets the public fields and then calls refresh(), which asks the image loader
 * for the avatar and repaints. draw() also runs on hover changes and when the avatar arrives. Each
 * pass clears the canvas, fills the background, then draws the avatar, the title and the last line
 * in that order, with each step wrapping its graphics-context changes in save and restore.
 */
package com.fenteno.desktop.chat.side.childs.commongroups.cell

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.chat.chat.base.spans.ChatSpan
import com.fenteno.desktop.chat.chat.base.spans.EmailChatItem
import com.fenteno.desktop.chat.chat.base.spans.EmojiChatItem
import com.fenteno.desktop.chat.chat.base.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.core.data.enums.MessageDirection
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.imageloader.ImageLoadCallback
import com.fenteno.desktop.style.Colors
import javafx.geometry.BoundingBox
import javafx.geometry.VPos
import javafx.scene.canvas.Canvas
import javafx.scene.control.OverrunStyle
import javafx.scene.image.Image
import javafx.scene.paint.Paint
import javafx.scene.text.TextAlignment
import javax.inject.Inject

/**
 * Built by injection with the image loader used for the avatar and the emoji controller that
 * supplies the images for emoji spans.
 */
class CommonGroupBadgeViewHolder @Inject constructor(
    private val imageLoader: IImageLoader,
    private val emojiController: IEmojiController
) : Canvas() {

    /**
     * Key for generateAvatarColor, which gives the placeholder's fill colour.
     */
    var conferenceId: String = ""
    var headerText: String = ""
    var lastMessageAuthorText: String? = null
    /**
     * Serves as both cache key and URL; an empty value clears the loaded image so the
     * initial-letter placeholder is drawn.
     */
    var conferenceAvatar: String = ""

    /**
     * Colour key for the author label when the message is not outgoing; null falls back to an
     * empty key.
     */
    var lastMessageAuthorId: String? = null
    var lastMessageDirection: MessageDirection = MessageDirection.NONE
    /**
     * Drawn at its natural size at x = 76, y = 18, just left of the title.
     */
    var conferenceIcon: Image? = null
    var lastMessageText: String? = null
    /**
     * Content drawn after the author name; null leaves only the author on the second line.
     */
    var spans: ArrayList<ChatSpan>? = null
    /**
     * When true, a 1-pixel GREY_50 line is drawn along the bottom edge.
     */
    var isLastInList: Boolean = false

    /**
     * Taken off the width, together with PADDING_X_SIDE, to get the title's room: for width 300
     * that is 300 − 100 − 15 = 185 pixels.
     */
    private val iconPadding: Double = 100.0

    /**
     * Null until the loader calls back, or after a refresh with an empty URL; null selects the
     * placeholder.
     */
    private var conferenceAvatarImage: Image? = null
    /**
     * One callback instance is reused for every load. Only a load keyed by the current avatar URL
     * is taken, so a late load for an earlier conference is dropped; the image is stored and
     * repainted whenever loading finishes.
     */
    private var conferenceAvatarImageCallback: ImageLoadCallback = ImageLoadCallback { image, key ->
        if (key != conferenceAvatar) return@ImageLoadCallback
        conferenceAvatarImage = image
        draw()
    }
    private var hovered = false

    /**
     * Avatar square at (16, 16) with a side of 48, twice ICON_SIZE; both the circular clip and the
     * image use it.
     */
    private val conferenceAvatarBounds = BoundingBox(
        PADDING_SIDE_AVATAR,
        PADDING_SIDE_AVATAR,
        ICON_SIZE * 2,
        ICON_SIZE * 2
    )


    init {
        bindListeners()
    }

    private fun loadAvatars() {
        if (conferenceAvatar.isNotEmpty()) {
            imageLoader.get(
                key = conferenceAvatar,
                url = conferenceAvatar,
                cropped = false,
                weakCache = false,
                loadOriginal = false,
                imageLoadCallback = conferenceAvatarImageCallback
            )
        } else {
            // An empty URL drops any earlier image so the placeholder is painted.
            conferenceAvatarImage = null
        }
        // Repaints at once with whatever image is held now; the callback repaints again when
        // loading ends.
        draw()
    }

    private fun bindListeners() {
        setOnMouseEntered {
            hovered = true
            draw()
        }
        setOnMouseExited {
            hovered = false
            draw()
        }
    }

    /**
     * Every step reads width and height, so a canvas that has not been sized yet shows nothing.
     */
    fun draw() {
        clearCell()

        graphicsContext2D.textAlign = TextAlignment.LEFT
        graphicsContext2D.textBaseline = VPos.TOP

        drawBackground()
        drawAvatars()
        drawFirstLine()
        drawLastLine()

        // Pops the extra save that drawAvatars leaves open, so the stack ends balanced.
        graphicsContext2D.restore()
    }

    private fun clearCell() {
        graphicsContext2D.clearRect(0.0, 0.0, width, height)
    }

    fun drawBackground() {
        graphicsContext2D.fill = Colors.WHITE
        graphicsContext2D.fillRect(0.0, 0.0, width, height)
        // The hover colour is laid over the white fill as a rounded rect with 8-pixel arcs.
        if (hovered) {
            graphicsContext2D.fill = Colors.WHITE_LIGHT
            graphicsContext2D.fillRoundRect(0.0, 0.0, width, height, 8.0, 8.0)
        }
        if (isLastInList) {
            // Bottom separator line
            graphicsContext2D.fill = Colors.GREY_50
            graphicsContext2D.fillRect(0.0, height - 1.0, width, 1.0)
        }
    }

    /**
     * Call after changing the fields; it reloads the avatar, and that path always ends in a
     * repaint.
     */
    fun refresh() {
        loadAvatars()
    }

    /**
     * Copies the laid-out size into the canvas's own width and height, so later draws cover the
     * whole cell.
     */
    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        this.width = width
        this.height = height
    }

    fun drawFirstLine() {
        graphicsContext2D.save()
        graphicsContext2D.textAlign = TextAlignment.LEFT
        graphicsContext2D.textBaseline = VPos.TOP

        drawFirstTitleLine()

        graphicsContext2D.restore()
    }

    private fun drawFirstTitleLine() {
        graphicsContext2D.fill = Colors.GREY_90
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
        graphicsContext2D.drawImage(
            conferenceIcon,
            PADDING_AVATAR,
            18.0
        )

        // Clips the title to the width left after the icon. For width 300 it gets 185 pixels, and
        // longer text ends in "...".
        val clippedText = computeClippedText(
            font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
            text = headerText,
            type = OverrunStyle.ELLIPSIS,
            ellipsisString = "...",
            availableWidth = (width - iconPadding - PADDING_X_SIDE)
        )
        // Title text starts right after the conference icon
        graphicsContext2D.fillText(
            clippedText,
            PADDING_AVATAR + ICON_SIZE,
            PADDING_Y_SIDE - Constants.DELTA_Y
        )
    }

    /**
     * Builds an ellipse inscribed in the box: an arc starting at 180° and sweeping 360° around the
     * centre, with radii w/2 and h/2. The clip stays active until the enclosing restore.
     */
    private fun clipAvatar(x: Double, y: Double, w: Double, h: Double) {
        graphicsContext2D.beginPath()
        graphicsContext2D.arc(x + w / 2, y + h / 2, w / 2, h / 2, 180.0, 360.0)
        graphicsContext2D.closePath()
        graphicsContext2D.clip()
    }

    private fun drawImage(image: Image, x: Double, y: Double, w: Double, h: Double) {
        graphicsContext2D.drawImage(image, x, y, w, h)
    }

    /**
     * Fills the box with colour c and writes t in white at its centre. The text is centred only
     * because drawAvatars sets CENTER alignment and baseline first.
     */
    private fun drawPlaceholder(x: Double, y: Double, w: Double, h: Double, t: String, c: Paint) {
        graphicsContext2D.fill = c
        graphicsContext2D.fillRect(
            x,
            y,
            w,
            h
        )
        graphicsContext2D.fill = Colors.WHITE
        graphicsContext2D.fillText(
            t,
            x + (w / 2),
            y + (h / 2)
        )
    }

    private fun drawAvatars() {
        graphicsContext2D.save()
        graphicsContext2D.textAlign = TextAlignment.CENTER
        graphicsContext2D.textBaseline = VPos.CENTER
        graphicsContext2D.font = FontUtils.FONT_20
        // The clip is set before drawing, so the square image or placeholder comes out round.
        clipAvatar(
            conferenceAvatarBounds.minX, conferenceAvatarBounds.minY,
            conferenceAvatarBounds.width, conferenceAvatarBounds.height
        )
        // A loaded image is used if there is one; otherwise the first letter of headerText is
        // drawn on a colour derived from conferenceId.
        conferenceAvatarImage?.let {
            drawImage(
                it,
                conferenceAvatarBounds.minX, conferenceAvatarBounds.minY,
                conferenceAvatarBounds.width, conferenceAvatarBounds.height
            )
        } ?: run {
            val lineInitiatorAvatarText = headerText.getFirstLetterForAvatar()
            drawPlaceholder(
                conferenceAvatarBounds.minX, conferenceAvatarBounds.minY,
                conferenceAvatarBounds.width, conferenceAvatarBounds.height,
                lineInitiatorAvatarText,
                Colors.generateAvatarColor(conferenceId)
            )
        }

        // Restore drops the circular clip so the text lines are not cut. The save that follows
        // stays open until draw() restores it.
        graphicsContext2D.restore()
        graphicsContext2D.save()
    }

    private fun drawLastLine() {
        graphicsContext2D.save()
        graphicsContext2D.textAlign = TextAlignment.LEFT
        graphicsContext2D.textBaseline = VPos.TOP

        drawLastMessageLine()

        graphicsContext2D.restore()
    }

    private fun drawLastMessageLine() {
        graphicsContext2D.font = FontUtils.FONT_14
        // Outgoing messages paint the author in BLUE; all others use a colour derived from the
        // author id.
        if (lastMessageDirection == MessageDirection.OUTGOING) {
            graphicsContext2D.fill = Colors.BLUE
        } else {
            graphicsContext2D.fill =
                Colors.generateLabelColor(lastMessageAuthorId ?: "")
        }
        // Measured without clipping, so the cursor moves by the full name width even when the
        // drawn name was shortened.
        val authorNameWidth = computeTextWidth(
            FontUtils.FONT_14,
            lastMessageAuthorText,
            0.0
        )

        // The right limit is width − 16 and text starts at x = 76. For width 300, the author gets
        // 284 − 76 = 208 pixels.
        val maxTextWidth = width - PADDING_SIDE_AVATAR
        var previousTextWidth = PADDING_AVATAR


        val clippedTextAuthor = computeClippedText(
            FontUtils.FONT_14,
            lastMessageAuthorText ?: "",
            OverrunStyle.ELLIPSIS,
            "...",
            maxTextWidth - previousTextWidth
        )
        graphicsContext2D.fillText(clippedTextAuthor, previousTextWidth, PADDING_SECOND_LINE)
        previousTextWidth += authorNameWidth

        // The author colour applies only to the name; all span text is GREY_80.
        graphicsContext2D.fill = Colors.GREY_80

        // Spans are laid out left to right; drawing stops once the line is full
        spans?.forEach { span ->
            when (span) {
                is EmailChatItem, is TextChatItem, is LinkChatItem -> {
                    // Line breaks become spaces so the span stays on one line. Span types outside
                    // these branches are skipped without moving the cursor.
                    val text = span.text
                        .replace("\r\n", " ")
                        .replace("\n", " ")
                    val textSize = computeTextWidth(
                        FontUtils.FONT_14,
                        text,
                        0.0
                    )
                    val clippedText = computeClippedText(
                        FontUtils.FONT_14,
                        text,
                        OverrunStyle.ELLIPSIS,
                        "...",
                        maxTextWidth - previousTextWidth
                    )
                    graphicsContext2D.fillText(
                        clippedText,
                        previousTextWidth,
                        PADDING_SECOND_LINE
                    )

                    // A span that reaches the limit was drawn with an ellipsis, so nothing after
                    // it is drawn. For example, at x 200 with limit 284, a 100-pixel span gives
                    // 300 ≥ 284 and ends the line.
                    if (textSize + previousTextWidth >= maxTextWidth) {
                        if (clippedText.isEmpty()) {
                            graphicsContext2D.fillText("", previousTextWidth, PADDING_SECOND_LINE)
                        }
                        return
                    }
                    previousTextWidth += textSize
                }
                is EmojiChatItem -> {
                    // Each emoji takes a fixed 18 pixels. If that would pass the limit, "..." is
                    // drawn in its place and the line ends.
                    if (previousTextWidth + 18 > maxTextWidth) {
                        graphicsContext2D.fillText(
                            "...",
                            previousTextWidth,
                            PADDING_SECOND_LINE
                        )
                        return
                    }
                    // The result is a pair: first is the image to draw from, and second supplies
                    // the coord used for the source rectangle.
                    val emojiView = emojiController.getEmojiView(span.shortCode)
                    val emoji = emojiView.second
                    // Cut the emoji out of its sprite sheet
                    graphicsContext2D.drawImage(
                        emojiView.first,
                        emoji.coord.first / 4 + .4,
                        emoji.coord.second / 4 + .4,
                        31.2,
                        31.2,
                        previousTextWidth,
                        PADDING_SECOND_LINE,
                        span.size,
                        span.size
                    )

                    // The cursor moves 18 pixels whatever span.size is.
                    previousTextWidth += 18.0
                }
            }
        }
    }

    companion object {
        const val PADDING_Y_SIDE = 20.0
        const val PADDING_X_SIDE = 15.0

        const val PADDING_SECOND_LINE = 39.0
        const val PADDING_SIDE_AVATAR = 16.0
        /**
         * 16 + 60 = 76, the x where the icon and the second line start; the title starts at 76 +
         * ICON_SIZE = 100.
         */
        const val PADDING_AVATAR = PADDING_SIDE_AVATAR + 60

        const val ICON_SIZE = 24.0
    }
}
