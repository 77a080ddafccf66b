/*
 * Canvas that shows one image at its own size and reports that size for layout, or 0 when no icon
 * is set.
 */
package com.fenteno.desktop.base.ui.controls.avatar

import com.fenteno.desktop.base.ui.controls.canvas.BaseCanvas
import javafx.scene.image.Image

class IconImage : BaseCanvas() {
    var icon: Image? = null
        set(value) {
            field = value
            draw()
        }

    override fun computeWidth(height: Double): Double = icon?.width ?: 0.0
    override fun computeHeight(width: Double): Double = icon?.height ?: 0.0
    override fun draw() {
        icon?.also {
            clear()
            gr2d.drawImage(it, 0.0, 0.0)
        }
    }
}
