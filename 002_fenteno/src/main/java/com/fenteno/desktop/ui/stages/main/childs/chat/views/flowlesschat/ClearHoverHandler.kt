/*
 * Handles mouse events for one chat cell by clearing that cell's hovered span.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces.IBaseCellItem

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

class ClearHoverHandler<T : Event>(private val item: IBaseCellItem) : EventHandler<MouseEvent> {
    override fun handle(it: MouseEvent) {
        // Every mouse event triggers the same reset, whatever its type.
        item.clearHoveredSpan()
    }

}
