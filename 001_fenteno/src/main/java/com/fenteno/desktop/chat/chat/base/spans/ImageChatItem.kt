/*
 * Span that stands in for an image. Its text is the file name, it reserves width by height, and it
 * draws nothing itself.
 */
package com.fenteno.desktop.chat.chat.base.spans

import com.sun.javafx.geom.RectBounds
import javafx.scene.Node
import javafx.scene.text.Text

/**
 * Takes fileName.length text positions. It is selected when startPosition lies in [start, end).
 */
class ImageChatItem(val fileName: String, val width: Double, val height: Double) : ChatSpan() {

    override fun getFont() = null
    override fun getText(): String = fileName

    /**
     * Box that ends at the origin. For example, 100 by 50 spans x from -100 to 0 and y from -50 to
     * 0.
     */
    private var bounds: RectBounds = RectBounds(-width.toFloat(), -height.toFloat(), 0.0f, 0.0f)
    override fun getBounds() = bounds

    override fun getSelectionText(start: Int, end: Int, isForQuote: Boolean): String? {
        return if (start <= startPosition && startPosition < end) fileName else null
    }

    override val buildObject: Node
        get() = Text("")
    override val spanWidth: Double
        get() = width

}
