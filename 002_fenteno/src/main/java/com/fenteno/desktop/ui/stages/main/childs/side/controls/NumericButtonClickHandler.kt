/*
 * Calls the click action whenever the primary button is reported, regardless of click count, and
 * lets other buttons pass without effect.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.controls

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

internal class NumericButtonClickHandler<T : Event>(private val click: () -> Unit) :
        EventHandler<MouseEvent> {

    override fun handle(event: MouseEvent) {
        if (event.button == MouseButton.PRIMARY) {
            click.invoke()
        }
    }
}
