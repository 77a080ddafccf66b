/*
 * Declares the message-repository operations shared across chat kinds: read-position tracking,
 * message lookup, edit and delete flags, caching of linked messages with their file transfers,
 * pinned-message queries, and outgoing typing and pin events. The conference repository contract
 * in this document extends it.
 */
package com.fenteno.desktop.core.data.repositories.messages.base

import com.fenteno.desktop.app.entities.LastReadMessageEntity
import com.fenteno.desktop.app.entities.LinkedMessageDataEntity
import com.fenteno.desktop.app.entities.PinnedInfoEntity
import com.fenteno.desktop.app.entities.messages.IMessageEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.ReadingState
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.services.database.interfaces.IFileTransferData
import com.fenteno.desktop.core.data.services.database.interfaces.IMessageData

import kotlin.Pair
import kotlin.Triple

interface IBaseMessageRepository {
	/**
	 * This method and setLastReadMessageState are both keyed by entityID and both take a
	 * ReadingState.
	 */
	fun saveLastReadMessage(entityID: String, lastReadMessageID: String, chatContactType: ChatContactType, state: ReadingState)
	/**
	 * Declared nullable, so callers must handle a missing ID.
	 */
	fun getLastReadMessageID(entityID: String): String?
	fun getLastReadMessagesInProgress(): List<LastReadMessageEntity>
	fun setLastReadMessageState(entityID: String, state: ReadingState)
	fun getMessageAuthorID(messageID: String): String
	fun checkMessageExist(messageId: String): Boolean
	/**
	 * Suspends and may return null, unlike getMessageByID, which is blocking and declared
	 * non-null.
	 */
	suspend fun getOneMessage(messageId: String, chatId: String): MessageEntity?
	fun setMessageEdited(messageID: String, newText: String)
	fun setMessageDeleted(messageID: String)
	fun setFileMessageEdited(messageID: String, newComment: String)
	fun removeFromCache(messageID: String)
	fun sendTypingEvent(to: String, currentUserID: String, destinationObjectID: String, additionalID: String, isGroup: Boolean)
	fun getMessageByID(messageID: String): MessageEntity
	/**
	 * Each pair couples one linked message's data with its list of file transfers, saved under the
	 * owning chat ID and chat type.
	 */
	fun saveLinkedMessagesToCache(ownerChatId: String, chatType: ChatType, listLinkedData: List<Pair<LinkedMessageDataEntity, List<IFileTransferData>>>)
	fun writeLinkedMessageToCache(
			linkInfo: LinkedMessageInfo?,
			derivedMessageChatType: ChatType,
			derivedChatId: String
	): IMessageData?
	fun saveFileTransferDataToCache(chatId: String, chatType: ChatType, fileTransfers: List<IFileTransferData>, ownerChatId: String?)
	/**
	 * Both the input and the result are nullable, so the nullable result of
	 * writeLinkedMessageToCache can be passed straight in.
	 */
	fun createLinkedMessageEntity(messageData: IMessageData?): IMessageEntity?
	fun linkMessageFromCache(linkId: String?): Pair<LinkedMessageInfo, IMessageData>?
	fun savePinnedDataToCache(pinnedData: List<Triple<String, Long, PinnedInfoEntity>>, chatId: String, chatType: ChatType)
	/**
	 * Here count is a Long, while getNewPinned takes an optional Int limit.
	 */
	fun getPinnedMessageIdsFromDate(chatId: String, fromTimeMillis: Long, count: Long): List<String>
	fun getPinnedMessageIds(chatId: String, count: Long): List<String>
	fun getMessagesByIDs(messageIDs: Collection<String>): List<MessageEntity>
	suspend fun getNewPinned(chatId: String, dateStart: String?, direction: QueryDirection, limit: Int?): List<MessageEntity>
	/**
	 * chatTypeIsProvidedLine defaults to false, so callers may pass only the message ID.
	 */
	fun getPinTypeForMessageId(messageId: String, chatTypeIsProvidedLine: Boolean = false): MessagePinType
	/**
	 * Only the pin event carries the nullable visibleForUser flag; the unpin event takes the same
	 * parameters without it.
	 */
	fun sendMessagePinEvent(to: String, messageId: String, agentId: String, chatType: ChatType, chatId: String, isGroup: Boolean, visibleForUser: Boolean?)
	fun sendMessageUnpinEvent(to: String, messageId: String, agentId: String, chatType: ChatType, chatId: String, isGroup: Boolean)

}
