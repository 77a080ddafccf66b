/*
 * Invisible zero-width placeholder span. It holds one replacement character in the text but
 * contributes no bounds, width or selected text.
 */
package com.fenteno.desktop.ui.custom.chat.spans

import com.sun.javafx.geom.RectBounds
import javafx.scene.Node
import javafx.scene.layout.Region

class IconsChatItem: ChatSpan() {
    override fun getText(): String = "\uFFFC"

    override fun getSelectionText(start: Int, end: Int, isForQuote: Boolean): String? {
        return null
    }

    override fun getBounds(): RectBounds? {
        return null
    }

    override fun getBuildObject(): Node {
        return Region().apply {
            prefWidth = 0.0
            prefWidth = 0.0
        }
    }

    override val spanWidth get() = 0.0
}
