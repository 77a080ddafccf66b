package com.fenteno.desktop.core.data.repositories.messages.p2p

import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.P2PMessageEntity
import com.fenteno.desktop.app.entities.messages.file.P2PFileMessageEntity
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.core.data.datamodels.unreadchatmodel.UnreadChatModel
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.core.data.repositories.messages.base.IBaseMessageRepository
import org.jivesoftware.smack.packet.Stanza
import org.joda.time.DateTime

interface IP2PMessagesRepository : IBaseMessageRepository {
    fun writeMessageToCache(
        messageId: String,
        text: String,
        authorAgentId: String,
        recipientAgentId: String,
        messageType: ChatMessageType,
        messageTime: DateTime,
        status: MessageStatus,
        linkInfo: LinkedMessageInfo? = null,
    ): MessageEntity

    fun writeFileMessageToCache(
        messageId: String,
        text: String,
        authorAgentId: String,
        recipientAgentId: String,
        messageTime: DateTime,
        uploadedAt: DateTime?,
        status: MessageStatus,
        fileName: String,
        fileSize: String,
        fileChecksumMD5: String,
        fileStatus: ChatFileStatus,
        fileId: String = "",
        fileUrl: String? = null,
        filePreview: String = "",
        filePreviewMD5: String = "",
        filePreviewHigh: String = "",
        previewSizes: String = "",
    ): P2PFileMessageEntity

    fun getFileMessage(fileTransferId: String): P2PFileMessageEntity

    suspend fun sendUploadNewXmppMessage(fileMessageEntity: P2PFileMessageEntity): Stanza

    suspend fun sendUploadDoneXmppMessage(
        jid: String,
        messageID: String,
        authorID: String,
        recipientID: String,
        fileMD5: String,
        fileID: String,
        fileUrl: String,
        fileName: String,
        fileSize: Long,
        filePreview: String?,
        filePreviewMD5: String?,
        filePreviewHigh: String,
        previewSizes: String,
        comment: String,
        duration: Int?,
        signal: List<Int>?,
    ): Stanza

    fun sendUploadCancelXmppMessage(fileMessageEntity: P2PFileMessageEntity)

    fun sendUploadErrorXmppMessage(fileMessageEntity: P2PFileMessageEntity, errorMessage: String)

    fun getInProgressMessages(messageType: ChatMessageType): List<MessageEntity>

    fun setMessageIsSent(messageId: String, messageTime: Long = -1)

    fun sendLastReadMessage(
        recipientAgent: AgentEntity,
        messageEntity: P2PMessageEntity,
        currentUserID: String,
        remainingUnread: Int,
    )

    fun setMessageIsRead(authorId: String, recipientId: String, messageId: String, readTime: Long): List<String>

    suspend fun sendMessage(jid: String, currentUserEntity: CurrentUserEntity, messageEntity: P2PMessageEntity)

    fun getCachedHistoryAfterTime(
        recipientID: String,
        currentUserID: String,
        fromMillis: Long,
        count: Int,
    ): List<MessageEntity>

    fun getCachedHistoryBeforeTime(
        recipientID: String,
        currentUserID: String,
        fromMillis: Long,
        count: Int,
    ): List<MessageEntity>

    fun getCachedHistoryAroundTime(recipientID: String, fromMillis: Long, count: Int): List<MessageEntity>

    fun getLastMessageByAuthorID(authorId: String, recipientID: String): MessageEntity

    fun getCachedHistoryLastMessages(recipientID: String, currentUserID: String, count: Int): List<MessageEntity>

    suspend fun getNewChatHistory(
        recipientID: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?,
    ): List<MessageEntity>

    fun getRecipientID(messageID: String): String

    fun getLastMessage(currentUserID: String, recipientID: String): MessageEntity?

    suspend fun sendMessageEditXmppMessage(
        currentUserID: String,
        recipientID: String,
        recipientXmppDomain: String,
        messageID: String,
        newText: String,
    )

    suspend fun sendMessageDeleteXmppMessage(
        currentUserID: String,
        recipientID: String,
        recipientXmppDomain: String,
        messageID: String,
    )

    suspend fun sendFileDeleteXmppMessage(
        currentUserID: String,
        recipientID: String,
        recipientXmppDomain: String,
        messageID: String,
        md5: String,
        fileName: String,
        fileSize: String,
    )

    fun updateMessageStatus(messageId: String, status: MessageStatus)

    fun getXmlFileMessageText(currentUserID: String, fileName: String, fileSize: Long, comment: String): String

    suspend fun sendMessageByApi(recipientID: String, messageID: String, text: String)

    fun getOldestChatUnread(): UnreadChatModel?

    suspend fun sendFileMessageEditXmppMessage(
        currentUserID: String,
        recipientID: String,
        recipientJID: String,
        messageID: String,
        newComment: String,
    )
}
