/*
 * Sends chat-history searches and agent lookup straight to the repositories and returns their
 * results unchanged. The calls are blocking, not suspend. The support-line search and the client
 * search both use the same repository query, searchSupportLineChat. They differ only in whose user
 * id is passed: the signed-in user's or one chosen by the caller.
 */
package com.fenteno.desktop.domain.domain.interactors.histrorysearch

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.chatsearch.ResultChatSearchEntity
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.chatsearchrepository.IChatSearchRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import javax.inject.Inject

class ChatSearchInteractor @Inject constructor(
    private val chatSearchRepository: IChatSearchRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val agentRepository: IAgentRepository
): IChatSearchInteractor {
    override fun searchP2PChat(contactID: String, query: String, page: Int): ResultChatSearchEntity {
        return chatSearchRepository.searchP2PChat(contactID, query, page)
    }

    override fun searchConferenceChat(contactID: String, query: String, page: Int): ResultChatSearchEntity {
        return chatSearchRepository.searchConferenceChat(contactID, query, page)
    }

    override fun searchSupportLineChat(
        lineID: String,
        query: String,
        page: Int
    ): ResultChatSearchEntity {
        // The current user's id fills the user argument, so this search covers the signed-in
        // user's own thread on lineID.
        val currentUser = currentUserRepository.getCurrentUser()
        return chatSearchRepository.searchSupportLineChat(lineID, currentUser.id, query, page)
    }

    override fun searchClientChat(
        lineID: String,
        userID: String,
        query: String,
        page: Int
    ): ResultChatSearchEntity {
        // This is the same repository query as searchSupportLineChat, but the caller supplies the
        // user id. That lets one user's thread on the line be searched on another's behalf.
        return chatSearchRepository.searchSupportLineChat(lineID, userID, query, page)
    }

    override fun getAgent(agentId: String): AgentEntity {
        return agentRepository.getAgent(agentId)
    }
}
