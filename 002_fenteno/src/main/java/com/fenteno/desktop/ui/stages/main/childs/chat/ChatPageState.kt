/*
 * Holds the mutable view state of the chat page. It covers the contact list search text and scroll
 * value, the update button visibility, the chat scroll value with the first visible message id and
 * its Y offset, and the state of a search inside one chat.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat

import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.models.ChatContactModel.SearchState
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.models.FoundElementModel

data class ChatPageState(
    var contactListSearchText: String = "",
    var contactListVvalue: Double = 0.0,
    var isUpdateButtonVisible: Boolean = false,
    var chatVvalue: Double = 0.0,
    var firstVisibleId: String = "",
    var firstVisibleMinY: Double = 0.0,

    // Chat search mechanism
    var searchInChatId: String = "",
    var searchInChatType: ChatContactType = ChatContactType.NONE,
    var searchInChatSelectedItem: FoundElementModel? = null,
    var foundChatMessagesState: Pair<SearchState, Int> = Pair(SearchState.DEFAULT, 0)
)
