/*
 * Arranges radio-style controls in a row and turns primary clicks on them into a selection. The
 * click handler finds the clicked control, unchecks every other child and passes the clicked one
 * to the constructor's callback. Every child is cast to IRadioCheckable, so adding any other kind
 * of node makes these loops throw.
 */
package com.fenteno.desktop.base.ui.controls.radio

import javafx.scene.Node
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority

class HorizontalRadioGroup(onCheckRadioButton: (IRadioCheckable) -> Unit) : HBox() {
    init {
        setOnMouseClicked {
            if (it.button === MouseButton.PRIMARY) {
                val radioButton = checkRadioButton(it)
                if (radioButton != null) {
                    onCheckRadioButton(radioButton)
                }
            }
        }
    }

    fun addRadioButton(button: IRadioCheckable) {
        // Priority.ALWAYS lets the buttons share spare row width. A button that is already present
        // is not added a second time.
        HBox.setHgrow(button as Node, Priority.ALWAYS)
        if (!children.contains(button as Node)) {
            children.add(button as Node)
        }
    }

    fun removeRadioButton(button: IRadioCheckable) {
        if (children.contains(button as Node)) {
            children.removeIf { it == (button as Node) }
        }
    }


    // Unchecks every other button when the click hit a radio button and returns the clicked one
    private fun checkRadioButton(event: MouseEvent): IRadioCheckable? {
        // Works only when the deepest picked node is the control itself; a click that lands on a
        // node inside it gives null here. This method does not check the clicked control.
        val resultNode = event.pickResult.intersectedNode as? IRadioCheckable
        if (resultNode != null) {
            if (resultNode.isClickOnRadioButton(event)) {
                children.forEach {
                    if (it != (resultNode as Node)) {
                        (it as IRadioCheckable).unCheck()
                    }
                }

                return resultNode
            }
        }
        return null
    }

    /**
     * Checks the child at position and unchecks the rest. A position outside 0 until children.size
     * unchecks all of them.
     */
    fun checkRadioButton(position: Int) {
        children.forEachIndexed { index, node ->
            if (index == position)
                (node as IRadioCheckable).check()
            else
                (node as IRadioCheckable).unCheck()
        }
    }

    fun onLocaleChange() {
        children.forEach {
            (it as IRadioCheckable).onLocaleChange()
        }
    }

    fun onDestroy() {
        children.forEach {
            (it as IRadioCheckable).onDestroy()
        }
    }
}
