/*
 * Paints a thin footer cell by clearing the canvas, filling it white and stroking a 1-pixel
 * GREY_50 line along the bottom edge. resize copies the laid-out size so draw() covers the whole
 * cell.
 */
package com.fenteno.desktop.chat.side.childs.commongroups.cell

import com.fenteno.desktop.style.Colors
import javafx.scene.canvas.Canvas

class CommonGroupBottomViewHolder : Canvas() {

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        this.width = width
        this.height = height
    }

    fun draw() {
        val g = this.graphicsContext2D
        g.save()
        g.clearRect(0.0, 0.0, width, height)
        g.fill = Colors.WHITE
        g.fillRect(0.0, 0.0, width, height)

        g.lineWidth = 1.0
        g.stroke = Colors.GREY_50
        g.strokeLine(0.0, height - 1, width, height - 1)
        g.restore()

    }

    companion object {
        const val CELL_HEIGHT = 8.0
    }
}
