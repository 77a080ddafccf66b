/*
 * Zero-width placeholder span that takes one text position, has no bounds and never adds to a
 * selection.
 */
package com.fenteno.desktop.chat.chat.base.spans

import com.sun.javafx.geom.RectBounds
import javafx.scene.Node
import javafx.scene.layout.Region

class IconsChatItem : ChatSpan() {
    override fun getSelectionText(start: Int, end: Int, isForQuote: Boolean): String? {
        return null
    }

    override fun getText(): String {
        return "\ufffc"
    }

    override fun getBounds(): RectBounds? {
        return null
    }

    /**
     * Each get builds a new, empty Region.
     */
    override val buildObject: Node
        get() {
            return Region().apply {
                prefWidth = 0.0
                prefWidth = 0.0
            }
        }
    override val spanWidth: Double
        get() = 0.0
}
