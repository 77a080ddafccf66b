/*
 * Searches client support-line chats and builds their contact card. Both methods split the chat ID
 * into the owner user ID and the support line ID. Search sends these with the query and page to
 * the interactor and turns each hit into display data, taking author details from the inherited
 * cached lookup and message text from the message factory. getContactData prefers the support
 * line's client record for the owner and falls back to the plain agent when that record has not
 * been created.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.data.ContactData
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.data.FoundMessageData
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.data.FoundMessageResult
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.utils.splitSubscriptionID
import com.fenteno.desktop.domain.domain.interactors.histrorysearch.IChatSearchInteractor
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.services.locale.ILocale

import javax.inject.Inject

class ClientChatSearch @Inject constructor(
    /** зависимости */
    private val supportLineInteractor: ISupportLinesInteractor,
    private val localeService: ILocale,
    chatSearchInteractor: IChatSearchInteractor,
    lastMessageModelFabric: ILastMessageModelFabric,
) : BaseChatSearchDelegator(
    chatSearchInteractor = chatSearchInteractor,
    lastMessageModelFabric = lastMessageModelFabric
) {

    override suspend fun search(chatID: String, query: String, page: Int): FoundMessageResult? {
        // The first part of the split ID is the chat owner's user ID and the second is the support
        // line ID.
        val idParts = splitSubscriptionID(chatID)
        val ownerUserID = idParts.first
        val supportLineID = idParts.second
        val response = chatSearchInteractor.searchClientChat(
            lineID = supportLineID,
            userID = ownerUserID,
            query = query,
            page = page
        )
        val foundData = response.results.map { model ->
            val authorData = getAuthorData(model.authorID)

            // An author ID of all zeros gets a localized admin label as its name, while its ID and
            // avatar still come from the author lookup.
            val adminOfPpa = if (model.authorID == "00000000-0000-0000-0000-000000000000") {
                localeService.tr("messages.system_message_support_line_ticket_admin_of_ppa")
            } else {
                null
            }

            // Any field whose author data is missing falls back to the literal text Unknown, the
            // avatar included.
            FoundMessageData(
                messageID = model.messageID,
                authorID = authorData?.id ?: "Unknown",
                authorName = adminOfPpa ?: authorData?.agentName ?: "Unknown",
                authorAvatar = authorData?.avatar ?: "Unknown",
                textForMessage = lastMessageModelFabric.getTextForMessage(model, ChatContactType.CLIENT_USER).toString(),
                messageTime = model.messageTime
            )
        }
        // Total row count and word forms pass through from the response unchanged; only the result
        // rows are converted.
        return FoundMessageResult(
            totalRows = response.totalRows,
            wordForms = response.wordForms,
            messageData = foundData
        )
    }

    override suspend fun getContactData(chatID: String): ContactData? {
        val idParts = splitSubscriptionID(chatID)
        val ownerUserID = idParts.first
        val supportLineID = idParts.second

        val clientAgent: AgentEntity = try {
            val supportLineClient = supportLineInteractor.getClientUserByAgentID(
                supportLineID = supportLineID,
                agentID = ownerUserID
            )
            supportLineClient.agentEntity
        } catch (exception: EntityNotCreatedException) {
            supportLineInteractor.getAgent(ownerUserID)
        }

        return ContactData(
            chatID = chatID,
            avatar = clientAgent.avatarOriginal,
            contactName = clientAgent.fullName,
            additionalInfo = clientAgent.counterpartEntity.shortName
        )
    }

}
