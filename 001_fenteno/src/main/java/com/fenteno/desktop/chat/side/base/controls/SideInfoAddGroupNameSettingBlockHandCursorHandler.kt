/*
 * Switches the canvas cursor to the hand shape on every mouse event it handles, with no check of
 * button, count or position.
 */
package com.fenteno.desktop.chat.side.base.controls

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.Cursor
import javafx.scene.canvas.Canvas
import javafx.scene.input.MouseEvent

internal class SideInfoAddGroupNameSettingBlockHandCursorHandler<T : Event>(private val canvas: Canvas) :
    EventHandler<MouseEvent> {
    override fun handle(it: MouseEvent) {
        canvas.cursor = Cursor.HAND
    }
}
