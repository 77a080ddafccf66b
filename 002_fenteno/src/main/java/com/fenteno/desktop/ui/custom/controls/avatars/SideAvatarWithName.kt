/*
 * Draws a fixed 269×72 cell with the avatar at (16, 12) and a wrapped name beside it. The name
 * starts at x = 76 and wraps at 177 pixels (269 − 76 − 16). At most three runs are drawn, centred
 * vertically, and the last one is clipped when more exist. `setModel` must supply a non-empty
 * name, because `draw` paints nothing until the name is set and the cell has a parent. Attaching
 * to a parent repaints, and all text comes from a JavaFX-internal `TextLayout` filled by
 * `setModel`.
 */
package com.fenteno.desktop.ui.custom.controls.avatars

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.utils.getFirstLetterForAvatar
import com.fenteno.desktop.utils.clampMin
import com.sun.javafx.scene.text.FontHelper
import com.sun.javafx.scene.text.TextLayout
import com.sun.javafx.text.PrismTextLayoutFactory
import com.sun.javafx.text.TextRun
import javafx.geometry.VPos
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.TextAlignment
import kotlin.math.roundToInt

class SideAvatarWithName : Avatar() {

    private val cellWidth: Double = 269.0
    private val cellHeight: Double = 72.0

    private val avatarLeftPosition: Double = 16.0
    private val avatarTopPosition: Double = 12.0

    private val wrapWidth: Double = cellWidth - 76.0 - 16.0
    private val textLeftPosition: Double = 76.0

    private val maxCountLine: Int = 3
    private var name: String = ""

    private val font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)

    /**
     * Only the wrap width is set here; the content and font arrive in `setModel`.
     */
    private val layout: TextLayout = PrismTextLayoutFactory.getFactory().createLayout().apply {
        setWrapWidth(wrapWidth.toFloat())

    }

    init {
        width = cellWidth
        height = cellHeight

        setAvatarX(avatarLeftPosition)
        setAvatarY(avatarTopPosition)

        graphicsContext2D.fontSmoothingType = FontSmoothingType.GRAY
        graphicsContext2D.save()

        // Painting before the cell is attached is skipped by `draw`, so attachment triggers the
        // first real paint.
        parentProperty().addListener { _, _, newValue ->
            if (newValue != null) draw()
        }

    }

    override fun draw() {
        if (parent != null && name.isNotEmpty()) {
            super.draw()
            // The save/restore pair keeps the text alignment and baseline from leaking into later
            // painting by the base class.
            graphicsContext2D.save()

            graphicsContext2D.textAlign = TextAlignment.LEFT
            graphicsContext2D.textBaseline = VPos.TOP
            drawName()

            graphicsContext2D.restore()
        }
    }

    private fun drawName() {
        graphicsContext2D.fill = Colors.GREY_90
        graphicsContext2D.font = font
        // Clipping is needed only when the layout produced more runs than can be shown.
        val isBigText = layout.runs.size > maxCountLine

        // Centre the drawn lines vertically within the cell
        val heightOneStroke = layout.runs[0].height
        // With a line height of 17 and a factor of 2 from `clampMin`, posY = 36 − 17 = 19.
        val posY = (cellHeight/2)-(((heightOneStroke * clampMin(layout.runs.size, maxCountLine))/2))

        // The `return` inside this inline lambda leaves `drawName` itself, so drawing stops at the
        // fourth run.
        layout.runs.forEachIndexed { index, it ->
            if (index == maxCountLine) return
            val run = it as TextRun
            // Each run's start and end are character offsets into `name`, which the layout was
            // built from.
            val s = name.substring(run.start, run.end)
            // The last visible line gets clipped when the text doesn't fit
            val computeTextName = computeClippedText(s, index + 1 == maxCountLine && isBigText)
            // Coordinates are rounded to whole pixels before drawing.
            graphicsContext2D.fillText(computeTextName, (textLeftPosition + run.location.x).roundToInt().toDouble(), (posY + run.location.y).roundToInt().toDouble())
        }

    }

    override fun minWidth(height: Double): Double = cellWidth

    override fun prefWidth(height: Double): Double = cellWidth

    override fun maxWidth(height: Double): Double = cellWidth

    override fun prefHeight(width: Double): Double = cellHeight

    override fun minHeight(width: Double): Double = cellHeight

    override fun maxHeight(width: Double): Double = cellHeight

    /**
     * `name` and the layout content are set before `draw`, because `draw` skips an empty name.
     */
    fun setModel(id: String, name: String, avatar: String) {
        setKey(id)
        setAvatarLetter(getFirstLetterForAvatar(name))
        setAvatar(avatar)
        this.name = name
        layout.setContent(name, FontHelper.getNativeFont(font))
        draw()
    }

}
