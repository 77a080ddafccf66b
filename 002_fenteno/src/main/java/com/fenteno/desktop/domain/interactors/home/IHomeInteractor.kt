/*
 * Declares the queries behind one screen: received support lines with opened treatments, clients
 * with appointments, provided lines, tickets, agents and the current user. Only the signatures fix
 * the contract: non-suspend members run outside a coroutine, and nullable types mark lookups that
 * may find nothing.
 */
package com.fenteno.desktop.domain.interactors.home

import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.domain.entities.tickets.TicketEntity

interface IHomeInteractor {

    fun getSupportLinesWithOpenedTreatmentsCount() : Int

    /**
     * The nullable result leaves room for an unknown ID, whereas getProvidedSupportLine declares a
     * non-null result.
     */
    suspend fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity?

    suspend fun getSupportLineWithOpenedTreatmentWithLastMessage(supportLineID: String):
            Pair<ReceivedSupportLineEntity, MessageEntity?>?

    suspend fun getSupportLinesWithOpenedTreatmentsWithLastMessages(treatmentsIDs: Set<String>):
            List<Pair<ReceivedSupportLineEntity, MessageEntity?>?>

    /**
     * Unlike the overload taking treatment IDs, whose list may hold null entries, this one
     * declares non-null pairs; in both the message is nullable, so a line may come without a last
     * message.
     */
    suspend fun getSupportLinesWithOpenedTreatmentsWithLastMessages():
            List<Pair<ReceivedSupportLineEntity, MessageEntity?>>

    fun getClientsWithAppointmentsCount(): Int

    suspend fun getClientUser(subscriptionID: String): ClientUserEntity?

    suspend fun getClientWithAppointmentAndLastMessage(agentID: String, supportLineID: String):
            Triple<ClientUserEntity, ProvidedSupportLineEntity, MessageEntity?>?

    suspend fun getClientsWithAppointmentsWithLastMessages(treatmentsIDs: Set<String>):
            List<Triple<ClientUserEntity, ProvidedSupportLineEntity, MessageEntity?>?>

    /**
     * Same split as the support-line overloads: the ID-set variant may return null elements, this
     * one may not.
     */
    suspend fun getClientsWithAppointmentsWithLastMessages(): List<Triple<ClientUserEntity, ProvidedSupportLineEntity, MessageEntity?>>

    fun getProvidedSupportLines() : List<ProvidedSupportLineEntity>

    fun getProvidedSupportLine(supportLineID : String) : ProvidedSupportLineEntity

    suspend fun getCurrentUser() : CurrentUserEntity

    suspend fun getNotFinishedTicketsByIDsFromDB(ticketsIDs: Set<String>) : List<TicketEntity?>

    /**
     * iam and limit are nullable and may be omitted, while sort is always required.
     */
    suspend fun getTicketsList(iam: String?, sort: String, limit: Int?): List<TicketEntity>

    suspend fun getReceivedSupportLines(): List<ReceivedSupportLineEntity>

    suspend fun getAgentById(agentID: String): AgentEntity?

    suspend fun getNotFinishedStatusesList(): List<String>

    suspend fun getTicketFromCache(ticketId: String): TicketEntity?

    suspend fun getUnreadForTicket(ticketId: String): Int

    suspend fun getNotFinishedTicketsCountByInitiatorId(initiatorId: String): Int

    suspend fun getNotFinishedOpenTicketsCountByExecutorId(executorId: String): Int

    /**
     * These two also narrow by support line, unlike the matching count methods, which take only
     * the person's ID.
     */
    suspend fun getNotFinishedTicketsByInitiatorId(initiatorId: String, supportLineID: String): List<TicketEntity?>

    suspend fun getNotFinishedOpenTicketsByExecutorId(executorId: String, supportLineID: String): List<TicketEntity?>

    suspend fun getSupportLineById(supportLineID : String) : BaseSupportLineEntity?

    fun accessToServiceDesk() : Boolean

    /**
     * Not suspend, unlike getUnreadForTicket, so marking a ticket unread needs no coroutine.
     */
    fun setTicketToUnreadList(ticketId: String)
}
