/*
 * Shared base for the chat search delegators: subclasses use the injected search interactor and
 * cache each message author's name and avatar so repeated hits skip refetching.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages

import com.fenteno.desktop.domain.interactors.histrorysearch.IChatSearchInteractor
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModelFabric
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.interfaces.ISearchChatMessages

import javax.inject.Inject

abstract class BaseChatSearchDelegator :
	ISearchChatMessages {

	@Inject
	lateinit var chatSearchInteractor: IChatSearchInteractor
	protected val cachedAuthorData = hashMapOf<String, AuthorData?>()
	protected val lastMessageModelFabric = LastMessageModelFabric()

	data class AuthorData(
		val id: String,
		val agentName: String,
		val avatar: String
	)

	/**
	 * On a miss the agent is fetched and stored under the id the interactor returns, so later
	 * lookups hit only when that id equals authorID; the interactor must be injected before the
	 * first call.
	 */
	protected fun getAuthorData(authorID: String): AuthorData? =
		when {
			cachedAuthorData.containsKey(authorID) -> {
				cachedAuthorData[authorID]
			}
			else -> {
				val agentEntity = chatSearchInteractor.getAgent(authorID)
				cachedAuthorData[agentEntity.id] =
					AuthorData(agentEntity.id, agentEntity.fullName, agentEntity.avatarOriginal)
				cachedAuthorData[agentEntity.id]
			}
		}
}
