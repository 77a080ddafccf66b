/*
 * Forwards the link text carried by each LinkClickEvent to the callback given at construction.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.ui.custom.events.LinkClickEvent
import javafx.event.EventHandler

class LinkClickHandler(
    private val value: (String) -> Unit,
) : EventHandler<LinkClickEvent> {
    override fun handle(it: LinkClickEvent) {
        value(it.link)
    }
}
