/*
 * Marks the messages matched by a search for highlighting, then redraws them on the JavaFX thread.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

internal suspend fun BaseChatFragment.highlightSearchMessages(event: ChatSearchEvents.HighlightSearchMessages) {
    event.messageIdsResult.forEach { searchId ->
        val item = synchronizedItemsList.firstOrNull { it.id == searchId }
        if (item != null) {
            item.wordFormsForHighlight = event.wordFormsResult
            item.textForHighlight = currentSearchText
        }
    }
    // Runs only after every matched item has both highlight fields set.
    withContext(Dispatchers.JavaFx) {
        onHighlightSearchMessagesFx()
    }
}
