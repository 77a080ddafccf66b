/*
 * Declares the operations for support-line chats, keyed mainly by supportLineID. It does not
 * extend IChatInteractor. History is read through the newest messages, a directional load, or
 * cached reads before or after a time. The cached reads take a ReceivedSupportLineEntity rather
 * than an id. Other members join the line's group chat, rate a finished treatment, load
 * suggestions and report the selected one, count unread messages and return an upload size limit.
 * getTreatmentFinishedSystemMessage has the same signature as in IClientUserChatInteractor, so one
 * class can satisfy both.
 */
package com.fenteno.desktop.domain.interactors.chat

import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.enums.TreatmentQuality
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.SuggestionForUserEntity
import org.joda.time.DateTime

/**
 * Общий интерфейс с методами, которые достаточны для взаимодействия
 * с чатами линий поддержки.
 * */
interface ISupportLineChatInteractor {
    fun joinSupportLineMUC(
        supportLineID: String,
    )

    suspend fun getTreatmentFinishedSystemMessage(
        messageId: String,
        supportLineID: String
    ): MessageEntity

    suspend fun setTreatmentQuality(
        messageID: String,
        supportLineID: String,
        quality: TreatmentQuality,
    )

    /**
     * Needs the user id, the line id and the message id together.
     */
    suspend fun getOneMessage(userId: String, supportLineId: String, messageId: String): MessageEntity

    suspend fun getNewHistory(supportLineID: String, count: Int): List<MessageEntity>

    suspend fun loadHistory(
        supportLineID: String,
        from: DateTime?,
        direction: QueryDirection,
        count: Int,
    ): List<MessageEntity>

    /**
     * Unlike the before/after variants, from has no default here, so callers must always pass it,
     * even as null.
     */
    suspend fun getCachedHistory(
        supportLineEntity: ReceivedSupportLineEntity,
        count: Int,
        from: DateTime?,
    ): List<MessageEntity>

    suspend fun getCachedHistoryBeforeTime(
        supportLineEntity: ReceivedSupportLineEntity,
        count: Int,
        from: DateTime? = null
    ): List<MessageEntity>

    suspend fun getCachedHistoryAfterTime(
        supportLineEntity: ReceivedSupportLineEntity,
        count: Int,
        from: DateTime? = null
    ): List<MessageEntity>

    suspend fun loadSuggestions(supportLineID: String, text: String): List<SuggestionForUserEntity>

    suspend fun sendSelectedSuggestion(requestId: String, suggestionId: String)

    suspend fun getTotalUnread(): Int

    /**
     * The limit is nullable, so callers must check for null before use.
     */
    fun getFileSizeLimitForUpload(supportLineId: String): Int?
}
