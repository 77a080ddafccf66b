/*
 * Draws a section header label onto a canvas and repaints the whole surface each time layout
 * resizes it. The first header gets a plain white background with its text placed higher. Every
 * later header starts with a divider line and a grey strip above the white area. Callers set
 * headerText and isFirstCell before a resize or an explicit draw(), because assigning them does
 * not repaint.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.cell

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors

import javafx.geometry.VPos
import javafx.scene.canvas.Canvas
import javafx.scene.text.TextAlignment

class SideFileSectionHeaderViewHolder: Canvas() {

    /**
     * These text settings are set once here; draw() wraps its colour changes in save()/restore(),
     * so these values are back in place after every draw.
     */
    init {
        graphicsContext2D.textAlign = TextAlignment.LEFT
        graphicsContext2D.textBaseline = VPos.CENTER
        graphicsContext2D.fill = Colors.GREY_80
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
    }

    var headerText: String = ""
    var isFirstCell: Boolean = false

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        // Canvas is not resizable, so super.resize leaves its size unchanged; assigning width and
        // height here is what actually sizes the drawing surface before it is repainted.
        this.width = width
        this.height = height
        draw()
    }

    val textX = 16.0

    fun draw() {
        with(graphicsContext2D) {
            save()
            clearRect(0.0, 0.0, this@SideFileSectionHeaderViewHolder.width, this@SideFileSectionHeaderViewHolder.height)
            // With a CENTER baseline, textY is the vertical middle of the text: 39 in normal
            // cells, below the 8px strip, and 25 in the first cell.
            var textY = 39.0
            if (isFirstCell) {
                textY = 25.0
                graphicsContext2D.fill = Colors.WHITE
                fillRect(0.0, 0.0, this@SideFileSectionHeaderViewHolder.width, this@SideFileSectionHeaderViewHolder.height)
            } else {
                // Divider line and grey strip separating this section from the previous one
                val sectionSplitterHeight = 8.0
                graphicsContext2D.lineWidth = 1.0
                graphicsContext2D.stroke = Colors.GREY_60
                strokeLine(0.0, 0.0, this@SideFileSectionHeaderViewHolder.width, 0.0)
                graphicsContext2D.fill = Colors.GREY_30
                fillRect(0.0, 1.0, this@SideFileSectionHeaderViewHolder.width, sectionSplitterHeight)
                graphicsContext2D.fill = Colors.WHITE
                // The white fill starts at the strip's bottom and uses the full height; the part
                // past the canvas edge is simply not drawn.
                fillRect(0.0, sectionSplitterHeight, this@SideFileSectionHeaderViewHolder.width, this@SideFileSectionHeaderViewHolder.height)
            }
            // Both branches left fill at another colour, so the text colour is set again here.
            graphicsContext2D.fill = Colors.GREY_80
            fillText(headerText, textX, textY)
            restore()
        }
    }

}
