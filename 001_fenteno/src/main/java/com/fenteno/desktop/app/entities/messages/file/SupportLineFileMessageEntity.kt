/*
 * Models a file message in a support line. Unlike its two siblings, it hands its fields to
 * FileMessageEntity by position, so the argument order must follow the base constructor's
 * parameter order. Several of these arguments are Strings (xmppDomain, from, fileName), so a swap
 * among them would still compile. The support-line transfer supplies the ids used to address the
 * message.
 */
package com.fenteno.desktop.app.entities.messages.file

import com.fenteno.desktop.app.entities.SupportLineFileTransferEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.messages.IMessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import org.joda.time.DateTime

/**
 * Сущность сообщения с файлом службы поддержки
 */
class SupportLineFileMessageEntity(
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
        from: String,
        fileName: String,
        fileSizeInBytes: Long,
        comment: String?,
        authorAgent: AgentEntity,
        fileTransfer: SupportLineFileTransferEntity,
        xmppDomain: String,
        override val linkInfo: LinkedMessageInfo?,
        override val linkedMessage: IMessageEntity?,
        override val pinType: MessagePinType,
        val ownerUserId: String,
        val supportLineId: String
) : FileMessageEntity(
        messageID, authorID, messageType, messageTime, text, status, state, readTime, lastUpdateTime,
        commentsCount, unreadComments, commentsLastReadTime, fileTransfer, authorAgent,
        xmppDomain, from, fileName, fileSizeInBytes, comment, pinType
) {
    override val xmppMessageTo: String
        get() = (fileTransfer as SupportLineFileTransferEntity).ownerUserId + "-" +
                (fileTransfer as SupportLineFileTransferEntity).supportLineId + "@conference." + xmppDomain

    /**
     * Narrowed return type, backed by the same cast that cannot fail.
     */
    override val fileTransferEntity: SupportLineFileTransferEntity
        get() = fileTransfer as SupportLineFileTransferEntity

    override val isGroupMessage: Boolean
        get() = false
    override val isSystemMessage: Boolean
        get() = false

}
