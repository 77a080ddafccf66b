/*
 * Groups the chat-search application events in one sealed hierarchy, so listeners can match them
 * exhaustively with when. Most variants identify their chat by chatID. ClearSearchResultEvent is a
 * data-less singleton. The result-carrying variants pass matched message IDs and word forms as
 * sets, so duplicates collapse.
 */
package com.fenteno.desktop.domain.service.eventmanager.events

import com.fenteno.desktop.app.enums.ChatContactType

import org.joda.time.DateTime

sealed class ChatSearchEvents: BaseAppEvent() {
    class ShowChatSearchEvent (
        val chatID: String,
        val chatType: ChatContactType
    ): ChatSearchEvents()

    class  CloseChatSearchEvent (
        val chatID: String
    ): ChatSearchEvents()

    data object ClearSearchResultEvent: ChatSearchEvents()

    class OnOpenedChatSearchEvent (
        val chatID: String
    ): ChatSearchEvents()

    class OnClosedChatSearchEvent (
        val chatID: String
    ): ChatSearchEvents()


    class OpenChatWithSearchEvent (
        val messageId: String,
        val messageTime: DateTime,
        val messageIdsResult: Set<String>,
        val wordFormsResult: Set<String>,
        val currentSearchQuery: String
    ): ChatSearchEvents()


    class HighlightSearchMessages(
        val searchText: String,
        val messageIdsResult: Set<String>,
        val wordFormsResult: Set<String>
    ): ChatSearchEvents()
}
