/*
 * Gathers the data the home screen needs for the current user from the support line, client user,
 * message, ticket, agent and mention repositories. Most methods simply forward to one repository.
 * The list builders pair each received support line, or each client appointed to the current user,
 * with its last message, and they drop any entry whose message lookup returns null. The current
 * user's ID is read from ICurrentUserRepository when a method runs and is used to filter appointed
 * clients and to look up the agent record. The ticket list queries first load the not-finished
 * status IDs and return an empty list when there are none.
 */
package com.fenteno.desktop.domain.domain.interactors.home

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.LastMentionEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.entities.tickets.TicketEntity
import com.fenteno.desktop.app.entities.tickets.TicketsSort
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.core.data.repositories.tickets.ITicketsRepository
import javax.inject.Inject
import org.joda.time.DateTime
import kotlin.coroutines.cancellation.CancellationException

/**
 * Keeps no state of its own beyond the injected repositories, so every result reflects repository
 * contents at call time.
 */
internal class HomeInteractor @Inject constructor(
    private val supportLineRepository: ISupportLineRepository,
    private val clientUserRepository: IClientUserRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val supportLineMessageRepository: ISupportLineMessageRepository,
    private val ticketsRepository: ITicketsRepository,
    private val agentRepository: IAgentRepository,
    private val mentionsRepository: IMentionsRepository
): IHomeInteractor {

    override fun getSupportLinesWithOpenedTreatmentsCount(): Int
        = supportLineRepository.getSupportLinesWithOpenedTreatmentsCount()

    /**
     * Returns null when the line has no opened treatment or when its last message is null, so a
     * returned pair always carries a message even though the type allows null.
     */
    override suspend fun getSupportLineWithOpenedTreatmentWithLastMessage(supportLineID: String): Pair<ReceivedSupportLineEntity, MessageEntity?>? {
        // Any exception from the lookup other than cancellation is turned into a null result rather than propagated.
        val supportLine = try {
            getReceivedSupportLine(supportLineID)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return null
        }
        if (supportLine.hasOpenedTreatment.not()) return null
        val message = supportLineMessageRepository.getLastMessage(
            supportLineEntity = supportLine,
            subscriptionID = supportLine.subscriptionID,
            false
        ) ?: return null
        return Pair(supportLine, message)
    }

    /**
     * The repository limits the received lines to the given treatment IDs. Lines whose last
     * message is null are skipped, so three IDs where one line has no messages give two pairs.
     */
    override suspend fun getSupportLinesWithOpenedTreatmentsWithLastMessages(treatmentsIDs: Set<String>): List<Pair<ReceivedSupportLineEntity, MessageEntity?>> {
        val list = mutableListOf<Pair<ReceivedSupportLineEntity, MessageEntity?>>()
        supportLineRepository.getReceivedSupportLinesWithOpenedTreatments(treatmentsIDs = treatmentsIDs).forEach { supportLineEntity ->
            val message = supportLineMessageRepository.getLastMessage(
                supportLineEntity = supportLineEntity,
                subscriptionID = supportLineEntity.subscriptionID,
                false
            ) ?: return@forEach
            list += supportLineEntity to message
        }
        return list
    }

    /**
     * Same pairing as the filtered overload, but over every received line with an opened
     * treatment.
     */
    override suspend fun getSupportLinesWithOpenedTreatmentsWithLastMessages(): List<Pair<ReceivedSupportLineEntity, MessageEntity?>> {
        val list = mutableListOf<Pair<ReceivedSupportLineEntity, MessageEntity?>>()
        supportLineRepository.getReceivedSupportLinesWithOpenedTreatments().forEach { supportLineEntity ->
            val message = supportLineMessageRepository.getLastMessage(
                supportLineEntity = supportLineEntity,
                subscriptionID = supportLineEntity.subscriptionID,
                false
            ) ?: return@forEach
            list += supportLineEntity to message
        }
        return list
    }

    /**
     * Counts only clients appointed to the current user's ID.
     */
    override fun getClientsWithAppointmentsCount(): Int = clientUserRepository.getClientsWithAppointmentsCount(
        currentUserID = currentUserRepository.currentUserID
    )

    override suspend fun getClientWithAppointmentAndLastMessage(agentID: String, supportLineID: String): Triple<ClientUserEntity, ProvidedSupportLineEntity, MessageEntity?>? {
        val currentUserID = currentUserRepository.currentUserID
        // The subscription ID is the agent ID and the support line ID joined by a hyphen, so agent
        // "a1" and line "s9" give "a1-s9".
        val subscriptionID = "$agentID-$supportLineID"
        val clientUser = getClientUser(subscriptionID = subscriptionID)
        // A client appointed to anyone else yields null before the support line and message
        // lookups run.
        if (clientUser.appointedID != currentUserID) return null
        val supportLine = getProvidedSupportLine(supportLineID = supportLineID)
        val lastMessage =  supportLineMessageRepository.getLastMessage(
            supportLineEntity = supportLine,
            subscriptionID = subscriptionID,
            false
        ) ?: return null
        return Triple(clientUser, supportLine, lastMessage)
    }

    /**
     * Walks the clients appointed to the current user within the given treatment IDs and keeps
     * only those with a last message.
     */
    override suspend fun getClientsWithAppointmentsWithLastMessages(treatmentsIDs: Set<String>): List<Triple<ClientUserEntity, ProvidedSupportLineEntity, MessageEntity?>> {
        val list = mutableListOf<Triple<ClientUserEntity, ProvidedSupportLineEntity, MessageEntity?>>()
        val providedSupportLinesMap = hashMapOf<String, ProvidedSupportLineEntity>()
        clientUserRepository.getClientsWithAppointments(
            currentUserID = currentUserRepository.currentUserID,
            treatmentsIDs = treatmentsIDs
        ).forEach { clientUser ->
            val message = supportLineMessageRepository.getLastMessage(
                supportLineEntity = getProvidedSupportLine(clientUser.supportLineID!!),
                subscriptionID = clientUser.subscriptionID,
                false
            ) ?: return@forEach
            // The message lookup above calls getProvidedSupportLine directly on each pass. The map
            // only caches the line placed in the result, so each distinct support line ID is
            // loaded into it once per call. A client with a null supportLineID throws
            // NullPointerException from the !! in the lookup above.
            val supportLine = providedSupportLinesMap.getOrPut(clientUser.supportLineID) {
                supportLineRepository.getProvidedSupportLine(clientUser.supportLineID)
            }
            list += Triple(clientUser, supportLine, message)
        }
        return list
    }

    /**
     * Unfiltered variant. Here the cached line is used for both the message lookup and the result,
     * so five clients on one support line cause a single support line lookup.
     */
    override suspend fun getClientsWithAppointmentsWithLastMessages(): List<Triple<ClientUserEntity, ProvidedSupportLineEntity, MessageEntity?>> {
        val list = mutableListOf<Triple<ClientUserEntity, ProvidedSupportLineEntity, MessageEntity?>>()
        val providedSupportLinesMap = hashMapOf<String, ProvidedSupportLineEntity>()
        clientUserRepository.getClientsWithAppointments(
            currentUserID = currentUserRepository.currentUserID
        ).forEach { clientUser ->
            val supportLine = providedSupportLinesMap.getOrPut(clientUser.supportLineID!!) {
                // Runs only when this support line ID is not yet in the map.
                getProvidedSupportLine(clientUser.supportLineID)
            }
            val message = supportLineMessageRepository.getLastMessage(
                supportLineEntity = supportLine,
                subscriptionID = clientUser.subscriptionID,
                false
            ) ?: return@forEach
            list += Triple(clientUser, supportLine, message)
        }
        return list
    }

    override fun getProvidedSupportLines(): List<ProvidedSupportLineEntity>
        = supportLineRepository.getProvidedSupportLines()

    override fun getProvidedSupportLine(supportLineID: String): ProvidedSupportLineEntity
        = supportLineRepository.getProvidedSupportLine(supportLineID = supportLineID)

    override suspend fun getClientUser(subscriptionID: String): ClientUserEntity
        = clientUserRepository.getClientUserBySubscriptionID(subscriptionID = subscriptionID)

    override suspend fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity
        = supportLineRepository.getReceivedSupportLine(supportLineID = supportLineID)

    /**
     * Unlike the received and provided getters, this returns the nullable base type.
     */
    override suspend fun getSupportLineById(supportLineID: String): BaseSupportLineEntity?
        = supportLineRepository.getSupportLine(id = supportLineID)
    override suspend fun getCurrentUser(): CurrentUserEntity?
        = currentUserRepository.getCurrentUser()

    /**
     * The !! throws NullPointerException when no current user ID is set, so a null result can come
     * only from the agent repository.
     */
    suspend fun getCurrentUserEntity(): AgentEntity? {
        return agentRepository.getAgent(getCurrentUserId()!!)
    }
    /**
     * Same non-null requirement on the current user ID as getCurrentUserEntity.
     */
    suspend fun getCurrentUserShortEntity(): AgentShortEntity? {
        return agentRepository.getAgentShort(getCurrentUserId()!!)
    }


    /**
     * Declared without override, so it is reachable only through this class rather than through
     * IHomeInteractor.
     */
    suspend fun getCurrentUserId(): String? = currentUserRepository.currentUserID

    override suspend fun getNotFinishedTicketsByIDsFromDB(ticketsIDs: Set<String>) =
        ticketsRepository.getNotFinishedTicketsByIDsFromDB(ticketsIDs = ticketsIDs)

    /**
     * Passes iam, the sort string and the optional limit unchanged to loadTicketsMy.
     */
    override suspend fun getTicketsList(iam: String?, sort: String, limit: Int?)
        = ticketsRepository.loadTicketsMy(
        iam = iam, sort = sort, limit = limit
    )

    override suspend fun getReceivedSupportLines()
        = supportLineRepository.getReceivedSupportLines()

    override suspend fun getAgentById(agentID: String): AgentEntity? {
        return agentRepository.getAgent(agentID)
    }

    /**
     * Reduces the status entities to their ID strings for use as filter values.
     */
    override suspend fun getNotFinishedStatusesList(): List<String> {
        val statuses = ticketsRepository.getNotFinishedStatusesList()
        return statuses.map { it.id }
    }

    override suspend fun getTicketFromCache(ticketId: String): TicketEntity? {
        return ticketsRepository.getTicketFromCache(ticketId)
    }

    override suspend fun getUnreadForTicket(ticketId: String): Int? {
        return ticketsRepository.getUnreadCountForTicket(ticketId)
    }

    override suspend fun getNotFinishedTicketsByInitiatorId(initiatorId: String, supportLineID: String): List<TicketEntity> {
        val statuses = ticketsRepository.getNotFinishedStatusesList()
        val statusesList = statuses.map { it.id }

        // With no known not-finished statuses, this returns an empty list without querying the
        // cache.
        if (statusesList.isEmpty()) return emptyList()

        // The time is taken once in epoch milliseconds and becomes the upper bound of a range that
        // starts at 0L. The initiator ID goes in the seventh argument slot, while the executor
        // variant below puts its ID in the fifth.
        val currentTime = DateTime.now().millis
        // Received line tickets started by the initiator, from the epoch up to now
        return ticketsRepository.getTicketsFromCache(
            statusesList,
            supportLineID,
            null,
            null,
            null,
            null,
            initiatorId,
            0L,
            currentTime,
            null,
            null,
            TicketsSort.UPDATE,
            Int.MAX_VALUE,
            SupportLineType.RECEIVED,
            null
        )
    }

    /**
     * Mirrors the initiator query, but passes executorId in the fifth argument slot and queries
     * PROVIDED lines instead of RECEIVED ones.
     */
    override suspend fun getNotFinishedOpenTicketsByExecutorId(executorId: String, supportLineID: String): List<TicketEntity> {
        val statuses = ticketsRepository.getNotFinishedStatusesList()
        val statusesList = statuses.map { it.id }

        if (statusesList.isEmpty()) return emptyList()

        val currentTime = DateTime.now().millis
        // Provided line tickets assigned to the executor, from the epoch up to now
        return ticketsRepository.getTicketsFromCache(
            statusesList,
            supportLineID,
            null,
            null,
            executorId,
            null,
            null,
            0L,
            currentTime,
            null,
            null,
            TicketsSort.UPDATE,
            Int.MAX_VALUE,
            SupportLineType.PROVIDED,
            null
        )
    }

    /**
     * The count comes straight from the repository rather than from the size of the list query
     * above.
     */
    override suspend fun getNotFinishedTicketsCountByInitiatorId(initiatorId: String)
        = ticketsRepository.getNotFinishedMyTicketsCount(initiatorId)

    /**
     * Also a repository-side count, keyed by the executor ID.
     */
    override suspend fun getNotFinishedOpenTicketsCountByExecutorId(executorId: String)
        = ticketsRepository.getNotFinishedOpenTicketsCount(executorId)

    /**
     * Reads the service desk flag from the current user record, dereferencing it without a null
     * check.
     */
    override fun accessToServiceDesk(): Boolean {
        return currentUserRepository.getCurrentUser().accessToServiceDesk
    }

    /**
     * Delegates to the tickets repository to mark this ticket as unread.
     */
    override fun setTicketToUnreadList(ticketId: String) {
        ticketsRepository.setTicketToUnreadList(ticketId = ticketId)
    }

    /**
     * Returns the latest mention recorded for the chat, or null when the repository has none.
     */
    fun getLastMention(chatId: String): LastMentionEntity? {
        return mentionsRepository.getLastMentionByChatId(chatId = chatId)
    }

}
