/*
 * Declares search over P2P, conference, support-line and client chat history, plus agent lookup.
 * Every search defaults page to 1, so callers that omit it get the first page.
 */
package com.fenteno.desktop.domain.domain.interactors.histrorysearch

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.chatsearch.ResultChatSearchEntity

interface IChatSearchInteractor {
    fun searchP2PChat(contactID: String, query: String, page: Int = 1): ResultChatSearchEntity
    fun searchConferenceChat(contactID: String, query: String, page: Int = 1): ResultChatSearchEntity
    fun searchSupportLineChat(lineID: String, query: String, page: Int = 1): ResultChatSearchEntity
    fun searchClientChat(lineID: String, userID: String, query: String, page: Int = 1): ResultChatSearchEntity
    fun getAgent(agentId: String): AgentEntity
}
