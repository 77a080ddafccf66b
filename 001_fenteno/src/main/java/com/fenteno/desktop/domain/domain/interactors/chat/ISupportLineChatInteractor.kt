/*
 * Declares the support-line chat contract, keyed by support line ID and, in places, user ID
 * instead of recipient ID. It covers joining the support line MUC, history from cache or by
 * loading, treatment-finished messages and quality, suggestions, unread totals, schedules,
 * counterparts, pinning, and sending text messages cached earlier. Unlike IMUCChatInteractor and
 * IP2PChatInteractor, it does not extend IChatInteractor. Cached-history, read-marking and sending
 * methods take a ReceivedSupportLineEntity instead of a bare ID.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.SuggestionForUserEntity
import com.fenteno.desktop.app.entities.supportlines.SupportLineScheduleEntity
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.enums.TreatmentQuality
import org.joda.time.DateTime

interface ISupportLineChatInteractor {
    fun joinSupportLineMUC(supportLineID: String)
    /**
     * Looks the message up by message ID within one support line; the result may be null.
     */
    suspend fun getTreatmentFinishedSystemMessage(messageId: String, supportLineID: String): MessageEntity?
    suspend fun setTreatmentQuality(messageID:String, supportLineID:String, quality:TreatmentQuality)
    /**
     * A single message is identified by user, support line and message IDs together.
     */
    suspend fun getOneMessage(userId:String, supportLineId:String, messageId:String): MessageEntity?
    suspend fun getNewHistory(supportLineID: String, count: Int): List<MessageEntity>?
    suspend fun loadHistory(
        supportLineID: String,
        from: DateTime?,
        direction: QueryDirection,
        count: Int,
    ): List<MessageEntity>?

    suspend fun getCachedHistory(
        supportLineEntity: ReceivedSupportLineEntity,
        count: Int,
        from: DateTime?
    ): List<MessageEntity>?

    suspend fun getCachedHistoryBeforeTime(
        supportLineEntity: ReceivedSupportLineEntity,
        count: Int,
        from: DateTime? = null
    ): List<MessageEntity>?

    suspend fun getCachedHistoryAfterTime(
        supportLineEntity: ReceivedSupportLineEntity,
        count: Int,
        from: DateTime? = null
    ): List<MessageEntity>?

    suspend fun getCachedHistoryAroundTime(
        supportLineEntity: ReceivedSupportLineEntity,
        count: Int,
        from: DateTime?
    ): List<MessageEntity>?

    suspend fun getLastMessageByAuthorID(authorId: String, supportLineId: String, userId: String): MessageEntity?
    fun getLastSystemMessageFromStartUnread(
        supportLineId: String,
        userId: String,
        listOfType: List<Int>
    ): MessageEntity

    /**
     * Suggestions are requested with the support line and free text, and the list may be null.
     */
    suspend fun loadSuggestions(supportLineID: String, text: String): List<SuggestionForUserEntity>?
    suspend fun sendSelectedSuggestion(requestId: String, suggestionId:String)
    /**
     * Returns a nullable Int, so callers must handle null as well as a count.
     */
    suspend fun getTotalUnread(): Int?
    fun getFileSizeLimitForUpload(supportLineId:String): Int?
    fun getReceivedSupportLineSchedule(supportLineID: String): List<SupportLineScheduleEntity>
    /**
     * The lookups here are plain calls whose results are declared non-null, unlike most readers in
     * this interface.
     */
    fun getSupportLine(supportLineID: String): ReceivedSupportLineEntity
    fun refreshReceivedSupportLineData(supportLineID: String)
    fun getCounterpart(counterpartId: String): CounterpartEntity
    fun getAdvertisingSupportLine(supportLineID: String): AdvertisingSupportLineEntity
    /**
     * Declares no return value.
     */
    fun getNss(supportLineID: String)
    suspend fun removeReceivedSupportLine(supportLineID: String)
    suspend fun arrangeSupportLine(supportLineID: String)
    /**
     * Takes the whole ReceivedSupportLineEntity together with the ID of the last message read.
     */
    suspend fun markChatAsRead(supportLineEntity: ReceivedSupportLineEntity, lastReadMessageID: String)
    suspend fun provideSendMessage(messageEntity: MessageEntity, receivedSupportLineEntity: ReceivedSupportLineEntity)
    fun writeTextMessageToCache(
        text: String,
        receivedSupportLineEntity: ReceivedSupportLineEntity,
        linkInfo: LinkedMessageInfo?
    ): MessageEntity?
    suspend fun putMessageToChat(message: MessageEntity, supportLineID: String, userID: String, putOnlyInSelectedChat:Boolean = false)
    /**
     * Both type and position are nullable; getPinPosition reads a position back for an agentID and
     * may return null.
     */
    fun setPinChat(state: Boolean, agentID: String, type: PinType?, position: Int?)
    fun getPinPosition(agentID: String): Int?
    fun restoreFilesToUpload()
    /**
     * Unlike restoreFilesToUpload, the two check-and-send methods suspend.
     */
    suspend fun checkAndSendCachedTextMessages()
    /**
     * Accepts a null message as its argument.
     */
    suspend fun checkAndSendTextMessage(messageEntity: MessageEntity?)
}
