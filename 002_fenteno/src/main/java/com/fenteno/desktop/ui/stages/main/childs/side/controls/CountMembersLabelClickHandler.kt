/*
 * Runs the supplied action whenever the event's button is primary; the click count is not checked,
 * so repeated clicks each trigger it.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.controls

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

internal class CountMembersLabelClickHandler<T : Event>(private val click: () -> Unit) :
        EventHandler<MouseEvent> {

    override fun handle(event: MouseEvent) {
        if (event.button == MouseButton.PRIMARY) {
            click.invoke()
        }
    }
}
