/*
 * Supplies a fontless single-space span whose fixed bounds run from -width to 0 horizontally and
 * from -2 to 0 vertically.
 */
package com.fenteno.desktop.base.ui.controls.textspans

import com.sun.javafx.geom.RectBounds
import com.sun.javafx.scene.text.TextSpan

class SideHelpEmptyTextSpan(val width: Double) : TextSpan {
    private val boundsSpans = RectBounds(-width.toFloat(), -2f, 0f, 0f)

    override fun getFont(): Any? {
        return null
    }

    override fun getBounds(): RectBounds {
        return boundsSpans
    }

    override fun getText(): String {
        return " "
    }

}
