/*
 * Turns incoming message entities of several kinds into NotificationModel instances. It looks up
 * the related support line, agent, contact, ticket or conference through the notification
 * interactor inherited from BaseModelFillAdapter. Each override first fetches the entities it
 * needs, then fills the avatar, title, subtitle, text and chat routing fields in one apply block.
 * Regular, system, peer and conference bodies come from lastMessageModelFabric passed through
 * concatMessage, while partner texts have newlines flattened to spaces. Where a person lookup is
 * caught, a localized unknown-user label is shown and the error is logged; uncaught lookup
 * failures reach the caller.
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
 * Adds the locale service for fallback labels and the log service for caught lookup errors to the
 * dependencies the base adapter already takes.
 */
class MacOSModelFillAdapter @AssistedInject constructor(
    notificationInteractor: INotificationInteractor,
    lastMessageModelFabric: ILastMessageModelFabric,
    private val localeService: ILocale,
    private val logService: ILogService
) : BaseModelFillAdapter(notificationInteractor, lastMessageModelFabric) {

    /**
     * create takes no arguments, so every other constructor value comes from the dependency graph.
     */
    @AssistedFactory
    interface Factory {
        fun create(): MacOSModelFillAdapter
    }

    override suspend fun partnerReportMessage(
        reportEntity: PartnerReportEntity,
        supportLineId: String,
        type: EntityType,
        chatId: String
    ): NotificationModel {

        // The support line supplies the avatar and the title, while the report name becomes the
        // body.
        val supportLineEntity = withContext(coroutineContext) {
            notificationInteractor.getConnectedSupportLine(supportLineId)
        }

        return NotificationModel().apply {
            avatarId = supportLineEntity.id
            avatarURL = supportLineEntity.avatarSmall
            avatarName = supportLineEntity.name
            // Newlines become spaces before trimming, so a name like "Q3\nsales " becomes "Q3
            // sales".
            messageText = reportEntity.reportName.replace("\n", " ").trim()
            messageId = reportEntity.reportId
            titleText = supportLineEntity.name
            this.chatId = chatId
            chatType = type
        }
    }

    override suspend fun partnerNotificationMessage(
        messageEntity: SupportLineMessageEntity,
        notificationEntity: PartnerNotificationEntity,
        type: EntityType,
        chatId: String
    ): NotificationModel {
        // The agent is fetched first because the counterpart lookup needs agent.counterpartId; the
        // support line lookup does not depend on it.
        val (userAgent, supportLine, counterpart) = withContext(coroutineContext) {
            val agent = notificationInteractor.getAgent(messageEntity.ownerUserID)
            Triple(
                agent,
                notificationInteractor.getConnectedSupportLine(messageEntity.supportLineID),
                notificationInteractor.getCounterpart(agent.counterpartId)
            )
        }
        return NotificationModel().apply {
            avatarId = supportLine.id
            avatarURL = supportLine.avatarSmall
            avatarName = supportLine.name
            // Tags are replaced after newlines are flattened, so text brought in by replaceTags
            // keeps any newlines it has; unlike the subtitle, this text is not trimmed.
            messageText = notificationEntity
                .replaceTags(
                    text = notificationEntity.text.replace("\n", " "),
                    agentEntity = userAgent,
                    counterpartEntity = counterpart
                )
            titleText = supportLine.name
            subTitleText = notificationEntity
                .replaceTags(
                    text = notificationEntity.theme.replace("\n", " "),
                    agentEntity = userAgent,
                    counterpartEntity = counterpart
                )
                .trim()
            this.chatId = chatId
            chatType = type
            messageId = messageEntity.messageID
        }
    }

    override suspend fun systemMessage(
        message: SupportLineMessageEntity,
        type: EntityType,
        chatId: String
    ): NotificationModel {

        val supportLineEntity = withContext(coroutineContext) {
            notificationInteractor.getConnectedSupportLine(message.supportLineID)
        }

        return NotificationModel().apply {
            this.avatarId = supportLineEntity.id
            this.avatarURL = supportLineEntity.avatarSmall
            this.avatarName = supportLineEntity.name
            // The body is built from the system message with the contact type derived from the
            // entity type, then passed through concatMessage.
            this.messageText = concatMessage(
                lastMessageModelFabric.createLastMessage(
                    message,
                    getChatContactType(type)
                )
            )
            this.messageId = message.messageID
            this.titleText = supportLineEntity.name.trim()
            this.chatId = chatId
            this.chatType = type
        }
    }

    override suspend fun textMessage(
        message: MessageEntity,
        type: EntityType,
        chatId: String,
        supportLineId: String
    ): NotificationModel {

        return NotificationModel().apply {
            // Both lookups run before any field is set; if either throws, no model is returned.
            val (supportLine, authorInfo) = withContext(coroutineContext) {
                notificationInteractor.getConnectedSupportLine(supportLineId) to
                        notificationInteractor.getAgent(message.authorID)
            }
            messageText = concatMessage(
                lastMessageModelFabric.createLastMessage(message, getChatContactType(type))
            )
            // The avatar shows the message author, while the title names the support line, so the
            // author's full name appears as both avatar name and subtitle.
            avatarId = authorInfo.id
            avatarURL = authorInfo.avatarSmall
            avatarName = authorInfo.fullName
            titleText = supportLine.name
            subTitleText = authorInfo.fullName
            messageId = message.messageID
            this.chatId = chatId
            chatType = type
        }
    }

    override suspend fun p2pMessage(messageEntity: MessageEntity): NotificationModel {
        // A business contact is tried first; only EntityNotCreatedException falls back to the
        // colleague lookup, and any other exception leaves the method.
        val contact: IPerson = try {
            notificationInteractor.getBusinessContact(messageEntity.authorID)
        } catch (_: EntityNotCreatedException) {
            notificationInteractor.getColleague(messageEntity.authorID)
        }
        val text = concatMessage(
            lastMessageModelFabric.createLastMessage(
                message = messageEntity,
                chatContactType = ChatContactType.COLLEAGUE
            )
        )

        return NotificationModel().apply {
            // messageText is set before the try block, so the body survives even when reading the
            // contact's agent fails.
            messageText = text
            try {
                avatarId = contact.agentEntity.id
                avatarURL = contact.agentEntity.avatarSmall
                avatarName = contact.agentEntity.fullName
                titleText = contact.agentEntity.fullName
                messageId = messageEntity.messageID
                this.chatId = contact.agentEntity.id
                // The chat type follows the runtime class of the contact found above: a business
                // contact gives BUSINESS_CONTACT and anything else gives COLLEAGUE.
                chatType = when (contact) {
                    is BusinessContactEntity -> EntityType.BUSINESS_CONTACT
                    else -> EntityType.COLLEAGUE
                }

            } catch (ex: Exception) {
                // Fields assigned before the failing line keep their values; only the title is
                // replaced with the unknown-user label.
                titleText = localeService.tr("app.unknown_user")
                logService.error(
                    "${getShortClassName(this@MacOSModelFillAdapter.javaClass)} p2pMessage",
                    "Could not get a colleague from id - ${ex.message}"
                )
            }
        }
    }

    override suspend fun ticketEvent(messageEntity: TicketMessageEntity): NotificationModel {
        // The ticket lookup is outside any try block, so its failure propagates to the caller.
        val ticket = notificationInteractor.getTicket(messageEntity.ticketId)

        // When the author id matches this literal, no agent lookup happens and contact stays null,
        // so the fields below use the administrator label.
        val contact = if (messageEntity.authorId == "00000000-0000-0000-0000-000000000000") null
        else notificationInteractor.getAgent(messageEntity.authorId)

        return TicketNotificationModel().apply {
            ticketId = ticket.id
            // Only the segment after the first hyphen is kept, so "TK-00042" gives "00042" and
            // "A-B-C" gives "B" before removeStartZeros runs; a number without a hyphen is used
            // whole.
            number = (if (ticket.number.contains("-")) ticket.number.split("-")[1] else ticket.number)
                .removeStartZeros()
            priority = ticket.priority
            summary = ticket.summary ?: ""
            // The title reads from number and summary as just set, and an absent summary becomes
            // an empty string here.
            titleText = "№ $number $summary"
            messageText = messageEntity.text
                .replace("##", "\"")
            messageId = messageEntity.messageId
            chatId = ticket.id
            chatType = EntityType.TICKET

            // Used as the avatar name and the author text when there is no contact.
            val userAdmin = localeService
                .tr("messages.system_message_support_line_ticket_admin_of_ppa")
            try {
                avatarId = contact?.id ?: ""
                avatarURL = contact?.avatarSmall
                avatarName = contact?.fullName ?: userAdmin
                authorText = contact?.surnameName ?: userAdmin
                subTitleText = authorText
                // With no contact, authorId is set to the same literal that was compared above.
                authorId =
                    contact?.id ?: "00000000-0000-0000-0000-000000000000"
            } catch (ex: Exception) {
                // Only authorText is overwritten, so subTitleText may already hold an earlier
                // value or none at all.
                authorText = localeService.tr("app.unknown_user")
                logService.error(
                    "${getShortClassName(this@MacOSModelFillAdapter.javaClass)} ticketMessage",
                    "Could not get a colleague from id - ${ex.message}"
                )
            }
        }
    }

    /**
     * The apply receiver is the new model, so the unqualified fields below belong to it.
     */
    override suspend fun conferenceMessage(messageEntity: MessageEntity, conferenceID: String) =
        NotificationModel().apply {

        messageText = concatMessage(
            lastMessageModelFabric.createLastMessage(messageEntity, ChatContactType.CONFERENCE)
        )
        // The conference lookup sits outside the try, so its failure propagates, while the catch
        // can still use conferenceEntity for the title.
        val conferenceEntity = notificationInteractor.getConference(conferenceID)
        try {
            notificationInteractor.getAgent(messageEntity.authorID).apply {
                // An agent of UNKNOWN type is shown with the conference avatar and an unknown-user
                // subtitle instead of their own details.
                if (this.agentType == AgentType.UNKNOWN) {
                    avatarId = conferenceEntity.id
                    avatarURL = conferenceEntity.avatarSmall
                    avatarName = conferenceEntity.name
                    titleText = conferenceEntity.name
                    subTitleText = localeService.tr("app.unknown_user")
                } else {
                    avatarId = this.id
                    avatarURL = this.avatarSmall
                    avatarName = this.fullName
                    titleText = conferenceEntity.name
                    subTitleText = this.fullName
                }
            }
            // These routing fields are set only after the agent lookup succeeds; if that lookup
            // throws, they are not assigned.
            messageId = messageEntity.messageID
            this.chatId = conferenceEntity.id
            chatType = EntityType.CONFERENCE
        } catch (ex: java.lang.Exception) {
            // The fallback keeps the conference name as the title and marks the sender as unknown.
            titleText = conferenceEntity.name
            subTitleText = localeService.tr("app.unknown_user")
            logService.error(
                "${getShortClassName(this@MacOSModelFillAdapter.javaClass)} conferenceMessage",
                "Error get conference member from id -  ${ex.message}"
            )
        }
    }
}
