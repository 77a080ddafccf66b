/*
 * Models a file message sent to a conference, passing every shared message and file field straight
 * to FileMessageEntity and adding only the conference-specific answers. The transfer comes in as
 * ConferenceFileTransferEntity, and the overrides read it back through the base's fileTransfer to
 * build the recipient address and to expose the typed transfer. The message counts as a group
 * message and never as a system message.
 */
package com.fenteno.desktop.app.entities.messages.file

import com.fenteno.desktop.app.entities.ConferenceFileTransferEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.messages.IMessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import org.joda.time.DateTime

/**
 * linkInfo, linkedMessage and pinType are declared here as overrides, and pinType is also
 * forwarded to the base, which declares its own override of it.
 */
class ConferenceFileMessageEntity(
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

        authorAgent: AgentEntity,
        fileTransfer: ConferenceFileTransferEntity,
        xmppDomain: String,
        from: String,
        fileName: String,
        fileSizeInBytes: Long,
        comment: String?,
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
        xmppDomain = xmppDomain,
        from = from,
        fileName = fileName,
        fileSizeInBytes = fileSizeInBytes,
        comment = comment,
        pinType = pinType
) {
    override val xmppMessageTo: String
        get() = (fileTransfer as ConferenceFileTransferEntity).conferenceId + "@conference." + xmppDomain

    /**
     * Narrows the base's FileTransferEntity type, so callers reach conferenceId without casting it
     * themselves.
     */
    override val fileTransferEntity: ConferenceFileTransferEntity
        get() = fileTransfer as ConferenceFileTransferEntity

    /**
     * Fixed true, while the P2P and support-line variants both return false.
     */
    override val isGroupMessage: Boolean
        get() = true
    override val isSystemMessage: Boolean
        get() = false

}
