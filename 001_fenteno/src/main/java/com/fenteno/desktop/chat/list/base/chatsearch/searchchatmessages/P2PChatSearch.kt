/*
 * Searches messages in a one-to-one chat and builds the header data for the other party. search
 * works like the conference variant but calls searchP2PChat and renders text with the COLLEAGUE
 * type. getContactData resolves the chat ID in a fixed order. It tries a business contact first,
 * then a colleague, then loadBusinessContact, whose callback sets the contact and subtitle. Each
 * step runs only when the step before it threw EntityNotCreatedException or set no contact.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.data.ContactData
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.data.FoundMessageData
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.data.FoundMessageResult
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor
import com.fenteno.desktop.domain.domain.interactors.histrorysearch.IChatSearchInteractor
import com.fenteno.desktop.services.locale.ILocale

import javax.inject.Inject

class P2PChatSearch @Inject constructor(
    private val contactsInteractor: IContactsInteractor,
    private val localeService: ILocale,
    chatSearchInteractor: IChatSearchInteractor,
    lastMessageModelFabric: ILastMessageModelFabric
) : BaseChatSearchDelegator(chatSearchInteractor, lastMessageModelFabric) {
    override suspend fun search(
        chatID: String,
        query: String,
        page: Int
    ): FoundMessageResult {
        val result = chatSearchInteractor.searchP2PChat(contactID = chatID, query = query, page = page)
        val totalRows = result.totalRows
        val wordForms = result.wordForms
        // Author fields fall back to "Unknown" when getAuthorData gives null. The messageID and
        // messageTime are copied from the hit as they are.
        val list = result.results.map {
            val author = getAuthorData(it.authorID)
            FoundMessageData(
                messageID = it.messageID,
                authorID = author?.id ?: "Unknown",
                authorName = author?.agentName ?: "Unknown",
                authorAvatar = author?.avatar ?: "Unknown",
                textForMessage = lastMessageModelFabric.getTextForMessage(it, ChatContactType.COLLEAGUE).toString(),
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
        // Both are vars because the try branches and the loadBusinessContact callback assign them.
        // The subtitle stays empty if none of them does.
        var contact: AgentShortEntity? = null
        var subtitle = ""
        // Read before the lookups because the colleague subtitle is chosen by comparing against
        // the current user's department ID.
        val current = contactsInteractor.getCurrentUserDepartmentID()
        try {
            val agent = contactsInteractor.getBusinessContact(agentID = chatID).agentEntity
            // For a business contact, the subtitle is the short name of the agent's counterpart.
            subtitle = agent.counterpartEntity.shortName
            contact = agent
        } catch (e: EntityNotCreatedException) {
            try {
                val col = contactsInteractor.getColleague(chatID)
                // The post is shown only for a colleague in the current user's department who has
                // a non-empty post. For example, the same department and the post "Engineer" give
                // "Engineer". In every other case getDisplayListSubtitle builds the subtitle from
                // the department ID.
                subtitle =
                    if (col.agentEntity.post.isNotNullOrEmpty() && col.agentEntity.counterpartEntity.id == current) col.agentEntity.post
                    else col.getDisplayListSubtitle(current)
                contact = col.agentEntity
            } catch (e: EntityNotCreatedException) {
                // neither a business contact nor a colleague yet; loaded below
            }
        }
        if (contact == null) {
            contactsInteractor.loadBusinessContact(
                agentId = chatID,
                onFinished = {
                    contact = it.agent
                    subtitle = it.counterpartName
                }
            )
        }
        // The avatar and full name come from whichever source set contact, and the !! assertions
        // require contact to be non-null here.
        return ContactData(chatID, contact!!.avatarOriginal, contact!!.fullName, subtitle)
    }
}
