/*
 * Shows the builder's context menu at the request's screen position, anchored to the builder's
 * parent node; when the builder has no menu, the request is ignored.
 */
package com.fenteno.desktop.chat.chat.base.contextmenu

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.input.ContextMenuEvent

internal class ContextMenuRequestHandler<T : Event>(private val builder: ChatContextMenuBuilder) : EventHandler<ContextMenuEvent> {
    override fun handle(event: ContextMenuEvent) = builder.contextMenu?.show(
        builder.parent as Node?,
        event.screenX, event.screenY
    ) ?: Unit
}
