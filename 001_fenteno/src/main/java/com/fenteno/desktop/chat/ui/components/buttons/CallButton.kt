package com.fenteno.desktop.chat.ui.components.buttons

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.core.data.enums.CallButtonState
import com.fenteno.desktop.style.Icons
import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

/**
 * Buttons for start or stop call
 */
class CallButton : IconButton() {

    /**
     * Call button click event on active state
     */
    internal var onStopCallClick: (() -> Unit)? = null

    /**
     * Call button click event on ready state
     */
    internal var onStartCallClick: ((event: MouseEvent) -> Unit)? = null

    /**
     * State of call button. Depending on this state will be show type and text of tooltip and button image
     */
    var state : CallButtonState = CallButtonState.CALL_READY
        set(value) {
            // The default value never runs this setter, so no icon or tooltip is set until state
            // is first assigned. Every assignment reapplies both, even one with the same value.
            field = value
            when(field) {
                CallButtonState.CALL_READY -> {
                    this.icon = Icons.get("chat-panel-call")
                    this.setLocalizedTooltip("chat.action_call")
                }
                CallButtonState.CALL_ACTIVE -> {
                    this.icon = Icons.get("chat-panel-call-end")
                    this.setLocalizedTooltip("chat.action_call_active")
                }
            }
        }

    /**
     * Get click event from mouse and check what we should to do
     */
    private val mouseClickEventHandler = EventHandler<MouseEvent> { event->
        if(event.button!=MouseButton.PRIMARY) return@EventHandler
        // Only primary clicks get here. The current state picks the callback, and an unset
        // callback makes the click do nothing. Only the start callback receives the event.
        when(state) {
            CallButtonState.CALL_READY -> {
                if(onStartCallClick!=null) {
                    onStartCallClick!!.invoke(event)
                }
            }
            CallButtonState.CALL_ACTIVE -> {
                if(onStopCallClick!=null) onStopCallClick!!.invoke()
            }
        }
    }

    init {
        // Added as a handler instead of being put in onMouseClicked, so a handler later set
        // through onMouseClicked runs alongside it.
        this.addEventHandler(MouseEvent.MOUSE_CLICKED, mouseClickEventHandler)
    }

    /**
     * Setter for activate call event
     */
    fun setOnStartCallClick(value: (event: MouseEvent) -> Unit) {
        // Each setter replaces the earlier callback; one callback per state is kept.
        onStartCallClick = value
    }

    /**
     * Setter for deactivate call event
     */
    fun setOnStopCallClick(value: () -> Unit) {
        onStopCallClick = value
    }
    companion object {
        private const val TAG = "CallButton"
    }
}
