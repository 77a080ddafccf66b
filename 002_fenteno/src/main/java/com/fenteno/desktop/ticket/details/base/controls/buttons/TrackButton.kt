/*
 * A menu button with three tracking choices (on, messages only, off) whose button icon and
 * highlighted menu item follow the current state. Setting state swaps the graphic and re-marks the
 * matching item. Each menu item's action first sets state and then runs the callback registered
 * through its setter, so a callback runs after the new icon and selection are already shown. The
 * starting state comes from the constructor flags. Mouse movement over the button fires a tracking
 * tooltip event.
 */
package com.fenteno.desktop.ticket.details.base.controls.buttons

import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.style.Icons
import javafx.event.EventHandler
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.image.ImageView

class TrackButton(
    isSubscribed: Boolean,
    subscriptionType: String?
) : MenuButton() {

    enum class TrackButtonState {
        ON,
        TRACK_MESSAGES,
        OFF
    }

    /**
     * The setter runs on every assignment, including the one in init, and rebuilds both the icon
     * and the selection styling. Assigning the same value again still redoes both.
     */
    var state: TrackButtonState = TrackButtonState.OFF
        set(value) {
            field = value
            graphic = when (value) {
                TrackButtonState.ON -> {
                    ImageView(Icons.get("ticket-eye-on")?.activeImage)
                }
                TrackButtonState.TRACK_MESSAGES -> {
                    ImageView(Icons.get("ticket-track-messages")?.activeImage)
                }

                TrackButtonState.OFF -> {
                    ImageView(Icons.get("ticket-eye-off")?.activeImage)
                }
            }
            updateSelection()
        }

    /**
     * These callbacks are null until their setters are called; a menu action without a callback
     * only changes state.
     */
    private var onEnableShadowingClick: (() -> Unit)? = null
    private var onTrackMessagesClick: (() -> Unit)? = null
    private var onDisableShadowingClick: (() -> Unit)? = null

    val trackItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("ticket-eye-on")?.activeImage)
    }

    val trackMessagesItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("ticket-track-messages")?.activeImage)
    }

    val noTrackItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("ticket-eye-off")?.activeImage)
    }

    companion object {
        private const val TAG: String = "TrackButton"
    }

    init {
        // The items are added before state is assigned, so updateSelection, which the setter
        // triggers, finds them in place.
        items.addAll(trackItem, trackMessagesItem, noTrackItem)
        // If isSubscribed is false the state is always OFF, whatever the type. A type exactly
        // equal to "messages" gives TRACK_MESSAGES, so "MESSAGES" falls through. Any other value,
        // including null, gives ON.
        state = when {
            isSubscribed.not() -> TrackButtonState.OFF
            subscriptionType == "MESSAGES".lowercase() -> TrackButtonState.TRACK_MESSAGES
            else -> TrackButtonState.ON
        }
        trackItem.setOnAction {
            state = TrackButtonState.ON
            onEnableShadowingClick?.invoke()
        }
        trackMessagesItem.setOnAction {
            state = TrackButtonState.TRACK_MESSAGES
            onTrackMessagesClick?.invoke()
        }
        noTrackItem.setOnAction {
            state = TrackButtonState.OFF
            onDisableShadowingClick?.invoke()
        }
        // This runs on every mouse move, so the SHOW tooltip event is fired repeatedly while the
        // pointer moves over the button.
        onMouseMoved = EventHandler {
            fireEvent(
                TicketsTooltipEvent(
                    TicketsTooltipEvent.State.SHOW,
                    TicketsTooltipEvent.Type.TRACK,
                    "",
                    it
                )
            )
        }
    }

    fun setOnEnableShadowingClick(value: () -> Unit) {
        onEnableShadowingClick = value
    }

    fun setOnTrackMessagesClick(value: () -> Unit) {
        onTrackMessagesClick = value
    }

    fun setOnDisableShadowingClick(value: () -> Unit) {
        onDisableShadowingClick = value
    }

    /**
     * After this runs, exactly one item carries the selected and medium classes. Both classes are
     * stripped from every item first, so a previous selection cannot linger.
     */
    private fun updateSelection() {
        items.clear()
        items.addAll(trackItem, trackMessagesItem, noTrackItem)
        items.forEach {
            it.styleClass.removeAll("selected", "medium")
        }
        when (state) {
            TrackButtonState.ON -> {
                trackItem.styleClass.addAll("selected", "medium")
            }

            TrackButtonState.TRACK_MESSAGES -> {
                trackMessagesItem.styleClass.addAll("selected", "medium")
            }

            TrackButtonState.OFF -> {
                noTrackItem.styleClass.addAll("selected", "medium")
            }
        }
    }

}
