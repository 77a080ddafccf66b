/*
 * Declares the client-side chat operations: treatment-finished system messages, cached
 * support-line kinds, hints for a message from the server or the cache, AI drafts, total unread
 * count and chat pinning. It does not extend IChatInteractor, so an implementation must supply
 * both contracts separately.
 */
package com.fenteno.desktop.domain.interactors.chat

import com.fenteno.desktop.domain.entities.clients.HintForSpecialistEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.tickets.TicketKindEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.PinType

/**
 * Общий интерфейс с методами, которые достаточны для взаимодействия
 * с кмоманатми, вызываемыми в окне чата.
 * */
interface IClientUserChatInteractor {
    suspend fun getTreatmentFinishedSystemMessage(
        messageId: String,
        supportLineID: String
    ): MessageEntity

    fun getSupportLineTicketKindsFromCache(
        ownerId: String,
        lineId: String,
        isDeleted: Boolean
    ): List<TicketKindEntity>

    /**
     * The result is nullable and must be checked before use.
     */
    fun getTicketOwnerByTicketId(ticketId: String): String?

    suspend fun getHintsForMessageFromServer(
        messageId: String,
        forceUpdate: Boolean = false
    ): List<HintForSpecialistEntity>

    suspend fun getHintsForMessageFromCache(
        messageId: String
    ): List<HintForSpecialistEntity>

    fun clearHints(userID: String, supportLineID: String)

    fun clearHintsForMessage(messageId: String)

    /**
     * Takes the same three values as saveAiDraftToCache; this one suspends, while that one does
     * not.
     */
    suspend fun sendDraftForAi(supportLineId: String, question: String, answer: String)

    fun saveAiDraftToCache(supportLineId: String, question: String, answer: String)

    suspend fun sendSelectedHint(requestId: String, hintId: String)

    suspend fun getTotalUnread(): Int

    /**
     * Both type and position are nullable, and position defaults to null.
     */
    fun setPinChat(state: Boolean, agentID: String, type: PinType?, position: Int? = null)

    /**
     * The result is nullable and must be checked before use.
     */
    fun getPinPosition(agentID: String): Int?
}
