/*
 * Supplies a text span that shows the given string in textFont, converted to the native font
 * through FontHelper. It returns null bounds, unlike the empty span, which has fixed bounds and no
 * font.
 */
package com.fenteno.desktop.base.ui.controls.textspans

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
    val color: Color = Colors.GREY_90) : TextSpan {
    override fun getFont(): Any? {
        return FontHelper.getNativeFont(textFont)
    }

    override fun getText(): String {
        return string
    }

    override fun getBounds() : RectBounds?{
        return null
    }
}
