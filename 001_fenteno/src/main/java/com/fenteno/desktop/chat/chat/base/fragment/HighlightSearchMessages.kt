/*
 * Finds the listed chat items that match the search result, stores the event's word forms and the
 * current search text on them, then refreshes highlighted messages.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import kotlinx.coroutines.withContext

internal suspend fun BaseChatFragment<*>.highlightSearchMessages(event: ChatSearchEvents.HighlightSearchMessages) {
    for (messageId in event.messageIdsResult) {
        // Ids with no matching item are skipped.
        synchronizedItemsList.firstOrNull { it.id == messageId }?.let {
            it.wordFormsForHighlight = event.wordFormsResult
            it.textForHighlight = currentSearchText
        }
    }
    withContext(this.coroutineContext) {
        updateHighlightedMessages()
    }
}
