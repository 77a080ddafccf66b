/*
 * Declares the three chat searches that ChatSearchRepository implements, each falling back to page
 * 1 when the caller gives no page.
 */
package com.fenteno.desktop.data.repositories.chatsearchrepository

import com.fenteno.desktop.domain.entities.chatsearch.ResultChatSearchEntity

interface IChatSearchRepository {
    fun searchP2PChat(contactID: String, query: String, page: Int = 1): ResultChatSearchEntity

    fun searchConferenceChat(contactID: String, query: String, page: Int = 1): ResultChatSearchEntity

    fun searchSupportLineChat(lineID: String, userID: String, query: String, page: Int = 1): ResultChatSearchEntity
}
