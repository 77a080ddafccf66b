/*
 * Draws one tag-list row straight onto a JavaFX canvas: an avatar circle on the left and a single
 * title line, cut with an ellipsis, beside it. setModel stores the TagListItem, and setAvatar then
 * copies key, letter and image into a private Avatar helper before calling draw. The layout system
 * calls resize, which redraws at the new width. Because draw clears the whole canvas and repaints,
 * every setter must finish updating its state before calling it.
 */
package com.fenteno.desktop.chat.chat.base.views.tagpane

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.avatar.Avatar
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.chat.chat.base.model.TagMentionType
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import javafx.geometry.VPos
import javafx.scene.canvas.Canvas
import javafx.scene.control.OverrunStyle
import javafx.scene.image.Image
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.TextAlignment

class TagMemberCanvasViewHolder : Canvas() {

    private val avatarLeftPosition = 16.0
    private val avatarTopPosition = 4.0
    private val avatarSize = 32.0
    /**
     * Text starts at 16 + 32 + 12 = 60, which leaves a 12-pixel gap after the avatar's right edge
     * at x = 48.
     */
    private val textLeftPosition = avatarLeftPosition + avatarSize + 12
    private val textFirstLineTopPosition = 12.0

    private var headerText: String = ""

    private var avatarKey: String = ""
    private var avatarUrl: String? = null
    private var avatarLetter: String = "?"

    var tagString: String = ""
        private set

    private var tagModel: TagListItem? = null

    init {
        // These are only the starting sizes. The height overrides below pin the row at 40, while
        // its width follows the parent from 100 upward.
        height = 40.0
        width = 400.0

        isManaged = true

        graphicsContext2D.fontSmoothingType = FontSmoothingType.GRAY
    }

    override fun minWidth(height: Double): Double {
        return 100.0
    }

    override fun prefWidth(height: Double): Double {
        return 200.0
    }

    override fun maxWidth(height: Double): Double {
        return Double.MAX_VALUE
    }

    override fun prefHeight(width: Double): Double {
        return 40.0
    }

    override fun minHeight(width: Double): Double {
        return 40.0
    }

    override fun maxHeight(width: Double): Double {
        return 40.0
    }

    /**
     * A Canvas is not resizable by default. Returning true lets the parent call resize, so the row
     * can stretch to the list's width.
     */
    override fun isResizable(): Boolean {
        return true
    }

    override fun resize(width: Double, height: Double) {
        this.width = width
        this.height = height
        // A canvas keeps its old pixels after a size change, so it must repaint here or the
        // clipped title would not match the new width.
        draw()
    }


    /**
     * Holds the key, letter, image and placeholder colour. Its own position is unused, because
     * drawing uses the offsets above.
     */
    private val avatar = Avatar().apply {
        avatarX = 0.0
        avatarY = 0.0
        imageWidth = avatarSize
        imageHeight = avatarSize
        this.width = avatarSize
        this.height = avatarSize
    }

    fun setAvatar(id: String, name: String, text: String, avatar: String?) {
        this.avatar.key = id
        // The name is used only to derive the letter. The text parameter becomes the drawn title.
        this.avatar.avatarLetter = name.getFirstLetterForAvatar()
        this.avatar.avatar = avatar

        this.avatarKey = id
        this.headerText = text
        this.avatarLetter = this.avatar.avatarLetter

        draw()
    }

    fun draw() {
        graphicsContext2D.clearRect(0.0, 0.0, width, height)

        drawAvatar()
        drawText()
    }

    private val departmentIcon = Icons["tag-department"]?.activeImage

    private fun drawAvatar() {
        graphicsContext2D.save()

        // The department check runs before the circular clip is set, so the icon is drawn
        // unclipped. Restoring before the early return keeps save and restore balanced.
        if (isDepartmentTag()) {
            drawDepartmentIcon()
            graphicsContext2D.restore()

            return
        }

        graphicsContext2D.beginPath()
        // This circle is centred at (32, 20) with radius 16. Clipping to it makes a square image
        // appear round.
        graphicsContext2D.arc(
            avatarLeftPosition + avatarSize / 2,
            avatarTopPosition + avatarSize / 2,
            avatarSize / 2,
            avatarSize / 2,
            0.0,
            360.0
        )
        graphicsContext2D.closePath()
        graphicsContext2D.clip()

        if (avatar.avatarImage != null) {
            graphicsContext2D.drawImage(
                avatar.avatarImage,
                avatarLeftPosition,
                avatarTopPosition,
                avatarSize,
                avatarSize
            )
        } else {
            drawPlaceholder()
        }

        graphicsContext2D.restore()
    }

    private fun drawDepartmentIcon() {
        // If the icon resource is missing, the row falls back to the letter placeholder.
        departmentIcon?.let {
            graphicsContext2D.drawImage(
                it,
                avatarLeftPosition,
                avatarTopPosition,
                avatarSize,
                avatarSize
            )
        } ?: run {
            drawPlaceholder()
        }
    }

    private fun isDepartmentTag(): Boolean {
        // With a null model this is false, so rows filled only through setAvatar draw as person
        // avatars.
        return tagModel?.mentionType == TagMentionType.DEPARTMENT
    }

    private fun drawPlaceholder() {
        graphicsContext2D.save()

        graphicsContext2D.fill = avatar.emptyAvatarColor
        graphicsContext2D.fillOval(avatarLeftPosition, avatarTopPosition, avatarSize, avatarSize)

        graphicsContext2D.fill = Colors.WHITE
        graphicsContext2D.font = FontUtils.getFont(style = FontUtils.Style.SEMIBOLD, size = 16.0)
        graphicsContext2D.textAlign = TextAlignment.CENTER
        // Centre alignment plus a CENTER baseline places the letter's middle exactly at the circle
        // centre (32, 20).
        graphicsContext2D.textBaseline = VPos.CENTER
        graphicsContext2D.fillText(
            avatar.avatarLetter,
            avatarLeftPosition + avatarSize / 2,
            avatarTopPosition + avatarSize / 2
        )

        graphicsContext2D.restore()
    }

    private fun drawText() {
        graphicsContext2D.save()

        graphicsContext2D.textAlign = TextAlignment.LEFT
        graphicsContext2D.textBaseline = VPos.TOP
        graphicsContext2D.fill = Colors.GREY_90

        // Title
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)

        // At the preferred width of 200, the title gets 200 − 60 − 12 = 128 pixels. At widths of
        // 72 or less, no title is drawn.
        val availableWidth = width - textLeftPosition - 12.0
        if (availableWidth > 0 && headerText.isNotEmpty()) {
            // The title is measured with the same font set on the context above, so the clipped
            // result fits what is actually drawn.
            val clippedText = computeClippedText(
                FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
                headerText,
                OverrunStyle.ELLIPSIS,
                "...",
                availableWidth
            )
            graphicsContext2D.fillText(clippedText, textLeftPosition, textFirstLineTopPosition)
        }

        graphicsContext2D.restore()
    }

    fun setModel(item: TagListItem) {
        // The model must be stored before setAvatar triggers draw, so that isDepartmentTag sees
        // the new mention type.
        this.tagModel = item
        this.tagString = item.title
        setAvatar(item.avatarKey, item.avatarTitle, item.title, item.avatarUrl)
    }

    fun getModel(): TagListItem? = tagModel
}
