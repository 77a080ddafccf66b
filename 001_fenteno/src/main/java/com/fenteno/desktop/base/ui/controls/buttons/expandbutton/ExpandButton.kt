/*
 * A 20×20 icon button that toggles between two states when the primary mouse button is released.
 * Each toggle swaps its icon and then runs the expand or collapse callback. Press, click and drag
 * events are consumed and do nothing else, so only the release acts. Assigning `state` directly
 * also swaps the icon but runs no callback.
 */
package com.fenteno.desktop.base.ui.controls.buttons.expandbutton

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.data.ExpandButtonState
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.objects.Icon
import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

class ExpandButton
    : IconButton() {

    /**
     * Actual state of expand-button
     * [ExpandButtonState] - set of available states
     * When state changes - icon changes too.
     * */
    var state: ExpandButtonState = ExpandButtonState.DEFAULT

        set(value) {
            field = value
            // The result is nullable, and whatever `Icons.get` returns is assigned to the icon as
            // is.
            val icon: Icon? = when (value) {
                ExpandButtonState.DEFAULT -> Icons.get("expand-button")
                ExpandButtonState.EXPANDED -> Icons.get("collapse-button")
            }
            this.icon = icon
        }

    private var onExpandClick: (() -> Unit)? = null
    private var onCollapseClick: (() -> Unit)? = null


    init {
        prefWidth = 20.0
        prefHeight = 20.0

        // A property initializer writes the backing field without running the setter, so this
        // assignment is what sets the first icon.
        this.state = ExpandButtonState.DEFAULT

        onMouseClicked = EventHandler<MouseEvent> { it.consume() }
        onMousePressed = EventHandler<MouseEvent> { it.consume() }
        onMouseDragged = EventHandler<MouseEvent> { it.consume() }

        this.onMouseReleased = EventHandler<MouseEvent> {
            it.consume()
            // Other mouse buttons are consumed here but do not toggle anything.
            if (it.button != MouseButton.PRIMARY) return@EventHandler

            // The state flips before the callback runs, so the callback already sees the new
            // state.
            when (this.state) {
                ExpandButtonState.DEFAULT -> {
                    this.state = ExpandButtonState.EXPANDED
                    this.onExpandClick?.let { it() }
                }
                ExpandButtonState.EXPANDED -> {
                    this.state = ExpandButtonState.DEFAULT
                    this.onCollapseClick?.let { it() }
                }
            }
        }
    }

    // Only one callback is kept, so a later call replaces the earlier one, and until this is
    // called expanding runs nothing.
    fun setOnExpandClick(value: () -> Unit) {
        this.onExpandClick = value
    }

    fun setOnCollapseClick(value: () -> Unit) {
        this.onCollapseClick = value
    }
}
