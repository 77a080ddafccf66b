/*
 * Draws a label whose text can be followed by a colored star that marks a required field. Changing
 * the star color or the required flag redraws the label at once. While the star is shown, the
 * reported width grows by the width of " *", so layout leaves room for it.
 */
package com.fenteno.desktop.ui.custom.controls.labels

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import javafx.geometry.Insets
import javafx.scene.paint.Color
import javafx.scene.text.Font

class RequiredLabel(): LightLabel() {

    /**
     * Applies one padding value to all four sides by delegating to the per-side constructor.
     */
    constructor (
        text: String = "",
        font: Font = Font.getDefault(),
        textColor: Color = Color.BLACK,
        padding: Double = 0.0,
    ) : this(
        text, font, textColor,
        topPadding = padding, rightPadding = padding, bottomPadding = padding, leftPadding = padding,
    )

    var bulletColor = Colors.RED
        set(value) {
            field = value
            draw()
        }

    /**
     * Like bulletColor, each assignment redraws immediately, so the star appears or disappears
     * without a separate draw call.
     */
    var isRequired : Boolean = false
        set(value) {
            field = value
            draw()
        }

    /**
     * Runs the no-argument primary constructor first, then sets the properties; Insets takes the
     * sides in top, right, bottom, left order.
     */
    constructor (
        text: String = "",
        font: Font = Font.getDefault(),
        textColor: Color = Color.BLACK,
        topPadding: Double = 0.0, rightPadding: Double = 0.0, bottomPadding: Double = 0.0, leftPadding: Double = 0.0,
    ) : this() {
        this.text = text
        this.font = font
        this.textColor = textColor
        padding = Insets(topPadding, rightPadding, bottomPadding, leftPadding)
    }

    override fun computeWidth(height: Double): Double {
        return calcFieldWidth()
    }

    override fun minWidth(height: Double): Double {
        return calcFieldWidth()
    }

    private fun calcFieldWidth(): Double {
        // Example: text 40 wide and " *" 8 wide gives 48 while required, and 40 otherwise.
        val requiredWidth = if(isRequired) computeTextWidth(font, " *", 0.0) else 0.0
        val textWidth = computeTextWidth(font, text, 0.0)

        return textWidth + requiredWidth
    }

    override fun draw() {
        clear()
        super.draw()

        // The star is painted after the base drawing, so it lies on top of whatever super.draw
        // paints.
        if (isRequired) {
            // The context fill and font are saved so they can be restored after the star; this
            // local font shadows the label's font property.
            val fill = gr2d.fill
            val font = gr2d.font

            gr2d.fill = bulletColor
            gr2d.stroke = gr2d.fill
            gr2d.font = FontUtils.FONT_16
            // The x offset is measured with the saved context font, not the bullet font, so the
            // star sits 1.5 past the end of the text.
            gr2d.fillText("*", computeTextWidth(font, text, 0.0) + 1.5, 0.0)

            gr2d.fill = fill
            gr2d.font = font
        }
    }
}
