/*
 * Declares the reads the home package needs: received and provided support lines, clients,
 * tickets, agents and the current user. Most members are suspend functions with nullable results,
 * so callers run them in a coroutine and handle null. The counts, the provided-line reads,
 * accessToServiceDesk and setTicketToUnreadList are plain blocking calls. The pair and triple
 * reads bundle a line or client with a nullable last message, and the triples add a nullable
 * provided line. Each of the two overloaded reads has a form with a set of treatment ids and a
 * form without one.
 */
package com.fenteno.desktop.domain.domain.interactors.home

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.entities.tickets.TicketEntity

interface IHomeInteractor {

    /**
     * The type is nullable, so null and an empty list are separate outcomes for callers to check.
     */
    suspend fun getReceivedSupportLines(): List<ReceivedSupportLineEntity>?

    fun getSupportLinesWithOpenedTreatmentsCount(): Int

    suspend fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity?

    suspend fun getSupportLineWithOpenedTreatmentWithLastMessage(supportLineID: String): Pair<ReceivedSupportLineEntity, MessageEntity?>?

    suspend fun getClientUser(subscriptionID: String): ClientUserEntity?

    suspend fun getClientWithAppointmentAndLastMessage(agentID: String, supportLineID: String): Triple<ClientUserEntity, ProvidedSupportLineEntity?, MessageEntity?>?

    suspend fun getSupportLinesWithOpenedTreatmentsWithLastMessages(treatmentsIDs: Set<String>): List<Pair<ReceivedSupportLineEntity, MessageEntity?>>?

    suspend fun getSupportLinesWithOpenedTreatmentsWithLastMessages(): List<Pair<ReceivedSupportLineEntity, MessageEntity?>>?

    suspend fun getClientsWithAppointmentsWithLastMessages(treatmentsIDs: Set<String>): List<Triple<ClientUserEntity, ProvidedSupportLineEntity?, MessageEntity?>>?

    suspend fun getClientsWithAppointmentsWithLastMessages(): List<Triple<ClientUserEntity, ProvidedSupportLineEntity?, MessageEntity?>>?

    fun getClientsWithAppointmentsCount(): Int

    /**
     * Unlike the received-line reads, these two are blocking and non-nullable, so they give
     * callers no null to test for a missing line.
     */
    fun getProvidedSupportLines(): List<ProvidedSupportLineEntity>

    fun getProvidedSupportLine(supportLineID: String): ProvidedSupportLineEntity

    suspend fun getCurrentUser(): CurrentUserEntity?

    suspend fun getNotFinishedTicketsByIDsFromDB(ticketsIDs: Set<String>): List<TicketEntity>?

    suspend fun getTicketsList(iam: String?, sort: String, limit: Int?): List<TicketEntity>

    /**
     * This lookup is nullable, unlike the non-null getAgent on the chat-search interactor.
     */
    suspend fun getAgentById(agentID: String): AgentEntity?

    suspend fun getNotFinishedStatusesList(): List<String>?

    suspend fun getTicketFromCache(ticketId: String): TicketEntity?
    suspend fun getUnreadForTicket(ticketId: String): Int?
    suspend fun getNotFinishedTicketsCountByInitiatorId(initiatorId: String): Int
    /**
     * The count and list reads take the same id, but only the list forms also take supportLineID.
     */
    suspend fun getNotFinishedTicketsByInitiatorId(initiatorId: String, supportLineID: String): List<TicketEntity>
    suspend fun getNotFinishedOpenTicketsCountByExecutorId(executorId: String): Int
    /**
     * The executor reads mirror the initiator reads above: the count takes only the id, and the
     * list adds supportLineID.
     */
    suspend fun getNotFinishedOpenTicketsByExecutorId(executorId: String, supportLineID: String): List<TicketEntity>
    suspend fun getSupportLineById(supportLineID: String): BaseSupportLineEntity?
    fun accessToServiceDesk(): Boolean
    /**
     * This is the only member that returns Unit, so callers get no result to confirm the ticket
     * was recorded.
     */
    fun setTicketToUnreadList(ticketId: String)
}
