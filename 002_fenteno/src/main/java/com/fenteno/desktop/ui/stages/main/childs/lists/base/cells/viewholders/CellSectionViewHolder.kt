/*
 * Canvas that draws one section title line, clipped with an ellipsis to the width minus 16 of
 * padding on each side. Changing textX or textY, or resizing, redraws at once, while assigning
 * text waits for the next draw. The style set in init stays in force because draw never changes
 * it.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.base.cells.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.IOnCanvas
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.computeClippedText
import javafx.geometry.VPos
import javafx.scene.canvas.Canvas
import javafx.scene.control.OverrunStyle
import javafx.scene.text.TextAlignment

class CellSectionViewHolder(
    var text: String
) :
    Canvas(), IOnCanvas {

    private val leftPadding = 16.0
    private val rightPadding = 16.0
    /**
     * Each assignment triggers an immediate redraw.
     */
    var textX: Double = leftPadding
        set(value) {
            field = value; draw()
        }
    var textY: Double = 24.0
        set(value) {
            field = value; draw()
        }

    init {
        graphicsContext2D.textAlign = TextAlignment.LEFT
        graphicsContext2D.textBaseline = VPos.CENTER
        graphicsContext2D.fill = Colors.GREY_80
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
        isFocusTraversable =false
    }

    override fun resize(width: Double, height: Double) {
        this.width = width
        this.height = height
        draw()
    }

    /**
     * Clears the whole canvas, then draws the clipped text; for example, width 200 leaves 168 for
     * the text. save and restore keep the context state unchanged afterwards.
     */
    fun draw() {
        graphicsContext2D.save()
        graphicsContext2D.clearRect(0.0, 0.0, width, height)
        graphicsContext2D.fillText(
            computeClippedText(
                graphicsContext2D.font,
                text,
                OverrunStyle.ELLIPSIS,
                "...",
                width - leftPadding - rightPadding
            ),
            textX,
            textY
        )
        graphicsContext2D.restore()

    }

}
