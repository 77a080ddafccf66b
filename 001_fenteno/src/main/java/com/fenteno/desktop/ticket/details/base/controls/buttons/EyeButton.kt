/*
 * Two-state eye icon button that toggles on primary click and reports the new state through one of
 * two callbacks. The state setter swaps the icon, disabling dims the button to half opacity, and
 * mouse movement fires a tooltip event. onDestroy removes the disable listener.
 */
package com.fenteno.desktop.ticket.details.base.controls.buttons

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.style.Icons
import javafx.beans.InvalidationListener
import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

class EyeButton(initialState: Boolean) : IconButton() {
    companion object {
        private const val TAG = "EyeButton"
    }

    enum class EyeButtonState {
        OFF, ON
    }

    /**
     * The initializer bypasses the setter, so the icon is first set by the assignment in init.
     */
    var state: EyeButtonState = EyeButtonState.OFF
        set(value) {
            field = value
            when (state) {
                EyeButtonState.OFF -> {
                    this@EyeButton.icon = Icons.get("ticket-eye-off")
                }
                EyeButtonState.ON -> {
                    this@EyeButton.icon = Icons.get("ticket-eye-on")
                }
            }
        }

    private var onStopShadowingClick: (() -> Unit)? = null
    private var _onStartShadowingClick: (() -> Unit)? = null

    /**
     * start/stop showing for all new incoming messages
     * states:
     *      OFF - stop shadowing all current incoming messages in the current chat
     *      ON - start shadowing all current incoming messages in the current chat
     */
    private val mouseClickEventHandler = EventHandler<MouseEvent> { event ->
        if (event.button != MouseButton.PRIMARY) return@EventHandler
        // The state toggles first, then the callback is picked by the new state: ON to OFF calls
        // the stop callback, and OFF to ON calls the start callback.
        state = when (state) {
            EyeButtonState.ON -> {
                EyeButtonState.OFF
            }
            EyeButtonState.OFF -> {
                EyeButtonState.ON
            }
        }
        when (state) {
            EyeButtonState.OFF -> {
                onStopShadowingClick?.invoke()
            }
            EyeButtonState.ON -> {
                _onStartShadowingClick?.invoke()
            }
        }
    }

    private val disableListener = InvalidationListener {
        opacity = if (isDisable) 0.5 else 1.0
    }

    init {
        addEventHandler(MouseEvent.MOUSE_CLICKED, mouseClickEventHandler)
        // Opacity is applied once here because the listener only runs when the disable state
        // changes.
        opacity = if (isDisable) 0.5 else 1.0
        disableProperty().addListener(disableListener)
        // Setting state here changes only the icon; no callback fires, since those run from the
        // click handler.
        state = if (initialState) EyeButtonState.ON else EyeButtonState.OFF

        // This fires on every mouse move, with an empty text argument.
        onMouseMoved = EventHandler { event ->
            fireEvent(TicketsTooltipEvent(TicketsTooltipEvent.State.SHOW, TicketsTooltipEvent.Type.EYE, "", event))
        }
    }

    fun setOnDisableShadowingClick(value: () -> Unit) {
        onStopShadowingClick = value
    }

    fun setOnEnableShadowingClick(value: () -> Unit) {
        _onStartShadowingClick = value
    }

    override fun onDestroy() {
        disableProperty().removeListener(disableListener)
        super.onDestroy()
    }
}
