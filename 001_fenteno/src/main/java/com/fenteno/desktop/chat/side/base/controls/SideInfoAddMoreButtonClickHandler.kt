/*
 * Runs the given action only for a mouse event from the primary button whose click count is one;
 * other buttons and repeated clicks do nothing.
 */
package com.fenteno.desktop.chat.side.base.controls

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

internal class SideInfoAddMoreButtonClickHandler<T : Event>(private val click: () -> Unit) : EventHandler<MouseEvent> {
    override fun handle(it: MouseEvent) {
        if (it.clickCount == 1 && it.button == MouseButton.PRIMARY) {
            click()
        }
    }
}
