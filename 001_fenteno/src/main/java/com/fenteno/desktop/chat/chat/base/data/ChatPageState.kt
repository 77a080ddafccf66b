/*
 * Holds the mutable view state of a chat page: the contact list's filter text and scroll value,
 * the chat's scroll anchor, the in-chat search target and results, and saved positions per chat.
 */
package com.fenteno.desktop.chat.chat.base.data

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.core.models.ChatContactModel
import com.fenteno.desktop.chat.core.models.FoundElementModel

/**
 * Every field has a default, so ChatPageState() starts with empty text, zero scroll values, no
 * search target, DEFAULT search state with count 0 and an empty position map.
 */
data class ChatPageState(
    var contactListSearchText: String = "",
    var contactListVvalue: Double = 0.0,

    var isUpdateButtonVisible: Boolean = false,
    var chatVvalue: Double = 0.0,
    var firstVisibleId: String = "",
    var firstVisibleMinY: Double = 0.0,

    var searchInChatId: String = "",
    var searchInChatType: ChatContactType = ChatContactType.NONE,
    var searchInChatSelectedItem: FoundElementModel? = null,
    var foundChatMessagesState: Pair<ChatContactModel.SearchState, Int> = Pair(ChatContactModel.SearchState.DEFAULT, 0),
    var savedChatPositionMap: Map<String, OpenChatData> = mutableMapOf()
)
