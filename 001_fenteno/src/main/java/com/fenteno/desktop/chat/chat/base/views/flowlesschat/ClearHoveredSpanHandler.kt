/*
 * Mouse event handler that tells the wrapped cell item to clear its hovered span whenever it
 * fires; the event itself, even if null, is never read.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces.IBaseCellItem
import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

@Suppress("UNCHECKED_CAST")
private class ClearHoveredSpanHandler<T: Event>(
    private val item: IBaseCellItem
): EventHandler<MouseEvent> {

    override fun handle(event: MouseEvent?) {
        item.clearHoveredSpan()
    }

}
