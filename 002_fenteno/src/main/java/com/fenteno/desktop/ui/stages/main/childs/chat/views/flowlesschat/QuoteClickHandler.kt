/*
 * Passes the LinkedMessageInfo carried by each QuoteClickEvent, unchanged, to the callback
 * supplied at construction.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.ui.custom.events.QuoteClickEvent
import com.fenteno.desktop.utils.LinkedMessageInfo
import javafx.event.EventHandler

class QuoteClickHandler(
    private val value: (LinkedMessageInfo) -> Unit,
) : EventHandler<QuoteClickEvent> {

    override fun handle(it: QuoteClickEvent) {
        value(it.messageLinkedModel)
    }
}
