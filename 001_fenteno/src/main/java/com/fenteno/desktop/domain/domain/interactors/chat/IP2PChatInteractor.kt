/*
 * Declares what a P2P chat adds to IChatInteractor, keyed by recipient ID: marking the chat read,
 * reading history from cache or by loading, looking messages up, and writing, sending and placing
 * messages. Suspending members must be called from coroutines, while getCachedHistory,
 * getMessageByID and writeTextMessageToCache are plain calls. Most history readers return nullable
 * lists, but getCachedHistory returns a non-null one.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.core.data.enums.QueryDirection
import org.joda.time.DateTime

interface IP2PChatInteractor : IChatInteractor {

    /**
     * Needs the contact type and the ID of the last message read, not just the recipient.
     */
    suspend fun markChatAsRead(recipientID: String, contactType: ChatContactType, lastReadMessageID: String)

    /**
     * This is the only history reader that does not suspend and whose list cannot be null; from
     * defaults to null here as in the time-bound variants.
     */
    fun getCachedHistory(recipientID: String, count: Int, from: DateTime? = null): List<MessageEntity>

    suspend fun getCachedHistoryBeforeTime(
        recipientID: String,
        count: Int,
        from: DateTime? = null
    ): List<MessageEntity>?

    suspend fun getCachedHistoryAfterTime(recipientID: String, count: Int, from: DateTime? = null): List<MessageEntity>?

    suspend fun getCachedHistoryAroundTime(recipientID: String, count: Int, from: DateTime? = null): List<MessageEntity>?

    suspend fun getLastMessageByAuthorID(authorId: String, recipientId: String): MessageEntity?

    suspend fun getNewHistory(recipientID: String, count: Int): List<MessageEntity>?

    suspend fun loadHistory(
        recipientID: String,
        from: DateTime?,
        direction: QueryDirection,
        count: Int
    ): List<MessageEntity>?

    fun getMessageByID(messageID: String): MessageEntity

    /**
     * Takes a MessageEntity that already exists, plus the recipient it goes to.
     */
    suspend fun provideSendMessage(messageEntity: MessageEntity, recipientID: String)

    /**
     * The return type is nullable, so callers must handle the case where no cached message comes
     * back.
     */
    fun writeTextMessageToCache(
        text: String,
        recipientID: String,
        linkInfo: LinkedMessageInfo?
    ): MessageEntity?

    suspend fun putMessageToChat(
        message: MessageEntity,
        fromAgentId: String,
        toAgentId: String,
        putOnlyInSelectedChat: Boolean = false
    )
}
