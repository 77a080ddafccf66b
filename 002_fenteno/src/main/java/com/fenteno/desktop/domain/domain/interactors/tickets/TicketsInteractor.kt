/*
 * Acts as a thin layer between the tickets screens and seven injected repositories, mostly
 * forwarding calls while adapting names and formats. Ticket lists come from the local cache,
 * bounded by epoch millis, or from the server, bounded by a formatted timestamp string.
 * Counterpart names are resolved by branching on the support line subtype. Client-user lookups try
 * the stored record first and fall back to a request-and-save when the lookup throws. Table, sort
 * and filter settings are saved and read through local preferences, and the class keeps no state
 * of its own beyond the repositories.
 */
package com.fenteno.desktop.domain.domain.interactors.tickets

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.NotConnectedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.app.entities.tickets.TicketEntity
import com.fenteno.desktop.app.entities.tickets.TicketKindEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.app.entities.tickets.TicketsSort
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.core.data.datamodels.tickets.TicketsFilterStateData
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.core.data.repositories.tickets.ITicketsRepository

import javax.inject.Inject

import org.joda.time.DateTime

/**
 * Built by javax.inject constructor injection; every method reads or writes through the
 * repositories, so calls can come in any order.
 */
class TicketsInteractor @Inject constructor(
    private val currentUserRepository: ICurrentUserRepository,
    private val ticketsRepository: ITicketsRepository,
    private val agentRepository: IAgentRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val preferenceRepository: ILocalPreferenceRepository,
    private val clientUserRepository: IClientUserRepository,
) : ITicketsInteractor {
    /**
     * The caller gets the base type and must check which subtype it is, as
     * getSupportLineCounterpartName does.
     */
    override fun getSupportLine(lineId: String): BaseSupportLineEntity {
        return supportLineRepository.getSupportLine(lineId)
    }

    /**
     * Availability means only that getReceivedSupportLine returned without throwing; the returned
     * line is discarded, and any Exception gives false.
     */
    override fun checkReceivedSupportLineIsAvailable(lineId: String): Boolean {
        return try {
            supportLineRepository.getReceivedSupportLine(lineId)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Returns the short name picked by subtype, and an empty string when the branch yields null or
     * the line is some other subtype.
     */
    override fun getSupportLineCounterpartName(lineId: String): String {
        return supportLineRepository.getSupportLine(lineId).let { line ->
            when (line) {
                is ReceivedSupportLineEntity -> line.vendorCounterpartEntity?.shortName
                is ProvidedSupportLineEntity -> {
                    // A provided line with no vendorID falls back to the short name of the current
                    // user's agent counterpart.
                    line.vendorID?.let { vendorId ->
                        counterpartRepository.getCounterpart(vendorId).shortName
                    } ?: agentRepository.getAgent(getCurrentUserId()).counterpartEntity.shortName
                }

                is NotConnectedSupportLineEntity -> {
                    // A null partnerId gives null here, so the method returns an empty string.
                    line.partnerId?.let { partnerId ->
                        counterpartRepository.getCounterpart(partnerId).shortName
                    }
                }

                else -> null
            }
        } ?: ""
    }

    /**
     * Uses the short counterpart record; failures from the repository are not caught.
     */
    override fun counterpartName(counterpartId: String): String {
        return counterpartRepository.getCounterpartShort(counterpartID = counterpartId).shortName
    }

    override fun agentCounterpartName(agentId: String): String {
        return counterpartRepository.getCounterpartShortForAgent(agentId).shortName
    }

    override fun accessToServiceDesk(): Boolean {
        return currentUserRepository.checkForServiceDeskAccess()
    }

    /**
     * The cache query runs from 0 up to fromDateTime in epoch millis; for example,
     * 1970-01-01T00:00:01Z gives endDate 1000. The parameter order differs from
     * getTicketsFromServer, where isShadowing comes before searchQuery, so positional callers must
     * follow each signature.
     */
    override suspend fun getTicketsFromCache(
        statusIdList: Collection<String>,
        lineId: String?,
        kindId: String?,
        typeId: String?,
        executorId: String?,
        counterpartInitiatorId: String?,
        initiatorId: String?,
        priority: TicketPriority?,
        sortMethod: TicketsSort,
        fromDateTime: DateTime,
        loadLimit: Int,
        searchQuery: String?,
        supportLineType: SupportLineType,
        isShadowing: Boolean?,
    ): List<TicketEntity> = ticketsRepository.getTicketsFromCache(
        statusIDs = statusIdList,
        supportLineID = lineId,
        kindID = kindId,
        typeID = typeId,
        executorID = executorId,
        counterpartInitiatorID = counterpartInitiatorId,
        initiatorID = initiatorId,
        startDate = 0,
        endDate = fromDateTime.millis,
        priority = priority,
        searchQuery = searchQuery,
        sort = sortMethod,
        limit = loadLimit,
        supportLineType = supportLineType,
        isShadowing = isShadowing,
    )

    /**
     * The cursor goes to the server as text. Joda pads the six-digit fraction from millis, so 123
     * ms prints as "123000", and ZZ gives the offset with a colon, such as "+03:00". clientId is
     * taken from initiatorId, as in the cache query.
     */
    override suspend fun getTicketsFromServer(
        statusIdList: Collection<String>,
        lineId: String?,
        kindId: String?,
        typeId: String?,
        executorId: String?,
        counterpartInitiatorId: String?,
        initiatorId: String?,
        priority: TicketPriority?,
        sortMethod: TicketsSort,
        fromDateTime: DateTime,
        loadLimit: Int,
        isShadowing: Boolean?,
        searchQuery: String?,
    ): List<TicketEntity> = ticketsRepository.loadTickets(
        statusIDs = statusIdList,
        supportLineID = lineId,
        kindID = kindId,
        typeID = typeId,
        executorID = executorId,
        counterpartInitiatorID = counterpartInitiatorId,
        userID = initiatorId,
        startDate = null,
        endDate = fromDateTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
        priority = priority,
        limit = loadLimit,
        sort = sortMethod,
        excludeTicketIDs = null,
        isShadowing = isShadowing,
        searchQuery = searchQuery,
    )

    /**
     * Nullable: a ticket missing from the cache gives null rather than an exception.
     */
    override suspend fun getTicketFromCache(ticketId: String): TicketEntity? =
        ticketsRepository.getTicketFromCache(ticketId)

    override suspend fun getShortAgent(agentId: String): AgentShortEntity? =
        agentRepository.getAgentShort(agentId)

    override suspend fun getAgent(agentId: String): AgentEntity =
        agentRepository.getAgent(agentId)

    /**
     * Read fresh from the repository on every call, so it tracks whatever user the repository
     * currently holds.
     */
    override fun getCurrentUserId(): String = currentUserRepository.currentUserID

    /**
     * Not suspend and not overridden, so it is reachable only through the concrete class.
     */
    fun getCurrentAgentEntity(): AgentEntity {
        return agentRepository.getAgent(currentUserRepository.currentUserID)
    }

    /**
     * The !! throws NullPointerException when no short agent record exists for the current user.
     */
    suspend fun getCurrentAgentShortEntity(): AgentShortEntity {
        return agentRepository.getAgentShort(currentUserRepository.currentUserID)!!
    }

    /**
     * Same !! as getCurrentAgentShortEntity: a missing short agent record throws instead of
     * returning a null ID.
     */
    override suspend fun getCurrentUserCounterpartId(): String =
        agentRepository.getAgentShort(currentUserRepository.currentUserID)!!.counterpartId

    /**
     * The table state is an opaque string, stored and returned unchanged by getTicketsTableState.
     */
    override suspend fun saveTicketsTableState(state: String) =
        preferenceRepository.saveTicketsTableState(state)

    override fun getTicketsTableState(): String = preferenceRepository.getTicketsTableState()

    /**
     * The sort state is kept as an Int; mapping it to a TicketsSort is left to the caller.
     */
    override suspend fun saveTicketsSortState(state: Int) =
        preferenceRepository.saveTicketsSortState(state)

    override fun getTicketsSortState(): Int = preferenceRepository.getTicketsSortState()

    /**
     * The subscription ID is "$clientId-$lineId", so client "a1" on line "L7" looks up "a1-L7".
     * Unlike isClientInLine, there is no fallback, and a failed lookup throws to the caller.
     */
    override fun clientHasOpenedTreatment(clientId: String, lineId: String): Boolean {
        return clientUserRepository.getClientUserBySubscriptionID(
            subscriptionID = "$clientId-$lineId"
        ).hasOpenedTreatment
    }

    /**
     * Connection is checked on the stored client user first.
     */
    override fun isClientInLine(clientId: String, lineId: String): Boolean {
        return try {
            clientUserRepository.getClientUserBySubscriptionID(
                subscriptionID = "$clientId-$lineId"
            ).isConnected()
        } catch (E: Exception) {
            // Any exception from the stored lookup leads to a server request that also saves the
            // client user, and its connection state is returned. If this call throws too, the
            // exception propagates.
            clientUserRepository.requestAndSaveClientUser(
                supportLineID = lineId,
                clientAgentID = clientId,
            ).isConnected()
        }
    }

    /**
     * Named arguments keep ownerId and lineId in the right slots even though their order differs
     * from the repository's; the list is returned as a mutable copy.
     */
    override fun getSupportLineTicketKindsFromCache(
        ownerId: String,
        lineId: String,
        isDeleted: Boolean
    ): MutableList<TicketKindEntity> = ticketsRepository.getSupportLineTicketKindsFromCache(
        supportLineID = lineId,
        ownerID = ownerId,
        isDeleted = isDeleted
    ).toMutableList()

    /**
     * Uses the same six-digit-fraction timestamp format as getTicketsFromServer, with no lower
     * bound and no excluded IDs.
     */
    override suspend fun getSupportLineTicketsFromServer(
        supportLineID: String,
        fromDateTime: DateTime,
        limit: Int?,
        searchQuery: String?
    ): List<TicketEntity> = ticketsRepository.loadSupportLineTickets(
        supportLineID = supportLineID,
        dateStart = null,
        dateEnd = fromDateTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
        limit = limit,
        excludeTicketIDs = null,
        searchQuery = searchQuery,
    )

    /**
     * Only statuses with isDeleted = false are requested.
     */
    override fun getTicketStatuses(ownerId: String): MutableList<TicketStatusEntity> =
        ticketsRepository.getTicketStatuses(ownerID = ownerId, isDeleted = false).toMutableList()

    override fun getTicketChannels(ownerId: String): MutableList<TicketChannelEntity> =
        ticketsRepository.getTicketChannels(ownerId, false).toMutableList()

    override fun getKindById(kindId: String) = ticketsRepository.getKind(kindId)

    override fun getTypeById(typeId: String) = ticketsRepository.getType(typeId)

    override fun getStatusById(statusId: String) = ticketsRepository.getStatus(statusId)

    /**
     * Reduces the status entities to their IDs, in the repository's order.
     */
    override suspend fun getNotFinishedStatusesList() = ticketsRepository.getNotFinishedStatusesList().map { it.id }

    override fun getKindsByOwner(ownerId: String): MutableList<TicketKindEntity> =
        ticketsRepository.getKindsByOwnerFromCache(ownerId, false).toMutableList()

    override fun getTypesByOwner(ownerId: String): MutableList<TicketTypeEntity> =
        ticketsRepository.getTicketTypesByOwnerId(ownerId).toMutableList()

    override fun getTicketsFilterState(): TicketsFilterStateData? =
        preferenceRepository.getTicketsFilterState()

    /**
     * A null state is never passed on: it is replaced by a TicketsFilterStateData with every field
     * null, so the repository always receives an object.
     */
    override fun saveTicketsFilterState(state: TicketsFilterStateData?) =
        if (state != null) {
            preferenceRepository.saveTicketsFilterState(state)
        } else {
            // Every field is set to null, which stores a filter state with no field set.
            preferenceRepository.saveTicketsFilterState(
                TicketsFilterStateData(
                    statusId = null,
                    priority = null,
                    subscription = null,
                    channelId = null,
                    lineId = null,
                    kindId = null,
                    typeId = null,
                    executorId = null,
                    customerId = null,
                    subscriptionType = null
                )
            )
        }

    override fun getTicketsUnreadCount(): Int = ticketsRepository.getUnreadTicketCount()

    /**
     * Per-ticket counterpart of getTicketsUnreadCount; both are read from the repository on each
     * call.
     */
    override fun getUnreadForTicket(ticketId: String): Int = ticketsRepository.getUnreadCountForTicket(ticketId)

    /**
     * The boolean is passed through as the ticket's shadowing flag.
     */
    override fun updateSubscriptionState(ticketId: String, state: Boolean) {
        ticketsRepository.updateTicketShadowing(ticketId, state)
    }

    /**
     * Passes supportLineID and agentID positionally, not as the composed "$clientId-$lineId" ID
     * used above. Any exception leads to a request-and-save for the same pair.
     */
    override suspend fun getClientUser(agentID: String, supportLineID: String): ClientUserEntity = try {
        clientUserRepository.getClientUserBySubscriptionID(supportLineID, agentID)
    }catch (e: Exception) {
        clientUserRepository.requestAndSaveClientUser(supportLineID, agentID)
    }

    /**
     * Returns Unit, so the caller gets no ticket from this method; whatever the repository loads
     * is not passed back here.
     */
    override suspend fun loadTicket(ticketId: String) {
        ticketsRepository.loadTicket(ticketId)
    }

}
