/*
 * Draws a single-colour rectangle with rounded corners, optionally rotated about its own centre.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.views.common

import javafx.scene.paint.Color
import javafx.scene.shape.Rectangle
import javafx.scene.transform.Rotate

class RoundedStraightLine(
    width: Double,
    height: Double,
    arc: Double,
    color: Color,
    angle: Double? = null
) : Rectangle() {

    init {
        this.height = height
        this.width = width
        this.arcHeight = arc
        this.arcWidth = arc
        this.fill = color
        this.stroke = color
        if (angle != null) {
            // The pivot comes from x and y as they are now, both 0, so width 20, height 4 and
            // angle 45 turn about (10, 2); moving the shape later leaves the pivot where it was.
            val rotate = Rotate(
                angle,
                x + width / 2,
                y + height / 2
            )
            transforms.add(rotate)
        }
    }
}
