/*
 * Calls the supplied action whenever the handled mouse event uses the primary button; click count
 * is not checked, and other buttons do nothing.
 */
package com.fenteno.desktop.chat.side.base.controls

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

internal class SideInfoAddGroupNameSettingBlockClickHandler<T : Event>(private val click: () -> Unit) : EventHandler<MouseEvent> {
    override fun handle(it: MouseEvent) {
        if (it.button == MouseButton.PRIMARY) {
            click()
        }
    }
}
