/*
 * Turns a message right-click into a callback with the message model, selected text and screen
 * coordinates; a null selection arrives as an empty string.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.events.MessageRightClickEvent

import javafx.event.EventHandler

class MessageRightClickHandler(private val onClick: (BaseMessageModel, String, Double, Double) -> Unit): EventHandler<MessageRightClickEvent> {

    override fun handle(it: MessageRightClickEvent) {
        onClick(it.messageModel, it.selectedText.orEmpty(), it.screenX, it.screenY)
    }

}
