/*
 * Defines the common contract for inline chat text pieces: position in the flow, font, colour,
 * hover state and conversion to a JavaFX node. Subclasses supply the text, selection extraction,
 * build node and width.
 */
package com.fenteno.desktop.ui.custom.chat.spans

import com.fenteno.appResources.utils.FontUtils
import com.sun.javafx.scene.text.FontHelper
import com.sun.javafx.scene.text.TextSpan
import javafx.scene.Node
import javafx.scene.paint.Paint
import javafx.scene.text.Font

abstract class ChatSpan(
    var startPosition: Int = 0,
    val textFont: Font = FontUtils.FONT_14,
    var color: Paint? = null,
) : TextSpan {

    var onHoveredChanged: (() -> Unit)? = null

    var hovered: Boolean = false
        set(value) {
            // The field is stored before hoveredChange and the callback run, so both see the new
            // value.
            field = value
            hoveredChange(value)
            onHoveredChanged?.let { it() }
        }

    var active: Boolean = false

    protected open fun hoveredChange(state: Boolean) {}

    /**
     * Exclusive end offset. A span at 5 with text "abc" ends at 8.
     */
    fun end() = startPosition + getText().length

    abstract fun getSelectionText(start: Int, end: Int, isForQuote: Boolean): String?

    override fun getFont(): Any? = FontHelper.getNativeFont(textFont)

    abstract fun getBuildObject(): Node

    abstract val spanWidth: Double
}
