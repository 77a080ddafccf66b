/*
 * Models a message in a support-line chat. The shared fields go to the MessageEntity constructor,
 * and this class adds the support line, owner and subscription IDs, pin type and link data.
 * ticketData is its only mutable property and is set after construction, not by it.
 */
package com.fenteno.desktop.app.entities.messages

import com.fenteno.desktop.domain.entities.CreateTicketMessageData
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import org.joda.time.DateTime

class SupportLineMessageEntity(
		messageID: String,
		authorID: String,
		messageType: ChatMessageType,
		messageTime: DateTime,
		text: String,
		status: MessageStatus,
		state: MessageState,
		readTime: DateTime?,
		lastUpdateTime: DateTime?,
		commentsCount: Int,
		unreadComments: Int,
		commentsLastReadTime: DateTime,
		linkedMessageEntity: IMessageEntity?,
		linkedMessageInfo: LinkedMessageInfo?,
		val supportLineID: String,
		val ownerUserID: String,
		val subscriptionID: String,
		override val pinType: MessagePinType,
) : MessageEntity(messageID, authorID, messageType, messageTime, text, status, state, readTime,
		lastUpdateTime, commentsCount, unreadComments, commentsLastReadTime) {

	/**
	 * Fixed to true for every instance, whereas the P2P entity reports false.
	 */
	override val isGroupMessage: Boolean = true
	/**
	 * Evaluated once at construction. A REPORT or NOTIFICATION message counts as system whatever
	 * the two support-line type checks return.
	 */
	override val isSystemMessage: Boolean = ChatMessageType.isSupportLineTextSystemMessage(messageType)
			|| ChatMessageType.isSupportLineQualitySystemMessage(messageType)
			|| messageType == ChatMessageType.NOTIFICATION || messageType == ChatMessageType.REPORT
	override val linkInfo: LinkedMessageInfo? = linkedMessageInfo
	override val linkedMessage: IMessageEntity? = linkedMessageEntity

	/**
	 * Starts null and is assigned after construction, so readers must handle null.
	 */
	var ticketData: CreateTicketMessageData? = null
}
