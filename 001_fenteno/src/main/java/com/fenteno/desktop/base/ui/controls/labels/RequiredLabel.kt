/*
 * Draws a label through LightLabel and, when isRequired is on, paints an asterisk in bulletColor
 * just after the text to mark a required field. Changing either property redraws at once. While
 * the mark is shown, the width reported for layout grows by the width of " *".
 */
package com.fenteno.desktop.base.ui.controls.labels

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import javafx.geometry.Insets
import javafx.scene.paint.Color
import javafx.scene.text.Font

class RequiredLabel() : LightLabel() {
    constructor(
        text: String = "",
        font: Font = Font.getDefault(),
        textColor: Color = Color.BLACK,
        topPadding: Double = 0.0,
        rightPadding: Double = 0.0,
        bottomPadding: Double = 0.0,
        leftPadding: Double = 0.0
    ) : this() {
        this.text = text
        this.font = font
        this.textColor = textColor
        // The four padding values become Insets in top, right, bottom, left order.
        this.padding = Insets(topPadding, rightPadding, bottomPadding, leftPadding)
    }

    /**
     * Цвет буллета
     */
    var bulletColor: Color = Colors.RED
        set(value) {
            field = value
            draw()
        }

    /**
     * Признак отображения буллета
     */
    var isRequired: Boolean = false
        set(value) {
            field = value
            draw()
        }

    /**
     * Applies one padding value to all four sides.
     */
    constructor(
        text: String = "",
        font: Font = Font.getDefault(),
        textColor: Color = Color.BLACK,
        padding: Double = 0.0
    ) : this(text, font, textColor, padding, padding, padding, padding) {

    }

    override fun computeWidth(height: Double): Double {
        return calcFieldWidth()
    }

    override fun minWidth(height: Double): Double {
        return calcFieldWidth()
    }

    private  fun calcFieldWidth(): Double{
        // Example: a text 40 wide and a " *" 8 wide in the label font give 48; with isRequired
        // false the result is just 40.
        val bulletWidth = if (isRequired) computeTextWidth(font, " *", 0.0) else 0.0
        val tw = computeTextWidth(font, text, 0.0)
        return tw + bulletWidth
    }

    override fun draw() {
        clear()
        super.draw()
        if(isRequired){
            // Fill and font are saved here and restored after the asterisk, so the label's own
            // settings are back for later drawing.
            val lastFillColor = gr2d.fill
            val lastFill = gr2d.font
            gr2d.fill = bulletColor
            gr2d.stroke = gr2d.fill
            gr2d.font = FontUtils.FONT_16
            // The x offset is the text width in the saved label font plus 1.5, so the asterisk
            // starts just past the text at y 0.0.
            gr2d.fillText("*", computeTextWidth(lastFill, text, 0.0) + 1.5, 0.0)
            gr2d.fill = lastFillColor
            gr2d.font = lastFill
        }
    }

}
