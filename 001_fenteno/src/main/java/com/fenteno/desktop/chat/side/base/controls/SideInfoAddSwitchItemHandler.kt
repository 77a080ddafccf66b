/*
 * Toggles a switch on primary-button mouse events when enabled, letting the click action decide
 * which state the switch ends up in.
 */
package com.fenteno.desktop.chat.side.base.controls

import com.fenteno.desktop.base.ui.controls.toggle.ToggleSwitch
import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

internal class SideInfoAddSwitchItemHandler<T : Event>(
    private val enabled: Boolean,
    private val click: (Boolean) -> Boolean,
    private val tgButton: ToggleSwitch
) :
    EventHandler<MouseEvent> {
    override fun handle(it: MouseEvent) {
        if (it.button == MouseButton.PRIMARY && enabled) {
            // Passes the requested opposite state; the action's return value is applied, so
            // returning the old state rejects the toggle.
            val newState = this.click(tgButton.state.not())
            tgButton.state = newState
        }
    }
}
