/*
 * Searches one conference chat and builds its header. The chat ID goes to the interactor
 * unchanged, and each hit becomes a row from the cached author and the message text, with no
 * special author names. The header subtitle reflects whether the conference is closed.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.data.ContactData
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.data.FoundMessageData
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.data.FoundMessageResult

import javax.inject.Inject

class ConferenceChatSearch : BaseChatSearchDelegator() {

	@Inject
	lateinit var contactsInteractor: IContactsInteractor

	init {
		// Injection here fills contactsInteractor and the base's chatSearchInteractor before any
		// search.
		ConnectApplication.logicComponent.inject(this)
	}

	override suspend fun search(chatID: String, query: String, page: Int): FoundMessageResult {
		val result = chatSearchInteractor.searchConferenceChat(chatID, query, page)
		return FoundMessageResult(
			result.totalRows,
			result.wordForms,
			result.results.map { message ->
				val author = getAuthorData(message.authorID)

				FoundMessageData(
					messageID = message.messageID,
					authorID = author?.id ?: "Unknown",
					authorName = author?.agentName ?: "Unknown",
					authorAvatar = author?.avatar ?: "Unknown",
					textForMessage = lastMessageModelFabric.getTextForMessage(message, ChatContactType.CONFERENCE)
						.toString(),
					messageTime = message.messageTime,
				)
			}
		)
	}

	override suspend fun getContactData(chatID: String): ContactData {
		val conferenceEntity = contactsInteractor.getConference(chatID)
		// A closed conference shows the closed label; otherwise the member count is put into the
		// label, so five member IDs give the members label with 5.
		val addInfo = when {
			conferenceEntity.isConferenceClosed -> "list.subtitle_closed_conference".tr()
			else -> "list.subtitle_members".tr(conferenceEntity.membersIDs.size)
		}

		// The contact ID is the chat ID passed in, not an ID read from the conference entity.
		return ContactData(
			chatID,
			conferenceEntity.avatarOriginal,
			conferenceEntity.name,
			addInfo
		)
	}

	/**
	 * Each call fetches the conference again, since nothing here caches it.
	 */
	fun isConferenceClose(conferenceId: String): Boolean =
		contactsInteractor.getConference(conferenceId).isConferenceClosed
}
