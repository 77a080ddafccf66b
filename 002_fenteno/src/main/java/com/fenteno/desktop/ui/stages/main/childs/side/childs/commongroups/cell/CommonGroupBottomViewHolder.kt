/*
 * Paints a white strip with a one-pixel grey line along its bottom edge. The resize override keeps
 * the canvas size in step with layout, and draw must be called afterwards to repaint at that size.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.commongroups.cell

import com.fenteno.desktop.style.Colors

import javafx.scene.canvas.Canvas

class CommonGroupBottomViewHolder : Canvas() {
    fun draw() {
        graphicsContext2D.apply {
            save()
            clearRect(0.0, 0.0, width, height)
            fill = Colors.WHITE
            fillRect(0.0, 0.0, width, height)
            lineWidth = 1.0
            stroke = Colors.GREY_50
            // The line sits at height - 1 so its one-pixel stroke stays inside the canvas; at
            // height 8 it is drawn at y = 7.
            strokeLine(0.0, height - 1, width, height - 1)
            restore()
        }
    }

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        setWidth(width)
        setHeight(height)
    }

    companion object {
        const val CELL_HEIGHT = 8.0
    }
}
