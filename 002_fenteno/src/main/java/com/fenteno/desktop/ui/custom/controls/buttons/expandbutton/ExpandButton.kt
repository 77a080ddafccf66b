/*
 * Two-state toggle icon button that flips between an expand icon and a collapse icon on each
 * primary mouse release and runs the matching callback. Every assignment to state swaps the icon,
 * and the init block assigns it once so the initial icon is set too. All press, click, drag and
 * release events are consumed, so none reach parent handlers. The toggle runs on release, not on
 * click.
 */
package com.fenteno.desktop.ui.custom.controls.buttons.expandbutton

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.data.enums.ExpandButtonState
import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

class ExpandButton : IconButton() {
    /**
     * The setter runs on every assignment, even of the same value; the property initializer does
     * not run it, which is why init assigns state again.
     */
    var state: ExpandButtonState = ExpandButtonState.DEFAULT
        set(value) {
            field = value
            val icon = when (value) {
                ExpandButtonState.DEFAULT -> Icons.get("expand-button")
                ExpandButtonState.EXPANDED -> Icons.get("collapse-button")
            }
            this.icon = icon
        }
    private var onExpandClick: (() -> Unit)? = null
    private var onCollapseClick: (() -> Unit)? = null

    fun setOnExpandClick(value: () -> Unit) {
        onExpandClick = value
    }

    fun setOnCollapseClick(value: () -> Unit) {
        onCollapseClick = value
    }

    init {
        prefWidth = 20.0
        prefHeight = 20.0
        state = ExpandButtonState.DEFAULT

        // Consuming these keeps a parent, such as a grid, from treating presses and drags on the
        // button as its own.
        this.onMouseClicked = EventHandler<MouseEvent> {
            it.consume()
        }
        this.onMousePressed = EventHandler<MouseEvent> {
            it.consume()
        }
        this.onMouseDragged = EventHandler<MouseEvent> {
            it.consume()
        }
        this.onMouseReleased = EventHandler<MouseEvent> {
            // заглушка от перетаскивания если кнопка работает на гриде
            it.consume()
            // Consumption happens first, so a non-primary release is swallowed but does not
            // toggle.
            if (it.button != MouseButton.PRIMARY) return@EventHandler
            // State is switched before the callback runs, so callbacks that read state see the new
            // value.
            when (state) {
                ExpandButtonState.DEFAULT -> {
                    state = ExpandButtonState.EXPANDED
                    onExpandClick?.invoke()
                }
                ExpandButtonState.EXPANDED -> {
                    state = ExpandButtonState.DEFAULT
                    onCollapseClick?.invoke()
                }
            }
        }
    }
}
