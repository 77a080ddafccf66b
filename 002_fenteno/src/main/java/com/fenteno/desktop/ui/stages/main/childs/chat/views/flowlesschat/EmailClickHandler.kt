/*
 * Forwards the email address carried by each EmailClickEvent to the callback given at
 * construction.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.ui.custom.events.EmailClickEvent
import javafx.event.EventHandler

class EmailClickHandler(
    private val value: (String) -> Unit,
) : EventHandler<EmailClickEvent> {
    override fun handle(it: EmailClickEvent) {
        value(it.email)
    }
}
