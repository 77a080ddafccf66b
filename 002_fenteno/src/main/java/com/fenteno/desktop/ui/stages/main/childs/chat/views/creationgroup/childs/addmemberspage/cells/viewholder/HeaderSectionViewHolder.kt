/*
 * Paints a section title onto its own canvas as a single grey text line, clipped with an ellipsis
 * to the canvas width. Setting headerText, directly or through setModel, repaints at once, while
 * resize only stores the new size.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.addmemberspage.cells.viewholder

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.IOnCanvas
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.models.HeaderSectionModel

import javafx.scene.canvas.Canvas
import javafx.scene.control.OverrunStyle

class HeaderSectionViewHolder : Canvas(), IOnCanvas {

    var headerText: String = ""
        set(value) {
            field = value
            draw()
        }
        get() = field

    override fun resize(width: Double, height: Double) {
        this.width = width
        this.height = height
    }

    fun draw() {
        // Clears the whole canvas first, because the same canvas is reused for different sections.
        graphicsContext2D.clearRect(0.0, 0.0, width, height)
        graphicsContext2D.fill = Colors.GREY_80
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
        // Nothing here changes the default baseline, so the text baseline sits at 38 - 10 = 28 px.
        // On a 300 px wide canvas the title is clipped to 300 - 16 - 16 = 268 px.
        graphicsContext2D.fillText(
            computeClippedText(
                FontUtils.FONT_14,
                headerText,
                OverrunStyle.ELLIPSIS,
                "...",
                width - TEXT_LEFT_POSITION - RIGHT_PADDING,
            ),
            TEXT_LEFT_POSITION,
            CELL_HEIGHT - TEXT_BOTTOM_POSITION
        )
    }

    fun setModel(item: HeaderSectionModel) {
        headerText = item.name
    }

    companion object {
        /**
         * Public so the tree cell can use it as the height of named section rows.
         */
        const val CELL_HEIGHT = 38.0

        private const val RIGHT_PADDING = 16.0

        private const val TEXT_LEFT_POSITION = 16.0
        private const val TEXT_BOTTOM_POSITION = 10.0
    }
}
