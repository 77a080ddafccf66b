/*
 * Search contract for the three chat kinds. page defaults to 1 when a caller omits it, and each
 * call returns one page of results.
 */
package com.fenteno.desktop.core.data.repositories.chatsearchrepository

import com.fenteno.desktop.app.entities.chatsearch.ResultChatSearchEntity

interface IChatSearchRepository {
    fun searchP2PChat(contactID: String, query: String, page: Int = 1): ResultChatSearchEntity
    fun searchConferenceChat(contactID: String, query: String, page: Int = 1): ResultChatSearchEntity
    fun searchSupportLineChat(lineID: String,userID: String ,query: String, page: Int = 1): ResultChatSearchEntity
}
