/*
 * Icon button that toggles a call. Its state picks the icon and tooltip, and a primary click runs
 * the start or stop callback for the current state. The click never changes state itself, so the
 * caller must set state after a call starts or ends.
 */
package com.fenteno.desktop.ui.custom.controls.buttons

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.data.enums.CallButtonState
import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

class CallButton : IconButton() {

    companion object {
        private const val TAG = "CallButton"
    }

    /**
     * The initializer does not run this setter, so no icon or tooltip is set until state is first
     * assigned.
     */
    var state: CallButtonState = CallButtonState.CALL_READY
        set(value) {
            field = value
            when (field) {
                CallButtonState.CALL_READY -> {
                    setIcon(Icons.get("chat-panel-call"))
                    setLocalizedTooltip(this, "chat.action_call")
                }
                CallButtonState.CALL_ACTIVE -> {
                    setIcon(Icons.get("chat-panel-call-end"))
                    setLocalizedTooltip(this, "chat.action_call_active")
                }
            }
        }

    private var onStartCallClick: ((MouseEvent) -> Unit)? = null
    private var onStopCallClick: (() -> Unit)? = null

    private val mouseClickEventHandler = EventHandler<MouseEvent> { onMouseClicked(it) }

    init {
        addEventHandler(MouseEvent.MOUSE_CLICKED, mouseClickEventHandler)
    }

    fun setOnStartCallClick(value: ((MouseEvent) -> Unit)) {
        onStartCallClick = value
    }
    fun setOnStopCallClick(value: (() -> Unit)) {
        onStopCallClick = value
    }

    private fun onMouseClicked(event: MouseEvent) {
        if (event.button != MouseButton.PRIMARY) {
            return
        }
        when (state) {
            // Only the start callback receives the mouse event. If the matching callback is unset,
            // the click does nothing.
            CallButtonState.CALL_READY -> onStartCallClick?.invoke(event)
            CallButtonState.CALL_ACTIVE -> onStopCallClick?.invoke()
        }
    }
}
