/*
 * Turns message, notification, report and ticket entities into NotificationModel or
 * TicketNotificationModel objects for desktop notifications. Each override looks up related data
 * through notificationInteractor: support lines, agents, counterparts, contacts, conferences and
 * tickets. It builds message text through lastMessageModelFabric or from the entity's own text,
 * then fills avatar, title, subtitle, message and chat fields. The caller then receives a model
 * whose chatId and chatType point back at the conversation that produced it.
 */
package com.fenteno.desktop.ui.stages.notification.modeladapter

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.AgentType
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.EntityType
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
 * реализация адаптера для MacOS
 */
class MacOSModelFillAdapter : BaseModelFillAdapter() {

    init {
        // Runs in the constructor, so the dependencies are injected before any override below can
        // be called.
        ConnectApplication.logicComponent.inject(this)
    }

    /**
     * Shows the author as the avatar and subtitle and the support line as the title; the message
     * text comes from the fabric's last-message item for the contact type derived from type.
     */
    override suspend fun textMessage(
        message: MessageEntity,
        type: EntityType,
        chatId: String,
        supportLineId: String
    ): NotificationModel {
        val model = NotificationModel()
        // A failed lookup here or for the author propagates out of the method; there is no
        // fallback model.
        val supportLine = withContext(coroutineContext) {
            notificationInteractor.getConnectedSupportLine(supportLineId)
        }
        val author = withContext(coroutineContext) {
            notificationInteractor.getAgent(message.authorID)
        }
        val contactType = getChatContactType(type)
        val messageItem =
            lastMessageModelFabric.createLastMessage(message, contactType)
        model.messageText = messageItem.concatMessage()
        model.avatarId = author.id
        model.avatarURL = author.avatarSmall
        model.avatarName = author.fullName
        model.titleText = supportLine.name
        model.subTitleText = author.fullName
        model.messageId = message.messageID
        model.chatId = chatId
        model.chatType = type
        return model
    }

    /**
     * Shows the support line itself as avatar and title with no subtitle, because a system message
     * has no agent author.
     */
    override suspend fun systemMessage(
        message: SupportLineMessageEntity,
        type: EntityType,
        chatId: String
    ): NotificationModel {
        val supportLine = withContext(coroutineContext) {
            notificationInteractor.getConnectedSupportLine(message.supportLineID)
        }
        val model = NotificationModel()
        model.avatarId = supportLine.id
        model.avatarURL = supportLine.avatarSmall
        model.avatarName = supportLine.name

        val contactType = getChatContactType(type)
        val messageItem =
            lastMessageModelFabric.createLastMessage(message, contactType)
        model.messageText = messageItem.concatMessage()

        model.messageId = message.messageID
        model.titleText = supportLine.name.trim()
        model.chatId = chatId
        model.chatType = type
        return model
    }

    override suspend fun partnerNotificationMessage(
        messageEntity: SupportLineMessageEntity,
        notificationEntity: PartnerNotificationEntity,
        type: EntityType,
        chatId: String
    ): NotificationModel {
        // The author is fetched first because the counterpart lookup needs author.counterpartId;
        // the support line and counterpart are then looked up and returned together in the Triple.
        val (author, supportLine, counterpartEntity) =
            withContext(coroutineContext) {
                val author = notificationInteractor.getAgent(messageEntity.ownerUserID)
                Triple(
                    author,
                    notificationInteractor.getConnectedSupportLine(messageEntity.supportLineID),
                    notificationInteractor.getCounterpart(author.counterpartId)
                )
            }
        val model = NotificationModel()
        model.avatarId = supportLine.id
        model.avatarURL = supportLine.avatarSmall
        model.avatarName = supportLine.name

        // Newlines are turned into spaces before replaceTags fills tags from the author and
        // counterpart, so a text like "Hi\nthere" becomes "Hi there". This text is not trimmed,
        // while the theme below is.
        val text = notificationEntity.replaceTags(
            notificationEntity.text.replace("\n", " "),
            author,
            counterpartEntity
        )

        val theme = notificationEntity.replaceTags(
            notificationEntity.theme.replace("\n", " "),
            author,
            counterpartEntity
        )

        model.messageText = text
        model.titleText = supportLine.name
        model.subTitleText = theme.trim()
        model.chatId = chatId
        model.chatType = type
        model.messageId = messageEntity.messageID
        return model
    }

    /**
     * Needs no author lookup: the avatar and title are the support line, and the report name, with
     * newlines replaced and then trimmed, is the message text.
     */
    override suspend fun partnerReportMessage(
        reportEntity: PartnerReportEntity,
        supportLineId: String,
        type: EntityType,
        chatId: String
    ): NotificationModel {
        val supportLine = withContext(coroutineContext) {
            notificationInteractor.getConnectedSupportLine(supportLineId)
        }
        val model = NotificationModel()
        model.avatarId = supportLine.id
        model.avatarURL = supportLine.avatarSmall
        model.avatarName = supportLine.name

        val text = reportEntity.reportName.replace("\n", " ")
        model.messageText = text.trim()
        // The report id serves as the message id, since a report carries no message entity.
        model.messageId = reportEntity.reportId
        model.titleText = supportLine.name
        model.chatId = chatId
        model.chatType = type
        return model
    }

    override suspend fun p2pMessage(
        messageEntity: MessageEntity
    ): NotificationModel {
        val authorId = messageEntity.authorID

        // Tries the author as a business contact first and falls back to a colleague only on
        // EntityNotCreatedException; any other exception from either lookup leaves this method.
        val authorPerson: IPerson = try {
            notificationInteractor.getBusinessContact(authorId)
        } catch (e: EntityNotCreatedException) {
            notificationInteractor.getColleague(authorId)
        }

        val lastMessage =
            lastMessageModelFabric.createLastMessage(messageEntity, ChatContactType.COLLEAGUE)
        // messageText is set before the try, so it survives even if the author's fields cannot be
        // read below.
        val uti = NotificationModel()
        uti.messageText = lastMessage.concatMessage()
        // If reading agentEntity or its fields throws, fields already assigned keep their values,
        // the title becomes the unknown-user text and the error is logged. chatId is the author's
        // id, so the chat is keyed by the other person.
        try {
            val chatType = authorPerson.agentEntity
            uti.avatarId = chatType.id
            uti.avatarURL = chatType.avatarSmall
            uti.avatarName = chatType.fullName
            uti.titleText = chatType.fullName
            uti.messageId = messageEntity.messageID
            uti.chatId = chatType.id
            // The chat type follows whichever lookup succeeded: BUSINESS_CONTACT for a business
            // contact, otherwise COLLEAGUE.
            uti.chatType =
                if (authorPerson is BusinessContactEntity) EntityType.BUSINESS_CONTACT else EntityType.COLLEAGUE
        } catch (exc: Exception) {
            uti.titleText = tr("app.unknown_user")
            LogUtils.error(
                "${this@MacOSModelFillAdapter.javaClass.getShortClassName()} p2pMessage",
                "Could not get a colleague from id - ${exc.message}"
            )
        }
        return uti
    }


    override suspend fun ticketEvent(
        messageEntity: TicketMessageEntity
    ): NotificationModel {
        // Not wrapped in try, so a failed ticket lookup propagates to the caller.
        val ticket = notificationInteractor.getTicket(messageEntity.ticketId)

        val authorId = messageEntity.authorId
        // When the author id equals this literal, no agent lookup is made and chatContact stays
        // null, which selects the admin text below.
        val chatContact: AgentEntity? = if (authorId == "00000000-0000-0000-0000-000000000000") {
            null
        }else{
            notificationInteractor.getAgent(messageEntity.authorId)
        }


        val ticketItemModel = TicketNotificationModel()
        ticketItemModel.ticketId = ticket.id
        // Only the segment after the first dash is kept, then removeStartZeros is applied. For
        // example "TK-0042" gives "0042" here, and "A-12-3" gives "12".
        val number = if (ticket.number.contains("-")) {
            ticket.number.split("-")[1]
        } else {
            ticket.number
        }
        ticketItemModel.number = number.removeStartZeros()

        // LOW and HIGH map directly; every other priority, including a null one, becomes STANDARD.
        ticketItemModel.priority = when (ticket.priority) {
            TicketEntity.Priority.LOW -> TicketPriority.LOW
            TicketEntity.Priority.HIGH -> TicketPriority.HIGH
            else -> TicketPriority.STANDARD
        }

        // A null summary becomes "", so the title still has the form "№ 42 " with a trailing
        // space.
        ticketItemModel.summary = ticket.summary ?: ""
        ticketItemModel.titleText = "№ ${ticketItemModel.number} ${ticketItemModel.summary}"

        // Each "##" in the ticket text is shown as a double quote.
        ticketItemModel.messageText = messageEntity.text.replace("##", "\"")
        ticketItemModel.messageId = messageEntity.messageId

        ticketItemModel.chatId = ticket.id
        ticketItemModel.chatType = EntityType.TICKET

        val textAdminOfPPA = tr("messages.system_message_support_line_ticket_admin_of_ppa")

        // With a null agent, avatarId becomes "", avatarURL stays null, and avatarName and
        // authorText use the admin text. The subtitle always repeats authorText, and authorId
        // falls back to the same literal compared above.
        try {
            val agent = (chatContact)
            ticketItemModel.avatarId = agent?.id ?: ""
            ticketItemModel.avatarURL = agent?.avatarSmall
            ticketItemModel.avatarName = agent?.fullName ?: textAdminOfPPA
            ticketItemModel.authorText = agent?.surnameName ?: textAdminOfPPA
            ticketItemModel.subTitleText = ticketItemModel.authorText
            ticketItemModel.authorId = chatContact?.id ?: "00000000-0000-0000-0000-000000000000"
        } catch (exc: Exception) {
            ticketItemModel.authorText = tr("app.unknown_user")
            LogUtils.error(
                "${this@MacOSModelFillAdapter.javaClass.getShortClassName()} ticketMessage",
                "Could not get a colleague from id - ${exc.message}"
            )
        }

        return ticketItemModel
    }

    /**
     * The message text is built before any lookup, so it is present even when the author cannot be
     * resolved.
     */
    override suspend fun conferenceMessage(
        messageEntity: MessageEntity,
        conferenceID: String
    ): NotificationModel {
        val model = NotificationModel()
        val messageItem =
            lastMessageModelFabric.createLastMessage(
                messageEntity,
                ChatContactType.CONFERENCE
            )
        model.messageText = messageItem.concatMessage()

        // Fetched outside the try, so the catch below can use conference.name, and a failure of
        // this lookup propagates instead.
        val conference = withContext(coroutineContext) {
            notificationInteractor.getConference(conferenceID)
        }

        try {
            val confMember = withContext(coroutineContext) {
                notificationInteractor.getAgent(messageEntity.authorID)
            }

            // An author of type UNKNOWN is shown with the conference's avatar and the unknown-user
            // subtitle instead of the agent's own details.
            if (confMember.agentType == AgentType.UNKNOWN) {
                model.avatarId = conference.id
                model.avatarURL = conference.avatarSmall
                model.avatarName = conference.name
                model.titleText = conference.name
                model.subTitleText = tr("app.unknown_user")
            } else {

                model.avatarId = confMember.id
                model.avatarURL = confMember.avatarSmall
                model.avatarName = confMember.fullName
                model.titleText = conference.name
                model.subTitleText = confMember.fullName
            }
            model.messageId = messageEntity.messageID
            model.chatId = conference.id
            model.chatType = EntityType.CONFERENCE
        } catch (exc: Exception) {
            model.titleText =  conference.name
            model.subTitleText = tr("app.unknown_user")
            LogUtils.error(
                "${this@MacOSModelFillAdapter.javaClass.getShortClassName()} conferenceMessage",
                "Error get conference member from id -  ${exc.message}"
            )
        }
        return model
    }
}
