/*
 * Passes a quote click's linked message info to the callback; a click whose event carries no
 * linked message is ignored.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.chat.events.QuoteClickEvent

import javafx.event.EventHandler

class QuoteClickHandler(private val onClick: (LinkedMessageInfo) -> Unit): EventHandler<QuoteClickEvent> {

    override fun handle(it: QuoteClickEvent) {
        it.messageLinkedModel?.let(onClick)
    }

}
