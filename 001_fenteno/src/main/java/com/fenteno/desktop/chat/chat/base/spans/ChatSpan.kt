/*
 * Base type for inline chat spans passed to the JavaFX text layout. Each span records its
 * startPosition in the shared text, and end() is one past its last position. Each span also
 * supplies a node, a width and its share of a selection.
 */
package com.fenteno.desktop.chat.chat.base.spans

import com.fenteno.appResources.utils.FontUtils
import com.sun.javafx.scene.text.FontHelper
import com.sun.javafx.scene.text.TextSpan
import javafx.scene.Node
import javafx.scene.paint.Paint
import javafx.scene.text.Font

abstract class ChatSpan(
    var startPosition: Int = 0,
    val textFont: Font = FontUtils.FONT_14,
    var color: Paint? = null
) : TextSpan {
    var onHoveredChanged: (() -> Unit)? = null

    /**
     * Every assignment, even of the same value, calls hoveredChange with the new state and then
     * the listener.
     */
    var hovered = false
        set(value) {
            field = value
            if (field) {
                hoveredChange(true)
                onHoveredChanged?.invoke()
            } else {
                hoveredChange(false)
                onHoveredChanged?.invoke()
            }
        }
    var active = false
    protected open fun hoveredChange(state: Boolean) {}

    fun end() = startPosition + text.length
    override fun getFont(): Any? = FontHelper.getNativeFont(textFont)
    abstract fun getSelectionText(start: Int, end: Int, isForQuote: Boolean): String?
    abstract val buildObject: Node
    abstract val spanWidth: Double
}
