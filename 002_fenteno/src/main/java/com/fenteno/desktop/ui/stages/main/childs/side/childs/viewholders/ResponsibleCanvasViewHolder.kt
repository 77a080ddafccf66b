/*
 * Draws a fixed 269×72 cell on the Avatar canvas, with the avatar at (16,12) and name and post
 * lines to its right. setModel stores clipped text and avatar data, then draws. Drawing also
 * happens when the node gains a parent. It is skipped while there is no parent or no name yet. The
 * size overrides keep layout from resizing the canvas away from these drawing coordinates.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.utils.getFirstLetterForAvatar
import com.fenteno.desktop.ui.custom.controls.avatars.Avatar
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
    /**
     * With the baseline set to TOP, these are the top edges of the two text lines, not their
     * baselines.
     */
    private val textSecondLineTopPosition = 37.0
    private val textLeftPosition = 76.0

    private var name: String = ""
    private var post: String = ""

    init {
        width = cellWidth
        height = cellHeight

        setAvatarX(avatarLeftPosition)
        setAvatarY(avatarTopPosition)

        graphicsContext2D.fontSmoothingType = FontSmoothingType.GRAY
        graphicsContext2D.save()

        parentProperty().addListener { _, _, newValue ->
            if (newValue != null) {
                draw()
            }
        }
    }

    private fun drawName() {
        graphicsContext2D.fill = Colors.GREY_90
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
        graphicsContext2D.fillText(name, textLeftPosition, textFirstLineTopPosition)
    }

    private fun drawPost() {
        graphicsContext2D.fill = Colors.GREY_80
        graphicsContext2D.font = FontUtils.FONT_14
        graphicsContext2D.fillText(
            this.post, textLeftPosition,
            textSecondLineTopPosition
        )
    }

    override fun draw() {
        // An empty name means setModel has not given anything to draw yet.
        if (parent == null || name.isEmpty()) {
            return
        }
        super.draw()

        // Save and restore keep the alignment, fill and font set here from carrying into later
        // avatar drawing.
        graphicsContext2D.save()
        graphicsContext2D.textAlign = TextAlignment.LEFT
        graphicsContext2D.textBaseline = VPos.TOP
        drawName()
        drawPost()
        graphicsContext2D.restore()
    }

    override fun minWidth(height: Double): Double {
        return cellWidth
    }

    override fun prefWidth(height: Double): Double {
        return cellWidth
    }

    override fun maxWidth(height: Double): Double {
        return cellWidth
    }

    override fun prefHeight(width: Double): Double {
        return cellHeight
    }

    override fun minHeight(width: Double): Double {
        return cellHeight
    }

    override fun maxHeight(width: Double): Double {
        return cellHeight
    }

    fun setModel(id: String, name: String, post: String, avatar: String) {
        setKey(id)
        setAvatar(avatar)
        // The text gets 269 − 76 − 12 = 181 px. Longer names are cut and end with "...".
        this.name = computeClippedText(
            FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
            name, OverrunStyle.ELLIPSIS, "...", width - textLeftPosition - rightPadding
        )
        this.post = computeClippedText(
            FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
            post, OverrunStyle.ELLIPSIS, "...", width - textLeftPosition - rightPadding
        )
        // The letter comes from the clipped name, so it matches the text that is shown.
        setAvatarLetter(getFirstLetterForAvatar(this.name))
        draw()
    }
}
