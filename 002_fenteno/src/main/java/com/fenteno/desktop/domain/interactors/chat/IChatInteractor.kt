/*
 * Declares what a chat window needs from one contract: looking up the current user, agents and
 * avatars, sending text messages, typing events and listener registration, drafts keyed by chat
 * id, file messages and their uploads, and pinned messages. It fixes only signatures, so storage
 * and transport are left to implementations. Members marked suspend must be called from a
 * coroutine, while the others can be called from ordinary code. IMUCChatInteractor and
 * IP2PChatInteractor extend this interface, so every member here belongs to them too.
 */
package com.fenteno.desktop.domain.interactors.chat

import com.fenteno.desktop.data.enums.AttachedFileForm
import com.fenteno.desktop.data.enums.ChatType
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.domain.entities.ChatDraftEntity
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.IChatEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.messages.file.FileMessageEntity
import com.fenteno.desktop.domain.interactors.chat.events.ChatEventListener
import org.joda.time.DateTime

/**
 * Общий интерфейс с методами, которые достаточны для взаимодействия
 * с кмоманатми, вызываемыми в окне чата.
 * */
interface IChatInteractor {

    fun getCurrentUser(): CurrentUserEntity

    fun getAgent(agentId: String): AgentEntity

    fun getAuthorAvatar(authorId: String): String

    fun getLastReadMessage(entityId: String): String

    /**
     * The message is nullable, so callers may pass null here.
     */
    suspend fun checkAndSendTextMessage(
        messageEntity: MessageEntity?
    )

    suspend fun checkAndSendCachedTextMessages()

    fun addChatEventListener(listener: ChatEventListener)

    fun removeChatEventListener(listener: ChatEventListener)

    /**
     * Takes the whole chat entity, not an id, unlike most other members.
     */
    fun sendTypingEvent(entity: IChatEntity)

    /**
     * Возвращает таймаут редактирования сообщений в секундах
     * */
    fun getSecondsToMessageEdit(): Int

    /**
     * Every value except chatId and withFile is nullable, so a draft can be saved with any of
     * those parts absent.
     */
    fun saveDraftMessage(
        chatId: String,
        text: String?,
        quote: String?,
        autor: String?,
        date: String?,
        authorId: String?,
        messageId: String?,
        replyCoords: String?,
        preview: String?,
        withFile: Boolean
    )

    /**
     * The result is nullable and must be checked before use.
     */
    fun getDraftMessage(chatId: String): ChatDraftEntity?

    fun deleteDraftMessage(chatId: String)

    /**
     * Only schedules an upload for an existing message id and returns nothing, whereas
     * writeFileMessageAndScheduleUpload also creates the message and returns it.
     */
    fun scheduleFileToUpload(
        messageID: String,
        entityID: String,
        form: AttachedFileForm,
        comment: String
    )

    fun removeMessageFromCache(messageID: String)

    fun writeFileMessageAndScheduleUpload(
        messageID: String,
        recipientID: String,
        fileUri: String,
        fileName: String,
        fileSize: Long,
        form: AttachedFileForm,
        comment: String
    ): FileMessageEntity

    /**
     * Suspends, and its result is nullable, unlike getMessage, which returns a non-null
     * MessageEntity.
     */
    suspend fun deleteFileMessage(messageID: String): FileMessageEntity?

    fun getMessage(messageID: String): MessageEntity

    /**
     * Takes no arguments, so it works over whatever upload state the implementation keeps.
     */
    fun restoreFilesToUpload()

    /**
     * This overload takes a start time as a Long in milliseconds; the next one has no start point.
     * Both take count as a Long.
     */
    fun getPinnedMessages(
        chatId: String,
        fromTimeMillis: Long,
        count: Long,
    ): List<MessageEntity>

    fun getPinnedMessages(chatId: String, count: Long): List<MessageEntity>

    fun getMessagesByID(messageIDs: Collection<String>): List<MessageEntity>

    /**
     * Takes a nullable DateTime and a direction, and its count is an Int rather than the Long used
     * by getPinnedMessages.
     */
    suspend fun loadPinned(
        chatId: String,
        from: DateTime?,
        direction: QueryDirection,
        count: Int
    ): List<MessageEntity>

    /**
     * visibleForUser defaults to null, so callers may leave it out.
     */
    fun setMessagePinned(
        to: String,
        messageId: String,
        chatId: String,
        chatType: ChatType,
        messageTime: DateTime,
        visibleForUser: Boolean? = null
    )

    /**
     * Takes the same target, message, chat and chat type as setMessagePinned, without the time or
     * visibility.
     */
    fun removePinFromMessage(
        to: String,
        messageId: String,
        chatId: String,
        chatType: ChatType
    )
}
