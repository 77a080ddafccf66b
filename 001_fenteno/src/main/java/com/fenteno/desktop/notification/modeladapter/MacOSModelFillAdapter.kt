/*
 * Builds the notification models shown on macOS from chat, ticket and partner entities. Each
 * override asks notificationInteractor for the related support line, agent, contact, ticket or
 * conference, and fills a fresh NotificationModel or TicketNotificationModel from it. The models
 * get avatar fields, a title, an optional subtitle, text, and the chat id and type. Message text
 * comes from lastMessageModelFabric passed through concatMessage, or straight from entity text
 * with line breaks flattened. The P2P, ticket and conference paths catch lookup or field errors,
 * log them through logService and put a localized unknown-user label in the title, author or
 * subtitle.
 */
package com.fenteno.desktop.notification.modeladapter

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.IPerson
import com.fenteno.desktop.app.entities.PartnerNotificationEntity
import com.fenteno.desktop.app.entities.PartnerReportEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.entities.messages.TicketMessageEntity
import com.fenteno.desktop.app.enums.AgentType
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.EntityType
import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.base.ui.utils.removeStartZeros
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric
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
 * Заполнение модели уведомления для macOS, включая title.
 */
class MacOSModelFillAdapter @AssistedInject constructor(
    notificationInteractor: INotificationInteractor,
    lastMessageModelFabric: ILastMessageModelFabric,
    private val localeService: ILocale,
    private val logService: ILogService
) : BaseModelFillAdapter(notificationInteractor, lastMessageModelFabric) {

    /**
     * Uses the support line as both avatar and title, and the report name as the body. The body
     * has newlines turned into spaces and is then trimmed.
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
        return NotificationModel().also { notify ->
            notify.avatarId = supportLine.id
            notify.avatarURL = supportLine.avatarSmall
            notify.avatarName = supportLine.name
            notify.messageText = reportEntity.reportName.replace("\n", " ").trim()
            notify.messageId = reportEntity.reportId
            notify.titleText = supportLine.name
            notify.chatId = chatId
            notify.chatType = type
        }
    }

    /**
     * The title and avatar come from the support line. The text and the subtitle are the
     * notification text and theme after replaceTags, filled with the message owner and that
     * owner's counterpart.
     */
    override suspend fun partnerNotificationMessage(
        messageEntity: SupportLineMessageEntity,
        notificationEntity: PartnerNotificationEntity,
        type: EntityType,
        chatId: String
    ): NotificationModel {
        // The lookups must run in this order because the counterpart is found through the agent's
        // counterpartId. A failure in any lookup escapes this method, so no model is built.
        val (toAgent, toSupportLine, toCounterpart) = withContext(coroutineContext) {
            val toAgent = notificationInteractor.getAgent(messageEntity.ownerUserID)
            val toSupportLine =
                notificationInteractor.getConnectedSupportLine(messageEntity.supportLineID)
            val toCounterpart = notificationInteractor.getCounterpart(toAgent.counterpartId)
            Triple(toAgent, toSupportLine, toCounterpart)
        }
        return NotificationModel().also { notify ->
            notify.avatarId = toSupportLine.id
            notify.avatarURL = toSupportLine.avatarSmall
            notify.avatarName = toSupportLine.name
            // Newlines are flattened before the tags are replaced, and this body is not trimmed.
            // The subtitle below is trimmed after replaceTags.
            notify.messageText = notificationEntity.replaceTags(
                notificationEntity.text.replace("\n", " "),
                agentEntity = toAgent,
                replacementCounterpartEntity = toCounterpart
            )
            notify.titleText = toSupportLine.name
            notify.subTitleText = notificationEntity.replaceTags(
                notificationEntity.theme.replace("\n", " "),
                agentEntity = toAgent,
                replacementCounterpartEntity = toCounterpart
            ).trim()
            notify.chatId = chatId
            notify.chatType = type
            notify.messageId = messageEntity.messageID
        }
    }

    /**
     * Like partnerReportMessage, the support line supplies the avatar and title, but the body is
     * built by the last-message factory instead of being copied from the entity.
     */
    override suspend fun systemMessage(
        message: SupportLineMessageEntity,
        type: EntityType,
        chatId: String
    ): NotificationModel {
        val supportLine = withContext(coroutineContext) {
            notificationInteractor.getConnectedSupportLine(message.supportLineID)
        }
        return NotificationModel().also { notify ->
            notify.avatarId = supportLine.id
            notify.avatarURL = supportLine.avatarSmall
            notify.avatarName = supportLine.name
            notify.messageText =
                concatMessage(lastMessageModelFabric.createLastMessage(message as MessageEntity, getChatContactType(type)))
            notify.messageId = message.messageID
            notify.titleText = supportLine.name.trim()
            notify.chatId = chatId
            notify.chatType = type
        }
    }

    /**
     * The title is the support line, while the avatar and subtitle name the message author. This
     * tells apart colleagues who post in the same line.
     */
    override suspend fun textMessage(
        message: MessageEntity,
        type: EntityType,
        chatId: String,
        supportLineId: String
    ): NotificationModel {
        return NotificationModel().also { notify ->
            val supportLine = withContext(coroutineContext) {
                notificationInteractor.getConnectedSupportLine(supportLineId)
            }
            val colleague = withContext(coroutineContext) {
                notificationInteractor.getAgent(message.authorID)
            }
            notify.messageText =
                concatMessage(lastMessageModelFabric.createLastMessage(message, getChatContactType(type)))
            notify.avatarId = colleague.id
            notify.avatarURL = colleague.avatarSmall
            notify.avatarName = colleague.fullName
            notify.titleText = supportLine.name
            notify.subTitleText = colleague.fullName
            notify.messageId = message.messageID
            notify.chatId = chatId
            notify.chatType = type
        }
    }

    /**
     * Finds the sender as a business contact first and falls back to a colleague only on
     * EntityNotCreatedException. Any other lookup error escapes the method.
     */
    override suspend fun p2pMessage(messageEntity: MessageEntity): NotificationModel {
        val authorId = messageEntity.authorID
        val contact: IPerson = try {
            notificationInteractor.getBusinessContact(authorId)
        } catch (e: EntityNotCreatedException) {
            notificationInteractor.getColleague(authorId)
        }
        val lastMessage = lastMessageModelFabric.createLastMessage(
            messageEntity,
            ChatContactType.COLLEAGUE
        )
        // messageText is set before the try, so the body survives even if reading the contact
        // fails.
        return NotificationModel().also { notify ->
            notify.messageText = concatMessage(lastMessage)
            try {
                notify.avatarId = contact.agentEntity.id
                notify.avatarURL = contact.agentEntity.avatarSmall
                notify.avatarName = contact.agentEntity.fullName
                notify.titleText = contact.agentEntity.fullName
                notify.messageId = messageEntity.messageID
                notify.chatId = contact.agentEntity.id
                // The chat type follows which lookup succeeded, and chatId is the contact's agent
                // id, not a separate chat id.
                notify.chatType =
                    if (contact is BusinessContactEntity) EntityType.BUSINESS_CONTACT else EntityType.COLLEAGUE
            } catch (e: Exception) {
                // Fields assigned before the failing line keep their values. Only the title is
                // replaced with the unknown-user label, and the fields after the failure stay at
                // their defaults.
                notify.titleText = localeService.tr("app.unknown_user")
                logService.error(
                    "${this@MacOSModelFillAdapter.javaClass.getShortClassName()} p2pMessage",
                    "Could not get a colleague from id - " + e.message
                )
            }
        }
    }

    /**
     * The `!!` throws if getTicket returns null, so a ticket that is missing locally aborts the
     * notification.
     */
    override suspend fun ticketEvent(messageEntity: TicketMessageEntity): NotificationModel {
        val ticket = notificationInteractor.getTicket(messageEntity.ticketId)!!
        // When the author id is all zeros, no agent lookup is made and author is null. The avatar,
        // author and subtitle then fall back to the localized ticket-admin label below.
        val author =
            if (messageEntity.authorId == "00000000-0000-0000-0000-000000000000") null else notificationInteractor.getAgent(
                messageEntity.authorId
            )
        return TicketNotificationModel().also { notify ->
            notify.ticketId = ticket.id
            // Only the part after the first dash is kept, then passed to removeStartZeros. For
            // example, "AB-0042" splits into ["AB", "0042"] and uses "0042". A number without a
            // dash is passed as is.
            notify.number = if (ticket.number.contains("-"))
                ticket.number.split("-")[1].removeStartZeros() else ticket.number.removeStartZeros()
            notify.priority = ticket.priority
            notify.summary = ticket.summary ?: ""
            // The title joins the processed number and the summary, which is empty when there is
            // none. For example, number "42" and summary "Printer" give "№ 42 Printer".
            notify.titleText = "№ ${notify.number} ${notify.summary}"
            // Every "##" pair in the ticket text becomes a double quote.
            notify.messageText = messageEntity.text.replace("##", "\"")
            notify.messageId = messageEntity.messageId
            notify.chatId = ticket.id
            notify.chatType = EntityType.TICKET
            val ppaAdmin =
                localeService.tr("messages.system_message_support_line_ticket_admin_of_ppa")
            try {
                notify.avatarId = author?.id ?: ""
                notify.avatarURL = author?.avatarSmall
                notify.avatarName = author?.fullName ?: ppaAdmin
                notify.authorText = author?.getSurnameName() ?: ppaAdmin
                notify.subTitleText = notify.authorText
                // With no author, the id falls back to the same all-zero value used to skip the
                // lookup.
                notify.authorId = author?.id ?: "00000000-0000-0000-0000-000000000000"
            } catch (e: Exception) {
                notify.authorText = localeService.tr("app.unknown_user")
                logService.error(
                    "${this@MacOSModelFillAdapter.javaClass.getShortClassName()} ticketMessage",
                    "Could not get a colleague from id - " + e.message
                )
            }
        }
    }

    /**
     * The conference lookup is outside the try, so its failure escapes. Only a failed member
     * lookup is caught, and it leaves messageId, chatId and chatType unset.
     */
    override suspend fun conferenceMessage(
        messageEntity: MessageEntity,
        conferenceID: String
    ): NotificationModel {
        return NotificationModel().also { notify ->
            val lastMessage = lastMessageModelFabric.createLastMessage(
                messageEntity,
                ChatContactType.CONFERENCE
            )
            notify.messageText = concatMessage(lastMessage)
            val conference = withContext(coroutineContext) {
                notificationInteractor.getConference(conferenceID)
            }
            try {
                val confMember = withContext(coroutineContext) {
                    notificationInteractor.getAgent(messageEntity.authorID)
                }
                // A member of UNKNOWN agent type shows the conference's avatar and name, with an
                // unknown-user subtitle instead of a person.
                if (confMember.agentType == AgentType.UNKNOWN) {
                    notify.avatarId = conference.id
                    notify.avatarURL = conference.avatarSmall
                    notify.avatarName = conference.name
                    notify.titleText = conference.name
                    notify.subTitleText = localeService.tr("app.unknown_user")
                } else {
                    notify.avatarId = confMember.id
                    notify.avatarURL = confMember.avatarSmall
                    notify.avatarName = confMember.fullName
                    notify.titleText = conference.name
                    notify.subTitleText = confMember.fullName
                }
                notify.messageId = messageEntity.messageID
                notify.chatId = conference.id
                notify.chatType = EntityType.CONFERENCE
            } catch (e: Exception) {
                // The body was already set above, so the fallback only restores the conference
                // title and an unknown-user subtitle.
                notify.titleText = conference.name
                notify.subTitleText = localeService.tr("app.unknown_user")
                logService.error(
                    "${this@MacOSModelFillAdapter.javaClass.getShortClassName()} conferenceMessage",
                    "Error get conference member from id -  ${e.message}"
                )
            }
        }
    }
    
    /**
     * A Dagger assisted factory with no runtime parameters. Dagger supplies every constructor
     * dependency when create() is called.
     */
    @AssistedFactory
    interface Factory {
        fun create(): MacOSModelFillAdapter
    }
}
