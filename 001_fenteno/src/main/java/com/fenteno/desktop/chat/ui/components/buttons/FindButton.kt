package com.fenteno.desktop.chat.ui.components.buttons

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.core.data.enums.FindButtonState
import com.fenteno.desktop.style.Icons
import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

/**
 * Button for searching template in the chat. State defined what type of icon shows and tooltip text
 */
class FindButton : IconButton() {

    /**
     * Callback which call on search icon in not active state
     */
    internal var onStartSearchClick: ((event: MouseEvent) -> Unit)? = null

    /**
     * Callback for a click in SEARCH state, set through setOnStopSearchClick.
     */
    private var onStopSearchlick: (() -> Unit)? = null

    /**
     * state of search icon
     */
    var state : FindButtonState = FindButtonState.NORMAL
        set(value) {
            // The default NORMAL value skips this setter, so the icon appears only after the first
            // assignment. Both states share one tooltip; only the icon differs.
            field = value
            when(field) {
                FindButtonState.NORMAL -> {
                    this.icon = Icons.get("chat-panel-find")
                    this.setLocalizedTooltip("chat.action_chat_search")
                }
                FindButtonState.SEARCH -> {
                    this.icon = Icons.get("chat-panel-find-active")
                    this.setLocalizedTooltip("chat.action_chat_search")
                }
            }
        }

    /**
     * Handler for mouse click event
     */
    private val mouseClickEventHandler = EventHandler<MouseEvent> { event->
        if(event.button!=MouseButton.PRIMARY) return@EventHandler
        // Only primary clicks get here. The state picks the callback, an unset callback ignores
        // the click, and only the start callback gets the event.
        when(state) {
            FindButtonState.NORMAL -> {
                if(onStartSearchClick!=null) {
                    onStartSearchClick!!.invoke(event)
                }
            }
            FindButtonState.SEARCH -> {
                if(onStopSearchlick!=null) onStopSearchlick!!.invoke()
            }
        }
    }

    init {
        // Added as a handler, so a handler set through onMouseClicked still runs too.
        this.addEventHandler(MouseEvent.MOUSE_CLICKED, mouseClickEventHandler)
    }

    /**
     * Setter for start search event
     */
    fun setOnStartSearchClick(value: (event: MouseEvent) -> Unit) {
        onStartSearchClick = value
    }

    /**
     * Setter for stop search event
     */
    fun setOnStopSearchClick(value: () -> Unit) {
        onStopSearchlick = value
    }
}
