/*
 * Declares the read-only lookups and counters that notification code relies on. It covers entities
 * fetched by ID, the user's sound and notification switches, and unread totals for messages,
 * chats, tickets and mentions. Only getAgentShort and getTicket are suspend functions, so only
 * those two need a coroutine. Six members may return null: getNotification, getOlderUnreadChat,
 * getOlderUnreadTicketId, getClientUserBySubscription, getAgentShort and getTicket. The other
 * lookups have non-null return types, so an implementation must either produce an entity or throw
 * when an ID is unknown.
 */
package com.fenteno.desktop.domain.domain.interactors.notification

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.PartnerNotificationEntity
import com.fenteno.desktop.app.entities.PartnerReportEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.desktop.app.entities.tickets.TicketEntity
import com.fenteno.desktop.core.data.datamodels.unreadchatmodel.UnreadChatModel

interface INotificationInteractor {

    fun getCounterpart(counterpartID: String): CounterpartEntity

    fun getConnectedSupportLine(supportLineID: String): ConnectedSupportLineEntity

    fun getAgent(agentID: String): AgentEntity

    fun getColleague(agentID: String): ColleagueEntity

    fun getBusinessContact(agentID: String): BusinessContactEntity

    fun getConference(conferenceID: String): ConferenceEntity

    fun getConferenceNotificationsEnabled(conferenceID: String): Boolean

    fun getPartnerReport(reportID: String, messageID: String): PartnerReportEntity

    fun getNotification(notificationID: String): PartnerNotificationEntity?

    val soundEnabled: Boolean

    val generalNotificationEnabled: Boolean

    val isGlobalNotificationsEnabled: Boolean

    fun getCurrentUserId(): String

    fun getOnRdaNotificationEnabled(): Boolean

    fun getTotalUnreadMessages(): Int

    fun getTotalUnreadChats(): Int

    fun getOlderUnreadChat(): UnreadChatModel?

    fun getTotalUnreadTickets(): Int

    fun getTotalUnreadTicketEvents(): Int

    fun getOlderUnreadTicketId(): String?

    fun getClientUserBySubscription(subscriptionId: String): ClientUserEntity?

    fun getAvailableRdaIncomingSession(): Boolean

    suspend fun getAgentShort(agentID: String): AgentShortEntity?

    suspend fun getTicket(ticketId: String): TicketEntity?

    fun removeFromUnreadTicketsList(ticketId: String)

    fun hasUnreadMentions(): Boolean

    fun getUnreadMentionsCount(): Int

    fun getUnreadMentionChatsCount(): Int

    /**
     * The ExcludeChats variants leave out the chats whose IDs are in the given set.
     * getUnreadChatsIds returns the same Set<String> type, so its result can be passed straight
     * in.
     */
    fun getUnreadMentionsCountExcludeChats(chatIds: Set<String>): Int

    fun getUnreadMentionChatsCountExcludeChats(chatIds: Set<String>): Int

    fun getUnreadChatsIds(): Set<String>

    fun hasUnreadMentionsForClients(): Boolean

    fun hasUnreadMentionsForContacts(): Boolean

    fun hasUnreadMentionsForSupportLines(): Boolean
}
