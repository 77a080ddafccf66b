/*
 * Runs the given action on each primary-button mouse event without checking click count, including
 * an event whose count is two.
 */
package com.fenteno.desktop.chat.side.base.controls

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

internal class SideInfoAddNumericButtonClickHandler<T : Event>(private val click: () -> Unit) : EventHandler<MouseEvent> {
    override fun handle(it: MouseEvent) {
        if (it.button == MouseButton.PRIMARY) {
            click()
        }
    }
}
