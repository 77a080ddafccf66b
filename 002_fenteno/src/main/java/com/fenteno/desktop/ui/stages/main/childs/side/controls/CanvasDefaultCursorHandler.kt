/*
 * Sets the given canvas's cursor back to the platform default on every mouse event it receives,
 * without inspecting the event.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.controls

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.Cursor
import javafx.scene.canvas.Canvas
import javafx.scene.input.MouseEvent

internal class CanvasDefaultCursorHandler<T : Event>(private val canvas: Canvas) :
        EventHandler<MouseEvent> {

    override fun handle(event: MouseEvent) {
        canvas.cursor = Cursor.DEFAULT
    }
}
