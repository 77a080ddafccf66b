/*
 * Invokes the supplied action for one primary-button click only; secondary buttons and events with
 * a click count above 1 do nothing.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.controls

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

internal class MoreButtonClickHandler<T : Event>(private val click: () -> Unit)  : EventHandler<MouseEvent> {

    override fun handle(event: MouseEvent) {
        if (event.clickCount == 1 && event.button == MouseButton.PRIMARY) {
            click.invoke()
        }
    }
}
