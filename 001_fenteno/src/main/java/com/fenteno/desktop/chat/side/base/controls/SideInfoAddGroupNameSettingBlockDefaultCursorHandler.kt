/*
 * Sets the canvas cursor back to the default arrow on every mouse event it handles, regardless of
 * button, click count or event type.
 */
package com.fenteno.desktop.chat.side.base.controls

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.Cursor
import javafx.scene.canvas.Canvas
import javafx.scene.input.MouseEvent

internal class SideInfoAddGroupNameSettingBlockDefaultCursorHandler<T : Event>(private val canvas: Canvas) :
    EventHandler<MouseEvent> {
    override fun handle(it: MouseEvent) {
        canvas.cursor = Cursor.DEFAULT
    }
}
