/*
 * Searches messages in a conference chat and builds that chat's header data. search asks the
 * interactor for one page of conference hits and turns each hit into a FoundMessageData. It
 * resolves the author through getAuthorData and the text through the fabric with the CONFERENCE
 * type. It passes totalRows and wordForms through unchanged. getContactData and isConferenceClose
 * each fetch the conference by ID from the contacts interactor.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.data.ContactData
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.data.FoundMessageData
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.data.FoundMessageResult
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor
import com.fenteno.desktop.domain.domain.interactors.histrorysearch.IChatSearchInteractor
import com.fenteno.desktop.services.locale.ILocale

import javax.inject.Inject

class ConferenceChatSearch @Inject constructor(
    private val contactsInteractor: IContactsInteractor,
    private val localeService: ILocale,
    chatSearchInteractor: IChatSearchInteractor,
    lastMessageModelFabric: ILastMessageModelFabric
) : BaseChatSearchDelegator(chatSearchInteractor, lastMessageModelFabric) {
    override suspend fun search(chatID: String, query: String, page: Int): FoundMessageResult {
        val result = chatSearchInteractor.searchConferenceChat(
            contactID = chatID,
            query = query,
            page = page
        )
        val totalRows = result.totalRows
        val wordForms = result.wordForms
        // Each hit maps to one entry in the same order. When no author is found, its ID, name and
        // avatar all fall back to the literal "Unknown", so the avatar field then holds that text.
        val list = result.results.map {
            val author = getAuthorData(it.authorID)
            FoundMessageData(
                messageID = it.messageID,
                authorID = author?.id ?: "Unknown",
                authorName = author?.agentName ?: "Unknown",
                authorAvatar = author?.avatar ?: "Unknown",
                textForMessage = lastMessageModelFabric.getTextForMessage(it, ChatContactType.CONFERENCE).toString(),
                messageTime = it.messageTime
            )
        }
        return FoundMessageResult(
            totalRows = totalRows,
            wordForms = wordForms,
            messageData = list
        )
    }

    override suspend fun getContactData(chatID: String): ContactData {
        val conference = contactsInteractor.getConference(chatID)
        // A closed conference shows the closed-conference label instead of a count. Otherwise the
        // member count goes into the translation, e.g. three IDs in membersIDs give
        // "list.subtitle_members" with 3.
        val participantsText =
            if (conference.isConferenceClosed()) localeService.tr("list.subtitle_closed_conference")
            else localeService.tr(
                "list.subtitle_members",
                conference.membersIDs.size
            )

        return ContactData(chatID, conference.avatarOriginal, conference.name, participantsText)
    }

    /**
     * Fetches the conference on each call, so the answer follows the interactor's current state.
     */
    fun isConferenceClose(conferenceId: String): Boolean{
        val conference = contactsInteractor.getConference(conferenceId)
        return conference.isConferenceClosed()
    }


}
