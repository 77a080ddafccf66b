/*
 * A text span that carries a string, a font defaulting to size 12 and a grey color, with no bounds
 * of its own.
 */
package com.fenteno.desktop.ui.custom.controls.textspans

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.sun.javafx.geom.RectBounds
import com.sun.javafx.scene.text.FontHelper
import com.sun.javafx.scene.text.TextSpan
import javafx.scene.paint.Color
import javafx.scene.text.Font

class SideHelpTextSpan(
    val string: String,
    val textFont: Font = FontUtils.FONT_12,
    val color: Color = Colors.GREY_90
) : TextSpan {

    /**
     * Converts the JavaFX Font into the toolkit's native font object.
     */
    override fun getFont(): Any? = FontHelper.getNativeFont(textFont)

    override fun getText(): String = string

    override fun getBounds(): RectBounds? = null

}
