/*
 * Runs the given action for any primary-button mouse event, whatever its click count, so an event
 * with click count two triggers it as well.
 */
package com.fenteno.desktop.chat.side.base.controls

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

internal class SideInfoAddCountMembersLblClickHandler<T : Event>(private val click: () -> Unit) : EventHandler<MouseEvent> {
    override fun handle(it: MouseEvent) {
        if (it.button == MouseButton.PRIMARY) {
            click()
        }
    }
}
