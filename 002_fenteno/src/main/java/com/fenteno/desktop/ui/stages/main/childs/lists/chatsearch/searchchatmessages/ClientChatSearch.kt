/*
 * Searches one client support-line chat and supplies its header data. A chat ID is split into
 * agent and support line IDs. Each hit is turned into a display row from the cached author, the
 * special author name and the message text. Header data falls back to a plain agent lookup when no
 * client user exists for that pair.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.data.ContactData
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.data.FoundMessageData
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.data.FoundMessageResult
import com.fenteno.desktop.utils.splitSubscriptionID

import javax.inject.Inject

class ClientChatSearch : BaseChatSearchDelegator() {

	@Inject
	lateinit var supportLineInteractor: ISupportLinesInteractor

	init {
		// Injection runs in the constructor, so the lateinit interactors in this class and the
		// base are set before search or getContactData runs.
		ConnectApplication.logicComponent.inject(this)
	}

	override suspend fun search(chatID: String, query: String, page: Int): FoundMessageResult {
		// The split yields the agent ID first, but the interactor takes the support line ID first.
		val (agentID, supportLineID) = chatID.splitSubscriptionID()
		val result = chatSearchInteractor.searchClientChat(supportLineID, agentID, query, page)
		return FoundMessageResult(
			result.totalRows,
			result.wordForms,
			result.results.map { message ->
				val author = getAuthorData(message.authorID)
				// Messages from the all-zero author ID are shown under the ticket admin name
				val agentName = if (message.authorID == "00000000-0000-0000-0000-000000000000") {
					"messages.system_message_support_line_ticket_admin_of_ppa".tr()
				} else null

				// The name is chosen in order: the translated admin label for the special author
				// ID, then the cached agent name, then "Unknown"; the ID and avatar still come
				// from the cache or "Unknown".
				FoundMessageData(
					messageID = message.messageID,
					authorID = author?.id ?: "Unknown",
					authorName = agentName ?: author?.agentName ?: "Unknown",
					authorAvatar = author?.avatar ?: "Unknown",
					textForMessage = lastMessageModelFabric.getTextForMessage(message, ChatContactType.CLIENT_USER)
						.toString(),
					messageTime = message.messageTime,
				)
			}
		)
	}

	override suspend fun getContactData(chatID: String): ContactData {
		val (agentID, supportLineID) = chatID.splitSubscriptionID()
		// Only EntityNotCreatedException switches to the plain agent lookup; any other failure,
		// including one from that fallback, reaches the caller.
		val agentEntity = try {
			supportLineInteractor.getClientUserByAgentID(supportLineID, agentID).agentEntity
		} catch (e: EntityNotCreatedException) {
			supportLineInteractor.getAgent(agentID)
		}

		return ContactData(
			agentEntity.id,
			agentEntity.avatarOriginal,
			agentEntity.fullName,
			agentEntity.counterpartEntity.shortName
		)
	}
}
