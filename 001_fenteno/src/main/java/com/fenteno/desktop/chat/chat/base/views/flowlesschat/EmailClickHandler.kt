/*
 * Adapts an email click event into a plain callback that receives only the clicked email string.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.chat.events.EmailClickEvent

import javafx.event.EventHandler

internal class EmailClickHandler(private val onClick: (String) -> Unit): EventHandler<EmailClickEvent> {

    override fun handle(it: EmailClickEvent) {
        onClick(it.email)
    }

}
