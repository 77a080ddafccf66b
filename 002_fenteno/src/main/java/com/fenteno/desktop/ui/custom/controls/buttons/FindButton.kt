/*
 * Search toggle icon button. State NORMAL or SEARCH picks the icon, and a primary click runs the
 * start-search or stop-search callback for the current state. Both states use the same tooltip
 * key, so only the icon shows the difference. Clicks leave state unchanged, so the caller must set
 * it.
 */
package com.fenteno.desktop.ui.custom.controls.buttons

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.data.enums.FindButtonState
import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

class FindButton : IconButton() {

    /**
     * The initializer bypasses this setter, so the icon and tooltip appear only once state is
     * assigned.
     */
    var state: FindButtonState = FindButtonState.NORMAL
        set(value) {
            field = value
            when (field) {
                FindButtonState.NORMAL -> {
                    setIcon(Icons.get("chat-panel-find"))
                    setLocalizedTooltip(this, "chat.action_chat_search")
                }
                FindButtonState.SEARCH -> {
                    setIcon(Icons.get("chat-panel-find-active"))
                    setLocalizedTooltip(this, "chat.action_chat_search")
                }
            }
        }

    private var onStartSearchClick: ((MouseEvent) -> Unit)? = null
    private var onStopSearchlick: (() -> Unit)? = null

    private val mouseClickEventHandler = EventHandler<MouseEvent> { onMouseClicked(it) }

    init {
        addEventHandler(MouseEvent.MOUSE_CLICKED, mouseClickEventHandler)
    }

    fun setOnStartSearchClick(value: ((MouseEvent) -> Unit)) {
        onStartSearchClick = value
    }
    fun setOnStopSearchClick(value: (() -> Unit)) {
        onStopSearchlick = value
    }

    private fun onMouseClicked(event: MouseEvent) {
        if (event.button != MouseButton.PRIMARY) {
            return
        }
        when (state) {
            // Only the start callback is given the mouse event. A missing callback makes the click
            // a no-op.
            FindButtonState.NORMAL -> onStartSearchClick?.invoke(event)
            FindButtonState.SEARCH -> onStopSearchlick?.invoke()
        }
    }
}
