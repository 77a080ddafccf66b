/*
 * Handles a context-menu request by showing the builder's menu, if it exists, at the event's
 * screen coordinates, anchored to the builder's parent node.
 */
package com.fenteno.desktop.ui.custom.contextmenu.chat

import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.input.ContextMenuEvent

internal class ContextMenuRequestHandler(
    private val builder: ChatContextMenuBuilder
): EventHandler<ContextMenuEvent> {
    override fun handle(event: ContextMenuEvent) {
        builder.contextMenu?.show(builder.parent as Node, event.screenX, event.screenY)
    }

}
