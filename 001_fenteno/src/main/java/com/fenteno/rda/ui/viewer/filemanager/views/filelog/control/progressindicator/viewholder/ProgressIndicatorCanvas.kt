/*
 * Paints a 32 by 32 ring with a centered icon, a thick white full circle and a thin grey arc. The
 * arc's length follows progress and its start angle is currentRotateStartPosition. setProgress
 * stores the angle and redraws, but assigning progress alone redraws nothing until the next draw
 * call.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filelog.control.progressindicator.viewholder

import com.fenteno.desktop.base.ui.controls.IOnCanvas
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import javafx.scene.canvas.Canvas
import javafx.scene.image.Image
import javafx.scene.shape.ArcType

class ProgressIndicatorCanvas() : Canvas(), IOnCanvas {
    val minimalProgressPart = 10.0
    var progress: Int = 0
    var startCoordinate: Double = 0.0
        private set
    var currentRotateStartPosition: Double = 0.0
    val crossIcon: Image? = Icons["delete-transferring"]?.regular

    init {
        width = 32.0
        height = 32.0
    }

    override fun draw() {
        val gc = this.graphicsContext2D
        gc.apply {
            crossIcon?.let { icon ->
                val widthImage = width / 2 - icon.width / 2
                val heightImage = height / 2 - icon.height / 2
                val x = (width / 2 + icon.width / 2)
                val y = (height / 2 + icon.height / 2)

                clearRect(widthImage, heightImage, x, y)
                drawImage(crossIcon, widthImage, heightImage, x - widthImage, y - heightImage)
            }

            // Arc length grows with progress but never drops below minimalProgressPart
            val progressAngle =
                ((360.0 - minimalProgressPart) / 102.0) * progress + minimalProgressPart

            // For progressAngle, progress 0 gives 10 degrees, 51 gives 185, 100 about 353, and 102
            // a full 360.
            stroke = Colors.WHITE
            lineWidth = 5.0
            // Insetting by half of the 5-pixel line width keeps the stroke inside the canvas, so
            // on 32 pixels the circle is 27 across.
            strokeArc(
                startCoordinate + 2.5,
                startCoordinate + 2.5,
                width - 5,
                height - 5,
                0.0,
                360.0,
                ArcType.OPEN
            )

            stroke = Colors.GREY_60
            lineWidth = 2.0
            // A negative extent sweeps clockwise from the rotating start angle, so the grey arc
            // lies over the white ring.
            strokeArc(
                startCoordinate + 2.5,
                startCoordinate + 2.5,
                width - 5,
                height - 5,
                currentRotateStartPosition, -progressAngle,
                ArcType.OPEN
            )
        }
    }

    fun setHoverState(isHover: Boolean) {}

    fun setProgress(currentRotateStartPosition: Double = 0.0) {
        // Stored before drawing, because draw reads the field and not the parameter.
        this.currentRotateStartPosition = currentRotateStartPosition
        draw()
    }
}
