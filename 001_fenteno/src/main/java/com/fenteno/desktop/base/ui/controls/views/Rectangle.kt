/*
 * Draws a rounded rectangle whose fill and stroke follow a theme colour while enabled and switch
 * to a fixed grey while disabled.
 */
package com.fenteno.desktop.base.ui.controls.views

import com.fenteno.desktop.style.Colors
import javafx.scene.paint.Color

class Rectangle(
    width: Double,
    height: Double,
    arc: Double,
    isEnabled: Boolean,
) : javafx.scene.shape.Rectangle(width, height) {

    private var isEnabled = isEnabled

    /**
     * The new colour is always stored, so a later setActive(true) applies it even if it was set
     * while disabled.
     */
    var themeColor: Color = Colors.COLOR_AUTH_MENU_UNDERLINE
        set(value) {
            if (isEnabled) {
                fill = value
                stroke = value
            }
            field = value
        }

    init {
        arcHeight = arc
        arcWidth = arc
        setActive(this.isEnabled)
    }

    fun setActive(isActive: Boolean) {
        isEnabled = isActive
        if (isEnabled) {
            fill = themeColor
            stroke = themeColor
        } else {
            fill = Colors.GREY_60
            stroke = Colors.GREY_60
        }
    }
}
