/*
 * Declares how one chat's messages are searched by query, a page at a time, and how that chat's
 * contact data is fetched; either call may return null.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.interfaces

import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.data.ContactData
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.data.FoundMessageResult

interface ISearchChatMessages {
    /**
     * page defaults to 1, so a first-page search may leave it out.
     */
    suspend fun search(
        chatID: String,
        query: String,
        page: Int = 1
    ): FoundMessageResult?

    suspend fun getContactData(chatID: String): ContactData?
}
