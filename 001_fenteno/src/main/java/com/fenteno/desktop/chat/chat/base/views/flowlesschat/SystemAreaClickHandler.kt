/*
 * Hands the message model from a system area click event to the callback; no other part of the
 * event is read.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.events.SystemAreaClickEvent

import javafx.event.EventHandler

class SystemAreaClickHandler(private val onClick: (BaseMessageModel) -> Unit): EventHandler<SystemAreaClickEvent> {

    override fun handle(it: SystemAreaClickEvent) {
        onClick(it.messageModel)
    }
}
