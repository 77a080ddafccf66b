/*
 * Declares the operations the interface layer uses over four kinds of support line: received,
 * provided, advertising and connected. It also covers their client users, agents, unread counters,
 * cloud search, pinning and the saved client filter state. Lookups by ID return non-null entities,
 * while last-message lookups, cloud client search, joining, client ID listing, pin position and
 * line type may return null. Members marked suspend must be called from a coroutine or another
 * suspend function; the rest are ordinary calls.
 */
package com.fenteno.desktop.domain.domain.interactors.supportlines

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.app.entities.filter.ClientsFilterStateModel
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.data.repositories.supportline.models.CloudSearchSupportLinesResult

public interface ISupportLinesInteractor {
    public fun getReceivedSupportLines(): List<ReceivedSupportLineEntity>
    /**
     * Received lines can be fetched by supportLineID here or by publicID below, and both return a
     * non-null entity.
     */
    public fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity
    public fun getReceivedSupportLineByPublicID(publicID: String): ReceivedSupportLineEntity
    /**
     * Returns a single Int total, while getListUnreadSupportLines returns a list of strings for
     * the received side.
     */
    public fun getSupportLinesUnreadCounters(): Int
    public fun getListUnreadSupportLines(): List<String>
    /**
     * The nullable return means callers must handle a line for which no message is returned.
     */
    public fun getSupportLineLastMessage(supportLineEntity: ReceivedSupportLineEntity): MessageEntity?
    public fun getReceivedSupportLinesFromCloud(
        exclude: Collection<String>,
        lastID: String?,
        searchQuery: String
    ): CloudSearchSupportLinesResult

    public suspend fun requestAndSaveProvidedSupportLines(): Unit
    public fun getIsExecuteUpdateClientList(): Boolean

    public fun getProvidedSupportLines(): List<ProvidedSupportLineEntity>
    public fun getProvidedSupportLine(supportLineID: String): ProvidedSupportLineEntity

    public fun getSupportLineShort(supportLineID: String): BaseSupportLineEntity

    /**
     * Takes a page number and four independent boolean filters, all passed on every call;
     * searchQuery is non-null.
     */
    public fun getProvidedSupportLineClients(
        supportLineID: String,
        searchQuery: String,
        page: Int,
        filterFavorite: Boolean,
        filterTreatment: Boolean,
        filterUnread: Boolean,
        filterMyClient: Boolean
    ): List<ClientUserEntity>

    public fun getClientUserByAgentID(supportLineID: String, agentID: String): ClientUserEntity
    public fun getClientsUnreadCounters(): Int
    public fun getListUnreadClients(): List<String>
    public fun getClientsUnreadCountersFromSupportLine(supportLineID: String): Int
    /**
     * This is a suspend call and also needs a subscriptionID, unlike the plain
     * getSupportLineLastMessage for received lines.
     */
    public suspend fun getClientUserLastMessage(
        supportLineEntity: ProvidedSupportLineEntity,
        subscriptionID: String
    ): MessageEntity?
    public suspend fun getClientsFromCloud(
        supportLineID: String,
        exclude: Collection<String>,
        lastID: String?,
        searchQuery: String
    ): List<CloudClientUserEntity>?
    public fun clearCloudClientsFromDatabase()

    /**
     * inWaitingState is a nullable Boolean with a null default, so callers may omit it or pass
     * true or false.
     */
    public fun getAdvertisingSupportLines(inWaitingState: Boolean? = null): List<AdvertisingSupportLineEntity>
    public fun getAdvertisingSupportLine(supportLineID: String): AdvertisingSupportLineEntity
    /**
     * Creation and both state changes below return the resulting entity, so callers can use it
     * without a second lookup.
     */
    public fun createAdvertisingSupportLine(supportLineID: String): AdvertisingSupportLineEntity
    public fun updateAdvertisingLineToWait(supportLineID: String): AdvertisingSupportLineEntity
    public fun updateAdvertisingLineToAdvertise(supportLineID: String): AdvertisingSupportLineEntity
    public fun isReceivedLineAdvertise(supportLineID: String): Boolean

    public fun getConnectedSupportLine(supportLineID: String): ConnectedSupportLineEntity
    public fun getAgent(agentID: String): AgentEntity

    public fun getCurrentUser(): CurrentUserEntity
    public fun toggleClientUserTreatmentState(supportLineID: String, agentID: String)
    public fun toggleClientUserFavoriteState(supportLineID: String, agentID: String)
    /**
     * Despite its name, getNss returns Unit and gives the caller no value.
     */
    public fun getNss(supportLineID: String)
    public fun addClientFromCloud(userID: String, supportLineID: String)
    public suspend fun removeReceivedSupportLine(supportLineID: String)

    public suspend fun arrangeSupportLine(supportLineID: String)

    public suspend fun saveClientsFilterState(state: ClientsFilterStateModel)
    public fun getClientsFilterState(): ClientsFilterStateModel

    public fun requestAndSaveClientUser(supportLineID: String, clientAgentID: String): ClientUserEntity

    public fun updateClientStateToLocal(subscriptionID: String)

    /**
     * The nullable result lets joining by public ID end without a line entity.
     */
    public suspend fun joinSupportLine(publicID: String): BaseSupportLineEntity?

    public suspend fun getAllClientsIdsBySupportLine(supportLineId : String): List<String>?
    public fun setPinChat(state : Boolean, agentID: String, type: PinType?, position: Int? = null)

    /**
     * Matches setPinChat above, where position is nullable and defaults to null, so a pinned agent
     * may have no position.
     */
    public fun getPinPosition(agentID: String): Int?
    public fun getSupportLineType(id : String) : SupportLineType?
}
