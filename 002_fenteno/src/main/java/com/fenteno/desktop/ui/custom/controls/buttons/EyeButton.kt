/*
 * Two-state eye toggle for tickets. Each primary click flips between ON and OFF, swaps the icon
 * and then runs the callback for the new state. The button dims itself while disabled, and on each
 * mouse move it fires a TicketsTooltipEvent for ancestor nodes to handle.
 */
package com.fenteno.desktop.ui.custom.controls.buttons

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import javafx.beans.InvalidationListener
import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

class EyeButton(
    initialState: Boolean
) : IconButton() {

    companion object {
        private const val TAG = "EyeButton"
    }

    private var onDisableShadowingClick: (() -> Unit)? = null
    private var onEnableShadowingClick: (() -> Unit)? = null

    /**
     * Unlike the default value, the assignment in init runs this setter, so the icon matches
     * initialState from construction.
     */
    var state: EyeButtonState = EyeButtonState.OFF
        set(value) {
            field = value
            val icon = when (field) {
                EyeButtonState.OFF -> Icons.get("ticket-eye-off")
                EyeButtonState.ON -> Icons.get("ticket-eye-on")
            }
            setIcon(icon)
        }

    private val mouseClickEventHandler = EventHandler<MouseEvent> { onMouseClicked(it) }

    private val disableListener =
        InvalidationListener { opacity = if (isDisable) 0.5 else 1.0 }

    init {
        addEventHandler(MouseEvent.MOUSE_CLICKED, mouseClickEventHandler)
        // Sets the opacity for the starting disable state, because the listener reacts only to
        // later changes; for example, a disabled button shows at 0.5.
        opacity = if (isDisable)
            0.5 else 1.0
        disableProperty().addListener(disableListener);
        state = if (initialState) EyeButtonState.ON else EyeButtonState.OFF
        setOnMouseMoved {
            fireEvent(TicketsTooltipEvent(TicketsTooltipEvent.State.SHOW, TicketsTooltipEvent.Type.EYE, "", it))
        }
    }

    fun setOnDisableShadowingClick(value: (() -> Unit)) {
        onDisableShadowingClick = value
    }

    fun setOnEnableShadowingClick(value: (() -> Unit)) {
        onEnableShadowingClick = value
    }

    override fun onDestroy() {
        // Removes the disable listener so the property no longer calls into this button.
        disableProperty().removeListener(disableListener);
        super.onDestroy()
    }

    private fun onMouseClicked(event: MouseEvent) {
        if (event.button != MouseButton.PRIMARY) {
            return
        }
        // Flips first, then dispatches on the new value, so a click while ON turns the button OFF
        // and calls onDisableShadowingClick.
        state = if (state == EyeButtonState.ON) EyeButtonState.OFF else EyeButtonState.ON
        when (state) {
            EyeButtonState.OFF -> onDisableShadowingClick?.invoke()
            EyeButtonState.ON -> onEnableShadowingClick?.invoke()
        }
    }

    enum class EyeButtonState {
        OFF,
        ON
    }
}
