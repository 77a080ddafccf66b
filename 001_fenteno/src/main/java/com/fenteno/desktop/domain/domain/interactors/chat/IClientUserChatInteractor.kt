/*
 * Extends the multi-user chat contract for conversations between a client and a support line, in
 * the terms of the glossary below. It covers ticket kinds, per-message hints held in both a server
 * and a cache form, AI drafts, chat pinning, cached history, sending, read state and treatment or
 * favorite toggles. Most history and lookup calls take a user ID and a support line ID together,
 * while loadMoreHistory and leaveSupportLineRoom take a single subscription ID instead.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.clients.HintForSpecialistEntity
import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.app.entities.tickets.TicketKindEntity
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.core.data.enums.QueryDirection
import org.joda.time.DateTime

/**
 * Глоссарий:
 * 1) Подписчик - любой пользователь хоть одной линии
 * 2) Клиент - пользователь, которому выдана хоть одна линия
 * 3) Обращение - диалог между клиентом и линией
 */
interface IClientUserChatInteractor: IMUCChatInteractor {

    /**
     * This needs both the message ID and the support line ID, and its result is nullable.
     */
    suspend fun getTreatmentFinishedSystemMessage(messageId: String, supportLineID: String): MessageEntity?

    /**
     * Заготовки сообщений
     */
    fun getSupportLineTicketKindsFromCache(ownerId: String, lineId: String, isDeleted: Boolean): List<TicketKindEntity>
    /**
     * Returns null when no owner string is given for the ticket.
     */
    fun getTicketOwnerByTicketId(ticketId: String): String?

    suspend fun getHintsForMessageFromServer(messageId: String, forceUpdate: Boolean = false): List<HintForSpecialistEntity>
    /**
     * The cache variant also suspends, so both hint sources must be called from a coroutine.
     */
    suspend fun getHintsForMessageFromCache(messageId: String): List<HintForSpecialistEntity>

    /**
     * Hints are cleared here for one user and line pair, and by message ID in the method below.
     */
    fun clearHints(userID: String, supportLineID: String)
    fun clearHintsForMessage(messageId: String)
    /**
     * The same three arguments can be sent here or only stored through saveAiDraftToCache.
     */
    suspend fun sendDraftForAi(supportLineId: String, question: String, answer: String)
    fun saveAiDraftToCache(supportLineId: String, question: String, answer: String)
    suspend fun sendSelectedHint(requestId: String, hintId: String)

    /**
     * The position defaults to null, so callers can change the pin state without giving a
     * position.
     */
    fun setPinChat(state: Boolean, agentID: String, type: PinType?, position:Int? = null)
    fun getPinPosition(agentID: String): Int?

    fun getClientUser(agentID: String, supportLineID: String): ClientUserEntity


    /**
     * Обмен сообщениями
     */
    fun getCachedHistory(ownerUserID: String, supportLineID: String, count: Int, from: DateTime?): List<MessageEntity>
    /**
     * Along with the After and Around variants, this takes the same arguments as getCachedHistory,
     * and from is nullable in each.
     */
    fun getCachedHistoryBeforeTime(ownerUserID: String, supportLineID: String, count: Int, from: DateTime?): List<MessageEntity>
    fun getCachedHistoryAfterTime(ownerUserID: String, supportLineID: String, count: Int, from: DateTime?): List<MessageEntity>
    fun getCachedHistoryAroundTime(ownerUserID: String, supportLineID: String, count: Int, from: DateTime?): List<MessageEntity>

    /**
     * The return type is non-null, so implementations must return an entity even for an author
     * with no message.
     */
    fun getLastMessageByAuthorID(authorId: String, supportLineId: String, userId: String): MessageEntity
    /**
     * listOfType gives the integer message types to look for.
     */
    fun getLastSystemMessageFromStartUnread(supportLineId: String, userId: String, listOfType: List<Int>): MessageEntity

    /**
     * The nullable list lets the call return nothing instead of an empty history.
     */
    suspend fun getNewHistory(userID: String, supportLineID: String, count: Int): List<MessageEntity>?

    suspend fun loadMoreHistory(subscriptionID: String, from: DateTime?, direction: QueryDirection, count: Int): List<MessageEntity>?

    suspend fun provideSendMessage(messageEntity: MessageEntity, clientUserEntity: ClientUserEntity)

    /**
     * The message is built from the text, the client user and an optional link, and the result may
     * be null.
     */
    suspend fun writeTextMessageToCache(text: String, clientUserEntity: ClientUserEntity, linkInfo: LinkedMessageInfo?): MessageEntity?

    suspend fun putMessageToChat(message: MessageEntity, supportLineID: String, userID: String, putOnlyInSelectedChat: Boolean = false)

    /**
     * This takes the whole ClientUserEntity and the ID of the last read message.
     */
    suspend fun markChatAsRead(clientUserEntity: ClientUserEntity, lastReadMessageID: String)

    /**
     * The total may be null instead of a number.
     */
    suspend fun getTotalUnread(): Int?

    fun getSupportLine(supportLineID: String): ProvidedSupportLineEntity?

    fun toggleClientUserTreatmentState(supportLineID: String, agentID: String)
    /**
     * Unlike the treatment toggle above, which takes a line and agent ID pair, this one takes the
     * client user entity.
     */
    fun toggleClientUserFavoriteState(clientUserEntity: ClientUserEntity)

    /**
     * Overloaded for a cloud-sourced entity and, below, for a local ClientUserEntity.
     */
    fun joinClientUserChat(cloudClientUserEntity: CloudClientUserEntity)
    fun joinClientUserChat(clientUserEntity: ClientUserEntity)

    fun addClientFromCloud(userID: String, supportLineID: String)
    /**
     * The room is named by a subscription ID, the same key that loadMoreHistory uses.
     */
    fun leaveSupportLineRoom(subscriptionID: String)

    /**
     * The lookup needs the user, the support line and the message ID, and may return null.
     */
    suspend fun getOneMessage(userId: String, supportLineId: String, messageId: String): MessageEntity?
}
