/*
 * Invokes the click action for every primary-button mouse event it gets; other buttons are ignored
 * and the click count is not checked.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.controls

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

internal class GroupNameClickHandler<T : Event>(private val click: () -> Unit) : EventHandler<MouseEvent> {

    override fun handle(event: MouseEvent) {
        if (event.button == MouseButton.PRIMARY) {
            click.invoke()
        }
    }
}
