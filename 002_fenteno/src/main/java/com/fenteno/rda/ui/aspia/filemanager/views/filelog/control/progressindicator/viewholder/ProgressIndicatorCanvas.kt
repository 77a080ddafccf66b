/*
 * Draws a 32x32 ring with a white base circle, a grey arc whose length follows progress and whose
 * start follows the rotation angle, and a cross whose color follows hover. Only setProgress
 * redraws.
 */
package com.fenteno.rda.ui.aspia.filemanager.views.filelog.control.progressindicator.viewholder

import com.fenteno.desktop.base.ui.controls.IOnCanvas
import com.fenteno.desktop.style.Colors

import javafx.scene.canvas.Canvas
import javafx.scene.canvas.GraphicsContext
import javafx.scene.paint.Color
import javafx.scene.shape.ArcType

class ProgressIndicatorCanvas : Canvas(), IOnCanvas {
    val minimalProgressPart = 10.0
    var progress:Int = 0
    val startCoordinate: Double = 0.0
    var currentRotateStartPosition: Double = 0.0
    var crossColor:Color = Colors.GREY_60

    init {
        width = 32.0
        height = 32.0
    }

    override fun draw() {
        val g: GraphicsContext = graphicsContext2D

        // Maps progress to an arc of 10 to 360 degrees. For example, 0 gives 10, 51 gives
        // 350/102*51+10 = 185, and 102 gives 360.
        val progressAngle: Double = ((360-minimalProgressPart)/102*progress)+ minimalProgressPart

        g.stroke = Colors.WHITE
        g.lineWidth = 5.0
        // The inset of 2.5 is half the 5-pixel line width, which keeps the stroke inside the
        // canvas. draw never clears, so this wide white ring paints over the previous 2-pixel arc
        // on the same path.
        g.strokeArc(startCoordinate+2.5, startCoordinate+2.5, width-5, height-5, 0.0, 360.0, ArcType.OPEN)

        g.stroke = Colors.GREY_60
        g.lineWidth = 2.0
        g.strokeArc(startCoordinate+2.5, startCoordinate+2.5, width-5, height-5, currentRotateStartPosition, -progressAngle, ArcType.OPEN)

        g.stroke = crossColor
        g.lineWidth = 2.0
        // The two diagonals form a 7-pixel cross centred at (16, 16).
        g.strokeLine(width/2-3.5,height/2-3.5 ,width/2+3.5 , height/2+3.5)
        g.strokeLine(width/2-3.5,height/2+3.5 ,width/2+3.5 , height/2-3.5)
    }

    fun setHoverState(isHover: Boolean) {
        // The new color shows only when the next draw runs.
        crossColor = when(isHover){
            true -> Colors.GREY_80
            false -> Colors.GREY_60
        }
    }

    fun setProgress(currentRotateStartPosition: Double = 0.0) {
        this.currentRotateStartPosition = currentRotateStartPosition
        draw()
    }
}
