/*
 * Forwards each MessageRightClickEvent to the callback as the clicked message model, the selected
 * text and the screen coordinates of the click, in that order.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.ui.custom.events.MessageRightClickEvent
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import javafx.event.EventHandler

class MessageRightClickHandler(
    private val value: (BaseMessageModel, String, Double, Double) -> Unit,
) : EventHandler<MessageRightClickEvent> {
    override fun handle(it: MessageRightClickEvent) {
        value(it.messageModel, it.selectedText, it.screenX, it.screenY)
    }
}
