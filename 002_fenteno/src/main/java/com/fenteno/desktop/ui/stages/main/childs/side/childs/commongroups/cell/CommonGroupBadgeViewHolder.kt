/*
 * Paints one conference row on a canvas: a white background with a hover highlight and an optional
 * bottom divider, a round avatar or a colored letter placeholder, a title with an icon, and a
 * last-message line made of an author prefix followed by text and emoji spans. The owner sets the
 * public fields, then calls resize and refresh. refresh starts the avatar load and draws, and
 * later the image callback and hover events redraw from the same fields. Each draw clears and
 * repaints the whole surface, and each section saves and restores the graphics context so its
 * font, alignment and clip do not leak into the next one.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.commongroups.cell

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.ImageLoadCallback
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.utils.getFirstLetterForAvatar
import com.fenteno.desktop.data.enums.MessageDirection
import com.fenteno.desktop.ui.custom.chat.spans.ChatSpan
import com.fenteno.desktop.ui.custom.chat.spans.EmailChatItem
import com.fenteno.desktop.ui.custom.chat.spans.EmojiChatItem
import com.fenteno.desktop.ui.custom.chat.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.ui.stages.main.childs.side.SideUtils
import com.fenteno.desktop.utils.ImageLoader
import com.fenteno.desktop.utils.emoji.EmojiController

import javafx.event.EventHandler
import javafx.geometry.BoundingBox
import javafx.geometry.VPos
import javafx.scene.canvas.Canvas
import javafx.scene.control.OverrunStyle
import javafx.scene.image.Image
import javafx.scene.input.MouseEvent
import javafx.scene.paint.Paint
import javafx.scene.text.TextAlignment

/**
 * The public fields have plain setters that do not redraw, so a change shows only on the next
 * draw, which comes from refresh, a hover change or an avatar load.
 */
class CommonGroupBadgeViewHolder : Canvas() {
    // Holder
    var conferenceId: String = ""

    // Header text
    var headerText: String = ""

    // Last message author prefix
    var lastMessageAuthorText: String? = null

    // Conference avatar url
    var conferenceAvatar: String = ""

    // Last message author id
    var lastMessageAuthorId: String? = null

    // Last message direction
    var lastMessageDirection: MessageDirection = MessageDirection.NONE

    // Header mono icon
    var conferenceIcon: Image? = null

    // Last message text
    var lastMessageText: String? = null

    // Parsed last message spans
    var spans: ArrayList<ChatSpan>? = null

    // Divider
    var isLastInList: Boolean = false

    // Title offset after the icon
    private val iconPadding: Double = 100.0

    // Avatar images
    private var conferenceAvatarImage: Image? = null
    private val conferenceAvatarImageCallback: ImageLoadCallback

    // Image load callbacks
    init {
        // Stores the loaded image for the current avatar URL, which may be null, and redraws so it
        // replaces the placeholder. A late load for an earlier conference's URL (the key) is dropped.
        conferenceAvatarImageCallback = object: ImageLoadCallback {
            override fun load(image: Image?, keyCallback: String?) {
                if (keyCallback != conferenceAvatar) return
                conferenceAvatarImage = image
                draw()
            }
        }
    }

    // Avatar bounds in viewport space
    private val conferenceAvatarBounds: BoundingBox

    // Flags
    private var hovered: Boolean = false

    /**
     * The avatar occupies a 48 by 48 square with its corner at (16, 16), and the circular clip and
     * placeholder are sized from that square.
     */
    init {
        // Initialize hover
        bindListeners()

        // Compute bounds
        conferenceAvatarBounds = BoundingBox(PADDING_SIDE_AVATAR, PADDING_SIDE_AVATAR, 48.0, 48.0)
    }

    /**
     * A blank URL drops any held image so the placeholder shows. Otherwise ImageLoader delivers
     * the image through the callback keyed by the URL. draw runs immediately in both cases, using
     * whatever image is held at that moment.
     */
    private fun loadAvatars() {
        // Load from cache or request
        if (conferenceAvatar.length > 0) {
            ImageLoader.get(conferenceAvatar, conferenceAvatar, isCache = true, isRounded = false, isBlur = false, callback = conferenceAvatarImageCallback)
        } else {
            conferenceAvatarImage = null
        }

        // Refresh surface
        draw()
    }

    // Hover listen
    private fun bindListeners() {
        // Hover
        this.onMouseEntered = EventHandler<MouseEvent> {
            // Hover only toggles the highlight; the full redraw is needed because each draw starts
            // from a cleared surface.
            hovered = true
            draw()
        }
        this.onMouseExited = EventHandler<MouseEvent> {
            hovered = false
            draw()
        }
    }

    /**
     * Layers are drawn in painter's order (background, avatar, title, message), so each later
     * layer covers the earlier ones.
     */
    fun draw() {
        clearCell()

        // Text params
        this.graphicsContext2D.textAlign = TextAlignment.LEFT
        this.graphicsContext2D.textBaseline = VPos.TOP

        // Draw it self
        drawBackground()

        // Avatars
        drawAvatars()

        // Draw first line
        drawFirstLine()

        // Draw last line
        drawLastLine()
    }

    private fun clearCell() {
        this.graphicsContext2D.clearRect(0.0, 0.0, this.width, this.height)
    }

    /**
     * Paints a white base, and while hovered a WHITE_LIGHT rounded overlay with corner arcs of 8.
     * When isLastInList is set, it also paints a one-pixel GREY_50 strip along the bottom row.
     */
    fun drawBackground() {
        this.graphicsContext2D.fill = Colors.WHITE
        this.graphicsContext2D.fillRect(0.0, 0.0, this.width, this.height)
        if (hovered) {
            this.graphicsContext2D.fill = Colors.WHITE_LIGHT
            this.graphicsContext2D.fillRoundRect(0.0, 0.0, this.width, this.height, 8.0, 8.0)
        }

        // Draw divider
        if (isLastInList) {
            this.graphicsContext2D.fill = Colors.GREY_50
            this.graphicsContext2D.fillRect(0.0, this.height - 1, this.width, 1.0)
        }
    }

    fun refresh() {
        // Load avatars
        loadAvatars()
    }

    /**
     * Setting width and height is what actually sizes the canvas, because super.resize alone
     * leaves a non-resizable node unchanged; draw reads both values.
     */
    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        this.width = width
        this.height = height
    }

    fun drawFirstLine() {
        // Save context
        this.graphicsContext2D.save()

        // Text aligns
        this.graphicsContext2D.textAlign = TextAlignment.LEFT
        this.graphicsContext2D.textBaseline = VPos.TOP

        drawFirstTitleLine()

        // Restore context
        this.graphicsContext2D.restore()
    }

    /**
     * The icon is drawn at (76, 18). The title starts at x 100 (76 + 24) and y 20 minus
     * SideUtils.DELTA_Y. It is clipped to width minus 100 minus 15, which is 185 pixels in a
     * 300-wide cell, before the ellipsis is applied.
     */
    private fun drawFirstTitleLine() {
        this.graphicsContext2D.fill = Colors.GREY_90
        this.graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)

        // Draw conference icon
        this.graphicsContext2D.drawImage(conferenceIcon, 76.0, 18.0)

        // Draw content
        this.graphicsContext2D.fillText(
            computeClippedText(
                FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0), headerText,
                OverrunStyle.ELLIPSIS, "...",
                this.width - iconPadding - PADDING_X_SIDE
            ),
            PADDING_AVATAR + ICON_SIZE,
            PADDING_Y_SIDE - SideUtils.DELTA_Y
        )
    }

    /**
     * Builds a circle inscribed in the given box and makes it the clip, so the square image or
     * placeholder drawn next is cut to a circle; the clip lasts until the caller restores the
     * context.
     */
    private fun clipAvatar(x: Double, y: Double, w: Double, h: Double) {
        this.graphicsContext2D.beginPath()
        this.graphicsContext2D.arc(x + w / 2, y + h / 2, w / 2, h / 2, 180.0, 360.0)
        this.graphicsContext2D.closePath()
        this.graphicsContext2D.clip()
    }

    private fun drawImage(image: Image?, x: Double, y: Double, w: Double, h: Double) {
        this.graphicsContext2D.drawImage(image, x, y, w, h)
    }

    /**
     * The letter is centered in the box only because drawAvatars sets CENTER alignment and
     * baseline before calling this.
     */
    private fun drawPlaceholder(x: Double, y: Double, w: Double, h: Double, t: String, c: Paint) {
        // Placeholder
        this.graphicsContext2D.fill = c
        this.graphicsContext2D.fillRect(x, y, w, h)

        // Text
        this.graphicsContext2D.fill = Colors.WHITE
        this.graphicsContext2D.fillText(t, x + w / 2, y + h / 2)
    }

    /**
     * The restore undoes both the centered text settings and the circular clip, so the title and
     * message draw unclipped. The placeholder color comes from conferenceId, so a given id keeps
     * its color, and the letter comes from headerText.
     */
    private fun drawAvatars() {
        // Save context
        this.graphicsContext2D.save()

        // Text aligns
        this.graphicsContext2D.textAlign = TextAlignment.CENTER
        this.graphicsContext2D.textBaseline = VPos.CENTER

        // Text font
        this.graphicsContext2D.font = FontUtils.FONT_20

        // Line initiator
        clipAvatar(conferenceAvatarBounds.minX, conferenceAvatarBounds.minY, conferenceAvatarBounds.width, conferenceAvatarBounds.height)
        if (conferenceAvatarImage != null) {
            drawImage(conferenceAvatarImage, conferenceAvatarBounds.minX, conferenceAvatarBounds.minY, conferenceAvatarBounds.width, conferenceAvatarBounds.height)
        } else {
            val lineInitiatorAvatarText = getFirstLetterForAvatar(headerText)
            drawPlaceholder(
                conferenceAvatarBounds.minX, conferenceAvatarBounds.minY,
                conferenceAvatarBounds.width, conferenceAvatarBounds.height,
                lineInitiatorAvatarText,
                Colors.generateAvatarColor(conferenceId)
            )
        }

        // Restore context
        this.graphicsContext2D.restore()
    }

    private fun drawLastLine() {
        // Save context
        this.graphicsContext2D.save()

        // Text aligns
        this.graphicsContext2D.textAlign = TextAlignment.LEFT
        this.graphicsContext2D.textBaseline = VPos.TOP

        drawLastMessageLine()

        // Restore context
        this.graphicsContext2D.restore()
    }

    private fun drawLastMessageLine() {
        this.graphicsContext2D.font = FontUtils.FONT_14

        // Outgoing messages get a blue prefix. Other messages get a color derived from the author
        // id (empty when the id is null), so the same author keeps the same color.
        if (lastMessageDirection == MessageDirection.OUTGOING) {
            this.graphicsContext2D.fill = Colors.BLUE
        } else {
            this.graphicsContext2D.fill = Colors.generateLabelColor(lastMessageAuthorId ?: "")
        }

        // The width is measured on the unclipped prefix, so the spans start after the prefix's
        // full width.
        val authorNameWidth = computeTextWidth(FontUtils.FONT_14, lastMessageAuthorText, 0.0)
        // maxTextWidth is the right-hand limit for every span, for example 300 minus 16 = 284.
        val maxTextWidth = width - PADDING_SIDE_AVATAR
        var previousTextWidth = 0.0

        previousTextWidth = PADDING_AVATAR
        this.graphicsContext2D.fillText(
            computeClippedText(FontUtils.FONT_14, lastMessageAuthorText ?: "", OverrunStyle.ELLIPSIS, "...", maxTextWidth - previousTextWidth),
            PADDING_AVATAR,
            PADDING_SECOND_LINE
        )

        // The cursor is now 76 plus the prefix width; a 40-pixel prefix puts the first span at x
        // 116.
        previousTextWidth += authorNameWidth

        // Message text color
        this.graphicsContext2D.fill = Colors.GREY_80

        spans?.forEach {
            when (it) {
                is TextChatItem, is LinkChatItem, is EmailChatItem -> {
                    // Line breaks become spaces so a multi-line message stays on one row.
                    val text = it.text.replace("\r\n", " ").replace("\n", " ")
                    val textSize = computeTextWidth(FontUtils.FONT_14, text, 0.0)
                    val clippedText = computeClippedText(FontUtils.FONT_14, text, OverrunStyle.ELLIPSIS, "...", maxTextWidth - previousTextWidth)
                    this.graphicsContext2D.fillText(clippedText, previousTextWidth, PADDING_SECOND_LINE)
                    // A span that reaches the limit has already been drawn with an ellipsis, so
                    // rendering stops. Otherwise the cursor moves on by the span's full width. For
                    // example, at cursor 200 a 100-pixel span gives 300 >= 284, so it is clipped
                    // to 84 pixels and the method returns.
                    if (textSize + previousTextWidth >= maxTextWidth) {
                        if (clippedText.isEmpty()) {
                            this.graphicsContext2D.fillText("", previousTextWidth, PADDING_SECOND_LINE)
                        }
                        return
                    } else {
                        previousTextWidth += textSize
                    }
                }

                is EmojiChatItem -> {
                    // Check if next emoji fits
                    if (previousTextWidth + 18.0 > maxTextWidth) {
                        // If not fit just fill dots and end rendering
                        this.graphicsContext2D.fillText("...", previousTextWidth, PADDING_SECOND_LINE)

                        // Return from function
                        return
                    } else {
                        // Each emoji is a 32 by 32 cell of a sprite sheet whose coordinates are
                        // divided by 4, scaled to it.size at the cursor; the cursor advances a
                        // fixed 18 whatever it.size is.
                        val (svg, emoji) = EmojiController.getEmojiView(it.shortCode)
                        this.graphicsContext2D.drawImage(svg, emoji.coord.first / 4.toDouble(), emoji.coord.second / 4.toDouble(), 32.0, 32.0, previousTextWidth, PADDING_SECOND_LINE, it.size, it.size)

                        // Offset
                        previousTextWidth += 18.0
                    }
                }
            }
        }
    }

    companion object {
        // Padding
        const val PADDING_Y_SIDE = 20.0
        const val PADDING_X_SIDE = 15.0
        /**
         * The message line's top is at y 39; the avatar ends at x 64 (16 + 48), so content
         * starting at 76 leaves a 12-pixel gap.
         */
        const val PADDING_SECOND_LINE = 39.0
        const val PADDING_SIDE_AVATAR = 16.0

        const val PADDING_AVATAR = 76.0
        const val ICON_SIZE = 24.0
    }
}
