/*
 * Routes support-line, client, message, preference and current-user operations to five injected
 * repositories, and holds no state of its own. Most methods pass their arguments through unchanged
 * and return the repository's result. A few combine repositories. Last-message lookup adds the
 * current user's id, and adding a cloud client first resolves the agent to get its XMPP JID.
 * Joining by public id tries the stored line before asking the cloud, and pinning updates local
 * pin state before sending an on or off message.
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
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.data.repositories.supportline.models.CloudSearchSupportLinesResult
import javax.inject.Inject

/**
 * Holds only references to the repositories, so every call reads or writes through them and
 * reflects whatever they currently store.
 */
internal class SupportLinesInteractor @Inject constructor(
    private val supportLineRepository: ISupportLineRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val clientUserRepository: IClientUserRepository,
    private val supportLineMessageRepository: ISupportLineMessageRepository,
    private val preferenceRepository: ILocalPreferenceRepository,
) : ISupportLinesInteractor {

    /**
     * Suspends until the repository's big provided-lines request returns, so a caller that awaits
     * it reads getProvidedSupportLines after that call has finished.
     */
    override suspend fun requestAndSaveProvidedSupportLines() {
        supportLineRepository.requestAndSaveBigProvidedSupportLines()
    }

    override fun getIsExecuteUpdateClientList(): Boolean {
        return supportLineRepository.getIsExecuteUpdateClientList()
    }

    override fun getReceivedSupportLines(): List<ReceivedSupportLineEntity> {
        return supportLineRepository.getReceivedSupportLines()
    }

    /**
     * Looks a line up by its internal id, which is a different key from the public id used by the
     * method below.
     */
    override fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity {
        return supportLineRepository.getReceivedSupportLine(supportLineID)
    }

    /**
     * joinSupportLine catches EntityNotCreatedException from this same repository call, so a
     * missing line can surface here as that exception rather than as a value.
     */
    override fun getReceivedSupportLineByPublicID(publicID: String): ReceivedSupportLineEntity {
        return supportLineRepository.getReceivedSupportLineByPublicID(publicID)
    }

    override fun getSupportLinesUnreadCounters(): Int {
        return supportLineRepository.getSupportLinesUnreadCounters()
    }

    override fun getListUnreadSupportLines(): List<String> {
        return supportLineRepository.getListUnreadSupportLines()
    }

    /**
     * Needs the current user to be available, because its id is passed along with both the entity
     * and the entity's own id.
     */
    override fun getSupportLineLastMessage(supportLineEntity: ReceivedSupportLineEntity): MessageEntity? {
        return supportLineMessageRepository.getLastMessage(
            supportLineEntity,
            currentUserRepository.getCurrentUser().id,
            supportLineEntity.id
        )
    }

    override fun getReceivedSupportLinesFromCloud(
        exclude: Collection<String>,
        lastID: String?,
        searchQuery: String
    ): CloudSearchSupportLinesResult {
        // The interactor adds no paging, exclusion or search logic of its own; all three arguments
        // reach the repository unchanged.
        return supportLineRepository.getCloudReceivedSupportLines(exclude, lastID, searchQuery)
    }

    override fun getProvidedSupportLines(): List<ProvidedSupportLineEntity> {
        return supportLineRepository.getProvidedSupportLines()
    }

    override fun getProvidedSupportLine(supportLineID: String): ProvidedSupportLineEntity {
        return supportLineRepository.getProvidedSupportLine(supportLineID)
    }

    override fun getSupportLineShort(supportLineID: String): BaseSupportLineEntity {
        return supportLineRepository.getSupportLineShort(supportLineID)
    }

    override fun getProvidedSupportLineClients(
        supportLineID: String,
        searchQuery: String,
        page: Int,
        filterFavorite: Boolean,
        filterTreatment: Boolean,
        filterUnread: Boolean,
        filterMyClient: Boolean,
    ): List<ClientUserEntity> {
        // Named arguments keep the four boolean filters from being swapped by position when the
        // repository signature changes.
        return clientUserRepository.getProvidedSupportLineClients(
            supportLineID = supportLineID,
            searchQuery = searchQuery,
            page = page,
            filterFavorite = filterFavorite,
            filterTreatment = filterTreatment,
            filterUnread = filterUnread,
            filterMyClient = filterMyClient
        )
    }

    override fun getClientUserByAgentID(supportLineID: String, agentID: String): ClientUserEntity {
        // The agentID argument is passed as the repository's subscription ID, paired with
        // supportLineID.
        return clientUserRepository.getClientUserBySubscriptionID(supportLineID, agentID)
    }

    override fun getClientsUnreadCounters(): Int {
        return clientUserRepository.getUnreadClients()
    }

    override fun getListUnreadClients(): List<String> {
        return clientUserRepository.getListUnreadClients()
    }

    override fun getClientsUnreadCountersFromSupportLine(supportLineID: String): Int {
        return clientUserRepository.getUnreadClientsFromSupportLine(supportLineID)
    }

    override suspend fun getClientUserLastMessage(supportLineEntity: ProvidedSupportLineEntity, subscriptionID: String): MessageEntity? {
        // Unlike the received-line variant above, this one suspends and passes no current-user id;
        // the subscription id selects the client's conversation.
        return supportLineMessageRepository.getLastMessage(supportLineEntity, subscriptionID)
    }

    override suspend fun getClientsFromCloud(
        supportLineID: String,
        exclude: Collection<String>,
        lastID: String?,
        searchQuery: String
    ): List<CloudClientUserEntity> {
        // Suspends for the repository call, and exclude, lastID and searchQuery are passed through
        // as given.
        return clientUserRepository.getCloudClients(supportLineID, exclude, lastID, searchQuery)
    }

    override fun clearCloudClientsFromDatabase() {
        // Returns Unit; only the repository's clearCloudClients runs.
        return clientUserRepository.clearCloudClients()
    }

    override fun getAdvertisingSupportLines(inWaitingState: Boolean?): List<AdvertisingSupportLineEntity> {
        // A null inWaitingState is passed through as is, so the repository decides what null
        // selects.
        return supportLineRepository.getAdvertisingSupportLines(inWaitingState)
    }

    override fun getAdvertisingSupportLine(supportLineID: String): AdvertisingSupportLineEntity {
        return supportLineRepository.getAdvertisingSupportLine(supportLineID)
    }

    override fun createAdvertisingSupportLine(supportLineID: String): AdvertisingSupportLineEntity {
        // Returns the entity the repository builds for the given supportLineID.
        return supportLineRepository.createAdvertisingSupportLine(supportLineID)
    }

    override fun updateAdvertisingLineToWait(supportLineID: String): AdvertisingSupportLineEntity {
        // Uses the repository's local-prefixed update and returns the entity it gives back; the
        // next method is its counterpart for the advertise state.
        return supportLineRepository.localUpdateAdvertisingLineToWait(supportLineID)
    }

    override fun updateAdvertisingLineToAdvertise(supportLineID: String): AdvertisingSupportLineEntity {
        return supportLineRepository.localUpdateAdvertisingLineToAdvertise(supportLineID)
    }

    override fun isReceivedLineAdvertise(supportLineID: String): Boolean {
        // Answers from the repository's advertise-status check for a received line.
        return supportLineRepository.checkAdvertiseStatusForReceivedLine(supportLineID)
    }

    override fun getConnectedSupportLine(supportLineID: String): ConnectedSupportLineEntity {
        return supportLineRepository.getConnectedSupportLine(supportLineID)
    }

    override fun getAgent(agentID: String): AgentEntity {
        return supportLineRepository.getAgent(agentID)
    }

    override fun getNss(supportLineID: String) {
        // Despite its name, this returns nothing and only triggers sendGetNss, so any result has
        // to be read through another call.
        supportLineRepository.sendGetNss(supportLineID)
    }

    override fun getCurrentUser(): CurrentUserEntity {
        return currentUserRepository.getCurrentUser()
    }

    override fun toggleClientUserTreatmentState(supportLineID: String, agentID: String) {
        // Both toggles flip the stored state and return nothing, so a caller that needs the new
        // value must read the client again.
        clientUserRepository.toggleClientUserTreatmentState(supportLineID, agentID)
    }

    override fun toggleClientUserFavoriteState(supportLineID: String, agentID: String) {
        clientUserRepository.toggleClientUserFavoriteState(supportLineID, agentID)
    }

    override fun addClientFromCloud(userID: String, supportLineID: String) {
        // userID serves both to look up the agent and as the user id in the message. If this
        // lookup throws, no message is sent.
        val agent = supportLineRepository.getAgent(userID)
        // The message goes to the agent's XMPP JID and is marked with ClientShadowing.FROM_CLOUD.
        clientUserRepository.sendClientUserShadowingStateXmppMessage(
            agent.xmppJid,
            supportLineID,
            userID,
            ClientShadowing.FROM_CLOUD
        )
    }

    override suspend fun removeReceivedSupportLine(supportLineID: String) {
        // Suspends while the repository sends the remove request for the received line.
        supportLineRepository.sendRemoveReceivedSupportLineRequest(supportLineID)
    }

    override suspend fun arrangeSupportLine(supportLineID: String) {
        supportLineRepository.arrangeReceivedSupportLine(supportLineID)
    }

    override suspend fun saveClientsFilterState(state: ClientsFilterStateModel) {
        // Pairs with getClientsFilterState, which reads back what this stores through the same
        // preference repository.
        preferenceRepository.saveClientsFilterState(state)
    }

    override fun getClientsFilterState(): ClientsFilterStateModel {
        return preferenceRepository.getClientsFilterState()
    }

    override fun requestAndSaveClientUser(
        supportLineID: String,
        clientAgentID: String
    ): ClientUserEntity {
        // Not suspending, so it runs the repository request on the caller's thread and returns the
        // saved client entity.
        return clientUserRepository.requestAndSaveClientUser(supportLineID, clientAgentID)
    }

    override fun updateClientStateToLocal(subscriptionID: String) {
        // Marks the client with this subscriptionID as connected through setClientUserConnected.
        clientUserRepository.setClientUserConnected(subscriptionID)
    }

    override suspend fun joinSupportLine(publicID: String): BaseSupportLineEntity? {
        // Falls back to the cloud when the line is not stored locally
        return try {
            // Any exception other than EntityNotCreatedException propagates to the caller.
            supportLineRepository.getReceivedSupportLineByPublicID(publicID)
        } catch (ex: EntityNotCreatedException) {
            // Only this branch can yield null, since the local lookup returns a non-null type.
            supportLineRepository.requestCloudReceivedSupportLineByPublicID(publicID)
        }
    }

    override suspend fun getAllClientsIdsBySupportLine(supportLineId: String): List<String>? {
        // The nullable list comes straight from the local store; no cloud request is made.
        return clientUserRepository.getAllLocalClientIdsBySupportLine(supportLineId)
    }

    override fun setPinChat(state: Boolean, agentID: String, type: PinType?, position: Int?) {
        // Local pin state is written before any message is sent, so a failure in the send call
        // leaves the local change in place; type is not passed to this local call.
        supportLineRepository.setPinChat(state, agentID, position)
        var lineId = currentUserRepository.getCurrentUser().agentEntity.id
        // For example, a current agent id a1 and agentID b2 give the line id a1-b2.
        lineId += "-$agentID"
        if (state) {
            // Pinning sends the position with the type, while unpinning sends only the type.
            supportLineRepository.sendPinOnChat(lineId, type, position)
        } else {
            supportLineRepository.sendPinOffChat(lineId, type)
        }
    }

    override fun getPinPosition(agentID: String): Int? {
        // Reads the stored position, which may be null.
        return supportLineRepository.getPinPosition(agentID)
    }

    override fun getSupportLineType(id: String): SupportLineType? {
        // Returns null when the repository gives no type for this id.
        return supportLineRepository.getSupportLineType(id)
    }
}
