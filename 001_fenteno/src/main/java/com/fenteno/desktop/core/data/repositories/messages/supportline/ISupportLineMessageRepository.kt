package com.fenteno.desktop.core.data.repositories.messages.supportline

import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.entities.messages.file.SupportLineFileMessageEntity
import com.fenteno.desktop.app.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.core.data.datamodels.unreadchatmodel.UnreadChatModel
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.enums.TreatmentQuality
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.core.data.repositories.messages.base.IBaseMessageRepository
import org.jivesoftware.smack.packet.Stanza
import org.joda.time.DateTime

interface ISupportLineMessageRepository : IBaseMessageRepository {
    fun writeFileMessageToCache(
        messageId: String,
        supportLineID: String,
        text: String,
        authorAgentId: String,
        ownerUserID: String,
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
    ): SupportLineFileMessageEntity

    fun writeMessageToCache(
        messageID: String,
        supportLineID: String,
        messageType: ChatMessageType,
        authorAgentId: String,
        ownerUserID: String,
        messageTime: DateTime,
        text: String,
        status: MessageStatus,
        state: MessageState = MessageState.ORIGINAL,
        linkInfo: LinkedMessageInfo? = null,
    ): MessageEntity

    fun getInProgressMessages(messageType: ChatMessageType): List<MessageEntity>

    fun setMessageIsSent(messageId: String, messageTime: Long = -1)

    fun getCachedHistoryAfterTime(
        supportLineEntity: ConnectedSupportLineEntity,
        userID: String,
        fromMillis: Long,
        count: Int,
    ): List<MessageEntity>

    fun getCachedHistoryAroundTime(
        supportLineEntity: ConnectedSupportLineEntity,
        userID: String,
        fromMillis: Long,
        count: Int,
    ): List<MessageEntity>

    fun getLastMessageByAuthorID(authorId: String, supportLineId: String, userId: String): MessageEntity

    fun getLastSystemMessageFromStartUnread(supportLineId: String, userId: String, listOfType: List<Int>): MessageEntity

    fun getCachedHistoryBeforeTime(
        supportLineEntity: ConnectedSupportLineEntity,
        userID: String,
        fromMillis: Long,
        count: Int,
    ): List<MessageEntity>

    fun getCachedHistoryLastMessages(
        supportLineEntity: ConnectedSupportLineEntity,
        userID: String,
        count: Int,
    ): List<MessageEntity>

    suspend fun getNewChatHistory(
        userID: String,
        supportLineID: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?,
    ): List<MessageEntity>

    fun sendLastReadMessage(
        recipientAgent: AgentEntity,
        messageEntity: SupportLineMessageEntity,
        supportLineID: String,
        currentUserID: String,
        receiverId: String,
        remainingUnread: Int,
    )

    fun setMessageIsRead(
        supportLineId: String,
        ownerUserId: String,
        currentUserId: String,
        messageId: String,
        readTime: Long,
    ): List<String>

    suspend fun sendMessage(jid: String, currentUserEntity: CurrentUserEntity, messageEntity: SupportLineMessageEntity)

    suspend fun sendTreatmentQualityXmppMessage(
        to: String,
        messageID: String,
        currentUserID: String,
        specialistID: String,
        supportLineID: String,
        quality: TreatmentQuality,
    )

    fun saveTreatmentQuality(messageID: String, qualityValue: Int)

    fun sendTreatmentRerouteToColleagueXmppMessage(
        to: String,
        clientAgentID: String,
        supportLineID: String,
        currentUserID: String,
        newSpecialistAgentID: String,
    )

    fun sendTreatmentRerouteToSupportLineXmppMessage(
        to: String,
        clientAgentID: String,
        currentUserID: String,
        supportLineID: String,
        newSupportLineID: String,
        messageQuote: String?,
    )

    fun sendTreatmentRerouteToFranchXmppMessage(
        to: String,
        currentUserID: String,
        franchID: String,
        clientAgentID: String,
        supportLineID: String,
    )

    fun sendTreatmentRerouteToVendorXmppMessage(
        to: String,
        currentUserID: String,
        vendorID: String,
        clientAgentID: String,
        supportLineID: String,
    )

    fun getFileMessage(fileTransferId: String): SupportLineFileMessageEntity

    fun sendUploadNewXmppMessage(fileMessageEntity: SupportLineFileMessageEntity, nss: String?)

    suspend fun sendUploadDoneXmppMessage(
        jid: String,
        messageID: String,
        authorID: String,
        supportLineID: String,
        ownerUserID: String,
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

    fun sendUploadCancelXmppMessage(fileMessageEntity: SupportLineFileMessageEntity)

    fun sendUploadErrorXmppMessage(fileMessageEntity: SupportLineFileMessageEntity, errorMessage: String)

    fun getLastMessage(
        supportLineEntity: ConnectedSupportLineEntity,
        ownerUserID: String,
        supportLineID: String,
    ): MessageEntity?

    fun getLastMessage(
        supportLineEntity: ConnectedSupportLineEntity,
        subscriptionID: String,
        fromServerReceived: Boolean = false,
    ): MessageEntity?

    fun getLastMessage(subscriptionID: String, fromServerReceived: Boolean = false): MessageEntity?

    fun getTreatmentFinishedSystemMessage(
        messageID: String,
        supportLineEntity: ConnectedSupportLineEntity,
    ): MessageEntity

    suspend fun sendMessageEditXmppMessage(
        to: String,
        currentUserID: String,
        messageID: String,
        supportLineID: String,
        clientUserID: String,
        newText: String,
    )

    suspend fun sendMessageDeleteXmppMessage(
        to: String,
        currentUserID: String,
        messageID: String,
        supportLineID: String,
        clientUserID: String,
    )

    suspend fun sendFileDeleteXmppMessage(
        to: String,
        messageID: String,
        currentUserID: String,
        clientUserID: String,
        supportLineID: String,
        md5: String,
        fileName: String,
        fileSize: String,
    )

    fun updateMessageStatus(messageId: String, status: MessageStatus)

    fun getXmlFileMessageText(currentUserID: String, fileName: String, fileSize: Long, comment: String): String

    fun getOldestUnreadSupportLineChat(): UnreadChatModel?

    fun getOldestUnreadClientChat(): UnreadChatModel?

    suspend fun sendFileMessageEditXmppMessage(
        jid: String,
        currentUserID: String,
        messageID: String,
        supportLineID: String,
        clientUserID: String,
        newComment: String,
    )
}
