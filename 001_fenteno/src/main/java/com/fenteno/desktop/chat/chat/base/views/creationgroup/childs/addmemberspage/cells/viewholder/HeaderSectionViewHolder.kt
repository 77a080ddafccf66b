/*
 * Draws a section title for a list on a 38-pixel-high canvas that clears itself and writes the
 * header text in gray, ellipsized to fit between 16-pixel margins. Setting headerText, directly or
 * through setModel, repaints it.
 */
package com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.addmemberspage.cells.viewholder

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.IOnCanvas
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.models.HeaderSectionModel
import com.fenteno.desktop.style.Colors
import javafx.scene.canvas.Canvas
import javafx.scene.control.OverrunStyle

class HeaderSectionViewHolder : Canvas(), IOnCanvas {
    companion object {
        const val CELL_HEIGHT = 38.0
        private const val RIGHT_PADDING = 16.0
        private const val TEXT_LEFT_POSITION = 16.0
        private const val TEXT_BOTTOM_POSITION = 10.0
    }

    var headerText = ""
        set(value) {
            field = value
            draw()
        }

    override fun resize(width: Double, height: Double) {
        this.width = width
        this.height = height
    }

    override fun draw() {
        // Clearing first is needed because the canvas keeps earlier pixels, so a shorter new title
        // would otherwise overlap the old one.
        graphicsContext2D.clearRect(0.0, 0.0, width, height)

        graphicsContext2D.fill = Colors.GREY_80
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)

        // No baseline is set, so the default baseline applies and y is 38 - 10 = 28. That puts the
        // text baseline 10 pixels above the cell's lower edge.
        graphicsContext2D.fillText(
            computeClippedText(
                font = graphicsContext2D.font,
                text = headerText,
                type = OverrunStyle.ELLIPSIS,
                ellipsisString = "...",
                availableWidth = width - TEXT_LEFT_POSITION - RIGHT_PADDING,
            ),
            TEXT_LEFT_POSITION,
            CELL_HEIGHT - TEXT_BOTTOM_POSITION
        )
    }

    fun setModel(item: HeaderSectionModel) {
        headerText = item.name
    }
}
