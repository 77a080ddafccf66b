/*
 * Builds notification models for incoming chat events (partner reports and notifications, system
 * messages, support-line texts, one-to-one messages, ticket events and conference messages). It
 * looks up the related support line, agent, contact, ticket or conference through the interactor.
 * Each method fills a fresh NotificationModel or TicketNotificationModel with avatar, title,
 * author, message text and chat routing fields. Message previews come from the last-message
 * fabric. Lookups for author names in p2p, ticket and conference messages are wrapped so that a
 * failure falls back to a localized unknown-user label and a log entry instead of dropping the
 * notification.
 */
package com.fenteno.desktop.notification.modeladapter

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.IPerson
import com.fenteno.desktop.app.entities.PartnerNotificationEntity
import com.fenteno.desktop.app.entities.PartnerReportEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.entities.messages.TicketMessageEntity
import com.fenteno.desktop.app.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.desktop.app.entities.tickets.TicketEntity
import com.fenteno.desktop.app.enums.AgentType
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.EntityType
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.base.ui.utils.removeStartZeros
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric
import com.fenteno.desktop.commonutils.RegexHolder
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.notification.models.NotificationModel
import com.fenteno.desktop.notification.models.TicketNotificationModel
import com.fenteno.desktop.services.locale.ILocale

import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.withContext

/**
 * Only the locale and log services are kept here; the interactor and fabric are handed to
 * BaseModelFillAdapter, and the methods below reach them through its members.
 */
class DefaultModelFillAdapter @AssistedInject constructor(
    notificationInteractor: INotificationInteractor,
    lastMessageModelFabric: ILastMessageModelFabric,
    private val localeService: ILocale,
    private val logService: ILogService
) : BaseModelFillAdapter(notificationInteractor, lastMessageModelFabric) {


    /**
     * Assisted factory with no assisted parameters, so create() only yields an instance wired with
     * the injected services.
     */
    @AssistedFactory
    interface Factory {
        fun create(): DefaultModelFillAdapter
    }

    /**
     * The title, avatar and line name all come from the connected support line. The body is the
     * report name on one line: "Q3\nsummary " becomes "Q3 summary" after the newline replacement
     * and trim.
     */
    override suspend fun partnerReportMessage(
        reportEntity: PartnerReportEntity,
        supportLineId: String,
        type: EntityType,
        chatId: String
    ): NotificationModel? {
        val supportLineEntity = withContext(coroutineContext) {
            notificationInteractor.getConnectedSupportLine(supportLineId)
        }

        return NotificationModel().apply {
                avatarId = supportLineEntity.id
                avatarURL = supportLineEntity.avatarSmall
                avatarName = supportLineEntity.name
                titleText = supportLineEntity.name
                supportLineName = supportLineEntity.name
                messageText = reportEntity.reportName.replace("\n", " ").trim()
                this.chatId = chatId
                chatType = type
                this.messageId = reportEntity.reportId
        }
    }

    /**
     * Both the title and the body are set to the fabric's preview text for the message, so the two
     * show the same string; the avatar comes from the message's own support line.
     */
    override suspend fun partnerNotificationMessage(
        messageEntity: SupportLineMessageEntity,
        notificationEntity: PartnerNotificationEntity,
        type: EntityType,
        chatId: String
    ): NotificationModel? {
        val supportLine = notificationInteractor.getConnectedSupportLine(messageEntity.supportLineID)
        val model = lastMessageModelFabric.createLastMessage(messageEntity, getChatContactType(type))
        return NotificationModel().apply {
            avatarId = supportLine.id
            avatarURL = supportLine.avatarSmall
            avatarName = supportLine.name
            messageText = model.text.get()
            titleText = model.text.get()
            supportLineName = supportLine.name
            this.chatId = chatId
            chatType = type
            messageId = messageEntity.messageID
        }
    }

    /**
     * The title is the trimmed support-line name, and the body is built by concatMessage from the
     * fabric's preview of the message.
     */
    override suspend fun systemMessage(
        message: SupportLineMessageEntity,
        type: EntityType,
        chatId: String
    ): NotificationModel? {

        val supportLineEntity = withContext(coroutineContext) {
            notificationInteractor.getConnectedSupportLine(message.supportLineID)
        }

        return NotificationModel().apply {

                avatarId = supportLineEntity.id
                avatarURL = supportLineEntity.avatarSmall
                avatarName = supportLineEntity.name
                supportLineName = supportLineEntity.name
                val model = lastMessageModelFabric.createLastMessage(message, getChatContactType(type))
                messageText = concatMessage(model)
                messageId = message.messageID
                titleText = supportLineEntity.name.trim()
                this.chatId = chatId
                chatType = type
        }
    }

    /**
     * The title depends on the line type: a RECEIVED line shows its own name; any other type shows
     * the client user tied to this chatId, falling back to the message author's surname-name when
     * there is no client user or agent.
     */
    override suspend fun textMessage(
        message: MessageEntity,
        type: EntityType,
        chatId: String,
        supportLineId: String
    ): NotificationModel? {

        val notificationModel = NotificationModel()
        val supportLineEntity: ConnectedSupportLineEntity = withContext(coroutineContext) {
            notificationInteractor.getConnectedSupportLine(supportLineId)
        }
        val authorEntity = withContext(coroutineContext) { notificationInteractor.getAgent(message.authorID) }
        val model = lastMessageModelFabric.createLastMessage(message, getChatContactType(type))

        if (supportLineEntity.supportLineType == SupportLineType.RECEIVED) {
            notificationModel.titleText = supportLineEntity.name
        } else {
            // The chatId doubles as the subscription key for finding the client user.
            val clientUserEntity = notificationInteractor.getClientUserBySubscription(chatId)

            val nameClient = clientUserEntity?.agentEntity?.getSurnameName() ?: authorEntity.getSurnameName()
            notificationModel.titleText = nameClient
        }


        return notificationModel.apply {
            avatarId = supportLineEntity.id
            avatarURL = supportLineEntity.avatarSmall
            avatarName = supportLineEntity.name
            messageId = message.messageID
            this.chatId = chatId
            chatType = type
            supportLineName = supportLineEntity.name

            authorText = authorEntity.surnameShortName
            authorId = authorEntity.id
            messageText = concatMessage(model)
        }
    }

    /**
     * Resolves the sender first as a business contact, then as a colleague. Only
     * EntityNotCreatedException triggers the fallback; any other lookup error leaves the method.
     */
    override suspend fun p2pMessage(messageEntity: MessageEntity): NotificationModel? {

        val authorId = messageEntity.authorID
        val contact: IPerson = try {
            notificationInteractor.getBusinessContact(authorId)
        } catch (e: EntityNotCreatedException) {
            notificationInteractor.getColleague(authorId)
        }

        
        val model = lastMessageModelFabric.createLastMessage(messageEntity, ChatContactType.COLLEAGUE)

        // The message text is set before the try block, so it survives even if reading the
        // contact's agent fields fails.
        val notificationModel = NotificationModel().apply {
            messageText = concatMessage(model)
        }
        try {

            notificationModel.avatarId = contact.agentEntity.id
            notificationModel.avatarURL = contact.agentEntity.avatarSmall
            notificationModel.avatarName = contact.agentEntity.fullName
            notificationModel.authorText = contact.agentEntity.getSurnameName()
            notificationModel.authorId = contact.agentEntity.id
            notificationModel.messageId = messageEntity.messageID
            // For direct chats the chat id is the other agent's id, not a separate chat
            // identifier.
            notificationModel.chatId = contact.agentEntity.id

            notificationModel.chatType =
                if (contact is BusinessContactEntity) EntityType.BUSINESS_CONTACT else EntityType.COLLEAGUE
        } catch (e: Exception) {
            notificationModel.authorText = localeService.tr("app.unknown_user")
            logService.error(
                javaClass.getShortClassName() + " p2pMessage",
                "Could not get a colleague from id - ${e.message}"
            )

        }
        return notificationModel
    }

    /**
     * The ticket must exist; a null from getTicket makes the !! throw NullPointerException out of
     * this method.
     */
    override suspend fun ticketEvent(messageEntity: TicketMessageEntity): TicketNotificationModel? {

        val ticketEntity: TicketEntity = notificationInteractor.getTicket(messageEntity.ticketId)!!

        // For the fixed all-zero author id, no agent is fetched and authorEntity stays null, which
        // later selects the localized admin label.
        val authorEntity: AgentEntity? =
            if (messageEntity.authorId == "00000000-0000-0000-0000-000000000000") null
            else notificationInteractor.getAgent(messageEntity.authorId)

        // Quoted content sits between two separator lines. For example,
        // "A====================Q1\nQ2====================B" splits into ["A", "Q1\nQ2", "B"]:
        // three parts with a two-line middle, so a quote is detected.
        val split = messageEntity.text.split("====================")

        val isExistQuote =
            split.size >= 3 && split[1].split("\n").size >= 2

        // The replacement of "##" with a double quote happens before the quote is searched for and
        // the text is cut.
        val text = messageEntity.text.replace("##", "\"")
        // When a quote exists, only what follows the second separator is kept, trimmed; "B" in the
        // example above.
        val noQuoteText = if (isExistQuote) {
            text.substringAfter("====================").substringAfter("====================").trim()
        } else text

        val quoteText = if (isExistQuote) {
            var quote = ""
            // Each match overwrites quote, so the last match wins, and only the part after its
            // first newline is kept.
            RegexHolder.QUOTES_ALL_PATTERN.findAll(text)
                .forEach {
                    it.groups[1]?.value?.let { fullQuote -> quote = fullQuote.substringAfter("\n") }
                }
            quote
        } else ""

        // If nothing follows the quote, the quote itself is shown as the body so the notification
        // is not empty.
        val messageText = if (isExistQuote) noQuoteText.ifEmpty { quoteText } else noQuoteText

        val notify = TicketNotificationModel()
        notify.ticketEventType = messageEntity.ticketEventType
        notify.ticketId = ticketEntity.id
        notify.chatId = ticketEntity.id

        // Only the segment between the first and second hyphen is kept, then passed through
        // removeStartZeros: "ABC-00042" yields "00042" before that call, and "A-B-C" yields "B".
        notify.number = (if (ticketEntity.number.contains("-")) ticketEntity.number.split("-")[1]
            else ticketEntity.number).removeStartZeros()
        notify.priority = ticketEntity.priority
        notify.summary = ticketEntity.summary ?: ""
        notify.messageText = messageText

        val naAdmin = localeService.tr("messages.system_message_support_line_ticket_admin_of_ppa")

        try {
            // With no author, the avatar id is empty, the name and author text use the admin
            // label, and authorId is set to the all-zero id.
            notify.avatarId = authorEntity?.id ?: ""
            notify.avatarURL = authorEntity?.avatarSmall
            notify.avatarName = authorEntity?.fullName ?: naAdmin
            notify.authorText = authorEntity?.getSurnameName() ?: naAdmin
            notify.authorId = authorEntity?.id ?: "00000000-0000-0000-0000-000000000000"
            notify.messageId = messageEntity.messageId
            notify.chatType = EntityType.TICKET
        } catch (e: Exception) {
            notify.authorText = localeService.tr("app.unknown_user")
            logService.error(
                javaClass.getShortClassName() + " ticketMessage",
                "Could not get a colleague from id - ${e.message}"
            )
        }
        return notify
    }

    /**
     * The avatar, title and chat id all come from the conference, and the body comes from the
     * fabric's preview of the message.
     */
    override suspend fun conferenceMessage(messageEntity: MessageEntity, conferenceID: String): NotificationModel? {
        val notify = NotificationModel()

        val model = lastMessageModelFabric.createLastMessage(messageEntity, ChatContactType.CONFERENCE)

        val conferenceEntity = withContext(coroutineContext) { notificationInteractor.getConference(conferenceID) }

        notify.avatarId = conferenceEntity.id
        notify.avatarURL = conferenceEntity.avatarSmall
        notify.avatarName = conferenceEntity.name
        notify.titleText = conferenceEntity.name.trim()
        notify.messageText = concatMessage(model)
        notify.messageId = messageEntity.messageID
        notify.chatId = conferenceEntity.id
        notify.chatType = EntityType.CONFERENCE
        // An author lookup that throws, or an agent typed UNKNOWN, gives the unknown-user label
        // and leaves authorId unset; only a known agent supplies the short name and id.
        try {
            val confMember = withContext(coroutineContext) { notificationInteractor.getAgent(messageEntity.authorID) }
            if (confMember.agentType == AgentType.UNKNOWN)
                notify.authorText = localeService.tr("app.unknown_user")
            else {
                notify.authorText = confMember.surnameShortName
                notify.authorId = confMember.id
            }
        } catch (e: Exception) {
            notify.authorText = localeService.tr("app.unknown_user")
            logService.error(
                javaClass.getShortClassName() + " conferenceMessage",
                "Error get conference member from id -  ${e.message}"
            )
        }
        return notify
    }


}
