/*
 * Serves the tickets screen as a thin domain layer over injected repositories. It passes ticket,
 * kind, type, status and channel queries to the tickets repository, resolves counterpart names for
 * support lines and agents, checks a client's presence on a line, and stores table, sort and
 * filter state in local preferences. The cache and server ticket queries take almost the same
 * filters but pass the start time differently: epoch milliseconds for the cache and a formatted
 * string for the server. Several client lookups read the cached record first and fall back to a
 * server request when that read throws. The class holds no state of its own beyond the
 * repositories, so its methods need no particular call order.
 */
package com.fenteno.desktop.domain.interactors.tickets

import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.data.repositories.tickets.ITicketsRepository
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.NotConnectedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.domain.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.domain.entities.tickets.TicketEntity
import com.fenteno.desktop.domain.entities.tickets.TicketKindEntity
import com.fenteno.desktop.domain.entities.tickets.TicketPriority
import com.fenteno.desktop.domain.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.domain.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.domain.entities.tickets.TicketsSort
import com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter.TicketsFilterStateData

import org.joda.time.DateTime

/**
 * Интерактор с Тикетами
 * */
class TicketsInteractor(
    private val currentUserRepository: ICurrentUserRepository,
    private val ticketsRepository: ITicketsRepository,
    private val agentRepository: IAgentRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val preferenceRepository: ILocalPreferenceRepository,
    private val clientUserRepository: IClientUserRepository
) : ITicketsInteractor {

    override fun getSupportLine(lineId: String): BaseSupportLineEntity {
        return supportLineRepository.getSupportLine(lineId)
    }

    /**
     * Availability depends only on whether getReceivedSupportLine throws. The returned line is
     * discarded, and any exception, whatever its cause, gives false.
     */
    override fun checkReceivedSupportLineIsAvailable(lineId: String): Boolean {
        return try {
            supportLineRepository.getReceivedSupportLine(lineId)
            true
        } catch (e: java.lang.Exception) {
            false
        }
    }

    /**
     * The name comes from a different source for each support line subtype. Any other subtype
     * gives an empty string. Exceptions from getSupportLine or getCounterpart are not caught here.
     */
    override fun getSupportLineCounterpartName(lineId: String): String = with(supportLineRepository.getSupportLine(lineId)) {
        when (this) {
            is ReceivedSupportLineEntity -> {
                // A received line reads the vendor counterpart already attached to it, and gives
                // an empty string when that counterpart is null.
                this.vendorCounterpartEntity?.shortName ?: ""
            }
            is ProvidedSupportLineEntity -> {
                // A provided line loads the vendor's counterpart by vendorID. When vendorID is
                // null, it uses the current user's own agent counterpart instead.
                vendorID?.let { counterpartRepository.getCounterpart(it).shortName }
                    ?: currentUserRepository.getCurrentUser().agentEntity.counterpartEntity.shortName
            }
            is NotConnectedSupportLineEntity -> {
                // A not-connected line loads the partner's counterpart, and gives an empty string
                // when partnerId is null.
                partnerId?.let { counterpartRepository.getCounterpart(it).shortName } ?: ""
            }
            else -> {""}
        }
    }

    override fun counterpartName(counterpartId: String): String =
        counterpartRepository.getCounterpartShort(counterpartId).shortName

    override fun agentCounterpartName(agentId: String): String {
        return counterpartRepository.getCounterpartShortForAgent(agentId).shortName
    }

    override fun accessToServiceDesk(): Boolean {
        return currentUserRepository.getCurrentUser().accessToServiceDesk
    }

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
        isShadowing: Boolean?
    ): List<TicketEntity> {
        // For the cache query, transferedToSupportLineId is always 0 and the start time becomes
        // epoch milliseconds. supportLineType is passed through here but is not accepted by the
        // server variant.
        return ticketsRepository.getTicketsFromCache(
            statusIdList,
            lineId,
            kindId,
            typeId,
            executorId,
            counterpartInitiatorId,
            initiatorId,
            transferedToSupportLineId = 0,
            fromDateTime.millis,
            priority,
            searchQuery,
            sortMethod,
            loadLimit,
            supportLineType,
            isShadowing
        )
    }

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
        searchQuery: String?
    ): List<TicketEntity> {
        // The three positional nulls fill repository parameters that this interactor never sets.
        // Joda pads the six S digits with zeros and prints ZZ as an offset with a colon, so
        // 14:05:09.123 at offset +03:00 renders its time part as 14:05:09.123000+03:00.
        return ticketsRepository.loadTickets(
            statusIdList,
            lineId,
            null,
            kindId,
            typeId,
            executorId,
            counterpartInitiatorId,
            null,
            fromDateTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            priority,
            loadLimit,
            sortMethod,
            null,
            isShadowing = isShadowing,
            searchQuery = searchQuery
        )
    }

    override suspend fun getTicketFromCache(ticketId: String): TicketEntity {
        return ticketsRepository.getTicketFromCache(ticketId)
    }

    override suspend fun getShortAgent(agentId: String): AgentShortEntity {
        return agentRepository.getAgentShort(agentId)
    }

    override suspend fun getAgent(agentId: String): AgentEntity {
        return agentRepository.getAgent(agentId)
    }

    override fun getCurrentUserId(): String {
        return currentUserRepository.getCurrentUserID()
    }

    override suspend fun getCurrentUserCounterpartId(): String {
        // Reads the counterpart by looking the current user up as an agent. This suspending call
        // goes through the agent repository, whereas getSupportLineCounterpartName reads the
        // counterpart from the current-user record.
        return agentRepository.getAgentShort(currentUserRepository.getCurrentUserID()).counterpartId
    }

    override suspend fun saveTicketsTableState(state: String) {
        preferenceRepository.saveTicketsTableState(state)
    }

    override fun getTicketsTableState(): String {
        return preferenceRepository.getTicketsTableState()
    }

    override suspend fun saveTicketsSortState(state: Int) {
        preferenceRepository.saveTicketsSortState(state)
    }

    override fun getTicketsSortState(): Int {
        return preferenceRepository.getTicketsSortState()
    }

    override fun clientHasOpenedTreatment(clientId: String, lineId: String): Boolean {
        // The subscription id is clientId, a hyphen and lineId, so client "c1" on line "l7" gives
        // "c1-l7". Unlike isClientInLine, this method has no fallback, so a failed lookup throws
        // to the caller.
        return clientUserRepository.getClientUserBySubscriptionID(clientId + "-" + lineId).hasOpenedTreatment
    }

    override fun isClientInLine(clientId: String, lineId: String): Boolean {
        return try {
            clientUserRepository.getClientUserBySubscriptionID(clientId + "-" + lineId).isConnected
        }catch (E:Exception){
            // Any failure of the cached lookup triggers a server request that also saves the
            // client user. The arguments go line first, then client, and exceptions from this
            // request propagate.
            clientUserRepository.requestAndSaveClientUser(lineId, clientId).isConnected
        }
    }

    override fun getSupportLineTicketKindsFromCache(
        ownerId: String,
        lineId: String,
        isDeleted: Boolean
    ): List<TicketKindEntity> {
        // The repository takes lineId before ownerId, which is the reverse of this method's own
        // parameter order.
        return ticketsRepository.getSupportLineTicketKindsFromCache(lineId, ownerId, isDeleted)
    }

    override suspend fun getSupportLineTicketsFromServer(
        supportLineID: String,
        fromDateTime: DateTime,
        limit: Int?,
        searchQuery: String?
    ): List<TicketEntity> {
        // Only the line id, the formatted start time, the limit and the search query are supplied,
        // with nulls for the rest. The time uses the same pattern as getTicketsFromServer.
        return ticketsRepository.loadSupportLineTickets(supportLineID, null, fromDateTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"), limit, null, searchQuery = searchQuery)
    }

    override fun getTicketStatuses(ownerId: String): List<TicketStatusEntity> {
        return ticketsRepository.getTicketStatuses(ownerId, false)
    }

    override fun getTicketChannels(ownerId: String): List<TicketChannelEntity> {
        return ticketsRepository.getTicketChannels(ownerId, false)
    }

    override fun getKindById(kindId: String): TicketKindEntity {
        return ticketsRepository.getKind(kindId)
    }

    override fun getTypeById(typeId: String): TicketTypeEntity {
        return ticketsRepository.getType(typeId)
    }

    override fun getStatusById(statusId: String): TicketStatusEntity {
        return ticketsRepository.getStatus(statusId)
    }

    override suspend fun getNotFinishedStatusesList(): List<String> {
        // Keeps only the ids of the not-finished statuses. That is the form the statusIdList
        // parameter of the ticket queries takes.
        return ticketsRepository.getNotFinishedStatusesList().map { it.id }
    }

    override fun getKindsByOwner(ownerId: String): List<TicketKindEntity> {
        return ticketsRepository.getKindsByOwnerFromCache(ownerId, false)
    }

    override fun getTypesByOwner(ownerId: String): List<TicketTypeEntity> {
        return ticketsRepository.getTicketTypesByOwnerId(ownerId)
    }

    override fun getTicketsFilterState(): TicketsFilterStateData? {
        return preferenceRepository.getTicketsFilterState()
    }

    override fun saveTicketsFilterState(state: TicketsFilterStateData?) {
        // A null state is not stored as null. It is replaced by a TicketsFilterStateData with all
        // nine fields null, so the call still overwrites the stored filter with an empty one.
        state?.let {
            preferenceRepository.saveTicketsFilterState(it)
        } ?: preferenceRepository.saveTicketsFilterState(
            TicketsFilterStateData(null, null, null, null, null, null, null, null, null)
        )
    }

    override fun getTicketsUnreadCount(): Int {
        return ticketsRepository.getUnreadTicketCount()
    }

    override fun getUnreadForTicket(ticketId: String): Int {
        return ticketsRepository.getUnreadCountForTicket(ticketId)
    }

    override fun updateSubscriptionState(ticketId: String, state: Boolean) {
        // The subscription flag is written as the ticket's shadowing state in the repository.
        ticketsRepository.updateTicketShadowing(ticketId, state)
    }

    /**
     * Uses the same read-then-request fallback as isClientInLine. Here the cached lookup takes
     * supportLineID and agentID as two arguments instead of a hyphen-joined id.
     */
    override suspend fun getClientUser(agentID: String, supportLineID: String): ClientUserEntity {
        return try {
            clientUserRepository.getClientUserBySubscriptionID(supportLineID, agentID)
        }catch (e:Exception){
            clientUserRepository.requestAndSaveClientUser(supportLineID, agentID)
        }
    }

    /**
     * Returns nothing, so the loaded ticket is not handed back to the caller.
     */
    override suspend fun loadTicket(ticketId: String) {
        ticketsRepository.loadTicket(ticketId)
    }
}
