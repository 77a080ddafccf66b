/*
 * Runs the given action when a mouse event comes from the primary button with click count one; the
 * second event of a double click is ignored.
 */
package com.fenteno.desktop.chat.side.base.controls

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

internal class SideInfoAddButtonClickHandler<T : Event>(private val click: () -> Unit) : EventHandler<MouseEvent> {
    override fun handle(it: MouseEvent) {
        if (it.clickCount == 1 && it.button == MouseButton.PRIMARY) {
            click()
        }
    }
}
