/*
 * Declares the shared contract of a chat interactor: current user and agent lookup, sending text
 * and file messages, drafts, editing and deleting, pinning, reactions and read state, plus
 * registration of ChatEventListener instances. Almost every member is abstract. setMessageRead
 * defaults to doing nothing and getUnreadCountMessages defaults to 0, so only implementations that
 * track reading, such as ColleagueChatInteractor, override them.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.ChatDraftEntity
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.app.entities.ReactionEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.file.FileMessageEntity
import com.fenteno.desktop.app.enums.AttachedFileForm
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventListener

import org.joda.time.DateTime

interface IChatInteractor{

    val currentUser: CurrentUserEntity

    fun getCurrentUserID() : String

    val currentAgentEntity: AgentEntity

    /**
     * Nullable and suspending, unlike currentAgentEntity, so callers must handle a missing short
     * entity.
     */
    suspend fun getCurrentAgentShortEntity() : AgentShortEntity?

    fun getAgent(agentId: String): AgentEntity

    suspend fun getAgentShort(agentId: String): AgentShortEntity?

    fun getAuthorAvatar(authorId: String): String

    /**
     * Non-null by contract; the colleague implementation returns an empty string when no read
     * position is stored.
     */
    fun getLastReadMessage(entityId: String): String
    
    /**
     * Accepts a null messageEntity, so implementations must handle that case themselves.
     */
    suspend fun checkAndSendTextMessage(messageEntity: MessageEntity?)

    suspend fun checkAndSendCachedTextMessages()

    /**
     * Listeners added here are the ones implementations notify, for example on message read in
     * ColleagueChatInteractor.
     */
    fun addChatEventListener(listener: ChatEventListener)

    fun removeChatEventListener(listener: ChatEventListener)

    fun sendTypingEvent(entity: IChatEntity)

    fun getSecondsToMessageEdit(): Int

    /**
     * Every field except chatId and withFile is nullable, so a draft can be saved with only some
     * of its parts set.
     */
    fun saveDraftMessage(chatId: String, text: String?, quote: String?,
                 autor: String?, date: String?, authorId: String?, messageId: String?,
                 replyCoords: String?, preview: String?, withFile: Boolean)
    fun getDraftMessage(chatId: String): ChatDraftEntity?

    fun deleteDraftMessage(chatId: String)

    /**
     * The upload is keyed by messageID, which links it to a message written separately, as
     * writeFileMessageAndScheduleUpload does in one step.
     */
    fun scheduleFileToUpload(messageID: String, entityID: String, form: AttachedFileForm, comment: String, mentions: List<MentionEntity>)

    fun removeMessageFromCache(messageID: String)

    fun writeFileMessageAndScheduleUpload(messageID: String,
                                      recipientID: String, fileUri: String,
                                      fileName: String, fileSize: Long, form: AttachedFileForm, comment: String, mentions: List<MentionEntity>): FileMessageEntity

    /**
     * Returns null when there is nothing to return for the given id.
     */
    suspend fun deleteFileMessage(messageID: String): FileMessageEntity?

    fun getMessage(messageID: String): MessageEntity

    /**
     * Suspends for a network fetch and may return null, unlike getMessage, which reads the local
     * store and returns a non-null entity.
     */
    suspend fun getOneMessageFromServer(messageId: String, chatId: String): MessageEntity?


    fun restoreFilesToUpload()

    suspend fun editMessage(chatId: String, messageID: String, newText: String, mentions: List<MentionEntity>)

    suspend fun deleteMessage(chatId: String, messageID: String)

    suspend fun editFileMessage(chatId: String, messageID: String, newComment: String, mentions: List<MentionEntity>)

    /**
     * There are two overloads; the second adds a starting time in epoch milliseconds to page
     * through pinned messages.
     */
    fun getPinnedMessages(chatId: String, count: Long): List<MessageEntity>

    fun getPinnedMessages(chatId: String, fromTimeMillis: Long, count: Long): List<MessageEntity>
    
    fun getMessagesByID(messageIDs: Collection<String>): List<MessageEntity>

    /**
     * from is nullable and is combined with direction and count for paging; the result itself may
     * also be null.
     */
    suspend fun loadPinned(chatId: String, from: DateTime?,  direction: QueryDirection, count: Int): List<MessageEntity>?

    fun setMessagePinned(to: String, messageId: String, chatId: String, chatType: ChatType, messageTime: DateTime, visibleForUser: Boolean? = null)

    fun removePinFromMessage(to: String, messageId: String, chatId: String, chatType: ChatType)

    /**
     * Cache changes and network sends are separate calls; a reaction that must be both stored and
     * announced needs this and sendAddReactionXmppMessage.
     */
    fun saveReactionToCache(reactionId: String, messageId: String, chatId: String, userId: String, reaction: String, timeAt: String): MessageEntity

    /**
     * Removal is keyed by message and user only, so no reaction id is needed.
     */
    fun removeReactionFromCache(messageId: String, userId: String): MessageEntity

    fun sendAddReactionXmppMessage(to: String, messageId: String, chatId: String, userId: String, reaction: String, chatType: ChatType)

    fun sendRemoveReactionXmppMessage(to: String, messageId: String, chatId: String, userId: String, reaction: String, chatType: ChatType)

    fun getReactionsInMessage(messageId: String): List<ReactionEntity>

    /**
     * The default body is empty, so interactors that do not override it silently ignore read
     * marking.
     */
    suspend fun setMessageRead(messageId: String, recipientId: String, contactType: ChatContactType, unreadCounter: Int) {}

    /**
     * The default reports 0 unread messages for any recipient.
     */
    fun getUnreadCountMessages(recipientId: String): Int{ return 0 }

}
