/*
 * Draws a section title row on a canvas: draw clears the whole canvas, then writes the header name
 * in grey, clipped with an ellipsis to the width between 16 px side paddings. setModel sets
 * headerText, whose setter repaints at once, while resize only stores the size and leaves
 * redrawing to the owning cell's layoutChildren.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.cells.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.IOnCanvas
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models.ForwardMessageHeaderSectionModel
import javafx.scene.canvas.Canvas
import javafx.scene.control.OverrunStyle

class HeaderSectionForwardMessageViewHolder : Canvas(), IOnCanvas {

    var headerText: String = ""
        set(value) {
            field = value
            draw()
        }

    override fun resize(width: Double, height: Double) {
        this.width = width
        this.height = height
    }

    fun draw() {
        // The canvas is reused across items, so without clearing, a new title would be drawn on
        // top of the old one.
        graphicsContext2D.clearRect(0.0, 0.0, width, height)

        graphicsContext2D
            .fill = Colors.GREY_80
        graphicsContext2D
            .font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)

        // Text baseline sits TEXT_BOTTOM_POSITION above the bottom of the cell
        graphicsContext2D.fillText(
            computeClippedText(
                FontUtils.FONT_14, headerText, OverrunStyle.ELLIPSIS, "...",
                width - TEXT_LEFT_POSITION - RIGHT_PADDING
            ),
            TEXT_LEFT_POSITION, CELL_HEIGHT - TEXT_BOTTOM_POSITION
        )
    }

    fun setModel(item: ForwardMessageHeaderSectionModel) {
        headerText = item.name
    }

    companion object {
        /**
         * The cell uses this as prefHeight for titled sections; with TEXT_BOTTOM_POSITION the text
         * sits at y = 41 - 10 = 31.
         */
        const val CELL_HEIGHT = 41.0
        private const val RIGHT_PADDING = 16.0

        private const val TEXT_LEFT_POSITION = 16.0
        private const val TEXT_BOTTOM_POSITION = 10.0
    }
}
