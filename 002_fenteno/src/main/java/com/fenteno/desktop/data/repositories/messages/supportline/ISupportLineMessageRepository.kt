/*
 * Declares the contract for support-line messages, where a conversation is keyed by a support line
 * id plus the owning client user rather than by a single peer. Like the peer repository, it caches
 * text and file messages, pages cached and newer history, and sends XMPP stanzas for text, edits,
 * deletions and file-upload stages. It adds treatment quality and rerouting of a conversation to a
 * colleague, another support line, a franchise or a vendor. Cached lookups take a
 * ConnectedSupportLineEntity, while the XMPP senders take raw ids and a target address.
 */
package com.fenteno.desktop.data.repositories.messages.supportline

import com.fenteno.desktop.data.datamodels.unreadchatmodel.UnreadChatModel
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.enums.TreatmentQuality
import com.fenteno.desktop.data.repositories.messages.base.IBaseMessageRepository
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.entities.messages.file.SupportLineFileMessageEntity
import com.fenteno.desktop.app.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.desktop.utils.LinkedMessageInfo
import org.jivesoftware.smack.packet.Stanza
import org.joda.time.DateTime

/**
 * Extends IBaseMessageRepository. Several of its method names match IP2PMessagesRepository, but
 * the parameter lists differ, so neither interface substitutes for the other.
 */
interface ISupportLineMessageRepository : IBaseMessageRepository {
    /**
     * Imports ChatFileStatus from app.enums, while the peer repository imports it from data.enums.
     * Values of the two cannot be passed interchangeably. ownerUserID ties the file message to the
     * client's conversation inside supportLineID.
     */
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
        previewSizes: String = ""
    ): SupportLineFileMessageEntity

    /**
     * state defaults to MessageState.ORIGINAL, so only callers writing a non-original message pass
     * it. linkInfo is optional, as in the peer variant.
     */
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
        linkInfo: LinkedMessageInfo? = null
    ): MessageEntity

    /**
     * Filters only by ChatMessageType, with no support line or user, so the result can span every
     * support-line conversation.
     */
    fun getInProgressMessages(
        messageType: ChatMessageType,
    ): List<MessageEntity>

    /**
     * Takes only the id and an optional time. updateMessageStatus sets an explicit status instead.
     */
    fun setMessageIsSent(
        messageId: String,
        messageTime: Long = -1
    )

    /**
     * Takes the whole ConnectedSupportLineEntity plus userID to name the conversation. fromMillis
     * is the boundary in milliseconds and count caps the result size.
     */
    fun getCachedHistoryAfterTime(
        supportLineEntity: ConnectedSupportLineEntity,
        userID: String,
        fromMillis: Long,
        count: Int
    ): List<MessageEntity>

    /**
     * Same parameters as getCachedHistoryAfterTime, but reads the older side of fromMillis, for
     * paging backward.
     */
    fun getCachedHistoryBeforeTime(
        supportLineEntity: ConnectedSupportLineEntity,
        userID: String,
        fromMillis: Long,
        count: Int
    ): List<MessageEntity>

    /**
     * Returns up to count of the newest cached messages, with no time boundary.
     */
    fun getCachedHistoryLastMessages(
        supportLineEntity: ConnectedSupportLineEntity,
        userID: String,
        count: Int
    ): List<MessageEntity>

    /**
     * @return новые сообщения после [dateStart]
     * @param dateStart строка с датой в формате ISO 8601 (пример "2023-02-12T14:05:35.575")
     * @param direction [QueryDirection] Только для получения cтарой истории диалога. Нужен только если не null [dateStart]
     * @param limit лимит на получаемое количество сообщение
     * @return список [MessageEntity], либо null
     */
    suspend fun getNewChatHistory(
        userID: String,
        supportLineID: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageEntity>?

    fun sendLastReadMessage(
        recipientAgent: AgentEntity,
        messageEntity: SupportLineMessageEntity,
        supportLineID: String,
        currentUserID: String,
        receiverId: String
    )

    /**
     * Suspend call that takes the target jid and the sender's CurrentUserEntity separately from
     * the SupportLineMessageEntity being sent.
     */
    suspend fun sendMessage(
        jid: String,
        currentUserEntity: CurrentUserEntity,
        messageEntity: SupportLineMessageEntity
    )

    /**
     * Sends the rating as a TreatmentQuality enum. The specialistID names the agent being rated
     * and supportLineID names the line.
     */
    suspend fun sendTreatmentQualityXmppMessage(
        to: String,
        messageID: String,
        currentUserID: String,
        specialistID: String,
        supportLineID: String,
        quality: TreatmentQuality
    )

    /**
     * Stores the rating as a plain Int against messageID, unlike the enum passed when sending.
     * Callers convert between the two.
     */
    fun saveTreatmentQuality(
        messageID: String,
        qualityValue: Int
    )

    /**
     * First of the four reroute senders. Each one takes the stanza address `to`, the client agent
     * and the current support line, and differs only in the target it names, here
     * newSpecialistAgentID.
     */
    fun sendTreatmentRerouteToColleagueXmppMessage(
        to: String,
        clientAgentID: String,
        supportLineID: String,
        currentUserID: String,
        newSpecialistAgentID: String
    )

    /**
     * Targets another support line by newSupportLineID. messageQuote is nullable, so the reroute
     * can carry no quote.
     */
    fun sendTreatmentRerouteToSupportLineXmppMessage(
        to: String,
        clientAgentID: String,
        currentUserID: String,
        supportLineID: String,
        newSupportLineID: String,
        messageQuote: String?
    )

    /**
     * Targets a franchise by franchID. Apart from that, it has the same inputs as the vendor
     * variant below.
     */
    fun sendTreatmentRerouteToFranchXmppMessage(
        to: String,
        currentUserID: String,
        franchID: String,
        clientAgentID: String,
        supportLineID: String
    )

    /**
     * Targets a vendor by vendorID, otherwise matching the franchise variant.
     */
    fun sendTreatmentRerouteToVendorXmppMessage(
        to: String,
        currentUserID: String,
        vendorID: String,
        clientAgentID: String,
        supportLineID: String
    )


    /**
     * Returns the narrower SupportLineFileMessageEntity for the id that the upload stanzas use as
     * messageID.
     */
    fun getFileMessage(fileTransferId: String): SupportLineFileMessageEntity

    /**
     * Отправка XMPP сообщения при начале передачи файла <new/>
     */
    fun sendUploadNewXmppMessage(
        fileMessageEntity: SupportLineFileMessageEntity,
        nss: String?
    )

    /**
     * Успешная передача файла на сервер
     * @param messageID == fileTransferID
     * @param fileMD5 md5 теле файла
     * @param comment комментарий к файлу
     * @param fileSize размер файла в byte
     */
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
        signal: List<Int>?
    ): Stanza?

    /**
     * Отменена передача файла
     */
    fun sendUploadCancelXmppMessage(
        fileMessageEntity: SupportLineFileMessageEntity
    )

    /**
     * Ошибка при передаче файла
     */
    fun sendUploadErrorXmppMessage(
        fileMessageEntity: SupportLineFileMessageEntity,
        errorMessage: String
    )

    /**
     * First of three getLastMessage overloads, each with a nullable result. This one keys by
     * ownerUserID and supportLineID, and the other two key by subscriptionID. fromServerReceived
     * defaults to false in the two subscription overloads.
     */
    fun getLastMessage(
        supportLineEntity: ConnectedSupportLineEntity,
        ownerUserID: String,
        supportLineID: String,
    ): MessageEntity?

    fun getLastMessage(
        supportLineEntity: ConnectedSupportLineEntity,
        subscriptionID: String,
        fromServerReceived: Boolean = false
    ): MessageEntity?

    fun getLastMessage(
        subscriptionID: String,
        fromServerReceived: Boolean = false
    ): MessageEntity?


    /**
     * Редактирование сообщения в консультационной линии XMPP <edit_message/>
     */
    suspend fun sendMessageEditXmppMessage(
        to: String, // "[SUPPORT_LINE_ID]@[XSD_SERVER_NAME]"
        currentUserID: String,
        messageID: String,
        supportLineID: String,
        clientUserID: String,
        newText: String
    )

    /**
     * Удаление сообщения в консультационной линии XMPP <edit_message/>
     * В ТЕЛО СООБЩЕНИЯ ИДЕТ НОВЫЙ ТЕКСТ СООБЩЕНИЯ. Даже если он
     * пустой (сообщение удалено), кроется вот в таких фразочках: “<message… <edit_message...>this and … messages text"
     */
    suspend fun sendMessageDeleteXmppMessage(
        to: String, // "[SUPPORT_LINE_ID]@[XSD_SERVER_NAME]"
        currentUserID: String,
        messageID: String,
        supportLineID: String,
        clientUserID: String,
    )


    /**
     * Удаление файла консультационной линии XMPP <file_link_deleted/>
     * @param to идентификатор peer
     * @param messageID (optional) * кривая реализация у сервера
     * @param currentUserID (optional) * кривая реализация у сервера
     */
    suspend fun sendFileDeleteXmppMessage(
        to: String,
        messageID: String,
        currentUserID: String,
        clientUserID: String,
        supportLineID: String,
        md5: String,
        fileName: String,
        fileSize: String
    )

    /**
     * Needs the support line, the owning client user and the current user, not an author and
     * recipient pair. It returns a List<String> to the caller.
     */
    fun setMessageIsRead(
        supportLineId: String,
        ownerUserId: String,
        currentUserId: String,
        messageId: String,
        readTime: Long
    ): List<String>

    /**
     * Sets an explicit MessageStatus by message id alone.
     */
    fun updateMessageStatus(
        messageId: String,
        status: MessageStatus
    )

    /**
     * Same signature as the peer version: it builds the XML file-message body, with fileSize as a
     * Long.
     */
    fun getXmlFileMessageText(
        currentUserID: String,
        fileName: String,
        fileSize: Long,
        comment: String
    ): String

    /**
     * Takes jid first and names both supportLineID and clientUserID to address the conversation.
     * The edited text arrives as newComment.
     */
    suspend fun sendFileMessageEditXmppMessage(
        jid: String,
        currentUserID: String,
        messageID: String,
        supportLineID: String,
        clientUserID: String,
        newComment: String
    )

    /**
     * Looks up a treatment-finished system message by messageID within the given support line. The
     * result is nullable, so callers must handle its absence.
     */
    fun getTreatmentFinishedSystemMessage(
        messageID: String,
        supportLineEntity: ConnectedSupportLineEntity
    ): MessageEntity?

    fun getOldestUnreadSupportLineChat(): UnreadChatModel?

    fun getOldestUnreadClientChat(): UnreadChatModel?
}
