/*
 * Switches the given canvas's cursor to the hand cursor on every mouse event it receives; the
 * event itself is never inspected.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.controls

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.Cursor
import javafx.scene.canvas.Canvas
import javafx.scene.input.MouseEvent

internal class CanvasHandCursorHandler<T : Event>(private val canvas: Canvas) :
        EventHandler<MouseEvent> {

    override fun handle(event: MouseEvent) {
        canvas.cursor = Cursor.HAND
    }
}
