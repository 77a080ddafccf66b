/*
 * Draws a ticket list date section header on a canvas as a white band with grey, left-aligned text
 * centred vertically on textY. The owning cell sets headerText and isFirstCell, resizes the
 * canvas, then calls draw.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.cell

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors

import javafx.geometry.VPos
import javafx.scene.canvas.Canvas
import javafx.scene.text.TextAlignment

class TicketBadgeSectionHeaderViewHolder : Canvas() {

    var headerText: String = ""

    var isFirstCell: Boolean = false

    val textX = 16.0

    init {

        graphicsContext2D.apply {
            textAlign = TextAlignment.LEFT
            textBaseline = VPos.CENTER
            fill = Colors.GREY_80

            font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
        }

    }


    /**
     * A Canvas does not resize itself, so its width and height must be set explicitly to follow
     * the layout.
     */
    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        setWidth(width)
        setHeight(height)
    }

    fun draw() {
        // save and restore keep the fill changes from carrying over into later draws.
        graphicsContext2D.save()

        graphicsContext2D.clearRect(0.0, 0.0, width, height)

        // The first header has no splitter gap above it
        var textY = 40.0
        var sectionSplitterHeight = 8.0
        if (isFirstCell) {
            textY = 25.0
            sectionSplitterHeight = 0.0
        }

        graphicsContext2D.fill = Colors.WHITE
        // Other headers leave an 8 pixel cleared gap at the top as a splitter and place text at 40
        // within 48 pixels; the first header has no gap and places text at 25 within 36 pixels.
        graphicsContext2D.fillRect(0.0, sectionSplitterHeight, width, height - sectionSplitterHeight)

        graphicsContext2D.fill = Colors.GREY_80
        graphicsContext2D.fillText(headerText, textX, textY)

        graphicsContext2D.restore()
    }
}
