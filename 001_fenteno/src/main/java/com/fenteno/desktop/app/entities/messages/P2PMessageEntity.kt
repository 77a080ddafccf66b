/*
 * Models a one-to-one chat message: the shared fields go straight to the MessageEntity
 * constructor, and this class adds the recipient, pin type and link data on top.
 */
package com.fenteno.desktop.app.entities.messages

import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import org.joda.time.DateTime

class P2PMessageEntity(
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
		val recipientID: String,
		linkedMessageEntity: IMessageEntity?,
		linkedMessageInfo: LinkedMessageInfo?,
		override val pinType: MessagePinType,
) : MessageEntity(messageID, authorID, messageType, messageTime, text, status, state,
		readTime, lastUpdateTime, commentsCount, unreadComments, commentsLastReadTime) {

	/**
	 * Only this class could change it, and its body never does, so it always reads false.
	 */
	override var isGroupMessage: Boolean = false
		private set
	/**
	 * Computed once at construction from the constructor's messageType. It is not re-evaluated
	 * later.
	 */
	override val isSystemMessage: Boolean = ChatMessageType.isBusinessContactSystemMessage(messageType)

	/**
	 * Both link properties expose the constructor arguments unchanged. Either may be null, and the
	 * two are not checked against each other.
	 */
	override val linkInfo: LinkedMessageInfo? = linkedMessageInfo
	override val linkedMessage: IMessageEntity? = linkedMessageEntity
}
