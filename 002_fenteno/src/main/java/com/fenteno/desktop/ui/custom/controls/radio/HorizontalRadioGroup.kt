/*
 * Lays out radio-style buttons in a row and keeps at most one of them checked. A primary click on
 * the row is hit-tested. If the picked node is a button and the click falls on its radio circle,
 * every other child is unchecked and the callback receives the clicked one. Children are cast to
 * IRadioCheckable without a check, so only such nodes may be added.
 */
package com.fenteno.desktop.ui.custom.controls.radio

import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority

class HorizontalRadioGroup(
    onCheckRadioButton: (IRadioCheckable) -> Unit
) : HBox() {

    init {
        onMouseClicked = EventHandler { mouseEvent ->
            if (mouseEvent.button == MouseButton.PRIMARY) {
                checkRadioButton(mouseEvent)?.also {
                    onCheckRadioButton.invoke(it)
                }
            }
        }
    }

    fun addRadioButton(button: IRadioCheckable) {
        // Grow is set even when the button is already a child, so all buttons share extra width; a
        // duplicate add is ignored.
        HBox.setHgrow(button as Node, Priority.ALWAYS)
        if (!children.contains(button)) {
            children.add(button)
        }
    }

    fun removeRadioButton(button: IRadioCheckable) {
        if (children.contains(button as Node)) {
            children.removeIf { it == button }
        }
    }

    private fun checkRadioButton(event: MouseEvent): IRadioCheckable? {
        // intersectedNode is the deepest node under the pointer, so the button itself must be that
        // node for the click to count.
        return event.pickResult.intersectedNode.let {
            if (it is IRadioCheckable) {
                if (it.isClickOnRadioButton(event)) {
                    // Unchecks every other child but does not call check on the clicked one; that
                    // is left to the button's own click handling.
                    children.forEach { radioButton ->
                        if (radioButton != it) (radioButton as IRadioCheckable).unCheck()
                    }

                    it
                } else null
            } else null
        }
    }

    /**
     * Checks the child at position and unchecks the rest; a position outside the range unchecks
     * them all.
     */
    fun checkRadioButton(position: Int) {
        children.forEachIndexed { index, node ->
            val button = node as IRadioCheckable

            if (index == position) button.check()
            else button.unCheck()
        }
    }

    fun onLocaleChange() {
        children.forEach { (it as IRadioCheckable).onLocaleChange() }
    }

    fun onDestroy() {
        children.forEach { (it as IRadioCheckable).onDestroy() }
    }
}
