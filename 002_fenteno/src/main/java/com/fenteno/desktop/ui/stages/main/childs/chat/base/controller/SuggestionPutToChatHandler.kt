/*
 * Passes a suggestion event's request id, suggestion id and text to the wrapped chat controller's
 * sendHintToChat.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.controller

import com.fenteno.desktop.ui.stages.main.childs.chat.views.suggestions.SuggestionPutToChatEvent
import javafx.event.EventHandler
import com.fenteno.desktop.chat.chat.base.controller.BaseChatControllerWithMessage

/**
 * Обработчик события "Использовать хинт"
 */
internal class SuggestionPutToChatHandler(
    private val controller: BaseChatControllerWithMessage<*, *>
) : EventHandler<SuggestionPutToChatEvent> {

    /**
     * Forwards every event unchanged; no field is checked before the call.
     */
    override fun handle(event: SuggestionPutToChatEvent) {
        controller.sendHintToChat(event.requestId, event.suggestionId, event.suggestionText)
    }

}
