/*
 * Placeholder span for an inline image with a fixed width and height. Its text is the file name,
 * and its build node is an empty Text.
 */
package com.fenteno.desktop.ui.custom.chat.spans

import com.sun.javafx.geom.RectBounds
import javafx.scene.Node
import javafx.scene.text.Text

class ImageChatItem(
    val fileName: String,
    val width: Double,
    val height: Double,
): ChatSpan() {

    /**
     * Reserves a width × height box ending at the origin, extending up and left from the text
     * position.
     */
    private var bounds = RectBounds (-width.toFloat(), -height.toFloat(), 0f, 0f)

    override fun getFont(): Any? = null

    override fun getBounds(): RectBounds = bounds

    override fun getText() = fileName

    override fun getSelectionText(start: Int, end: Int, isForQuote: Boolean): String? {
        // Selected when startPosition lies in [start, end), with end exclusive.
        return if (start <= startPosition && startPosition < end) {
            // The whole file name is returned even when only part of it lies inside the selection.
            fileName
        } else {
            null
        }
    }

    /**
     * Nothing visible is built here, so only the reserved bounds and spanWidth affect the layout.
     */
    override fun getBuildObject(): Node = Text("")

    override val spanWidth get() = width
}
