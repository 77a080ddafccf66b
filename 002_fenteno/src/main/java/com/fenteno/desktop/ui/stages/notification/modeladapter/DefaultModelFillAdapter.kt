/*
 * Builds notification view models from incoming chat, support-line, partner, ticket and conference
 * messages. Each builder looks up the related support line, agent, contact, ticket or conference
 * through notificationInteractor. It turns the message into display text, either via
 * lastMessageModelFabric and concatMessage or by parsing ticket text directly. It then copies
 * avatar, title, author and routing fields (chatId, chatType, messageId) onto a fresh model.
 * Lookups that fail outside the guarded blocks propagate to the caller, while failures inside them
 * degrade to an unknown-user author and a log entry.
 */
package com.fenteno.desktop.ui.stages.notification.modeladapter

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.RegexHolder
import com.fenteno.desktop.data.enums.AgentType
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.EntityType
import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.domain.entities.BusinessContactEntity
import com.fenteno.desktop.domain.entities.IPerson
import com.fenteno.desktop.domain.entities.PartnerNotificationEntity
import com.fenteno.desktop.domain.entities.PartnerReportEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.entities.messages.TicketMessageEntity
import com.fenteno.desktop.domain.entities.tickets.TicketEntity
import com.fenteno.desktop.domain.entities.tickets.TicketPriority
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.ui.stages.notification.models.NotificationModel
import com.fenteno.desktop.ui.stages.notification.models.TicketNotificationModel
import com.fenteno.desktop.utils.getShortClassName
import com.fenteno.desktop.utils.removeStartZeros
import kotlinx.coroutines.withContext

/**
 * Concrete fill adapter whose overrides each build one kind of notification model from a domain
 * entity.
 */
class DefaultModelFillAdapter : BaseModelFillAdapter() {
    init {
        // Injects this adapter's dependencies at construction through the application's logic
        // component.
        ConnectApplication.logicComponent.inject(this)
    }

    override suspend fun partnerReportMessage(
        reportEntity: PartnerReportEntity,
        supportLineId: String,
        type: EntityType,
        chatId: String,
    ): NotificationModel? {
        val supportLineEntity =
            withContext(coroutineContext) { notificationInteractor.getConnectedSupportLine(supportLineId) }

        return NotificationModel().apply {
            avatarId = supportLineEntity.id
            avatarURL = supportLineEntity.avatarSmall
            avatarName = supportLineEntity.name


            supportLineName = supportLineEntity.name
            // Newlines become spaces and the ends are trimmed, so a multi-line report name shows
            // as a single line of text.
            messageText = reportEntity.reportName.replace("\n", " ").trim()
            messageId = reportEntity.reportId
            titleText = supportLineEntity.name
            this.chatId = chatId
            chatType = type
        }
    }

    /**
     * The title and the body both come from the same last-message text, and the avatar comes from
     * the support line that sent the message.
     */
    override suspend fun partnerNotificationMessage(
        messageEntity: SupportLineMessageEntity,
        notificationEntity: PartnerNotificationEntity,
        type: EntityType,
        chatId: String,
    ): NotificationModel? {
        val supportLine =
            notificationInteractor.getConnectedSupportLine(messageEntity.supportLineID)
        // The entity type is mapped to a chat contact type, so the factory can word the last
        // message for this kind of chat.
        val lastMessage = lastMessageModelFabric.createLastMessage(messageEntity, getChatContactType(type))

        return NotificationModel().apply {
            avatarId = supportLine.id
            avatarURL = supportLine.avatarSmall
            avatarName = supportLine.name
            messageText = lastMessage.text.get()
            titleText = lastMessage.text.get()
            supportLineName = supportLine.name
            this.chatId = chatId
            chatType = type
            messageId = messageEntity.messageID
        }
    }

    /**
     * Like partnerNotificationMessage, but the body goes through concatMessage and the title is
     * the trimmed support-line name.
     */
    override suspend fun systemMessage(message: SupportLineMessageEntity, type: EntityType, chatId: String): NotificationModel? {

            val supportLine = withContext(coroutineContext) {
                notificationInteractor.getConnectedSupportLine(message.supportLineID)
            }

            val theLastMessage =
                lastMessageModelFabric.createLastMessage(message, getChatContactType(type))


            return NotificationModel().apply {
                avatarId = supportLine.id
                avatarURL = supportLine.avatarSmall
                avatarName = supportLine.name
                supportLineName = supportLine.name
                messageText = concatMessage(theLastMessage)
                messageId = message.messageID
                titleText = supportLine.name.trim()
                this.chatId = chatId
                chatType = type
            }
    }

    /**
     * The title depends on the support-line type, while the author is always the agent who wrote
     * the message.
     */
    override suspend fun textMessage(
        message: MessageEntity,
        type: EntityType,
        chatId: String,
        supportLineId: String
    ): NotificationModel? {
        val textNotify = NotificationModel()

            val supportLine =
                withContext(coroutineContext) { notificationInteractor.getConnectedSupportLine(supportLineId) }

            // The agent is fetched before the title branch because it is needed both as the title
            // fallback and as the author.
            val agent = withContext(coroutineContext) { notificationInteractor.getAgent(message.authorID) }

            val theLastMessage =
                lastMessageModelFabric.createLastMessage(message, getChatContactType(type))

            // For a received support line the title is the line's name; otherwise it is the
            // subscribed client's name for this chat.
            if (supportLine.supportLineType == SupportLineType.RECEIVED) {
                textNotify.titleText = supportLine.name
            } else {
                val client =
                    notificationInteractor.getClientUserBySubscription(chatId)
                // If no client is found for the subscription, or it has no agent, the message
                // author's name is used as the title.
                val nameClient = client?.agentEntity?.surnameName ?: agent.surnameName
                textNotify.titleText = nameClient
            }

            textNotify.avatarId = supportLine.id
            textNotify.avatarURL = supportLine.avatarSmall
            textNotify.avatarName = supportLine.name

            textNotify.messageId = message.messageID

            textNotify.chatId = chatId
            textNotify.chatType = type

        textNotify.supportLineName = supportLine.name
        textNotify.authorText = agent.surnameShortName
        textNotify.authorId = agent.id
        textNotify.messageText = concatMessage(theLastMessage)

        return textNotify
    }

    /**
     * A direct message is attributed to a business contact when one exists for the author,
     * otherwise to a colleague.
     */
    override suspend fun p2pMessage(messageEntity: MessageEntity): NotificationModel? {
        // Only EntityNotCreatedException triggers the colleague fallback; any other failure, or a
        // failed colleague lookup, propagates to the caller.
        val contact: IPerson = try {
            notificationInteractor.getBusinessContact(messageEntity.authorID)
        } catch (e: EntityNotCreatedException) {
            notificationInteractor.getColleague(messageEntity.authorID)
        }

        val lastMessage = lastMessageModelFabric.createLastMessage(messageEntity, ChatContactType.COLLEAGUE)

        return NotificationModel().apply {
            // The body is set before the guarded block, so it survives even if reading the
            // contact's agent fails.
            messageText = concatMessage(lastMessage)

            try {
                avatarId = contact.agentEntity.id
                avatarURL = contact.agentEntity.avatarSmall
                avatarName = contact.agentEntity.fullName
                authorText = contact.agentEntity.surnameName
                authorId = contact.agentEntity.id
                messageId = messageEntity.messageID

                // The chat is keyed by the contact's agent id, and its type follows the concrete
                // contact class found above.
                chatId = contact.agentEntity.id
                chatType = if (contact is BusinessContactEntity) EntityType.BUSINESS_CONTACT else EntityType.COLLEAGUE
            } catch (e: Exception) {
                authorText = tr("app.unknown_user")
                LogUtils.error(
                    this@DefaultModelFillAdapter::class.java.getShortClassName() + " p2pMessage",
                    "Could not get a colleague from id - " + e.message
                )
            }

        }
    }

    /**
     * Builds a ticket notification: the author is resolved, any quoted block is stripped from the
     * text, and the ticket number and priority are normalised for display.
     */
    override suspend fun ticketEvent(
        messageEntity: TicketMessageEntity
    ): TicketNotificationModel? {

            val ticketId = messageEntity.ticketId


                var ticket = notificationInteractor.getTicket(ticketId)

                // An all-zero author id marks a message without an agent author
                val authorEntity: AgentEntity? =
                    if (messageEntity.authorId == "00000000-0000-0000-0000-000000000000") null
                    else notificationInteractor.getAgent(messageEntity.authorId)

                // A quote is framed by delimiter lines; the reply text follows the second delimiter
                val textParts = messageEntity.text.split("====================")
                // For example, "a====================q1\nq2====================reply" splits into
                // three parts and the middle part has two lines, so it counts as a quote.
                var isQuote = textParts.size >= 3 && textParts[1].split('\n').size >= 2

                // The "##" to quote-mark replacement runs before the quote is cut out, so both the
                // reply and the quote fallback use the replaced text.
                val text = messageEntity.text.replace("##", "\"")
                var cleanedQ = text

                if (isQuote) {
                    // Keeps only the text after the second delimiter, which in the example above
                    // is "reply".
                    cleanedQ = text
                        .substringAfter("====================")
                        .substringAfter("====================")
                        .trim()

                    var quoteText = ""
                    // Each match overwrites quoteText, so the last match wins; a match without
                    // group 1 is skipped, and a group with no newline is kept whole.
                    RegexHolder.QUOTES_ALL_PATTERN.findAll(text).forEach {
                        quoteText = it.groups[1]?.value?.substringAfter("\n") ?: return@forEach
                    }
                    // The quoted text is shown only when nothing follows the second delimiter.
                    if (cleanedQ.isEmpty()) {
                        cleanedQ = quoteText
                    }
                }

                return TicketNotificationModel().apply {

                    ticketEventType = messageEntity.ticketEventType
                    this.ticketId = ticket.id
                    chatId = ticket.id
                    number = ticket.number
                        .let {
                            // Keeps only the segment between the first and second hyphen:
                            // "AB-00042-X" gives "00042", which then goes through
                            // removeStartZeros.
                            if (it.contains("-")) {
                                it.split("-")[1]
                            } else it
                        }
                        .removeStartZeros()
                    // Only HIGH and LOW carry over directly; any other ticket priority is
                    // displayed as standard.
                    priority = when (ticket.priority) {
                        TicketEntity.Priority.HIGH -> TicketPriority.HIGH
                        TicketEntity.Priority.LOW -> TicketPriority.LOW
                        else -> TicketPriority.STANDARD
                    }
                    summary = ticket.summary ?: ""
                    messageText = cleanedQ

                    // A missing author is shown under the translated PPA administrator label, for
                    // both the avatar name and the author text.
                    val adminPpa = tr("messages.system_message_support_line_ticket_admin_of_ppa")
                    try {
                        avatarId = authorEntity?.id ?: ""
                        avatarURL = authorEntity?.avatarSmall
                        avatarName = authorEntity?.fullName ?: adminPpa

                        authorText = authorEntity?.surnameName ?: adminPpa
                        authorId = authorEntity?.id ?: "00000000-0000-0000-0000-000000000000"
                        messageId = messageEntity.messageId
                        chatType = EntityType.TICKET
                    } catch (e: Exception) {
                        authorText = tr("app.unknown_user")
                        LogUtils.error(
                            this@DefaultModelFillAdapter::class.java.getShortClassName() + " ticketMessage",
                            "Could not get a colleague from id - " + e.message
                        )
                    }
                }
    }

    /**
     * Chat fields are filled from the conference before the member lookup, so a failed lookup
     * still leaves a routable notification.
     */
    override suspend fun conferenceMessage(
        messageEntity: MessageEntity,
        conferenceID: String,
    ): NotificationModel? {

            val textMessageNotify = NotificationModel()

            val lastMessage = lastMessageModelFabric.createLastMessage(messageEntity, ChatContactType.CONFERENCE)

            val conference = withContext(coroutineContext) {
                notificationInteractor.getConference(conferenceID)
            }

            textMessageNotify.avatarId = conference.id
            textMessageNotify.avatarURL = conference.avatarSmall
            textMessageNotify.avatarName = conference.name

            textMessageNotify.titleText = conference.name.trim()

            textMessageNotify.messageText = concatMessage(lastMessage)

            textMessageNotify.messageId = messageEntity.messageID

            textMessageNotify.chatId = conference.id
            textMessageNotify.chatType = EntityType.CONFERENCE

            try {

                val confMember = withContext(coroutineContext) {
                    notificationInteractor.getAgent(messageEntity.authorID)
                }
                // A member of unknown agent type returns early with the unknown-user label and no
                // authorId.
                if (confMember.agentType == AgentType.UNKNOWN) {
                    textMessageNotify.authorText = tr("app.unknown_user")
                    return textMessageNotify
                }
                textMessageNotify.authorText = confMember.surnameShortName
                textMessageNotify.authorId = confMember.id
            } catch (e: Exception) {
                textMessageNotify.authorText = tr("app.unknown_user")
                LogUtils.error(
                    this::class.java.getShortClassName() + " conferenceMessage",
                    "Error get conference member from id -  " + e.message
                )
            }

            return textMessageNotify
    }

}
