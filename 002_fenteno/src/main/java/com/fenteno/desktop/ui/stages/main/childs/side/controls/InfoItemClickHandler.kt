/*
 * Runs the click action only for a single primary click on a linked item, so unlinked items never
 * fire it.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.controls

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

internal class InfoItemClickHandler<T : Event>(
        private val linked: Boolean,
        private val click: () -> Unit
) : EventHandler<MouseEvent> {

    override fun handle(event: MouseEvent) {
        if (linked && event.clickCount == 1 && event.button == MouseButton.PRIMARY) {
            click.invoke()
        }
        // The event is consumed in every case, linked or not, so it does not travel on to other
        // handlers.
        event.consume()
    }
}
