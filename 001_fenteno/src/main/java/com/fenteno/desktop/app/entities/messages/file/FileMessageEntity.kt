package com.fenteno.desktop.app.entities.messages.file

import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import org.joda.time.DateTime

/**
 * Базовый Entity FileMessage
 */
abstract class FileMessageEntity(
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
                                 val fileTransfer: FileTransferEntity,
                                 val authorAgent: AgentEntity,
                                 val xmppDomain: String,
                                 var from: String,
                                 var fileName: String,
                                 var fileSizeInBytes: Long,
                                 var comment: String?,
                                 override val pinType: MessagePinType,
) : MessageEntity(
        messageID = messageID,
        authorID = authorID,
        messageType = messageType,
        messageTime = messageTime,
        text = text,
        status = status,
        state = state,
        readTime = readTime,
        lastUpdateTime = lastUpdateTime,
        commentsCount = commentsCount,
        unreadComments = unreadComments,
        commentsLastReadTime = commentsLastReadTime,
) {

    /**
     * Возвращает идентификатор получателя
     */
    abstract val xmppMessageTo: String

    /**
     * Возвращает сущность трансфера
     */
    abstract val fileTransferEntity: FileTransferEntity
}
