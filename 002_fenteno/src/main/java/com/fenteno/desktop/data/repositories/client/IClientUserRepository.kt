/*
 * Declares the contract for client user data within support lines, covering client lists, favorite
 * and treatment state, unread counters, room membership, cloud clients, AI hints and drafts, and
 * chat pinning. Only signatures appear here. Methods marked suspend must be called from a
 * coroutine. Several lookups return nullable types, so callers must handle a missing value.
 */
package com.fenteno.desktop.data.repositories.client

import com.fenteno.db.data.ClientUserData
import com.fenteno.desktop.data.enums.ClientShadowing
import com.fenteno.desktop.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.data.services.xmpp.messages.UpdateSubscription
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.clients.DraftForAiEntity
import com.fenteno.desktop.domain.entities.clients.HintForSpecialistEntity
import com.fenteno.desktop.domain.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.PinType
import org.joda.time.DateTime

interface IClientUserRepository {

    /**
     * Page size defaults to 50 and every filter defaults to false, so callers name only the
     * filters they want switched on.
     */
    fun getProvidedSupportLineClients(
        supportLineID: String,
        searchQuery: String,
        page: Int,
        limit: Int = 50,
        filterFavorite: Boolean = false,
        filterTreatment: Boolean = false,
        filterUnread: Boolean = false,
        filterMyClient: Boolean = false,
    ): List<ClientUserEntity>

    /**
     * This overload identifies the client by support line and agent ID, while the one-argument
     * overload below takes a subscription ID.
     */
    fun getClientUserBySubscriptionID(supportLineID: String, agentID: String): ClientUserEntity

    /**
     * Unlike getProvidedSupportLineClients, limit has no default here, so every caller must give a
     * page size.
     */
    fun getClientsForTicket(
        supportLineID: String,
        searchQuery: String,
        page: Int,
        limit: Int
    ): List<ClientUserEntity>
    fun getClientUserBySubscriptionID(subscriptionID: String): ClientUserEntity
    fun updateClientUserInformation(ext: UpdateSubscription)
    fun removeClientUserByAgentID(agentID: String)
    fun removeClientUser(subscriptionID: String)
    fun getAllFavoriteClients(): List<ClientUserEntity>
    fun getAllUniqueClients(): List<String>
    fun getAllUniqueClientEntities(): List<ClientUserEntity>
    /**
     * This takes no target state, while toggleFavoriteState below receives isFavorite explicitly.
     */
    fun toggleClientUserFavoriteState(supportLineID: String, agentID: String)
    fun toggleFavoriteState(supportLineID: String, clientAgentID: String, isFavorite: Boolean)
    fun toggleClientUserTreatmentState(supportLineID: String, agentID: String)
    fun joinToClientUserLineRoom(currentUserResource: String, subscriptionID: String, clientUserDomain: String)
    fun leaveSupportLineRoom(subscriptionID: String, currentUserDomain: String)
    fun nssRemove(
        supportLineID: String,
        agentID: String
    )
    /**
     * state defaults to the string LOCAL. It is a plain String, so any other value is accepted at
     * compile time.
     */
    fun requestAndSaveClientUser(
        supportLineID: String,
        clientAgentID: String,
        state: String = "LOCAL"
    ): ClientUserEntity
    /**
     * The treatment, appointed and initialized arguments are nullable, so callers may pass null
     * for any of them.
     */
    fun setOpenedTreatmentToClientUser(subscriptionID: String, treatmentID: String?, appointedID: String?, initialized: String?)
    fun setNewSpecialistForTreatmentToClientUser(subscriptionID: String, newSpecialistID: String?)
    fun closeOpenedTreatmentForClientUser(subscriptionID: String)
    fun getClientsWithAppointmentsCount(currentUserID: String): Int
    /**
     * There are two overloads: this one also takes a set of treatment IDs, and the one below takes
     * only the current user ID.
     */
    fun getClientsWithAppointments(currentUserID: String, treatmentsIDs: Set<String>): List<ClientUserEntity>
    fun getClientsWithAppointments(currentUserID: String): List<ClientUserEntity>
    fun getWorkByAppointedAgentLineIds(appointedID: String, agentID: String, supportLineID: String): List<ClientUserData>
    /**
     * Returns an Int, unlike incrementUnreadCounter, which returns nothing.
     */
    fun resetUnreadCounter(supportLineID: String, clientAgentID: String): Int
    /**
     * forceIncrement defaults to false, so callers must opt in to it explicitly.
     */
    fun incrementUnreadCounter(supportLineID: String, clientAgentID: String, messageID: String, forceIncrement: Boolean = false)
    fun getUnreadClients(): Int
    fun getTotalUnreadMessages(): Int
    fun getListUnreadClients(): List<String>
    fun getUnreadClientsFromSupportLine(supportLineID: String): Int
    fun updateLastActive(subscriptionID: String, lastActiveTime: DateTime)
    fun setWaitingNss(subscriptionID: String, waitingNss: Boolean)
    /**
     * The result is nullable, so callers must handle a subscription that has no last active time.
     */
    fun getLastActive(subscriptionID: String): DateTime?
    fun getCloudClientFromCache(agentId: String, supportLineId: String): CloudClientUserEntity
    /**
     * lastID is nullable and exclude removes the given entries from consideration. limit defaults
     * to 50, the same as the local client list.
     */
    fun getCloudClients(supportLineID: String, exclude: Collection<String>, lastID: String?, searchQuery: String, limit: Int = 50): List<CloudClientUserEntity>
    fun clearCloudClients()
    fun setClientUserConnected(subscriptionID: String)
    /**
     * Each result is a pair of two strings; the signature does not say which element comes first.
     */
    fun getSupportLinesWithClientByMemberId(memberId: String): List<Pair<String, String>>
    /**
     * Returns null when no support line is found, so callers must check before use.
     */
    fun getSupportLine(supportLineID: String): ProvidedSupportLineEntity?
    fun removeAllClientsInSupportLine(supportLineID: String)
    fun sendClientUserShadowingStateXmppMessage(
        to: String,
        supportLineID: String,
        agentID: String,
        shadowing: ClientShadowing
    )

    /**
     * Being both suspend and nullable, this must run in a coroutine, and a null result is distinct
     * from an empty list.
     */
    suspend fun loadHintsForMessage(messageId: String): List<HintForSpecialistEntity>?
    fun getAllHintsFromCache(): List<HintForSpecialistEntity>
    fun getHintsFromCache(messageId: String): List<HintForSpecialistEntity>
    fun clearHintsForSubscription(userID: String, supportLineID: String)
    fun clearHintsForMessage(messageId: String)

    fun saveAiDraftToCache(supportLineId: String, question: String, answer: String)
    /**
     * This is the suspend counterpart of saveAiDraftToCache, taking the same three arguments.
     */
    suspend fun addDraftForAi(supportLineId: String, question: String, answer: String)
    fun getAiDraftsFromCache(): List<DraftForAiEntity>

    fun deleteAiDraftsFromCache()

    /**
     * Suspends, so it must be called from a coroutine, as must getTotalUnread below.
     */
    suspend fun sendSelectedHint(requestId: String, hintId: String)
    suspend fun getTotalUnread(): Int
    /**
     * The return type is nullable, so a null result is distinct from an empty list.
     */
    fun getAllLocalClientIdsBySupportLine(supportLineId: String): List<String>?
    fun setPinChat(state: Boolean, agentID: String, position: Int? = null)
    fun getPinPosition(agentID: String): Int?
    fun sendPinOnChat(chatId: String, type: PinType? = PinType.LINE, position: Int?)
    fun sendPinOffChat(chatId: String, type: PinType? = PinType.LINE)
    /**
     * Returns a nullable String, so callers must allow for no value being produced.
     */
    fun saveLinkedMessageFromResponse(response: MessageResponseV2): String?
}
