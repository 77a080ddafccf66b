/*
 * Declares the data-layer contract for support lines of several kinds (received, provided,
 * connected, not connected, advertising and cloud-received), each returned as its own entity type.
 * Besides lookups it covers unread counters, treatment state, room join and leave, schedules,
 * XMPP-driven updates, pins and upload size limits. The plain functions return directly, while the
 * suspend functions must be called from a coroutine, and several of them return null instead of a
 * value. Default arguments declared here bind every implementation, because Kotlin overrides
 * cannot declare their own.
 */
package com.fenteno.desktop.data.repositories.supportline

import com.fenteno.desktop.data.enums.SubscriptionState
import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.data.enums.TreatmentQuality
import com.fenteno.desktop.data.repositories.supportline.models.CloudSearchSupportLinesResult
import com.fenteno.desktop.data.repositories.supportline.models.TreatmentRerouteTargetsResult
import com.fenteno.desktop.data.services.xmpp.messages.SupportLineUpdate
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.domain.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.NotConnectedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.SuggestionForUserEntity
import com.fenteno.desktop.domain.entities.supportlines.SupportLineScheduleEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.PinType

interface ISupportLineRepository {
    /**
     * Both this and getSupportLineShort return the base entity type, so the signature alone does
     * not tell them apart; kind-specific fields come from typed getters such as
     * getReceivedSupportLine.
     */
    fun getSupportLine(id: String): BaseSupportLineEntity
    fun getSupportLineShort(id: String): BaseSupportLineEntity
    fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity
    fun getReceivedSupportLineByPublicID(publicID: String): ReceivedSupportLineEntity
    fun getReceivedSupportLines(): List<ReceivedSupportLineEntity>
    fun getSupportLinesWithOpenedTreatmentsCount(): Int
    /**
     * Overloaded with the no-argument form below; this one takes a MutableSet of treatment IDs, so
     * the type lets an implementation change the caller's set.
     */
    fun getReceivedSupportLinesWithOpenedTreatments(treatmentsIDs: MutableSet<String>): List<ReceivedSupportLineEntity>
    fun getReceivedSupportLinesWithOpenedTreatments(): List<ReceivedSupportLineEntity>
    /**
     * exclude, a nullable lastID and searchQuery go in together, and the answer is wrapped in
     * CloudSearchSupportLinesResult rather than returned as a bare list.
     */
    fun getCloudReceivedSupportLines(exclude: Collection<String>, lastID: String?, searchQuery: String): CloudSearchSupportLinesResult
    fun closeOpenedTreatmentForReceivedSupportLine(supportLineID: String)
    /**
     * Unlike getReceivedSupportLineByPublicID, this suspends and may return null, so callers need
     * a coroutine and a null branch.
     */
    suspend fun requestCloudReceivedSupportLineByPublicID(publicID: String): CloudReceivedSupportLineEntity?
    fun getProvidedSupportLine(supportLineID: String): ProvidedSupportLineEntity
    fun getProvidedSupportLines(): List<ProvidedSupportLineEntity>
    fun getConnectedSupportLine(id: String): ConnectedSupportLineEntity
    /**
     * inWaitingState is a nullable Boolean, so true, false and null are all valid arguments.
     */
    fun getAdvertisingSupportLines(inWaitingState: Boolean?): List<AdvertisingSupportLineEntity>
    fun getAdvertisingSupportLine(supportLineID: String): AdvertisingSupportLineEntity
    fun createAdvertisingSupportLine(supportLineID: String): AdvertisingSupportLineEntity
    /**
     * Both local update methods return the changed AdvertisingSupportLineEntity, so a caller can
     * use the result without a second lookup.
     */
    fun localUpdateAdvertisingLineToWait(supportLineID: String): AdvertisingSupportLineEntity
    fun localUpdateAdvertisingLineToAdvertise(supportLineID: String): AdvertisingSupportLineEntity
    fun checkAdvertiseStatusForReceivedLine(supportLineID: String): Boolean
    fun getNotConnectedSupportLine(id: String): NotConnectedSupportLineEntity
    fun getTreatmentQualityByMessageID(messageID: String): TreatmentQuality
    fun isJoinedToRoom(subscriptionID: String, currentUserDomain: String): Boolean
    fun joinToSupportLineRoom(currentUserResource: String, subscriptionID: String, currentUserDomain: String)
    fun getSupportLinesUnreadCounters(): Int
    /**
     * Returns a plain Int, unlike the suspending getTotalUnread below, which returns Int?.
     */
    fun getTotalUnreadMessages(): Int
    fun getListUnreadSupportLines(): List<String>
    fun updateSupportLineUnreadCounter(supportLineID: String, unreadCount: Int)
    /**
     * Calls that omit forceIncrement get false.
     */
    fun incrementUnreadCounter(supportLineID: String, messageID: String, forceIncrement: Boolean = false)
    /**
     * The result is nullable: an ID may map to no SupportLineType, and callers must handle null.
     */
    fun getSupportLineType(id: String): SupportLineType?
    fun setOpenedTreatmentToReceivedSupportLine(supportLineID: String, treatmentID: String?, appointedID: String?, initialized: String?)
    /**
     * Applies an XMPP SupportLineUpdate and reports a nullable SupportLineType; schedule changes
     * from the same update go through updateSupportLineScheduleFromXmppEvent.
     */
    fun updateSupportLineFromXmppEvent(supportLineUpdate: SupportLineUpdate): SupportLineType?
    fun updateSupportLineScheduleFromXmppEvent(supportLineUpdate: SupportLineUpdate)
    fun getSupportLineSchedule(supportLineID: String): List<SupportLineScheduleEntity>
    fun setAdvertisingReceivedLineArrangeApproved(supportLineID: String)
    fun setAdvertisingReceivedLineArrangeRejected(supportLineID: String)
    fun updateReceivedSupportLineSubscriptionInfo(supportLineID: String, state: SubscriptionState, expirationDate: String?)
    fun sendGetNss(supportLineID: String)
    fun getAgent(agentID: String): AgentEntity
    fun refreshProvidedSupportLineData(supportLineID: String)
    fun deleteProvidedSupportLine(supportLineID: String)
    fun leaveSupportLineRoom(subscriptionID: String, currentUserDomain: String)
    fun getCounterpart(counterpartID: String): CounterpartEntity
    suspend fun arrangeReceivedSupportLine(supportLineID: String)
    fun refreshReceivedSupportLineData(supportLineID: String): ReceivedSupportLineEntity
    fun removeAdvertisingSupportLine(supportLineID: String)
    fun addClientUserForProvidedSupportLine(supportLineID: String, clientAgentID: String)
    fun deleteSupportLine(supportLineID: String)
    suspend fun requestAndSaveAdvertisingSupportLines()
    suspend fun requestAndSaveProvidedSupportLines()
    fun getIsExecuteUpdateClientList(): Boolean
    fun removeClientUserFromProvidedSupportLine(supportLineID: String, clientAgentID: String)
    suspend fun sendRemoveReceivedSupportLineRequest(supportLineID: String)
    /**
     * Returns a nullable TreatmentRerouteTargetsResult, so callers must check for null before
     * reading targets.
     */
    suspend fun getReroutingTargets(clientAgentID: String, supportLineID: String): TreatmentRerouteTargetsResult?
    fun setNewSpecialistForTreatmentInReceivedSupportLine(supportLineID: String, newSpecialistID: String?)
    /**
     * botMenuData is an ArrayList whose elements are lists of strings.
     */
    fun saveBotMenuData(supportLineID: String, botMenuData: ArrayList<List<String>>)
    /**
     * Returns a nullable list, so null and an empty list are separate outcomes for callers.
     */
    suspend fun loadSuggestionsForUser(supportLineID: String, text: String): List<SuggestionForUserEntity>?
    suspend fun sendSelectedSuggestion(requestId: String, suggestionId: String)
    suspend fun getTotalUnread(): Int?
    fun setPinChat(state: Boolean, agentID: String, position: Int? = null)
    /**
     * Returns Int?; setPinChat above also takes position as nullable, with null as its default.
     */
    fun getPinPosition(agentID: String): Int?
    fun sendPinOnChat(chatId: String, type: PinType? = PinType.LINE, position: Int?)
    /**
     * type defaults to PinType.LINE but is nullable, so an explicit null is also accepted; the
     * same holds for sendPinOnChat, where position has no default.
     */
    fun sendPinOffChat(chatId: String, type: PinType? = PinType.LINE)
    fun setFileSizeLimitForUpload(supportLineId: String, value: Int)
    /**
     * The setter takes a non-null Int, while this getter returns Int?, so a line may have no
     * stored limit.
     */
    fun getFileSizeLimitForUpload(supportLineId: String): Int?
}
