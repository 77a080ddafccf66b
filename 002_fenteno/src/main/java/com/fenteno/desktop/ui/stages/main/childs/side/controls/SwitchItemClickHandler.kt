/*
 * Flips a toggle switch on primary-button events while enabled; the callback receives the
 * requested new state, and its return value becomes the switch's state, so it can keep the old
 * one.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.controls

import com.fenteno.desktop.base.ui.controls.toggle.ToggleSwitch

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

internal class SwitchItemClickHandler<T : Event>(
        private val enabled: Boolean,
        private val click: (Boolean) -> Boolean,
        private val toggleSwitch: ToggleSwitch
) : EventHandler<MouseEvent> {

    override fun handle(event: MouseEvent) {
        if (event.button == MouseButton.PRIMARY && enabled) {
            toggleSwitch.state = click.invoke(!toggleSwitch.state)
        }
    }
}
