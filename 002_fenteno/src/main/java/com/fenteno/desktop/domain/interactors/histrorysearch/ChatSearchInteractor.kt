/*
 * Forwards chat-history searches to the chat search repository and agent lookups to the agent
 * repository, adding only a user ID for support-line searches. P2P and conference searches pass
 * contact ID, query and page through unchanged, and callers going through the interface get page 1
 * by default.
 */
package com.fenteno.desktop.domain.interactors.histrorysearch

import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.chatsearchrepository.IChatSearchRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.chatsearch.ResultChatSearchEntity

class ChatSearchInteractor(
    private val chatSearchRepository: IChatSearchRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val agentRepository: IAgentRepository
) : IChatSearchInteractor {

    override fun searchP2PChat(contactID: String, query: String, page: Int): ResultChatSearchEntity {
        return chatSearchRepository.searchP2PChat(contactID, query, page)
    }

    override fun searchConferenceChat(
        contactID: String, query: String, page: Int
    ): ResultChatSearchEntity {
        return chatSearchRepository.searchConferenceChat(
            contactID, query, page
        )
    }

    override fun searchSupportLineChat(lineID: String, query: String, page: Int): ResultChatSearchEntity {
        // The user ID is filled from the current user, so this search is always scoped to that
        // user's ID on the given line.
        return chatSearchRepository.searchSupportLineChat(
            lineID,
            currentUserRepository.getCurrentUser().id,
            query,
            page
        )
    }

    override fun searchClientChat(
        lineID: String,
        userID: String,
        query: String,
        page: Int
    ): ResultChatSearchEntity {
        // Client search reuses the support-line repository call and differs only in taking the
        // user ID from the caller.
        return chatSearchRepository.searchSupportLineChat(
            lineID,
            userID,
            query,
            page
        )
    }

    override fun getAgent(agentId: String): AgentEntity {
        return agentRepository.getAgent(agentId)
    }
}
