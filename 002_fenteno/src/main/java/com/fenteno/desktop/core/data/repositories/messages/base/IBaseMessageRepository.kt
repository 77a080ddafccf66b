/*
 * Declares the message operations shared by chat repositories. These cover last-read bookkeeping,
 * single and batch message lookup, edit and delete flags, and caching of linked, pinned, mention,
 * reaction and file-transfer data. They also cover outgoing typing, pin and reaction events.
 * IConferenceMessageRepository extends this interface, so any conference repository must provide
 * all of these members. Only getOneMessage and getNewPinned are suspend functions and need a
 * coroutine; every other member is a plain call.
 */
package com.fenteno.desktop.core.data.repositories.messages.base

import com.fenteno.desktop.app.entities.LastReadMessageEntity
import com.fenteno.desktop.app.entities.LinkedMessageDataEntity
import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.app.entities.PinnedInfoEntity
import com.fenteno.desktop.app.entities.ReactionEntity
import com.fenteno.desktop.app.entities.messages.IMessageEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.ReadingState
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.app.utils.MentionInfo
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.services.database.interfaces.IFileTransferData
import com.fenteno.desktop.core.data.services.database.interfaces.IMessageData

interface IBaseMessageRepository {

    /**
     * The ReadingState saved here can later be changed on its own through setLastReadMessageState.
     * Stored entries are returned as LastReadMessageEntity by getLastReadMessagesInProgress.
     */
    fun saveLastReadMessage(
        entityID: String,
        lastReadMessageID: String,
        chatContactType: ChatContactType,
        state: ReadingState,
    )

    /**
     * Nullable: an entity may have no last-read message id recorded.
     */
    fun getLastReadMessageID(entityID: String): String?

    fun getLastReadMessagesInProgress(): List<LastReadMessageEntity>

    fun setLastReadMessageState(entityID: String, state: ReadingState)

    fun getMessageAuthorID(messageID: String): String

    fun checkMessageExist(messageId: String): Boolean

    /**
     * Unlike getMessageByID, which returns a non-null MessageEntity from the id alone, this lookup
     * also takes the chat id, suspends, and may return null.
     */
    suspend fun getOneMessage(messageId: String, chatId: String): MessageEntity?

    fun setMessageEdited(messageID: String, newText: String, mentions: List<MentionEntity>)

    fun setMessageDeleted(messageID: String)

    fun setFileMessageEdited(messageID: String, newComment: String, mentions: List<MentionEntity>)

    fun removeFromCache(messageID: String)

    fun sendTypingEvent(
        to: String,
        currentUserID: String,
        destinationObjectID: String,
        additionalID: String,
        isGroup: Boolean,
    )

    fun getMessageByID(messageID: String): MessageEntity

    /**
     * Each element pairs one linked-message record with its file transfers, so a single call
     * carries a batch of linked messages together with their attachments.
     */
    fun saveLinkedMessagesToCache(
        ownerChatId: String,
        chatType: ChatType,
        listLinkedData: List<Pair<LinkedMessageDataEntity, List<IFileTransferData>>>,
    )

    /**
     * Both the linkInfo argument and the IMessageData result are nullable. The result can be
     * handed straight to createLinkedMessageEntity, which also takes a nullable IMessageData.
     */
    fun writeLinkedMessageToCache(
        linkInfo: LinkedMessageInfo?,
        derivedMessageChatType: ChatType,
        derivedChatId: String,
    ): IMessageData?

    fun saveFileTransferDataToCache(
        chatId: String,
        chatType: ChatType,
        fileTransfers: List<IFileTransferData>,
        ownerChatId: String?,
    )

    fun createLinkedMessageEntity(messageData: IMessageData?): IMessageEntity?

    fun linkMessageFromCache(linkId: String?): Pair<LinkedMessageInfo, IMessageData>?

    fun savePinnedDataToCache(
        pinnedData: List<Triple<String, Long, PinnedInfoEntity>>,
        chatId: String,
        chatType: ChatType,
    )

    fun saveMentionsDataToCache(mentionData: List<MentionEntity>)

    fun saveReactionsDataToCache(reactionData: List<ReactionEntity>)

    fun getReactionsForMessageId(messageId: String): List<ReactionEntity>

    /**
     * The count here is a Long, while getNewPinned takes a nullable Int limit.
     */
    fun getPinnedMessageIdsFromDate(chatId: String, fromTimeMillis: Long, count: Long): List<String>

    fun getPinnedMessageIds(chatId: String, count: Long): List<String>

    fun getMessagesByIDs(messageIDs: Collection<String>): List<MessageEntity>

    /**
     * The returned list itself is nullable, which is distinct from an empty list. dateStart and
     * limit may both be null.
     */
    suspend fun getNewPinned(
        chatId: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?,
    ): List<MessageEntity>?

    fun getPinTypeForMessageId(
        messageId: String,
        chatTypeIsProvidedLine: Boolean = false,
    ): MessagePinType

    /**
     * visibleForUser is a nullable Boolean that can be left unset. The unpin event has no such
     * flag, and the add-reaction event additionally carries the reaction value.
     */
    fun sendMessagePinEvent(
        to: String,
        messageId: String,
        agentId: String,
        chatType: ChatType,
        chatId: String,
        isGroup: Boolean,
        visibleForUser: Boolean?,
    )

    fun sendMessageUnpinEvent(
        to: String,
        messageId: String,
        agentId: String,
        chatType: ChatType,
        chatId: String,
        isGroup: Boolean,
    )

    /**
     * Returns MentionInfo values, not the MentionEntity rows written by saveMentionsDataToCache.
     * It also requires the chat type.
     */
    fun getMentionsForMessageId(
        messageId: String,
        chatType: ChatType,
    ): List<MentionInfo>

    fun sendAddReactionForMessage(
        to: String,
        messageId: String,
        agentId: String,
        chatType: ChatType,
        chatId: String,
        value: String,
        isGroup: Boolean,
    )

    fun sendRemoveReactionForMessage(
        to: String,
        messageId: String,
        agentId: String,
        chatType: ChatType,
        chatId: String,
        isGroup: Boolean,
    )
}
