/*
 * Declares the common chat contract: sending text messages and cached ones, creating file messages
 * with their uploads, editing, deleting and pinning messages, read state, drafts and chat event
 * listeners. Callers must invoke suspend members from a coroutine, while the rest are plain calls.
 * Only setMessageRead and getUnreadCountMessages have default bodies, so an implementation may
 * leave just those two out.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.ChatDraftEntity
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.file.FileMessageEntity
import com.fenteno.desktop.app.enums.AttachedFileForm
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventListener
import org.joda.time.DateTime

interface IChatInteractor {
    /**
     * The parameter is nullable, so every implementation has to accept a null message, and the
     * call returns nothing to the caller.
     */
    suspend fun checkAndSendTextMessage(messageEntity: MessageEntity?)
    suspend fun checkAndSendCachedTextMessages()
    fun scheduleFileToUpload(messageID: String, entityID: String, form: AttachedFileForm, comment: String)
    fun removeMessageFromCache(messageID: String)
    /**
     * This is not a suspend function and it returns a non-null FileMessageEntity, so the caller
     * gets the entity back without waiting on a coroutine.
     */
    fun writeFileMessageAndScheduleUpload(messageID: String,
                                          recipientID: String,
                                          fileUri: String,
                                          fileName: String,
                                          fileSize: Long,
                                          form: AttachedFileForm,
                                          comment: String): FileMessageEntity
    /**
     * The result is nullable, so callers must handle getting no entity back.
     */
    suspend fun deleteFileMessage(messageID: String): FileMessageEntity?

    fun addChatEventListener(listener: ChatEventListener)
    fun removeChatEventListener(listener: ChatEventListener)

    fun getAuthorAvatar(authorId: String): String

    fun getAgent(agentId: String): AgentEntity

    fun getMessage(messageID: String): MessageEntity
    /**
     * Unlike getMessage, this needs the chat ID as well, must run in a coroutine and may return
     * null.
     */
    suspend fun getOneMessageFromServer(messageId: String, chatId: String): MessageEntity?

    fun getLastReadMessage(entityId: String): String

    fun restoreFilesToUpload()

    fun getCurrentUser(): CurrentUserEntity
    suspend fun editMessage(chatId: String, messageID: String, newText: String)
    suspend fun deleteMessage(chatId: String, messageID: String)
    suspend fun editFileMessage(chatId: String, messageID: String, newComment: String)
    /**
     * This overload bounds the query by a start time in epoch milliseconds, and the overload below
     * bounds it by count only.
     */
    fun getPinnedMessages(chatId: String, fromTimeMillis: Long, count: Long): List<MessageEntity>
    fun getPinnedMessages(chatId: String, count: Long): List<MessageEntity>
    fun getMessagesByID(messageIDs: Collection<String>): List<MessageEntity>
    /**
     * Unlike the getPinnedMessages overloads, this one suspends, takes a nullable DateTime start
     * and a direction, and may return null instead of a list.
     */
    suspend fun loadPinned(chatId: String, from: DateTime?, direction: QueryDirection, count: Int): List<MessageEntity>?
    fun setMessagePinned(to: String, messageId: String, chatId: String, chatType: ChatType, messageTime: DateTime, visibleForUser: Boolean? = null)
    /**
     * It takes the same target, message, chat and type as setMessagePinned, but no time or
     * visibility.
     */
    fun removePinFromMessage(to: String, messageId: String, chatId: String, chatType: ChatType)
    /**
     * The default body does nothing, so an implementation that does not override it ignores the
     * call.
     */
    suspend fun setMessageRead(messageId: String, recipientId: String, contactType: ChatContactType, unreadCounter: Int){}
    /**
     * The default returns 0 for any recipient, so only overriding implementations report real
     * counts.
     */
    fun getUnreadCountMessages(recipientId: String): Int = 0
    fun sendTypingEvent(entity: IChatEntity)

    /**
     * Every field except chatId and withFile is nullable, so a draft can be saved with only some
     * of them set.
     */
    fun saveDraftMessage(chatId: String, text: String?, quote: String?, autor: String?, date: String?, authorId: String?, messageId: String?, replyCoords: String?, preview: String?, withFile: Boolean)
    /**
     * The result is nullable, so callers must handle the case where no draft is returned.
     */
    fun getDraftMessage(chatId: String): ChatDraftEntity?
    fun deleteDraftMessage(chatId: String)
    fun getSecondsToMessageEdit(): Int
}
