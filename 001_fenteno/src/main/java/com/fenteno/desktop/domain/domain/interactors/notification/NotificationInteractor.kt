package com.fenteno.desktop.domain.domain.interactors.notification

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.PartnerNotificationEntity
import com.fenteno.desktop.app.entities.PartnerReportEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.desktop.app.entities.tickets.TicketEntity
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.datamodels.unreadchatmodel.UnreadChatModel
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.desktop.core.data.repositories.call.ICallRepository
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.core.data.repositories.partnernotification.IPartnerNotificationRepository
import com.fenteno.desktop.core.data.repositories.partnerreport.IPartnerReportRepository
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.core.data.repositories.rda.IRdaRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.core.data.repositories.tickets.ITicketsRepository
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.logger.ILogService
import javax.inject.Inject

/**
 * What the pop-ups and the unread panes show: the entities a notification names, the user's
 * notification switches and the unread counters over every kind of chat, ticket and mention.
 */
class NotificationInteractor @Inject internal constructor(
    private val context: IApplicationContext,
    private val counterpartRepository: ICounterpartRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val clientUserRepository: IClientUserRepository,
    private val agentRepository: IAgentRepository,
    private val colleagueRepository: IColleagueRepository,
    private val businessContactRepository: IBusinessContactRepository,
    private val conferenceRepository: IConferenceRepository,
    private val partnerNotificationRepository: IPartnerNotificationRepository,
    private val partnerReportRepository: IPartnerReportRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val preferenceRepository: ILocalPreferenceRepository,
    private val rdaRepository: IRdaRepository,
    private val callRepository: ICallRepository,
    private val supportLineMessageRepository: ISupportLineMessageRepository,
    private val p2pMessagesRepository: IP2PMessagesRepository,
    private val conferenceMessagesRepository: IConferenceMessageRepository,
    private val mentionsRepository: IMentionsRepository,
    private val ticketsRepository: ITicketsRepository,
    private val logService: ILogService,
) : INotificationInteractor {

    override fun getCounterpart(counterpartID: String): CounterpartEntity = counterpartRepository.getCounterpart(counterpartID)

    override fun getConnectedSupportLine(supportLineID: String): ConnectedSupportLineEntity =
        supportLineRepository.getConnectedSupportLine(supportLineID)

    override fun getAgent(agentID: String): AgentEntity = agentRepository.getAgent(agentID)

    override fun getColleague(agentID: String): ColleagueEntity = colleagueRepository.getColleague(agentID)

    override fun getBusinessContact(agentID: String): BusinessContactEntity =
        businessContactRepository.getBusinessContact(agentID)

    override fun getConference(conferenceID: String): ConferenceEntity = conferenceRepository.getConference(conferenceID)

    override fun getConferenceNotificationsEnabled(conferenceID: String): Boolean =
        conferenceRepository.getConferenceNotificationsEnabled(conferenceID)

    override fun getPartnerReport(reportID: String, messageID: String): PartnerReportEntity =
        partnerReportRepository.getPartnerReport(reportID, messageID)

    override fun getNotification(notificationID: String): PartnerNotificationEntity? =
        try {
            partnerNotificationRepository.getNotification(notificationID)
        } catch (e: Exception) {
            logService.error(TAG, e)
            null
        }

    /** The "new message" setting: the pop-up sounds. */
    override val soundEnabled: Boolean
        get() = preferenceRepository.userApplicationPreferences.soundWhenNewMessages

    /** The "new chat message" setting, the one the main window's switch turns on and off. */
    override val generalNotificationEnabled: Boolean
        get() = preferenceRepository.userApplicationPreferences.notifyNewChatMessage

    /** Notifications are on while either setting is, as the tray shows them. */
    override val isGlobalNotificationsEnabled: Boolean
        get() = preferenceRepository.userApplicationPreferences.let { it.notifyNewChatMessage || it.soundWhenNewMessages }

    override fun getCurrentUserId(): String = currentUserRepository.currentUserID

    override fun getOnRdaNotificationEnabled(): Boolean =
        preferenceRepository.userApplicationPreferences.notifyIncomingRda

    override fun getTotalUnreadMessages(): Int =
        clientUserRepository.getTotalUnreadMessages() +
                supportLineRepository.getTotalUnreadMessages() +
                colleagueRepository.getTotalUnreadMessages() +
                businessContactRepository.totalUnreadMessages +
                conferenceRepository.getTotalUnreadMessages()

    override fun getTotalUnreadChats(): Int = getUnreadChatsIds().size

    /** Clients first, then the lines, personal chats and groups. */
    override fun getOlderUnreadChat(): UnreadChatModel? =
        supportLineMessageRepository.getOldestUnreadClientChat()
            ?: supportLineMessageRepository.getOldestUnreadSupportLineChat()
            ?: p2pMessagesRepository.getOldestChatUnread()
            ?: conferenceMessagesRepository.getOldestChatUnread()

    override fun getTotalUnreadTickets(): Int = ticketsRepository.getUnreadTicketCount()

    override fun getTotalUnreadTicketEvents(): Int = ticketsRepository.getUnreadTicketsEvents()

    override fun getOlderUnreadTicketId(): String? = ticketsRepository.getOldestUnreadTicketId()

    override fun getClientUserBySubscription(subscriptionId: String): ClientUserEntity? =
        try {
            clientUserRepository.getClientUserBySubscriptionID(subscriptionId)
        } catch (e: Exception) {
            logService.error(TAG, e)
            null
        }

    override fun getAvailableRdaIncomingSession(): Boolean = rdaRepository.checkAvailableIncomingConnection()

    override suspend fun getAgentShort(agentID: String): AgentShortEntity? = agentRepository.getAgentShort(agentID)

    override suspend fun getTicket(ticketId: String): TicketEntity? = ticketsRepository.getTicketFromCache(ticketId)

    override fun removeFromUnreadTicketsList(ticketId: String) {
        ticketsRepository.removeTicketFromUnreadList(ticketId)
    }

    private val departmentId: String?
        get() = currentUserRepository.getCurrentUser().agentEntity.departmentID

    override fun hasUnreadMentions(): Boolean =
        mentionsRepository.hasUnreadMentionsForUser(getCurrentUserId(), departmentId)

    override fun getUnreadMentionsCount(): Int =
        mentionsRepository.getUnreadMentionsForUserCount(getCurrentUserId(), departmentId)

    override fun getUnreadMentionChatsCount(): Int =
        mentionsRepository.getUnreadMentionChatsForUserCount(getCurrentUserId(), departmentId)

    override fun getUnreadMentionsCountExcludeChats(chatIds: Set<String>): Int =
        mentionsRepository.getUnreadMentionsForUserCountExcludeChats(getCurrentUserId(), departmentId, chatIds)

    override fun getUnreadMentionChatsCountExcludeChats(chatIds: Set<String>): Int =
        mentionsRepository.getUnreadMentionChatsForUserCountExcludeChats(getCurrentUserId(), departmentId, chatIds)

    override fun getUnreadChatsIds(): Set<String> =
        (clientUserRepository.getListUnreadClients() +
                supportLineRepository.getListUnreadSupportLines() +
                colleagueRepository.getListUnreadColleagues() +
                businessContactRepository.listUnreadBusinessContact +
                conferenceRepository.getListUnreadConferences()).toSet()

    override fun hasUnreadMentionsForClients(): Boolean =
        mentionsRepository.hasUnreadMentionsForClients(getCurrentUserId(), departmentId)

    override fun hasUnreadMentionsForContacts(): Boolean =
        mentionsRepository.hasUnreadMentionsForContacts(getCurrentUserId(), departmentId)

    override fun hasUnreadMentionsForSupportLines(): Boolean =
        mentionsRepository.hasUnreadMentionsForSupportLines(getCurrentUserId(), departmentId)

    companion object {
        private const val TAG = "NotificationInteractor"
    }
}
