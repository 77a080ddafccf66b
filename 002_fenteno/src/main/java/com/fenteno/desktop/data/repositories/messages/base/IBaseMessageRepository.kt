/*
 * Declares a contract for messages identified by String IDs. It covers stored read positions with
 * a ReadingState, lookups that return MessageEntity values, edit and delete updates, cache writes
 * for linked messages, file transfers and pinned data, and outgoing typing and pin events. Every
 * member is abstract. getOneMessage and getNewPinned are suspend functions and must run inside a
 * coroutine, while the rest are plain calls. Nullable results mark lookups that can come back
 * empty, while getMessageByID and getMessageAuthorID declare non-null results.
 */
package com.fenteno.desktop.data.repositories.messages.base

import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatType
import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.enums.ReadingState
import com.fenteno.desktop.data.services.api.responses.v2.LinkedMessageV2
import com.fenteno.desktop.data.services.api.responses.v2.PinnedInfo
import com.fenteno.desktop.data.services.database.interfaces.IFileTransferData
import com.fenteno.desktop.data.services.database.interfaces.IMessageData
import com.fenteno.desktop.domain.entities.LastReadMessageEntity
import com.fenteno.desktop.domain.entities.messages.IMessageEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.utils.LinkedMessageInfo

interface IBaseMessageRepository {
    /**
     * The read position is saved together with a ChatContactType and a ReadingState.
     * getLastReadMessageID returns a nullable String, and setLastReadMessageState takes only the
     * entity ID and a new state.
     */
    fun saveLastReadMessage(entityID: String, lastReadMessageID: String, chatContactType: ChatContactType, state: ReadingState);
    fun getLastReadMessageID(entityID: String): String?
    fun getLastReadMessagesInProgress(): List<LastReadMessageEntity>;
    fun setLastReadMessageState(entityID: String, state: ReadingState)
    fun getMessageAuthorID(messageID: String): String
    fun checkMessageExist(messageId: String): Boolean
    /**
     * Needs the chat ID as well as the message ID and may return null, unlike getMessageByID,
     * which declares a non-null MessageEntity.
     */
    suspend fun getOneMessage(messageId: String, chatId: String): MessageEntity?
    fun setMessageEdited(messageID: String, newText: String)
    fun setMessageDeleted(messageID: String)
    fun setFileMessageEdited(messageID: String, newComment: String)
    fun removeFromCache(messageID: String)
    fun sendTypingEvent(to: String, currentUserID: String, destinationObjectID: String, additionalID: String, isGroup: Boolean)
    fun getMessageByID(messageID: String): MessageEntity
    fun saveLinkedMessagesToCache(
        ownerChatId: String,
        chatType: ChatType,
        linkedData: List<Pair<String, LinkedMessageV2>>,
    )
    /**
     * Both the LinkedMessageInfo argument and the IMessageData result are nullable, so callers
     * handle null on each side. createLinkedMessageEntity likewise accepts and returns nullable
     * values.
     */
    fun writeLinkedMessageToCache(linkInfo: LinkedMessageInfo?, derivedMessageChatType: ChatType, derivedChatId: String): IMessageData?
    fun saveFileTransferDataToCache(chatId: String, chatType: ChatType, fileTransfers: List<IFileTransferData>, ownerChatId: String?)
    fun createLinkedMessageEntity(messageData: IMessageData?): IMessageEntity?
    fun linkMessageFromCache(linkId: String?): Pair<LinkedMessageInfo, IMessageData>?
    fun savePinnedDataToCache(
        pinnedData: List<Triple<String, Long, PinnedInfo>>,
        chatId: String,
        chatType: ChatType,
    )
    /**
     * Both pinned-ID queries take count as a Long, while getNewPinned takes a nullable Int limit
     * and a QueryDirection.
     */
    fun getPinnedMessageIdsFromDate(chatId: String,fromTimeMillis: Long, count:Long): List<String>
    fun getPinnedMessageIds(chatId: String, count:Long): List<String>
    fun getMessagesByIDs(messageIDs: Collection<String>): List<MessageEntity>
    suspend fun getNewPinned(chatId: String, dateStart: String?, direction: QueryDirection, limit: Int?): List<MessageEntity>
    /**
     * Callers that omit chatTypeIsProvidedLine pass false.
     */
    fun getPinTypeForMessageId(messageId: String, chatTypeIsProvidedLine: Boolean = false): MessagePinType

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
}
