/*
 * Declares the contract for one-to-one chat messages. It covers writing text and file messages to
 * a local cache, reading cached history by time window, loading newer history as a suspend call,
 * and sending XMPP stanzas for text, edits, deletions, read marks and file-upload stages. It
 * extends IBaseMessageRepository, so implementations also carry that base contract. Per the KDoc,
 * the file-upload stanzas mark the start, success, cancellation and error of one transfer. The
 * messageID of the success stanza equals the fileTransferID that getFileMessage looks up.
 */
package com.fenteno.desktop.data.repositories.messages.p2p

import com.fenteno.desktop.data.datamodels.unreadchatmodel.UnreadChatModel
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.repositories.messages.base.IBaseMessageRepository
import com.fenteno.desktop.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.messages.P2PMessageEntity
import com.fenteno.desktop.domain.entities.messages.file.P2PFileMessageEntity
import com.fenteno.desktop.utils.LinkedMessageInfo
import com.fenteno.desktop.utils.messageresponsemapper.P2PMessageResponseMapper
import org.jivesoftware.smack.packet.Stanza
import org.joda.time.DateTime

interface IP2PMessagesRepository : IBaseMessageRepository {
    /**
     * Returns the stored message as the general MessageEntity. linkInfo defaults to null, so a
     * plain message needs no LinkedMessageInfo.
     */
    fun writeMessageToCache(
        messageId: String,
        text: String,
        authorAgentId: String,
        recipientAgentId: String,
        messageType: ChatMessageType,
        messageTime: DateTime,
        status: MessageStatus,
        linkInfo: LinkedMessageInfo? = null
    ): MessageEntity

    /**
     * Returns the narrower P2PFileMessageEntity, so callers reach file fields without a cast.
     * fileSize is a String here, while sendUploadDoneXmppMessage and getXmlFileMessageText take a
     * Long, so callers convert between the two. uploadedAt and fileUrl may be null, and the
     * remaining file fields default to empty strings.
     */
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
        filePreviewMD5 : String = "",
        filePreviewHigh: String = "",
        previewSizes: String = ""
    ): P2PFileMessageEntity

    /**
     * Filters only by ChatMessageType and takes no recipient, so the result can mix messages from
     * every conversation.
     */
    fun getInProgressMessages(
        messageType: ChatMessageType,
    ): List<MessageEntity>

    /**
     * Takes only the message id and an optional time. updateMessageStatus is the variant that sets
     * an explicit MessageStatus instead.
     */
    fun setMessageIsSent(
        messageId: String,
        messageTime: Long = -1
    )

    /**
     * Unlike updateMessageStatus, it needs both the author and recipient ids plus a readTime, and
     * it returns a List<String> to the caller rather than Unit.
     */
    fun setMessageIsRead(
        authorId: String,
        recipientId: String,
        messageId: String,
        readTime: Long
    ): List<String>

    /**
     * Not a suspend function, unlike sendMessage, so it can be called from plain code. It needs
     * the recipient as an AgentEntity together with the P2PMessageEntity being marked.
     */
    fun sendLastReadMessage(
        recipientAgent: AgentEntity,
        messageEntity: P2PMessageEntity,
        currentUserID: String
    )

    /**
     * Suspend call that takes the target jid and the sender's CurrentUserEntity separately from
     * the P2PMessageEntity it sends.
     */
    suspend fun sendMessage(
        jid: String,
        currentUserEntity: CurrentUserEntity,
        messageEntity: P2PMessageEntity
    )

    /**
     * Cached counterpart of getNewChatHistory. fromMillis is the boundary as a Long millisecond
     * value, and count caps how many messages come back.
     */
    fun getCachedHistoryAfterTime(
        recipientID: String,
        currentUserID: String,
        fromMillis: Long,
        count: Int
    ): List<MessageEntity>

    /**
     * Mirrors getCachedHistoryAfterTime with the same parameters, but reads the other side of
     * fromMillis, for paging back through older history.
     */
    fun getCachedHistoryBeforeTime(
        recipientID: String,
        currentUserID: String,
        fromMillis: Long,
        count: Int
    ): List<MessageEntity>

    /**
     * Needs no time boundary: it returns up to count of the newest cached messages for the pair of
     * users.
     */
    fun getCachedHistoryLastMessages(
        recipientID: String,
        currentUserID: String,
        count: Int
    ): List<MessageEntity>

    /**
     * @return новые сообщения после [dateStart]
     * @param recipientID идентификатор peer
     * @param dateStart строка с датой в формате ISO 8601 (пример "2023-02-12T14:05:35.575")
     * @param direction [QueryDirection] Только для получения cтарой истории диалога. Нужен только если не null [dateStart]
     * @param limit лимит на получаемое количество сообщение
     * @return список [MessageEntity], либо null
     */
    suspend fun getNewChatHistory(
        recipientID: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageEntity>?

    fun getFileMessage(fileTransferId: String): P2PFileMessageEntity

    /**
     * Отправка XMPP сообщения при начале передачи файла <new/>
     */
    suspend fun sendUploadNewXmppMessage(
        fileMessageEntity: P2PFileMessageEntity
    ): Stanza?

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
        signal: List<Int>?
    ): Stanza?

    /**
     * Отменена передача файла
     */
    fun sendUploadCancelXmppMessage(
        fileMessageEntity: P2PFileMessageEntity
    )

    /**
     * Ошибка при передаче файла
     */
    fun sendUploadErrorXmppMessage(
        fileMessageEntity: P2PFileMessageEntity,
        errorMessage: String
    )

    /**
     * Nullable result, so callers must handle a conversation with no message.
     */
    fun getLastMessage(
        currentUserID: String,
        recipientID: String
    ): MessageEntity?


    /**
     * Редактирование сообщения XMPP <edit_message/>
     */
    suspend fun sendMessageEditXmppMessage(
        currentUserID: String,
        recipientID: String,
        recipientXmppDomain: String,
        messageID: String,
        newText: String
    )

    /**
     * Удаление сообщения XMPP <edit_message/>
     * В ТЕЛО СООБЩЕНИЯ ИДЕТ НОВЫЙ ТЕКСТ СООБЩЕНИЯ. Даже если он
     * пустой (сообщение удалено), кроется вот в таких фразочках: “<message… <edit_message...>this and … messages text"
     */
    suspend fun sendMessageDeleteXmppMessage(
        currentUserID: String,
        recipientID: String,
        recipientXmppDomain: String,
        messageID: String
    )

    /**
     * Удаление файла XMPP <file_link_deleted/>
     * @param  messageID == fileTransferID
     */
    suspend fun sendFileDeleteXmppMessage(
        currentUserID: String,
        recipientID: String,
        recipientXmppDomain: String,
        messageID: String,
        md5: String,
        fileName: String,
        fileSize: String
    )

    /**
     * Maps a message id back to the peer it belongs to. Calls that take only a messageID can use
     * it to find the recipient.
     */
    fun getRecipientID(messageID: String): String

    /**
     * Sets an explicit MessageStatus by message id alone, with no author or recipient needed.
     */
    fun updateMessageStatus(
        messageId: String,
        status: MessageStatus
    )

    /**
     * Builds the XML body text of a file message as a String. fileSize is a Long here, unlike the
     * String size stored by writeFileMessageToCache.
     */
    fun getXmlFileMessageText(
        currentUserID: String,
        fileName: String,
        fileSize: Long,
        comment: String
    ): String

    /**
     * Sends by recipientID and messageID with raw text, not by jid and entity as sendMessage does.
     */
    suspend fun sendMessageByApi(
        recipientID: String,
        messageID: String,
        text: String
    )

    /**
     * Nullable: callers must handle the case where no chat is found.
     */
    fun getOldestChatUnread(): UnreadChatModel?

    fun messageResponseMapper(
        recipientId: String,
        response: List<MessageResponseV2>
    ): P2PMessageResponseMapper

    /**
     * Takes a full recipientJID, whereas sendMessageEditXmppMessage takes recipientID and
     * recipientXmppDomain separately. The new text is passed as newComment.
     */
    suspend fun sendFileMessageEditXmppMessage(
        currentUserID: String,
        recipientID: String,
        recipientJID: String,
        messageID: String,
        newComment: String
    )
}
