/*
 * Exposes support-line, client, advertising-line, pin and mention operations to callers, mostly by
 * forwarding each call to one of six injected repositories. The class keeps no state of its own,
 * so caching, persistence and network behaviour all come from those repositories. A few methods
 * combine steps. joinSupportLine tries local storage before the cloud. addClientFromCloud resolves
 * an agent before sending a shadowing message. setPinChat updates the local pin before sending the
 * pin message. needMentionDog derives a flag from the last mention's timestamps.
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
import com.fenteno.desktop.core.data.enums.ClientShadowing
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.data.repositories.supportline.models.CloudSearchSupportLinesResult

import javax.inject.Inject

import org.joda.time.DateTime

/**
 * Every dependency arrives through the injected constructor and is only read, never reassigned, so
 * one instance can serve any number of calls in any order.
 */
class SupportLinesInteractor @Inject constructor(
    private val supportLineRepository: ISupportLineRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val clientUserRepository: IClientUserRepository,
    private val supportLineMessageRepository: ISupportLineMessageRepository,
    private val preferenceRepository: ILocalPreferenceRepository,
    private val mentionsRepository: IMentionsRepository
): ISupportLinesInteractor {

    /**
     * Calls the repository's big-provided-lines request and save; being suspend, it must be called
     * from a coroutine.
     */
    override suspend fun requestAndSaveProvidedSupportLines() {
        supportLineRepository.requestAndSaveBigProvidedSupportLines()
    }

    override fun getIsExecuteUpdateClientList(): Boolean
    = supportLineRepository.getIsExecuteUpdateClientList()

    /*********************** RECEIVED SUPPORT LINES BLOCK**************************/

    override fun getReceivedSupportLines(): List<ReceivedSupportLineEntity>
    = supportLineRepository.receivedSupportLines

    /**
     * Looks a line up by its own ID, while getReceivedSupportLineByPublicID keys by public ID;
     * that public-ID lookup is also the local step of joinSupportLine.
     */
    override fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity {
        return supportLineRepository.getReceivedSupportLine(supportLineID)
    }

    override fun getReceivedSupportLineByPublicID(publicID: String): ReceivedSupportLineEntity {
        return supportLineRepository.getReceivedSupportLineByPublicID(publicID)
    }

    override fun getSupportLinesUnreadCounters(): Int
    = supportLineRepository.supportLinesUnreadCounters

    override fun getListUnreadSupportLines(): List<String>
    = supportLineRepository.listUnreadSupportLines

    /**
     * Passes the entity, its ID and the current user's ID. The provided-line variant below passes
     * a subscription ID instead of the user. The result is nullable and may be null.
     */
    override fun getSupportLineLastMessage(supportLineEntity: ReceivedSupportLineEntity): MessageEntity? {
        return supportLineMessageRepository.getLastMessage(supportLineEntity, currentUserRepository.currentUserId, supportLineEntity.id)
    }

    override fun getReceivedSupportLinesFromCloud(
        exclude: Collection<String>,
        lastID: String?,
        searchQuery: String
    ): CloudSearchSupportLinesResult {
        // Hands exclude, lastID and searchQuery through unchanged; a null lastID reaches the
        // repository as null.
        return supportLineRepository.getCloudReceivedSupportLines(exclude, lastID, searchQuery)
    }

    /*********************** PROVIDED SUPPORT LINES BLOCK**************************/

    override fun getProvidedSupportLines(): List<ProvidedSupportLineEntity>
    = supportLineRepository.providedSupportLines

    override fun getProvidedSupportLine(supportLineID: String): ProvidedSupportLineEntity {
        return supportLineRepository.getProvidedSupportLine(supportLineID)
    }

    override fun getSupportLineShort(supportLineID: String): BaseSupportLineEntity
    = supportLineRepository.getSupportLineShort(supportLineID)

    override fun getProvidedSupportLineClients(
        supportLineID: String,
        searchQuery: String,
        page: Int,
        filterFavorite: Boolean,
        filterTreatment: Boolean,
        filterUnread: Boolean,
        filterMyClient: Boolean
    ): List<ClientUserEntity> {
        // The four filter booleans are passed by name, so reordering parameters here cannot
        // silently swap them; page and searchQuery go through positionally.
        return clientUserRepository.getProvidedSupportLineClients(
            supportLineID,
            searchQuery,
            page,
            filterFavorite = filterFavorite,
            filterTreatment = filterTreatment,
            filterUnread = filterUnread,
            filterMyClient = filterMyClient
        )
    }

    override fun getClientUserByAgentID(supportLineID: String, agentID: String): ClientUserEntity {
        // The agentID argument is passed as the second parameter of getClientUserBySubscriptionID.
        return clientUserRepository.getClientUserBySubscriptionID(supportLineID, agentID)
    }

    override fun getClientsUnreadCounters(): Int
    = clientUserRepository.unreadClients

    override fun getListUnreadClients(): List<String>
    = clientUserRepository.listUnreadClients

    override fun getClientsUnreadCountersFromSupportLine(supportLineID: String): Int {
        return clientUserRepository.getUnreadClientsFromSupportLine(supportLineID)
    }

    override suspend fun getClientUserLastMessage(
        supportLineEntity: ProvidedSupportLineEntity,
        subscriptionID: String
    ): MessageEntity? {
        // Unlike getSupportLineLastMessage, this is suspend and looks up by the provided line plus
        // the client's subscription ID, without the current user's ID.
        return supportLineMessageRepository.getLastMessage(
            supportLineEntity,
            subscriptionID
        )
    }

    override suspend fun getClientsFromCloud(
        supportLineID: String,
        exclude: Collection<String>,
        lastID: String?,
        searchQuery: String
    ): List<CloudClientUserEntity> {
        // Returns cloud client entities from the repository; exclude and lastID are forwarded as
        // given.
        return clientUserRepository.getCloudClients(
            supportLineID,
            exclude,
            lastID,
            searchQuery
        )
    }

    override fun clearCloudClientsFromDatabase() {
        // Takes no arguments, so no support line or query narrows what the repository clears.
        clientUserRepository.clearCloudClients()
    }

    /*********************** ADVERTISING LINES BLOCK**************************/

    override fun getAdvertisingSupportLines(inWaitingState: Boolean?): List<AdvertisingSupportLineEntity> {
        // inWaitingState is nullable and forwarded unchanged; what null selects is decided by the
        // repository.
        return supportLineRepository.getAdvertisingSupportLines(inWaitingState)
    }

    override fun getAdvertisingSupportLine(supportLineID: String): AdvertisingSupportLineEntity {
        return supportLineRepository.getAdvertisingSupportLine(supportLineID)
    }

    override fun createAdvertisingSupportLine(supportLineID: String): AdvertisingSupportLineEntity {
        return supportLineRepository.createAdvertisingSupportLine(supportLineID)
    }

    override fun updateAdvertisingLineToWait(supportLineID: String): AdvertisingSupportLineEntity {
        // Both state changes here call the repository's local-prefixed update methods and return
        // the resulting entity.
        return supportLineRepository.localUpdateAdvertisingLineToWait(supportLineID)
    }

    override fun updateAdvertisingLineToAdvertise(supportLineID: String): AdvertisingSupportLineEntity {
        return supportLineRepository.localUpdateAdvertisingLineToAdvertise(supportLineID)
    }

    override fun isReceivedLineAdvertise(supportLineID: String): Boolean {
        // Reports whether a received line is in advertise status, as the repository's check
        // decides.
        return supportLineRepository.checkAdvertiseStatusForReceivedLine(supportLineID)
    }

    /*********************** COMMON METHODS BLOCK**************************/

    override fun getConnectedSupportLine(supportLineID: String): ConnectedSupportLineEntity {
        return supportLineRepository.getConnectedSupportLine(supportLineID)
    }

    override fun getAgent(agentID: String): AgentEntity {
        return supportLineRepository.getAgent(agentID)
    }

    override fun getNss(supportLineID: String) {
        // Returns nothing and only calls sendGetNss, so despite the get prefix no value comes back
        // to the caller.
        supportLineRepository.sendGetNss(supportLineID)
    }

    override fun getCurrentUser(): CurrentUserEntity
    = currentUserRepository.currentUser

    override fun toggleClientUserTreatmentState(supportLineID: String, agentID: String) {
        clientUserRepository.toggleClientUserTreatmentState(supportLineID, agentID)
    }

    override fun toggleClientUserFavoriteState(supportLineID: String, agentID: String) {
        clientUserRepository.toggleClientUserFavoriteState(supportLineID, agentID)
    }

    override fun addClientFromCloud(userID: String, supportLineID: String) {
        // The agent is resolved first because the message needs its xmppJid; userID serves as the
        // agent ID, and if getAgent throws, no message is sent.
        val agent = supportLineRepository.getAgent(userID)
        // FROM_CLOUD is the shadowing state sent for the client being added.
        clientUserRepository.sendClientUserShadowingStateXmppMessage(
            agent.xmppJid, supportLineID, userID, ClientShadowing.FROM_CLOUD
        )
    }

    override suspend fun removeReceivedSupportLine(supportLineID: String) {
        supportLineRepository.sendRemoveReceivedSupportLineRequest(supportLineID)
    }

    override suspend fun arrangeSupportLine(supportLineID: String) {
        supportLineRepository.arrangeReceivedSupportLine(supportLineID)
    }

    override suspend fun saveClientsFilterState(state: ClientsFilterStateModel) {
        preferenceRepository.saveClientsFilterState(state)
    }

    override val clientsFilterState: ClientsFilterStateModel
        get() = preferenceRepository.getClientsFilterState()

    override fun requestAndSaveClientUser(
        supportLineID: String,
        clientAgentID: String
    ): ClientUserEntity {
        // Returns the client entity the repository requests and saves for this line and client
        // agent.
        return clientUserRepository.requestAndSaveClientUser(supportLineID, clientAgentID)
    }

    override fun updateClientStateToLocal(subscriptionID: String) {
        // The subscription ID alone identifies the client marked connected.
        clientUserRepository.setClientUserConnected(subscriptionID)
    }

    /*********************** JOIN SUPPORT LINE BLOCK**************************/

    override suspend fun joinSupportLine(publicID: String): BaseSupportLineEntity {
        // Falls back to the cloud when the line is not stored locally
        return try {
            // The local lookup comes first. Only an EntityNotCreatedException switches to the
            // cloud; any other exception propagates to the caller.
            supportLineRepository.getReceivedSupportLineByPublicID(publicID)
        }
        catch (ex: EntityNotCreatedException) {
            // The cloud result is returned as the joined line. Whether it is stored locally
            // depends on the repository.
            supportLineRepository.requestCloudReceivedSupportLineByPublicID(publicID)
        }
    }

    override suspend fun getAllClientsIdsBySupportLine(supportLineId: String): List<String> {
        return clientUserRepository.getAllLocalClientIdsBySupportLine(supportLineId)
    }

    override fun setPinChat(
        state: Boolean,
        agentID: String,
        type: PinType?,
        position: Int?
    ) {
        // The local pin is updated before anything is sent. type is not given to this local call,
        // only to the outgoing pin message.
        supportLineRepository.setPinChat(state, agentID, position)
        // Joins the current user's ID and agentID with a hyphen; for example, user u1 and agent a7
        // give u1-a7.
        val lineId = "${currentUserRepository.currentUserId}-$agentID"

        // position accompanies only the pin-on message; pin-off sends just the line ID and type.
        if (state) supportLineRepository.sendPinOnChat(lineId, type, position)
        else supportLineRepository.sendPinOffChat(lineId, type)

    }

    override fun getPinPosition(agentID: String): Int? {
        // Returns null when the repository has no position for the agent.
        return supportLineRepository.getPinPosition(agentID)
    }

    override fun getSupportLineType(id: String): SupportLineType? {
        return supportLineRepository.getSupportLineType(id)
    }

    /**
     * True only when a last mention exists and its time is strictly later than the last read time.
     * A mention at 2000 ms with a last read at 1500 ms gives true; equal times, or no mention at
     * all, give false.
     */
    override fun needMentionDog(chatId: String): Boolean {
        return mentionsRepository.getLastMentionByChatId(chatId)?.let { last ->
            last.mentionTimeMillis > last.lastReadMillis
        } ?: false
    }

    override fun getClientLastActiveTime(subscriptionId: String): DateTime? {
        // The result is nullable, so a client with no recorded activity comes back as null.
        return clientUserRepository.getLastActive(subscriptionId)
    }
}
