/*
 * Runs the action for a single primary-button click, but only when the item was built as linked.
 */
package com.fenteno.desktop.chat.side.base.controls

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

internal class SideInfoAddInfoItemClickHandler<T : Event>(
    private val linked: Boolean,
    private val click: () -> Unit
) :
    EventHandler<MouseEvent> {
    override fun handle(it: MouseEvent) {
        if (linked && it.clickCount == 1 && it.button == MouseButton.PRIMARY) {
            click()
        }
        // Consumes every event, linked or not, so it does not bubble to parent nodes.
        it.consume()
    }
}
