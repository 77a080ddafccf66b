/*
 * Builds home-level queries on top of six repositories: received support lines with an open
 * treatment, and the provided lines of clients appointed to the current user, are each paired with
 * their last message looked up with forDraft false, and an item whose message lookup returns null
 * is dropped. The current user's ID scopes every client query. Both ticket list queries first read
 * the not-finished status IDs and pass them, with a fixed set of filters, to the cached-ticket
 * query. Most other members forward to a single repository call.
 */
package com.fenteno.desktop.domain.interactors.home

import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.data.repositories.tickets.ITicketsRepository
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.domain.entities.tickets.TicketEntity
import com.fenteno.desktop.domain.entities.tickets.TicketsSort
import org.joda.time.DateTime
import kotlin.coroutines.cancellation.CancellationException

/**
 * Keeps no state beyond the injected repositories, so every call reads repository data afresh and
 * calls may come in any order.
 */
class HomeInteractor(
    private val supportLineRepository: ISupportLineRepository,
    private val clientUserRepository: IClientUserRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val supportLineMessageRepository: ISupportLineMessageRepository,
    private val ticketsRepository: ITicketsRepository,
    private val agentRepository: IAgentRepository
) : IHomeInteractor {

    override fun getSupportLinesWithOpenedTreatmentsCount(): Int {
        return supportLineRepository.getSupportLinesWithOpenedTreatmentsCount()
    }

    @Suppress("MagicNumber")
    override suspend fun getSupportLineWithOpenedTreatmentWithLastMessage(
        supportLineID: String
    ): Pair<ReceivedSupportLineEntity, MessageEntity>? {
        // Any exception other than cancellation while loading the line becomes null. Callers then cannot tell a failed
        // lookup from a line with no open treatment or no last message.
        val entity =
            try {
                // Goes through the public getReceivedSupportLine, so this lookup follows the same
                // repository path as a direct caller's lookup.
                getReceivedSupportLine(supportLineID)
            } catch (e: CancellationException) {
                // Rethrown before the general catch below, so cancelling the coroutine still stops
                // it instead of being reported as a null result.
                throw e
            } catch (_: Exception) {
                return null
            }
        // A line that loads but has no open treatment also yields null, so a non-null result
        // always holds a line with an open treatment.
        if (!entity.hasOpenedTreatment) {
            return null
        }
        // The line's own subscriptionID is used; if the repository returns no message, the whole
        // pair becomes null rather than a pair with a missing message.
        val message =
            supportLineMessageRepository.getLastMessage(
                supportLine = entity,
                subscriptionID = entity.subscriptionID,
                forDraft = false
            ) ?: return null
        return entity to message
    }

    /**
     * The repository picks the received lines with open treatments from treatmentsIDs. A line
     * whose last-message lookup returns null is skipped, so the list can be shorter than the set,
     * and the order is the order the repository returns.
     */
    override suspend fun getSupportLinesWithOpenedTreatmentsWithLastMessages(
        treatmentsIDs: Set<String>
    ): List<Pair<ReceivedSupportLineEntity, MessageEntity>> {
        val list = mutableListOf<Pair<ReceivedSupportLineEntity, MessageEntity>>()
        supportLineRepository.getReceivedSupportLinesWithOpenedTreatments(treatmentsIDs).forEach {
            val message =
                supportLineMessageRepository.getLastMessage(
                    supportLine = it,
                    subscriptionID = it.subscriptionID,
                    forDraft = false
                )
            if (message != null) {
                list.add(it to message)
            }
        }
        return list
    }

    /**
     * Same pairing as the filtered overload, over every received line the repository reports with
     * an open treatment.
     */
    override suspend fun getSupportLinesWithOpenedTreatmentsWithLastMessages(): List<Pair<ReceivedSupportLineEntity, MessageEntity>> {
        val list = mutableListOf<Pair<ReceivedSupportLineEntity, MessageEntity>>()
        supportLineRepository.getReceivedSupportLinesWithOpenedTreatments().forEach {
            val message =
                supportLineMessageRepository.getLastMessage(
                    supportLine = it,
                    subscriptionID = it.subscriptionID,
                    forDraft = false
                )
            if (message != null) {
                list.add(it to message)
            }
        }
        return list
    }

    /**
     * The current user's ID is passed as appointedID, so only clients appointed to that user are
     * counted.
     */
    override fun getClientsWithAppointmentsCount(): Int {
        return clientUserRepository.getClientsWithAppointmentsCount(
            appointedID = currentUserRepository.getCurrentUserID()
        )
    }

    @Suppress("MagicNumber")
    override suspend fun getClientWithAppointmentAndLastMessage(
        agentID: String,
        supportLineID: String
    ): Triple<ClientUserEntity, ProvidedSupportLineEntity, MessageEntity>? {
        val currentUserID = currentUserRepository.getCurrentUserID()
        // The subscription ID is built from its two parts, for example agentID "a1" and
        // supportLineID "s7" give "a1-s7". The same string keys both the client lookup and the
        // message lookup.
        val subscriptionID = agentID.plus("-").plus(supportLineID)
        // Unlike the received-line method above, no exception is caught here, so a failed client
        // lookup propagates to the caller.
        val client = getClientUser(subscriptionID = subscriptionID)
        // Если текущий пользователь владелец клиента
        if (client.appointedID != currentUserID) {
            return null
        }
        // Loaded through this class's getProvidedSupportLine, which forwards to the support line
        // repository.
        val entity = getProvidedSupportLine(supportLineID = supportLineID)
        val message =
            supportLineMessageRepository.getLastMessage(
                supportLine = entity,
                subscriptionID = subscriptionID,
                forDraft = false
            ) ?: return null
        return Triple(client, entity, message)
    }

    /**
     * Clients appointed to the current user are taken from treatmentsIDs. Each client's own
     * subscriptionID is used for the message, and clients with no last message are left out of the
     * result.
     */
    override suspend fun getClientsWithAppointmentsWithLastMessages(
        treatmentsIDs: Set<String>
    ): List<Triple<ClientUserEntity, ProvidedSupportLineEntity, MessageEntity>> {
        val list = mutableListOf<Triple<ClientUserEntity, ProvidedSupportLineEntity, MessageEntity>>()
        // The map lives only for this call and is keyed by supportLineID, so clients on the same
        // line reuse the entity loaded for the first of them.
        val supportLinesCache = mutableMapOf<String, ProvidedSupportLineEntity>()
        clientUserRepository.getClientsWithAppointments(
            appointedID = currentUserRepository.getCurrentUserID(),
            treatmentsIDs = treatmentsIDs
        ).forEach {
            val message =
                supportLineMessageRepository.getLastMessage(
                    supportLine = getProvidedSupportLine(it.supportLineID),
                    subscriptionID = it.subscriptionID,
                    forDraft = false
                )
            // The cache is filled only for clients that are kept, so a line whose clients all lack
            // messages is never stored in it.
            if (message != null) {
                list.add(
                    Triple(
                        first = it,
                        // Линии, уже загруженные в этом вызове, берутся из локального кеша
                        second =
                            supportLinesCache.getOrPut(it.supportLineID) {
                                supportLineRepository.getProvidedSupportLine(it.supportLineID)
                            },
                        third = message
                    )
                )
            }
        }
        return list
    }

    /**
     * Same as the filtered overload, over every client appointed to the current user.
     */
    override suspend fun getClientsWithAppointmentsWithLastMessages(): List<Triple<ClientUserEntity, ProvidedSupportLineEntity, MessageEntity>> {
        val list = mutableListOf<Triple<ClientUserEntity, ProvidedSupportLineEntity, MessageEntity>>()
        val supportLinesCache = mutableMapOf<String, ProvidedSupportLineEntity>()
        clientUserRepository.getClientsWithAppointments(currentUserRepository.getCurrentUserID()).forEach {
            val message =
                supportLineMessageRepository.getLastMessage(
                    supportLine = getProvidedSupportLine(it.supportLineID),
                    subscriptionID = it.subscriptionID,
                    forDraft = false
                )
            if (message != null) {
                list.add(
                    Triple(
                        first = it,
                        // Линии, уже загруженные в этом вызове, берутся из локального кеша
                        second =
                            supportLinesCache.getOrPut(it.supportLineID) {
                                supportLineRepository.getProvidedSupportLine(it.supportLineID)
                            },
                        third = message
                    )
                )
            }
        }
        return list
    }

    override fun getProvidedSupportLines(): List<ProvidedSupportLineEntity> {
        return supportLineRepository.getProvidedSupportLines()
    }

    override fun getProvidedSupportLine(supportLineID: String): ProvidedSupportLineEntity {
        return supportLineRepository.getProvidedSupportLine(supportLineID)
    }

    override suspend fun getClientUser(subscriptionID: String): ClientUserEntity {
        return clientUserRepository.getClientUserBySubscriptionID(subscriptionID = subscriptionID)
    }

    override suspend fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity {
        return supportLineRepository.getReceivedSupportLine(supportLineID)
    }

    override suspend fun getSupportLineById(supportLineID: String): BaseSupportLineEntity {
        return supportLineRepository.getSupportLine(supportLineID)
    }

    override suspend fun getCurrentUser(): CurrentUserEntity {
        return currentUserRepository.getCurrentUser()
    }

    override suspend fun getNotFinishedTicketsByIDsFromDB(ticketsIDs: Set<String>): List<TicketEntity> {
        return ticketsRepository.getNotFinishedTicketsByIDsFromDB(ticketsIDs)
    }

    /**
     * iam, sort and limit are passed to loadTicketsMy unchanged; what null iam or null limit mean
     * is left to the repository.
     */
    override suspend fun getTicketsList(
        iam: String?,
        sort: String,
        limit: Int?
    ): List<TicketEntity> {
        return ticketsRepository.loadTicketsMy(iam, sort, limit)
    }

    override suspend fun getReceivedSupportLines(): List<ReceivedSupportLineEntity> = supportLineRepository.getReceivedSupportLines()

    override suspend fun getAgentById(agentID: String): AgentEntity {
        return agentRepository.getAgent(agentID)
    }

    /**
     * Only the IDs of the not-finished statuses are returned, in the order the repository gives.
     */
    override suspend fun getNotFinishedStatusesList(): List<String> =
        ticketsRepository.getNotFinishedStatusesList().map { it.id }

    override suspend fun getTicketFromCache(ticketId: String): TicketEntity {
        return ticketsRepository.getTicketFromCache(ticketId)
    }

    override suspend fun getUnreadForTicket(ticketId: String): Int = ticketsRepository.getUnreadCountForTicket(ticketId)

    override suspend fun getNotFinishedTicketsByInitiatorId(
        initiatorId: String,
        supportLineID: String
    ): List<TicketEntity> {
        // Statuses are read first; an empty list returns at once, so the cache query never runs
        // with an empty status filter.
        val statuses = ticketsRepository.getNotFinishedStatusesList().map { it.id }
        if (statuses.isEmpty()) {
            return emptyList()
        }

        // The date range runs from 0 to the current time in milliseconds, so any ticket dated up
        // to the moment of the call falls inside it. The limit is Int.MAX_VALUE.
        val now = DateTime.now().millis
        val dateTo = now
        val dateFrom = 0L
        val sort = TicketsSort.UPDATE
        val limit = Int.MAX_VALUE
        // Tickets are matched by initiator on a received line. Category, subcategory, agent,
        // group, subscriber, completion and hidden filters are all passed as null.
        val supportLineType = SupportLineType.RECEIVED
        return ticketsRepository.getTicketsFromCache(
            statusesList = statuses,
            supportLineID = supportLineID,
            categoriesIDs = null,
            subcategoriesIDs = null,
            currentAgentID = null,
            currentGroupID = null,
            currentInitiatorID = initiatorId,
            dateFrom = dateFrom,
            dateTo = dateTo,
            forSubscribers = null,
            isCompleted = null,
            sort = sort,
            limit = limit,
            supportLineType = supportLineType,
            excludeHidden = null
        )
    }

    /**
     * Mirrors the initiator query, but the executor is passed as currentAgentID and the line type
     * is PROVIDED.
     */
    override suspend fun getNotFinishedOpenTicketsByExecutorId(
        executorId: String,
        supportLineID: String
    ): List<TicketEntity> {
        // Same early return as the initiator query when no not-finished statuses exist.
        val statuses = ticketsRepository.getNotFinishedStatusesList().map { it.id }
        if (statuses.isEmpty()) {
            return emptyList()
        }

        val now = DateTime.now().millis
        val dateTo = now
        val dateFrom = 0L
        val sort = TicketsSort.UPDATE
        val limit = Int.MAX_VALUE
        val supportLineType = SupportLineType.PROVIDED
        return ticketsRepository.getTicketsFromCache(
            statusesList = statuses,
            supportLineID = supportLineID,
            categoriesIDs = null,
            subcategoriesIDs = null,
            currentAgentID = executorId,
            currentGroupID = null,
            currentInitiatorID = null,
            dateFrom = dateFrom,
            dateTo = dateTo,
            forSubscribers = null,
            isCompleted = null,
            sort = sort,
            limit = limit,
            supportLineType = supportLineType,
            excludeHidden = null
        )
    }

    /**
     * Unlike the list methods, this count takes no supportLineID and does not read statuses here;
     * the repository applies its own filter.
     */
    override suspend fun getNotFinishedTicketsCountByInitiatorId(initiatorId: String): Int {
        return ticketsRepository.getNotFinishedMyTicketsCount(currentInitiatorID = initiatorId)
    }

    /**
     * Counts by executor through currentAgentID, with no support line or status argument from this
     * method.
     */
    override suspend fun getNotFinishedOpenTicketsCountByExecutorId(executorId: String): Int {
        return ticketsRepository.getNotFinishedOpenTicketsCount(currentAgentID = executorId)
    }

    /**
     * Reads the current user synchronously and returns only its accessToServiceDesk flag.
     */
    override fun accessToServiceDesk(): Boolean {
        return currentUserRepository.getCurrentUser().accessToServiceDesk
    }

    /**
     * Forwards the ticket ID to the tickets repository, which keeps the unread list.
     */
    override fun setTicketToUnreadList(ticketId: String) {
        ticketsRepository.setTicketToUnreadList(ticketId)
    }
}
