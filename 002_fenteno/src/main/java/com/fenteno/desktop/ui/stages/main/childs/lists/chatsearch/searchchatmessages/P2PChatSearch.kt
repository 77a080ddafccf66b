/*
 * Builds search results and the contact header for a person-to-person chat, using the interactors
 * from the base delegator plus its own injected contacts interactor. search fetches one page of
 * matches for the chat, resolves each author through getAuthorData and renders the text as a
 * colleague message, passing the total and word forms through unchanged. getContactData tries
 * three sources in a fixed order (business contact, colleague, then a load call) and moves on only
 * while no agent has been found. The contacts interactor is injected in the init block, before
 * either method can run.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.data.ContactData
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.data.FoundMessageData
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.data.FoundMessageResult
import com.fenteno.desktop.utils.isNotNullOrEmpty
import javax.inject.Inject

class P2PChatSearch : BaseChatSearchDelegator() {

    @Inject
    lateinit var contactsInteractor: IContactsInteractor

    init {
        ConnectApplication.logicComponent.inject(this)
    }

    override suspend fun search(chatID: String, query: String, page: Int): FoundMessageResult {
        val serverResponse = chatSearchInteractor.searchP2PChat(chatID, query, page)
        val messagesResult = serverResponse.results.map {
            // A null author sends every author field, including the avatar, to the literal
            // "Unknown".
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
            totalRows = serverResponse.totalRows,
            wordForms = serverResponse.wordForms,
            messageData = messagesResult
        )
    }

    override suspend fun getContactData(chatID: String): ContactData {
        val departmentID = contactsInteractor.getCurrentUserDepartmentID()
        // agentEntity stays null until a lookup succeeds, and each later step checks it to decide
        // whether to run at all.
        var agentEntity: AgentShortEntity? = null
        var subtitle  =""

        // A missing business contact surfaces as EntityNotCreatedException, which is swallowed so
        // the colleague lookup below runs instead.
        try {
            val businessContact = contactsInteractor.getBusinessContact(chatID)
            subtitle = businessContact.agentEntity.counterpartEntity.shortName
            agentEntity = businessContact.agentEntity
        } catch (e: EntityNotCreatedException) {
            //Можно проигнорировать
        }

        if (agentEntity == null) {
            try {
                val colleague = contactsInteractor.getColleague(chatID)
                // A colleague in the current user's own department with a non-empty post shows
                // that post, and any other colleague shows the subtitle computed from
                // departmentID.
                subtitle = if (colleague.agentEntity.post.isNotNullOrEmpty()
                    && colleague.agentEntity.counterpartEntity.id == departmentID) {
                    colleague.agentEntity.post
                } else {
                    colleague.getDisplayListSubtitle(departmentID)
                }
                agentEntity = colleague.agentEntity
            } catch (e: EntityNotCreatedException) {
                //Можно проигнорировать
            }
        }

        if (agentEntity == null) {
            // As the last resort, the callback passed to loadBusinessContact sets both the agent
            // and the counterpart short name.
            contactsInteractor.loadBusinessContact(chatID) {
                agentEntity = it.agent
                subtitle = it.counterpartShortName
            }
        }

        // The avatar and the name both come from the agent chosen by the first lookup that
        // succeeded.
        return ContactData(
            chatID = chatID,
            avatar = agentEntity!!.avatarOriginal,
            contactName = agentEntity!!.fullName,
            additionalInfo = subtitle
        )
    }
}
