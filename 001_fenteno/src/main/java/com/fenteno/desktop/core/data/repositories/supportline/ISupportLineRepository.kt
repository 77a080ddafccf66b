/*
 * Declares the support line data contract that callers use to read and change several kinds of
 * support lines: received, advertising, provided, connected, not connected and cloud received. It
 * also covers related agents, counterparts, schedules, pins and unread counters. Members marked
 * suspend must be called from a coroutine, and the others return directly. Several results are
 * nullable, such as the support line type, the pin position and the upload size limit, so callers
 * must handle a missing value.
 */
package com.fenteno.desktop.core.data.repositories.supportline

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.NotConnectedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.SuggestionForUserEntity
import com.fenteno.desktop.app.entities.supportlines.SupportLineScheduleEntity
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.core.data.enums.TreatmentQuality
import com.fenteno.desktop.data.repositories.supportline.models.CloudSearchSupportLinesResult
import com.fenteno.desktop.data.repositories.supportline.models.TreatmentRerouteTargetsResult
import com.fenteno.desktop.data.services.xmpp.messages.SupportLineUpdate

interface ISupportLineRepository {
    fun checkAdvertiseStatusForReceivedLine(supportLineID: String): Boolean
    val listUnreadSupportLines: List<String>
    fun updateSupportLineUnreadCounter(supportLineID: String, unreadCount: Int)
    /**
     * forceIncrement defaults to false, so a caller that omits it gets the non-forced call.
     */
    fun incrementUnreadCounter(supportLineID: String, messageID: String, forceIncrement: Boolean = false)
    fun getSupportLineUnreadCount(supportLineId: String): Int
    fun leaveSupportLineRoom(subscriptionID: String, currentUserDomain: String)
    val receivedSupportLinesWithOpenedTreatments: List<ReceivedSupportLineEntity>
    /**
     * Unlike the property above, this takes a set of treatment ids, so duplicate ids in the
     * caller's collection collapse before the call.
     */
    fun getReceivedSupportLinesWithOpenedTreatments(treatmentsIDs: Set<String>): List<ReceivedSupportLineEntity>
    fun getReceivedSupportLineByPublicID(publicID: String): ReceivedSupportLineEntity
    /**
     * exclude accepts any collection of ids, and lastID is nullable so a caller may omit it; the
     * result comes back as a CloudSearchSupportLinesResult rather than a bare list.
     */
    fun getCloudReceivedSupportLines(
        exclude: Collection<String>,
        lastID: String?,
        searchQuery: String
    ): CloudSearchSupportLinesResult
    fun getIsExecuteUpdateClientList(): Boolean
    /**
     * position defaults to null, so pinning without a position is allowed; getPinPosition below
     * can likewise return null.
     */
    fun setPinChat(state: Boolean, agentID: String, position: Int? = null)
    fun getPinPosition(agentID: String): Int?
    fun getSupportLine(id: String): BaseSupportLineEntity
    /**
     * Like getSupportLine, this returns the BaseSupportLineEntity supertype, so callers that need
     * a specific kind use the typed getters.
     */
    fun getSupportLineShort(id: String): BaseSupportLineEntity
    val totalUnreadMessages: Int
    /**
     * botMenuData is a mutable ArrayList whose elements are lists of strings.
     */
    fun saveBotMenuData(supportLineID: String, botMenuData: ArrayList<List<String>>)
    fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity
    fun refreshReceivedSupportLineData(supportLineID: String): ReceivedSupportLineEntity
    /**
     * inWaitingState is a nullable Boolean, giving callers three possible arguments: true, false
     * or null.
     */
    fun getAdvertisingSupportLines(inWaitingState: Boolean?): List<AdvertisingSupportLineEntity>
    fun getAdvertisingSupportLine(supportLineID: String): AdvertisingSupportLineEntity
    fun createAdvertisingSupportLine(supportLineID: String): AdvertisingSupportLineEntity
    /**
     * Both localUpdate functions return the updated AdvertisingSupportLineEntity, so a caller can
     * use the new state without a second lookup.
     */
    fun localUpdateAdvertisingLineToWait(supportLineID: String): AdvertisingSupportLineEntity
    fun localUpdateAdvertisingLineToAdvertise(supportLineID: String): AdvertisingSupportLineEntity
    fun removeAdvertisingSupportLine(supportLineID: String)
    fun sendGetNss(supportLineID: String)
    suspend fun loadSuggestionsForUser(supportLineID: String, text: String): List<SuggestionForUserEntity>
    suspend fun sendSelectedSuggestion(requestId: String, suggestionId: String)
    val receivedSupportLines: List<ReceivedSupportLineEntity>
    val supportLinesWithOpenedTreatmentsCount: Int
    fun closeOpenedTreatmentForReceivedSupportLine(supportLineID: String)
    /**
     * Every argument after the line id is nullable, so a treatment can be set when only some of
     * the ids are known.
     */
    fun setOpenedTreatmentToReceivedSupportLine(
        supportLineID: String,
        treatmentID: String?,
        appointedID: String?,
        initialized: String?
    )
    suspend fun arrangeReceivedSupportLine(supportLineID: String)
    fun setAdvertisingReceivedLineArrangeApproved(supportLineID: String)
    fun setAdvertisingReceivedLineArrangeRejected(supportLineID: String)
    /**
     * The result is nullable, so callers must check for null before using the cloud received line.
     */
    suspend fun requestCloudReceivedSupportLineByPublicID(publicID: String): CloudReceivedSupportLineEntity?
    fun getConnectedSupportLine(id: String): ConnectedSupportLineEntity
    fun getNotConnectedSupportLine(id: String): NotConnectedSupportLineEntity
    /**
     * Returns a nullable SupportLineType that callers must check for null; the schedule variant
     * below takes the same message and returns nothing.
     */
    fun updateSupportLineFromXmppEvent(supportLineUpdate: SupportLineUpdate): SupportLineType?
    fun updateSupportLineScheduleFromXmppEvent(supportLineUpdate: SupportLineUpdate)
    fun getSupportLineType(id: String): SupportLineType?
    suspend fun requestAndSaveBigProvidedSupportLines()
    suspend fun requestAndSaveAdvertisingSupportLines()
    /**
     * newSpecialistID is nullable, so this call can be made without a specialist id.
     */
    fun setNewSpecialistForTreatmentInReceivedSupportLine(
        supportLineID: String,
        newSpecialistID: String?
    )
    /**
     * isJoinedToRoom takes the same subscription id and domain as joinToSupportLineRoom, so
     * callers can check before joining; joining also needs the user's resource.
     */
    fun isJoinedToRoom(subscriptionID: String, currentUserDomain: String): Boolean
    fun joinToSupportLineRoom(currentUserResource: String, subscriptionID: String, currentUserDomain: String)
    /**
     * expirationDate is nullable, so a subscription state can be recorded without a date.
     */
    fun updateReceivedSupportLineSubscriptionInfo(
        supportLineID: String,
        state: SubscriptionState,
        expirationDate: String?
    )
    fun getAgent(agentID: String): AgentEntity
    fun addClientUserForProvidedSupportLine(supportLineID: String, clientAgentID: String)
    fun deleteProvidedSupportLine(supportLineID: String)
    fun refreshProvidedSupportLineData(supportLineID: String)
    fun getCounterpart(counterpartID: String): CounterpartEntity
    fun deleteSupportLine(supportLineID: String)
    fun getTreatmentQualityByMessageID(messageID: String): TreatmentQuality
    suspend fun getReroutingTargets(clientAgentID: String, supportLineID: String): TreatmentRerouteTargetsResult
    val providedSupportLines: List<ProvidedSupportLineEntity>
    fun getProvidedSupportLine(supportLineID: String): ProvidedSupportLineEntity
    fun removeClientUserFromProvidedSupportLine(supportLineID: String, clientAgentID: String)
    suspend fun sendRemoveReceivedSupportLineRequest(supportLineID: String)
    val supportLinesUnreadCounters: Int
    fun getSupportLineSchedule(supportLineID: String): List<SupportLineScheduleEntity>
    suspend fun getTotalUnread(): Int
    /**
     * type defaults to PinType.LINE but is itself nullable, so an explicit null can still be
     * passed; position has no default and must be given, even if it is null.
     */
    fun sendPinOnChat(chatId: String, type: PinType? = PinType.LINE, position: Int?)
    /**
     * Uses the same nullable type default as sendPinOnChat but takes no position.
     */
    fun sendPinOffChat(chatId: String, type: PinType? = PinType.LINE)
    /**
     * May return null for a line, while the setter below only accepts a non-null Int.
     */
    fun getFileSizeLimitForUpload(supportLineId: String): Int?
    fun setFileSizeLimitForUpload(supportLineId: String, value: Int)
}
