/*
 * Declares the contract for client-user data: client lists of provided support lines, per-client
 * state such as favorite, treatment, unread counters, last activity and pinning, cloud clients,
 * and AI hints and drafts. Clients are addressed either by a support line ID plus an agent ID or
 * by a single subscription ID, and several operations offer both forms. The suspend members must
 * be called from a coroutine, while all others are plain blocking calls.
 */
package com.fenteno.desktop.core.data.repositories.client

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.clients.DraftForAiEntity
import com.fenteno.desktop.app.entities.clients.HintForSpecialistEntity
import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.core.data.enums.ClientShadowing
import com.fenteno.desktop.data.services.xmpp.messages.UpdateSubscription
import org.joda.time.DateTime

interface IClientUserRepository {

	/**
	 * Page-based listing: limit defaults to 50 and all four filters default to false, so callers
	 * pass only the filters they want switched on.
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
	 * Both overloads return a non-null entity, so neither can report a missing client through a
	 * null result.
	 */
	fun getClientUserBySubscriptionID(supportLineID: String, agentID: String): ClientUserEntity
	/**
	 * Unlike the listing above, page and limit have no defaults here.
	 */
	fun getClientsForTicket(supportLineID: String, searchQuery: String, page: Int, limit: Int): List<ClientUserEntity>
	fun getClientUserBySubscriptionID(subscriptionID: String): ClientUserEntity
	fun updateClientUserInformation(ext: UpdateSubscription)
	fun removeClientUserByAgentID(agentID: String)
	fun removeClientUser(subscriptionID: String)
	fun getAllFavoriteClients(): List<ClientUserEntity>
	fun getAllUniqueClients(): List<String>
	fun getAllUniqueClientEntities(): List<ClientUserEntity>
	fun toggleClientUserFavoriteState(supportLineID: String, agentID: String)
	/**
	 * Unlike the toggle above, this takes the target favorite value explicitly instead of flipping
	 * it.
	 */
	fun toggleFavoriteState(supportLineID: String, clientAgentID: String, isFavorite: Boolean)
	fun toggleClientUserTreatmentState(supportLineID: String, agentID: String)
	fun joinToClientUserLineRoom(currentUserResource: String, subscriptionID: String, clientUserDomain: String)
	fun leaveSupportLineRoom(subscriptionID: String, currentUserDomain: String)
	fun nssRemove(supportLineID: String, agentID: String)
	/**
	 * state defaults to "LOCAL"; the saved entity is returned.
	 */
	fun requestAndSaveClientUser(supportLineID: String, clientAgentID: String, state: String = "LOCAL"): ClientUserEntity
	/**
	 * Stores an entity the caller already holds, under the given support line and client agent,
	 * with the same "LOCAL" default state.
	 */
	fun saveClientUser(response: ClientUserEntity, supportLineID: String, clientAgentID: String, state: String = "LOCAL"): ClientUserEntity
	/**
	 * treatmentID, appointedID and initialized are nullable.
	 */
	fun setOpenedTreatmentToClientUser(subscriptionID: String, treatmentID: String?, appointedID: String?, initialized: String?)
	fun setNewSpecialistForTreatmentToClientUser(subscriptionID: String, newSpecialistID: String?)
	fun closeOpenedTreatmentForClientUser(subscriptionID: String)
	fun getClientsWithAppointmentsCount(currentUserID: String): Int
	/**
	 * Same as the overload below, but also takes a set of treatment IDs.
	 */
	fun getClientsWithAppointments(currentUserID: String, treatmentsIDs: Set<String>): List<ClientUserEntity>
	fun getClientsWithAppointments(currentUserID: String): List<ClientUserEntity>
	fun getWorkByAppointedAgentLineIds(appointedID: String, agentID: String, supportLineID: String): List<ClientUserEntity>
	fun setUnreadCounter(supportLineID: String, clientAgentID: String, newValue: Int)
	/**
	 * messageID accompanies each increment, and forceIncrement defaults to false.
	 */
	fun incrementUnreadCounter(supportLineID: String, clientAgentID: String, messageID: String, forceIncrement: Boolean = false)
	fun getUnreadClients(): Int
	fun getTotalUnreadMessages(): Int
	fun getListUnreadClients(): List<String>
	fun getUnreadClientsFromSupportLine(supportLineID: String): Int
	fun updateLastActive(subscriptionID: String, lastActiveTime: DateTime)
	fun setWaitingNss(subscriptionID: String, waitingNss: Boolean)
	/**
	 * Returns null when no last-active time is available.
	 */
	fun getLastActive(subscriptionID: String): DateTime?
	fun getCloudClientFromCache(agentId: String, supportLineId: String): CloudClientUserEntity
	/**
	 * Pages with a nullable lastID instead of a page number, skips the IDs in exclude, and
	 * defaults limit to 50.
	 */
	fun getCloudClients(supportLineID: String, exclude: Collection<String>, lastID: String?, searchQuery: String, limit: Int = 50): List<CloudClientUserEntity>
	fun clearCloudClients()
	fun setClientUserConnected(subscriptionID: String)
	fun getSupportLinesWithClientByMemberId(memberId: String): List<Pair<String, String>>
	fun getSupportLine(supportLineID: String): ProvidedSupportLineEntity?
	fun removeAllClientsInSupportLine(supportLineID: String)
	fun sendClientUserShadowingStateXmppMessage(to: String, supportLineID: String, agentID: String, shadowing: ClientShadowing)
	/**
	 * Suspending, unlike the cache reads that follow it.
	 */
	suspend fun loadHintsForMessage(messageId: String): List<HintForSpecialistEntity>
	fun getAllHintsFromCache(): List<HintForSpecialistEntity>
	fun getHintsFromCache(messageId: String): List<HintForSpecialistEntity>
	fun clearHintsForSubscription(userID: String, supportLineID: String)
	fun clearHintsForMessage(messageId: String)
	fun saveAiDraftToCache(supportLineId: String, question: String, answer: String)
	suspend fun addDraftForAi(supportLineId: String, question: String, answer: String)

	fun getAiDraftsFromCache(): List<DraftForAiEntity>
	fun deleteAiDraftsFromCache()
	suspend fun sendSelectedHint(requestId: String, hintId: String)
	suspend fun getTotalUnread(): Int

	/**
	 * May return null as well as an empty list.
	 */
	fun getAllLocalClientIdsBySupportLine(supportLineId: String): List<String>?
	fun setPinChat(state: Boolean, agentID: String, position: Int? = null)
	fun getPinPosition(agentID: String): Int?
	fun sendPinOnChat(chatId: String, type: PinType? = PinType.LINE, position: Int?)
	/**
	 * Same default type as sendPinOnChat, with no position.
	 */
	fun sendPinOffChat(chatId: String, type: PinType? = PinType.LINE)

}
