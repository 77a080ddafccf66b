/*
 * Wraps a callback as a JavaFX EventHandler for MentionClickEvent, so a plain function can receive
 * mention clicks.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.app.utils.MentionInfo
import com.fenteno.desktop.chat.events.MentionClickEvent

import javafx.event.Event
import javafx.event.EventHandler

internal class FlowlessViewMentionClickHandler<T : Event>(val onClick: (mentionInfo: MentionInfo) -> Unit) : EventHandler<MentionClickEvent> {
    override fun handle(event: MentionClickEvent) {
        // Only the event's mentionInfo reaches the callback; the event object itself is not passed
        // on.
        onClick(event.mentionInfo)
    }
}
