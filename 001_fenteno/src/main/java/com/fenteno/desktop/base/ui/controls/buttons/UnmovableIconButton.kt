/*
 * Consumes every mouse press, drag and move on this icon button so these events do not bubble to
 * parent nodes.
 */
package com.fenteno.desktop.base.ui.controls.buttons

class UnmovableIconButton : IconButton() {

    init {
        setOnMousePressed {
            it.consume()
        }
        setOnMouseDragged {
            it.consume()
        }
        setOnMouseMoved {
            it.consume()
        }
    }
}
