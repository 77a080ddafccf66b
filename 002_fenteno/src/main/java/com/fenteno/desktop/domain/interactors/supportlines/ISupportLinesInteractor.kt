/*
 * Declares the contract for support-line data. It covers lookups of received, provided,
 * advertising and connected lines, their client users and agents, unread counters, cloud search,
 * pin positions and the clients filter state. Lookups with non-null return types hand callers an
 * entity directly. Methods marked suspend must be called from a coroutine or another suspend
 * function. Several cloud queries take a collection of IDs to exclude, a nullable last ID and a
 * search query. The interface holds no state, and implementations decide which storage or network
 * backs each call.
 */
package com.fenteno.desktop.domain.interactors.supportlines

import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.data.repositories.supportline.models.CloudSearchSupportLinesResult
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.clients.ClientsFilterStateModel
import com.fenteno.desktop.domain.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.PinType

interface ISupportLinesInteractor {

    fun getReceivedSupportLines(): List<ReceivedSupportLineEntity>

    /**
     * The return type is non-nullable, so an implementation cannot answer an unknown ID with null;
     * it must return an entity or throw.
     */
    fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity

    fun getReceivedSupportLineByPublicID(publicID: String): ReceivedSupportLineEntity

    fun getSupportLinesUnreadCounters(): Int

    fun getListUnreadSupportLines(): List<String>

    /**
     * The return type is MessageEntity?, so callers must handle a null result rather than assume a
     * message exists.
     */
    fun getSupportLineLastMessage(supportLineEntity: ReceivedSupportLineEntity): MessageEntity?

    fun getReceivedSupportLinesFromCloud(
        exclude: Collection<String>,
        lastID: String?,
        searchQuery: String
    ): CloudSearchSupportLinesResult

    suspend fun requestAndSaveProvidedSupportLines()

    fun getIsExecuteUpdateClientList(): Boolean

    fun getProvidedSupportLines(): List<ProvidedSupportLineEntity>

    fun getProvidedSupportLine(supportLineID: String): ProvidedSupportLineEntity

    fun getSupportLineShort(supportLineID: String): BaseSupportLineEntity

    /**
     * Takes a page index plus four Boolean filters of the same type. The argument order must match
     * at every call site, because swapping two Booleans still compiles.
     */
    fun getProvidedSupportLineClients(
        supportLineID: String,
        searchQuery: String,
        page: Int,
        filterFavorite: Boolean,
        filterTreatment: Boolean,
        filterUnread: Boolean,
        filterMyClient: Boolean
    ): List<ClientUserEntity>

    fun getClientUserByAgentID(
        supportLineID: String,
        agentID: String
    ): ClientUserEntity

    fun getClientsUnreadCounters(): Int

    fun getListUnreadClients(): List<String>

    fun getClientsUnreadCountersFromSupportLine(supportLineID: String): Int

    suspend fun getClientUserLastMessage(
        supportLineEntity: ProvidedSupportLineEntity,
        subscriptionID: String
    ): MessageEntity?

    suspend fun getClientsFromCloud(
        supportLineID: String,
        exclude: Collection<String>,
        lastID: String?,
        searchQuery: String
    ): List<CloudClientUserEntity>?

    fun clearCloudClientsFromDatabase()

    /**
     * The parameter defaults to null, so callers may omit it. In Kotlin an interface's default
     * value applies to every implementation, and overriding members cannot redeclare it.
     */
    fun getAdvertisingSupportLines(inWaitingState: Boolean? = null): List<AdvertisingSupportLineEntity>

    fun getAdvertisingSupportLine(supportLineID: String): AdvertisingSupportLineEntity

    fun createAdvertisingSupportLine(supportLineID: String): AdvertisingSupportLineEntity

    fun updateAdvertisingLineToWait(supportLineID: String): AdvertisingSupportLineEntity

    fun updateAdvertisingLineToAdvertise(supportLineID: String): AdvertisingSupportLineEntity

    fun isReceivedLineAdvertise(supportLineID: String): Boolean

    fun getConnectedSupportLine(supportLineID: String): ConnectedSupportLineEntity

    fun getAgent(agentID: String): AgentEntity

    fun getCurrentUser(): CurrentUserEntity

    fun toggleClientUserTreatmentState(
        supportLineID: String,
        agentID: String
    )

    fun toggleClientUserFavoriteState(
        supportLineID: String,
        agentID: String
    )

    /**
     * Returns Unit, so any result reaches callers only through the implementation's side effects.
     */
    fun getNss(supportLineID: String)

    fun addClientFromCloud(
        userID: String,
        supportLineID: String
    )

    suspend fun removeReceivedSupportLine(
        supportLineID: String
    )

    suspend fun arrangeSupportLine(supportLineID: String)

    suspend fun saveClientsFilterState(
        state: ClientsFilterStateModel
    )

    fun getClientsFilterState(): ClientsFilterStateModel

    fun requestAndSaveClientUser(
        supportLineID: String,
        clientAgentID: String
    ): ClientUserEntity

    fun updateClientStateToLocal(
        subscriptionID: String
    )

    /**
     * The return type is nullable, so callers must handle a null result as well as an entity.
     */
    suspend fun joinSupportLine(publicID: String): BaseSupportLineEntity?

    suspend fun getAllClientsIdsBySupportLine(supportLineId: String): List<String>?

    fun setPinChat(state: Boolean, agentID: String, type: PinType?, position: Int? = null)

    /**
     * Returns Int?, so null is a possible result distinct from position 0, and callers must check
     * for it before using the value as an index.
     */
    fun getPinPosition(agentID: String): Int?

    fun getSupportLineType(id: String): SupportLineType?

}
