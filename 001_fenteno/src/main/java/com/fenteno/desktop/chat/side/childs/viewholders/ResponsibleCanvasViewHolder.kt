/*
 * An avatar canvas with a fixed 269×72 size that draws the avatar and then two text lines, a name
 * and a post, to its right. setModel clips both texts to the space left over, sets the avatar key,
 * image and letter, and redraws. Drawing does nothing while the canvas has no parent or the name
 * is empty. For this reason the canvas also redraws when it is attached to a parent. Every min,
 * pref and max size method returns the same fixed width and height.
 */
package com.fenteno.desktop.chat.side.childs.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.avatar.Avatar
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.style.Colors

import javafx.geometry.VPos
import javafx.scene.control.OverrunStyle
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.TextAlignment

class ResponsibleCanvasViewHolder : Avatar() {

    private val cellWidth = 269.0
    private val cellHeight = 72.0
    private val avatarLeftPosition = 16.0
    private val avatarTopPosition = 12.0
    private val rightPadding = 12.0
    private val textFirstLineTopPosition = 18.0
    private val textSecondLineTopPosition = 18.0 + 19.0
    /**
     * 16 + 44 + 16 = 76. With the 12 px right padding, the text may use 269 − 76 − 12 = 181 px.
     */
    private val textLeftPosition = avatarLeftPosition + 44.0 + 16.0

    private var name: String = ""
    private var post: String = ""

    init {
        width = cellWidth
        height = cellHeight
        avatarX = avatarLeftPosition
        avatarY = avatarTopPosition
        graphicsContext2D.fontSmoothingType = FontSmoothingType.GRAY
        graphicsContext2D.save()

        // Any draw attempted while detached was skipped, so the content is painted as soon as a
        // parent is set.
        parentProperty().addListener { _, _, newValue ->
            if (newValue != null) {
                draw()
            }
        }
    }

    private fun drawName() {
        graphicsContext2D.fill = Colors.GREY_90
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
        graphicsContext2D.fillText(
            name,
            textLeftPosition, textFirstLineTopPosition
        )
    }

    private fun drawPost() {
        graphicsContext2D.fill = Colors.GREY_80
        graphicsContext2D.font = FontUtils.FONT_14
        graphicsContext2D.fillText(
            post, textLeftPosition,
            textSecondLineTopPosition
        )
    }

    override fun draw() {
        // The name is empty until setModel has run, or when the clipped name comes out empty.
        if (parent == null || name.isEmpty()) return
        super.draw()
        graphicsContext2D.apply {
            // The save and restore pair keeps the text alignment, baseline, fill and font set here
            // from leaking into later drawing on the shared graphics context.
            save()
            textAlign = TextAlignment.LEFT
            textBaseline = VPos.TOP

            drawName()
            drawPost()

            restore()
        }
    }

    override fun minWidth(height: Double): Double = cellWidth

    override fun prefWidth(height: Double): Double = cellWidth

    override fun maxWidth(height: Double): Double = cellWidth

    override fun prefHeight(width: Double): Double = cellHeight

    override fun minHeight(width: Double): Double = cellHeight

    override fun maxHeight(width: Double): Double = cellHeight

    fun setModel(id: String, name: String, post: String, avatar: String) {
        key = id
        this.avatar = avatar

        // The width here is the 269 set in init, so both texts are clipped to 181 px with a
        // trailing "...".
        this.name = computeClippedText(
            FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0), name,
            OverrunStyle.ELLIPSIS, "...",
            width - textLeftPosition - rightPadding
        )

        this.post =
            computeClippedText(
                FontUtils.FONT_14, post,
                OverrunStyle.ELLIPSIS, "...",
                width - textLeftPosition - rightPadding
            )

        // The avatar letter is taken from the clipped name, not from the raw argument.
        avatarLetter = this.name.getFirstLetterForAvatar()

        draw()
    }
}
