/*
 * Forwards the message model carried by each SystemAreaClickEvent to the callback given at
 * construction, with no filtering or transformation.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.ui.custom.events.SystemAreaClickEvent
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import javafx.event.EventHandler

class SystemAreaClickHandler(
    private val value: (BaseMessageModel) -> Unit,
) : EventHandler<SystemAreaClickEvent> {
    override fun handle(it: SystemAreaClickEvent) {
        value(it.messageModel)
    }
}
