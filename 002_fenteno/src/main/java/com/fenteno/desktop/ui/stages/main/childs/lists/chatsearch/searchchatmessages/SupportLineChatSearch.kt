/*
 * Builds search results and the contact header for a support line chat. search requests one page
 * of matches through the search interactor and maps each one to FoundMessageData, taking author
 * details from getAuthorData and rendering the text as a support line message. It keeps the
 * server's total and word forms. getContactData reads the received support line in one call, and
 * the interactor it uses is injected in the init block.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.data.ContactData
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.data.FoundMessageData
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.data.FoundMessageResult
import javax.inject.Inject

class SupportLineChatSearch : BaseChatSearchDelegator() {

    @Inject
    lateinit var supportLineInteractor: ISupportLinesInteractor

    init {
        ConnectApplication.logicComponent.inject(this)
    }

    override suspend fun search(chatID: String, query: String, page: Int): FoundMessageResult {
        val serverResponse = chatSearchInteractor.searchSupportLineChat(chatID, query, page)
        val messagesResult = serverResponse.results.map {
            val author = getAuthorData(it.authorID)
            // Messages from the one fixed all-zero author ID take a translated label as their
            // author name, while every other author gets null here.
            val systemMessageAdminPPAName = if (it.authorID == "00000000-0000-0000-0000-000000000000") {
                tr("messages.system_message_support_line_ticket_admin_of_ppa")
            } else null
            // The name falls back from that label to the agent name and then to "Unknown", while
            // the ID and avatar ignore the label.
            FoundMessageData(
                messageID = it.messageID,
                authorID = author?.id ?: "Unknown",
                authorName = systemMessageAdminPPAName ?: author?.agentName ?: "Unknown",
                authorAvatar = author?.avatar ?: "Unknown",
                textForMessage = lastMessageModelFabric.getTextForMessage(it, ChatContactType.SUPPORT_LINE).toString(),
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
        val supportLine = supportLineInteractor.getReceivedSupportLine(chatID)
        // The header takes its avatar, name and counterpart name straight from the support line,
        // with no fallback.
        return ContactData(
            chatID = chatID,
            avatar = supportLine.avatarOriginal,
            contactName = supportLine.lineName,
            additionalInfo = supportLine.counterpartName
        )
    }
}
