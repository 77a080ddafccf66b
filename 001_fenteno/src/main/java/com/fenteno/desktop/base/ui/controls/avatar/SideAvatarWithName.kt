/*
 * A fixed 269 by 72 cell that draws an avatar at (16, 12) through the base class, then the name to
 * its right. The text starts at x 76, is wrapped to 177 pixels and is capped at three lines.
 * `setModel` stores the model, lays the name out with the shared text layout and redraws. A parent
 * listener redraws once the cell is attached, because `draw` does nothing while the cell has no
 * parent or the name is empty.
 */
package com.fenteno.desktop.base.ui.controls.avatar

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.commonutils.clampMin
import com.fenteno.desktop.style.Colors
import com.sun.javafx.scene.text.FontHelper
import com.sun.javafx.scene.text.TextLayout
import com.sun.javafx.text.PrismTextLayoutFactory
import com.sun.javafx.text.TextRun

import javafx.geometry.VPos
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.TextAlignment

import kotlin.math.roundToInt

class SideAvatarWithName : Avatar() {

    private val cellWidth = 269.0
    private val cellHeight = 72.0

    private val avatarLeftPosition = 16.0
    private val avatarTopPosition = 12.0

    /**
     * 269 - 76 - 16 = 177 pixels of text width.
     */
    private val wrapWidth = cellWidth - 76.0 - 16.0
    private val textLeftPosition = 76.0

    private val maxCountLine = 3

    private var name: String = ""
    private val font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
    private val layout: TextLayout = PrismTextLayoutFactory.getFactory().createLayout()

    init {
        layout.setWrapWidth(wrapWidth.toFloat())
        width = cellWidth
        height = cellHeight
        avatarX = avatarLeftPosition
        avatarY = avatarTopPosition
        graphicsContext2D.fontSmoothingType = FontSmoothingType.GRAY
        graphicsContext2D.save()
        // Drawing is skipped while detached, so the cell repaints as soon as it gains a parent.
        parentProperty().addListener { _, _, newValue ->
            if (newValue != null) {
                draw()
            }
        }
    }

    override fun draw() {
        if (parent != null) {
            if (name.isNotEmpty()) {
                super.draw()
                graphicsContext2D.save()
                graphicsContext2D.textAlign = TextAlignment.LEFT
                graphicsContext2D.textBaseline = VPos.TOP
                drawName()
                graphicsContext2D.restore()
            }
        }
    }

    private fun drawName() {
        graphicsContext2D.fill = Colors.GREY_90
        graphicsContext2D.font = font
        // Each run is treated as one wrapped line here; more than three marks the text as
        // overflowing.
        val isBigText = layout.runs.size > maxCountLine
        // Safe to index because `draw` only calls this with a non-empty name.
        val heightOneStroke = layout.runs[0].height
        // Centres the visible lines. Example: a run height of 17 with 2 lines gives 36 - 17 * 2 /
        // 2 = 19.
        val posY =
            cellHeight / 2 - heightOneStroke * layout.runs.size.coerceAtMost(maxCountLine) / 2
        layout.runs.forEachIndexed { index, item ->
            // Only the first maxCountLine lines are drawn
            if (index == maxCountLine) return
            val run = item as TextRun
            val s = name.substring(run.start, run.end)
            val computeTextName = computeClippedText(
                s, index + 1 == maxCountLine && isBigText
            )
            graphicsContext2D.fillText(
                computeTextName,
                (textLeftPosition + run.location.x).roundToInt().toDouble(),
                (posY + run.location.y).roundToInt().toDouble()
            )
        }
    }

    /**
     * Every size query returns the fixed cell size, so layouts cannot stretch the canvas.
     */
    override fun minWidth(height: Double) = cellWidth
    override fun prefWidth(height: Double) = cellWidth
    override fun maxWidth(height: Double) = cellWidth
    override fun prefHeight(width: Double) = cellHeight
    override fun minHeight(width: Double) = cellHeight
    override fun maxHeight(width: Double) = cellHeight


    fun setModel(id: String, name: String, avatar: String) {
        this.key = id
        this.avatarLetter = name.getFirstLetterForAvatar()
        this.avatar = avatar
        this.name = name
        // The layout is refreshed before `draw`, so `drawName` reads runs for the new name.
        layout.setContent(name, FontHelper.getNativeFont(font))
        draw()
    }

}
