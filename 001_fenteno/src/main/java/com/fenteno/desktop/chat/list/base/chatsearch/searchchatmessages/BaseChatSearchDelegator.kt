/*
 * Shared base for chat message searches: it keeps the search interactor and message-text factory
 * for subclasses and resolves message authors through a per-instance cache, which is filled from
 * the interactor on the first lookup of each author.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric
import com.fenteno.desktop.chat.list.base.chatsearch.interfaces.ISearchChatMessages
import com.fenteno.desktop.domain.domain.interactors.histrorysearch.IChatSearchInteractor

abstract class BaseChatSearchDelegator(
    /** зависимости */
    protected val chatSearchInteractor: IChatSearchInteractor,
    protected val lastMessageModelFabric: ILastMessageModelFabric,
) : ISearchChatMessages {

    data class AuthorData(
        val id: String,
        val agentName: String,
        val avatar: String
    )

    /** кеш данных участников сообщений */
    protected val cachedAuthorData = HashMap<String, AuthorData>()

    protected fun getAuthorData(authorID: String): AuthorData? {
        val isCached = cachedAuthorData.containsKey(authorID)
        var dbEntity: AgentEntity? = null

        return if (isCached) {
            cachedAuthorData[authorID]
        } else {
            dbEntity = chatSearchInteractor.getAgent(authorID)
            // The entry is keyed by the fetched entity's id, so a later call with the same
            // authorID hits the cache only when the two IDs match.
            cachedAuthorData[dbEntity.id] = AuthorData(
                dbEntity.id,
                dbEntity.fullName,
                dbEntity.avatarOriginal
            )
            cachedAuthorData[dbEntity.id]
        }
    }
}
