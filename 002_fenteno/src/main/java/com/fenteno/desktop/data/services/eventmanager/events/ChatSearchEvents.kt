/*
 * A sealed family of chat-search events, so a when over ChatSearchEvents can be exhaustive, and
 * most variants identify their chat by a chatID string.
 */
package com.fenteno.desktop.data.services.eventmanager.events

import com.fenteno.desktop.data.enums.ChatContactType
import org.joda.time.DateTime

sealed class ChatSearchEvents : BaseAppEvent() {
    class ShowChatSearchEvent(val chatID: String, val chatType: ChatContactType) : ChatSearchEvents()
    class CloseChatSearchEvent(val chatID: String) : ChatSearchEvents()
    data object ClearSearchResultEvent : ChatSearchEvents()
    class OnOpenedChatSearchEvent(val chatID: String) : ChatSearchEvents()
    class OnClosedChatSearchEvent(val chatID: String) : ChatSearchEvents()
    /**
     * Carries the target message's id and DateTime, the set of matching message ids, the matched
     * word forms and the query text.
     */
    class OpenChatWithSearchEvent(
        val messageId: String,
        val messageTime: DateTime,
        val messageIdsResult: Set<String>,
        val wordFormsResult: Set<String>,
        val currentSearchQuery: String
    ) : ChatSearchEvents()

    class HighlightSearchMessages(
        val searchText: String,
        val messageIdsResult: Set<String>,
        val wordFormsResult: Set<String>
    ) : ChatSearchEvents()
}
