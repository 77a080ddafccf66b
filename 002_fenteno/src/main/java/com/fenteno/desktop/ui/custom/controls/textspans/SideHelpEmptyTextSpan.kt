/*
 * An invisible text span that contributes a single space with fixed bounds and no font.
 */
package com.fenteno.desktop.ui.custom.controls.textspans

import com.sun.javafx.geom.RectBounds
import com.sun.javafx.scene.text.TextSpan

class SideHelpEmptyTextSpan(val width: Double) : TextSpan {

    /**
     * The box extends width units left and 2 up from the origin.
     */
    private val boundsSpans = RectBounds(
        -width.toFloat(),
        -2f,
        0f,
        0f
    )

    override fun getFont(): Any? = null

    override fun getText(): String = " "

    override fun getBounds(): RectBounds = boundsSpans

}
