/*
 * Models a file message addressed to one recipient. All shared message and file fields go straight
 * to FileMessageEntity, and this class adds recipientID, which it combines with the base's
 * xmppDomain to address the message. Unlike the conference and support-line variants, it keeps the
 * transfer as the general FileTransferEntity type and reads it without a cast. It reports itself
 * as neither a group nor a system message.
 */
package com.fenteno.desktop.app.entities.messages.file

import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.messages.IMessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import org.joda.time.DateTime

/**
 * Сущность сообщения с файлом для одного получателя
 */
class P2PFileMessageEntity(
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
        fileTransfer: FileTransferEntity,

        val recipientID: String,

        xmppDomain: String,

        override val linkInfo: LinkedMessageInfo?,
        override val linkedMessage: IMessageEntity?,
        override val pinType: MessagePinType
) : FileMessageEntity(
        messageID = messageID,
        authorID = authorID,
        messageType = messageType,
        messageTime = messageTime,
        text = text,
        status = status,
        readTime = readTime,
        state = state,
        lastUpdateTime = lastUpdateTime,
        commentsCount = commentsCount,
        unreadComments = unreadComments,
        commentsLastReadTime = commentsLastReadTime,
        fileTransfer = fileTransfer,
        authorAgent = authorAgent,
        from = from,
        xmppDomain = xmppDomain,
        fileName = fileName,
        fileSizeInBytes = fileSizeInBytes,
        comment = comment,
        pinType = pinType,
) {
    /**
     * Builds a bare user address from recipientID and xmppDomain, with no conference subdomain,
     * and recomputes it on each read. Example: recipientID u7 and xmppDomain dom give u7@dom.
     */
    override val xmppMessageTo: String
        get() {
            return "${this.recipientID}@$xmppDomain"
        }

    /**
     * Returns the stored transfer unchanged, since no narrower type is needed for a one-recipient
     * message.
     */
    override val fileTransferEntity: FileTransferEntity
        get() = fileTransfer

    /**
     * Both flags are fixed false for this message kind.
     */
    override val isGroupMessage: Boolean
        get() = false
    override val isSystemMessage: Boolean
        get() = false
}
