/*
 * Paints a section header for the side file list directly onto a canvas, redrawing whenever layout
 * resizes it. The first cell gets a plain white background. Every later cell gets a 1px top line
 * and an 8px grey band above a white area. The header text is always drawn at a fixed left inset.
 */
package com.fenteno.desktop.chat.side.childs.files.cell

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import javafx.geometry.VPos
import javafx.scene.canvas.Canvas
import javafx.scene.text.TextAlignment

class SideFileSectionHeaderViewHolder: Canvas() {

    //region Fields

    var headerText = ""
    var isFirstCell = false

    val textX = 16.0

    //endregion


    init {
        // Centring the baseline makes textY the vertical middle of the text line rather than its
        // baseline.
        graphicsContext2D.textAlign = TextAlignment.LEFT
        graphicsContext2D.textBaseline = VPos.CENTER
        graphicsContext2D.fill = Colors.GREY_80
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
    }

    //region Override methods

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        // A Canvas keeps its own width and height apart from layout, so both are copied here;
        // otherwise the drawing area would stay at its old size.
        this.width = width
        this.height = height
        draw()
    }

    //endregion


    //region Public methods

    fun draw() = with(graphicsContext2D) {
        // save/restore puts the fill colour and line settings changed below back to their prior
        // values after each draw.
        save()
        clearRect(0.0, 0.0, width, height)

        val textY: Double

        if (isFirstCell) {
            textY = 25.0

            fill = Colors.WHITE
            fillRect(0.0, 0.0, width, height)
        } else {
            // The text sits 14px lower than in the first cell (39 vs 25), leaving room for the 1px
            // line and the 8px band drawn above it.
            textY = 39.0

            val sectionSplitterHeight = 8.0

            // Top splitter
            lineWidth = 1.0
            stroke = Colors.GREY_60
            strokeLine(0.0, 0.0, width, 0.0)

            // Middle splitter
            fill = Colors.GREY_30
            fillRect(0.0, 1.0, width, sectionSplitterHeight)

            // Background
            fill = Colors.WHITE
            // The background starts at y = 9, just under the band, and is given the full height;
            // the part past the bottom edge falls outside the canvas.
            fillRect(0.0, 1.0 + sectionSplitterHeight, width, height)
        }

        fill = Colors.GREY_80
        fillText(headerText, textX, textY)

        restore()
    }

    //endregion
}
