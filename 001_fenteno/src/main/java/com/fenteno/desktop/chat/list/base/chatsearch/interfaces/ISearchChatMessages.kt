/*
 * Contract for searching one chat's messages page by page and for loading that chat's contact
 * card; either call may return null.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.interfaces

import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.data.ContactData
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.data.FoundMessageResult

interface ISearchChatMessages {
    /**
     * Page defaults to 1, and implementations that override without a default inherit it.
     */
    suspend fun search(chatID: String, query: String, page: Int = 1): FoundMessageResult?
    suspend fun getContactData(chatID: String): ContactData?
}
