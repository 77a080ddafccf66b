/*
 * Searches one support line's message history page by page and describes the line itself for the
 * search view. search asks the chat search interactor for one page of matches, resolves each
 * author through the inherited getAuthorData, and renders the message text with the last-message
 * fabric using the support-line contact type. getContactData reads the received support line from
 * the support lines interactor and maps its fields into ContactData. The two methods do not call
 * each other.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.data.ContactData
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.data.FoundMessageData
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.data.FoundMessageResult
import com.fenteno.desktop.domain.domain.interactors.histrorysearch.IChatSearchInteractor
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.services.locale.ILocale

import javax.inject.Inject

class SupportLineChatSearch @Inject constructor(
  private val supportLineInteractor: ISupportLinesInteractor,
  private val localeService: ILocale,
  chatSearchInteractor: IChatSearchInteractor,
  lastMessageModelFabric: ILastMessageModelFabric,
) : BaseChatSearchDelegator(chatSearchInteractor, lastMessageModelFabric) {

  /**
   * The chat ID is passed to the interactor as the line ID, and totalRows and wordForms are passed
   * through unchanged.
   */
  override suspend fun search(chatID: String, query: String, page: Int): FoundMessageResult {
    val searchResultData = chatSearchInteractor.searchSupportLineChat(
      lineID = chatID,
      query = query,
      page = page,
    )

    // Each result maps to one FoundMessageData in the interactor's order, so an empty result page
    // gives an empty messageData list.
    val messageData = searchResultData.results.map { message ->
      val authorData = getAuthorData(message.authorID)
      // Messages from the empty author id are system messages of the line admin
      val systemMessage = if (message.authorID == "00000000-0000-0000-0000-000000000000") {
        localeService.tr("messages.system_message_support_line_ticket_admin_of_ppa")
      } else {
        null
      }

      // Missing author data falls back to "Unknown" for ID, avatar and name, but the system label
      // wins over the agent name, so a system message still gets its label without an author.
      FoundMessageData(
        messageID = message.messageID,
        authorID = authorData?.id ?: "Unknown",
        authorAvatar = authorData?.avatar ?: "Unknown",
        textForMessage = lastMessageModelFabric.getTextForMessage(
          message,
          ChatContactType.SUPPORT_LINE,
        ).toString(),
        authorName = systemMessage ?: authorData?.agentName ?: "Unknown",
        messageTime = message.messageTime,
      )
    }
    return FoundMessageResult(
      totalRows = searchResultData.totalRows,
      wordForms = searchResultData.wordForms,
      messageData = messageData,
    )
  }

  /**
   * The line name becomes the contact name and the counterpart name fills additionalInfo.
   */
  override suspend fun getContactData(chatID: String): ContactData {
    val supportline = supportLineInteractor.getReceivedSupportLine(chatID)

    return ContactData(
      chatID = chatID,
      avatar = supportline.avatarOriginal,
      contactName = supportline.lineName,
      additionalInfo = supportline.counterpartName,
    )
  }
}
