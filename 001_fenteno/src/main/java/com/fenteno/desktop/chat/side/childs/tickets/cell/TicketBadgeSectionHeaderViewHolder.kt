/*
 * Draws a section header onto a canvas: a white band with left-aligned grey text, below an
 * optional 8 px transparent gap. The owner sets headerText and isFirstCell and then calls draw.
 * The owning cell forwards its size through resize before drawing.
 */
package com.fenteno.desktop.chat.side.childs.tickets.cell

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors

import javafx.geometry.VPos
import javafx.scene.canvas.Canvas
import javafx.scene.text.TextAlignment

class TicketBadgeSectionHeaderViewHolder: Canvas() {

    var headerText = ""
    var isFirstCell = false

    val textX = 16.0

    init {
        graphicsContext2D.textAlign = TextAlignment.LEFT
        graphicsContext2D.textBaseline = VPos.CENTER
        graphicsContext2D.fill = Colors.GREY_80
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
    }

    /**
     * A plain Canvas is not resizable, so the inherited resize has no effect. Setting width and
     * height here is what gives draw an area to paint.
     */
    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        this.width = width
        this.height = height
    }

    fun draw() {
        // save and restore put the grey fill set in init back after draw changes it.
        graphicsContext2D.save()
        graphicsContext2D.clearRect(0.0, 0.0, width, height)
        // For a normal 48-high header, the top 8 px stay transparent as a splitter, white fills y
        // 8–48, and the text centre sits at y 40. For the first 36-high header, white fills y 0–36
        // and the text sits at y 25.
        var textY = 40.0
        var sectionSplitterHeight = 8.0
        if (isFirstCell) {
            textY = 25.0
            sectionSplitterHeight = 0.0
        }
        graphicsContext2D.fill = Colors.WHITE
        graphicsContext2D.fillRect(0.0, sectionSplitterHeight, width, height - sectionSplitterHeight)
        graphicsContext2D.fill = Colors.GREY_80
        graphicsContext2D.fillText(headerText, textX, textY)
        graphicsContext2D.restore()
    }
}
