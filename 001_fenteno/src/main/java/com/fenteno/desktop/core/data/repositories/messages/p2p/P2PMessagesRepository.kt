/*
 * Keeps the local cache of one-to-one chat messages and their file transfers in step with the XMPP
 * channel and the HTTP API. Messages enter the cache in three ways: the write methods add locally
 * created messages, messageResponseMapper stores server history, and the set methods change rows
 * already stored. Every read turns a database row into an entity through the same steps: build
 * P2PMessageDataModel, resolve its link with linkMessageFromCache, and look up the pin type. The
 * send methods build XMPP extension payloads and use either the synchronous send, the asynchronous
 * send or a send that waits for a reply. When dbService.dataDatabase is null, most cache methods
 * write nothing and return an empty result; a few return "" or throw instead.
 */
package com.fenteno.desktop.core.data.repositories.messages.p2p

import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.app.entities.LinkedMessageDataEntity
import com.fenteno.desktop.app.entities.PinnedInfoEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.P2PMessageEntity
import com.fenteno.desktop.app.entities.messages.file.P2PFileMessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.core.data.datamodels.unreadchatmodel.UnreadChatModel
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.factory.ConferenceMessageEntityFactory
import com.fenteno.desktop.core.data.factory.LastReadMessageEntityFactory
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory
import com.fenteno.desktop.core.data.factory.P2PFileMessageEntityFactory
import com.fenteno.desktop.core.data.factory.P2PMessageEntityFactory
import com.fenteno.desktop.core.data.factory.SupportLineMessageEntityFactory
import com.fenteno.desktop.core.data.mappers.P2PMessageResponseMapper
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.messages.base.BaseMessagesRepository
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.responses.P2PLastReceivedMessageResponseData
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.database.interfaces.IFileTransferData
import com.fenteno.desktop.core.data.services.database.models.data.P2PMessageDataModel
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadCancel
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadDeleted
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadDone
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadError
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadNew
import com.fenteno.desktop.core.data.services.xmpp.messages.P2PFileCommentEdit
import com.fenteno.desktop.core.data.services.xmpp.messages.ReadP2PChat
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaP2P
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaP2PEdit
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PRemove
import com.fenteno.desktop.core.utils.addOrReplaceCommentToFile
import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.logger.ILogService
import java.util.UUID
import javax.inject.Inject
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Passes all collaborators except the file message factory to BaseMessagesRepository. The base
 * class supplies dbService, xmppService, the other factories and the link and pin helpers used
 * throughout.
 */
class P2PMessagesRepository @Inject constructor(
    dbService: DatabaseService,
    connectApiService: ConnectApiService,
    agentRepository: IAgentRepository,
    fileRepository: IFileRepository,
    pinnedRepository: IPinnedRepository,
    xmppService: IXmppService,
    currentUserRepository: ICurrentUserRepository,
    lastReadMessageEntityFactory: LastReadMessageEntityFactory,
    linkedMessageInfoFactory: LinkedMessageInfoFactory,
    logService: ILogService,
    p2pMessageEntityFactory: P2PMessageEntityFactory,
    supportLineMessageEntityFactory: SupportLineMessageEntityFactory,
    conferenceMessageEntityFactory: ConferenceMessageEntityFactory,
    private val p2PFileMessageEntityFactory: P2PFileMessageEntityFactory
) : BaseMessagesRepository(
    dbService,
    connectApiService,
    agentRepository,
    xmppService,
    fileRepository,
    currentUserRepository,
    pinnedRepository,
    linkedMessageInfoFactory,
    lastReadMessageEntityFactory,
    logService,
    p2pMessageEntityFactory,
    supportLineMessageEntityFactory,
    conferenceMessageEntityFactory
), IP2PMessagesRepository {

    /**
     * Stores a new local message as ORIGINAL, with all comment counters set to zero, and returns
     * its entity. The entity is built from the in-memory model, not read back, so it is returned
     * even when the database is null and nothing was written.
     */
    override fun writeMessageToCache(
        messageId: String,
        text: String,
        authorAgentId: String,
        recipientAgentId: String,
        messageType: ChatMessageType,
        messageTime: DateTime,
        status: MessageStatus,
        linkInfo: LinkedMessageInfo?
    ): MessageEntity {
        // messageTimeMillis, readTime and lastUpdateTime are not passed here, so the insert below
        // takes whatever the model derives or defaults for them.
        val message = P2PMessageDataModel(
            messageID = messageId,
            recipientID = recipientAgentId,
            messageType = messageType,
            authorID = authorAgentId,
            messageTime = messageTime,
            text = text,
            status = status,
            state = MessageState.ORIGINAL,
            commentsCount = 0,
            commentsUnread = 0,
            commentsLastReadTime = 0,
            linkId = linkInfo?.getLinkId()
        )
        // The comment counters are Ints in the model but the generated query takes Longs, hence
        // toLong().
        dbService.dataDatabase?.p2pMessageDataQueries?.insertWithParameters(
            messageID = message.messageID,
            recipientID = message.recipientID,
            messageType = message.messageType,
            authorID = message.authorID,
            messageTime = message.messageTime,
            messageTimeMillis = message.messageTimeMillis,
            text = message.text,
            status = message.status,
            state = message.state,
            readTime = message.readTime,
            lastUpdateTime = message.lastUpdateTime,
            commentsCount = message.commentsCount.toLong(),
            commentsUnread = message.commentsUnread.toLong(),
            commentsLastReadTime = message.commentsLastReadTime,
            linkId = message.linkId
        )
        // The chat id of a P2P link is the recipient agent id, so a reply or forward is filed
        // under this conversation. A null linkInfo is passed on unchanged.
        val linkedMessageData =
            writeLinkedMessageToCache(linkInfo, ChatType.P2P, recipientAgentId)

        // The pin type is looked up by message id, so a new id normally gets whatever the pin
        // store reports for an unknown message.
        val pinType = getPinTypeForMessageId(messageId)

        return p2pMessageEntityFactory.createP2PMessageEntity(
            p2pMessageData = message,
            linkedMessageEntity = createLinkedMessageEntity(linkedMessageData),
            linkedMessageInfo = linkInfo,
            pinType = pinType
        )
    }

    /**
     * Creates the file transfer record and the FILE message row under the same id. getFileMessage
     * depends on this, because it uses one id for both lookups.
     */
    override fun writeFileMessageToCache(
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
        fileId: String,
        fileUrl: String?,
        filePreview: String,
        filePreviewMD5: String,
        filePreviewHigh: String,
        previewSizes: String
    ): P2PFileMessageEntity {
        // A file message is never stored with a link, so linkId is always null here.
        val messageData = P2PMessageDataModel(
            messageID = messageId,
            recipientID = recipientAgentId,
            messageType = ChatMessageType.FILE,
            authorID = authorAgentId,
            messageTime = messageTime,
            text = text,
            status = status,
            state = MessageState.ORIGINAL,
            commentsCount = 0,
            commentsUnread = 0,
            commentsLastReadTime = 0,
            linkId = null
        )
        // fileTransferId is set to messageId, which ties the transfer to the message row written
        // next.
        val file = fileRepository.createP2PFileTransfer(
            fileTransferId = messageId,
            sourceAgentId = authorAgentId,
            recipientId = recipientAgentId,
            uploadedAt = uploadedAt,
            fileName = fileName,
            fileSize = fileSize,
            fileChecksumMD5 = fileChecksumMD5,
            fileId = fileId,
            fileUrl = fileUrl,
            fileStatus = fileStatus,
            previewFile = filePreview,
            previewChecksumMD5 = filePreviewMD5,
            previewFileHigh = filePreviewHigh,
            previewSizes = previewSizes
        )

        dbService.dataDatabase?.p2pMessageDataQueries?.insertWithParameters(
            messageID = messageData.messageID,
            recipientID = messageData.recipientID,
            messageType = messageData.messageType,
            authorID = messageData.authorID,
            messageTime = messageData.messageTime,
            messageTimeMillis = messageData.messageTimeMillis,
            text = messageData.text,
            status = messageData.status,
            state = messageData.state,
            readTime = messageData.readTime,
            lastUpdateTime = messageData.lastUpdateTime,
            commentsCount = messageData.commentsCount.toLong(),
            commentsUnread = messageData.commentsUnread.toLong(),
            commentsLastReadTime = messageData.commentsLastReadTime,
            linkId = messageData.linkId,
        )

        // linkId is null, so this lookup is made with no link id. Its result only fills the
        // optional link fields of the entity.
        val linkData = linkMessageFromCache(messageData.linkId)

        return p2PFileMessageEntityFactory.createP2PFileMessageEntity(
            messageData,
            file,
            linkInfo = linkData?.first,
            linkedMessage = createLinkedMessageEntity(linkData?.second),
            pinType = getPinTypeForMessageId(messageId)
        )
    }

    /**
     * Rebuilds a file message entity from its transfer and its message row, which share one id.
     * The transfer is fetched before the row is checked. A missing row, or a null database, ends
     * in EntityNotCreatedException instead of a null result.
     */
    override fun getFileMessage(fileTransferId: String): P2PFileMessageEntity {
        val fileTransfer =
            fileRepository.getP2PFileTransfer(id = fileTransferId)
        val messageData =
            dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(fileTransferId)
                ?.executeAsOneOrNull()?.let { data ->
                    val messageData = P2PMessageDataModel(data)
                    val linkData = linkMessageFromCache(messageData.linkId)
                    return@let p2PFileMessageEntityFactory.createP2PFileMessageEntity(
                        messageData,
                        fileTransfer,
                        linkInfo = linkData?.first,
                        linkedMessage = createLinkedMessageEntity(linkData?.second),
                        pinType = getPinTypeForMessageId(fileTransferId)
                    )
                }
        if (messageData == null) throw EntityNotCreatedException("Message entity must not be null")
        return messageData
    }

    /**
     * Announces a starting upload to the entity's XMPP address and waits for the send, returning
     * the sent stanza. The checksum comes from the attached file transfer, and the size is the
     * entity's size in bytes.
     */
    override suspend fun sendUploadNewXmppMessage(fileMessageEntity: P2PFileMessageEntity): Stanza {
        return xmppService.sendMessageSync(
            to = fileMessageEntity.xmppMessageTo,
            type = Message.Type.chat,
            arrayOf(
                FileUploadNew(
                    messageId = fileMessageEntity.messageID,
                    authorId = fileMessageEntity.authorID,
                    nssId = "00000000-0000-0000-0000-000000000000",
                    userId = fileMessageEntity.recipientID,
                    supportLineId = "00000000-0000-0000-0000-000000000000",
                    md5 = fileMessageEntity.fileTransfer.fileChecksumMD5,
                    fileName = fileMessageEntity.fileName,
                    fileSize = fileMessageEntity.fileSizeInBytes,
                    treatmentId = null
                )
            )
        )
    }

    /**
     * Tells the peer that an upload finished, giving the stored file id, URL and preview data, and
     * returns the sent stanza. The preview fields may be null, and the caption goes in comment.
     */
    override suspend fun sendUploadDoneXmppMessage(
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
    ): Stanza {
        return xmppService.sendMessageSync(
            to = jid,
            type = Message.Type.chat,
            arrayOf(
                FileUploadDone(
                    messageId = messageID,
                    authorId = authorID,
                    userId = recipientID,
                    supportLineId = "00000000-0000-0000-0000-000000000000",
                    md5 = fileMD5,
                    fileId = fileID,
                    fileUrl = fileUrl,
                    fileName = fileName,
                    fileSize = fileSize,
                    filePreview = filePreview,
                    filePreviewMD5 = filePreviewMD5,
                    filePreviewHigh = filePreviewHigh,
                    previewSizes = previewSizes,
                    comment = comment
                )
            )
        )
    }

    /**
     * Sends the cancel notice without waiting, so send failures do not reach the caller and
     * nothing is returned.
     */
    override fun sendUploadCancelXmppMessage(fileMessageEntity: P2PFileMessageEntity) {
        xmppService.sendMessageAsync(
            to = fileMessageEntity.xmppMessageTo,
            type = Message.Type.chat,
            arrayOf(
                FileUploadCancel(
                    messageId = fileMessageEntity.messageID,
                    authorId = fileMessageEntity.authorID,
                    userId = fileMessageEntity.recipientID,
                    supportLineId = "00000000-0000-0000-0000-000000000000",
                    md5 = fileMessageEntity.fileTransfer.fileChecksumMD5,
                    fileName = fileMessageEntity.fileName,
                    fileSize = fileMessageEntity.fileSizeInBytes
                )
            )
        )
    }

    /**
     * Same asynchronous pattern as the cancel notice. errorMessage is sent as the errorType field.
     */
    override fun sendUploadErrorXmppMessage(fileMessageEntity: P2PFileMessageEntity, errorMessage: String) {
        xmppService.sendMessageAsync(
            to = fileMessageEntity.xmppMessageTo,
            type = Message.Type.chat,
            arrayOf(
                FileUploadError(
                    messageId = fileMessageEntity.messageID,
                    authorId = fileMessageEntity.authorID,
                    userId = fileMessageEntity.recipientID,
                    supportLineId = "00000000-0000-0000-0000-000000000000",
                    errorType = errorMessage,
                    md5 = fileMessageEntity.fileTransfer.fileChecksumMD5,
                    fileName = fileMessageEntity.fileName,
                    fileSize = fileMessageEntity.fileSizeInBytes
                )
            )
        )
    }

    /**
     * Returns fully built entities for the rows that getInProgress selects for the type's value.
     * The return inside let leaves the method directly, so the empty list below is only reached
     * when the database or its query is null.
     */
    override fun getInProgressMessages(messageType: ChatMessageType): List<MessageEntity> {
        dbService.dataDatabase?.p2pMessageDataQueries?.getInProgress(messageType.value)
            ?.executeAsList()?.let { messagesData ->
                return messagesData.map {
                    val messageData = P2PMessageDataModel(it)
                    val linkData = linkMessageFromCache(messageData.linkId)
                    val createdFactory = p2pMessageEntityFactory.createP2PMessageEntity(
                        p2pMessageData = messageData,
                        linkedMessageEntity = createLinkedMessageEntity(linkData?.second),
                        linkedMessageInfo = linkData?.first,
                        pinType = getPinTypeForMessageId(it.messageID)
                    )
                    return@map createdFactory
                }
            }
        return arrayListOf()
    }

    /**
     * A positive server time overwrites both the status and the stored time. For example,
     * 1700000000000 is written as its UTC text, with the offset shown as +00:00, and as the raw
     * millis. A time of 0 or less changes only the status.
     */
    override fun setMessageIsSent(messageId: String, messageTime: Long) {
        if (messageTime > 0L) {
            dbService.dataDatabase?.p2pMessageDataQueries?.updateStatusAndMessageTime(
                "IS_SENT",
                DateTime(messageTime).withZone(DateTimeZone.UTC)
                    .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                messageTime,
                messageId
            )
        } else dbService.dataDatabase?.p2pMessageDataQueries?.updateStatus(
            "IS_SENT",
            messageId
        )
    }

    /**
     * Tells the peer which of its messages the current user has read, without waiting. Each call
     * sends a fresh random uid. The message time goes out as epoch millis, and remainingUnread is
     * sent as given.
     */
    override fun sendLastReadMessage(
        recipientAgent: AgentEntity,
        messageEntity: P2PMessageEntity,
        currentUserID: String,
        remainingUnread: Int
    ) {
        xmppService.sendMessageAsync(
            to = recipientAgent.xmppJid,
            type = Message.Type.chat,
            arrayOf(
                ReadP2PChat(
                    timestamp = messageEntity.messageTime.millis,
                    uid = UUID.randomUUID().toString(),
                    messageId = messageEntity.messageID,
                    authorId = messageEntity.authorID,
                    receiverId = currentUserID,
                    remainingUnread = remainingUnread
                )
            )
        )
    }

    /**
     * Reads the ids of the rows that getUnread returns for this recipient and time. It marks each
     * one read with the time as UTC text and returns those ids, so callers know exactly which rows
     * changed.
     */
    override fun setMessageIsRead(
        authorId: String,
        recipientId: String,
        messageId: String,
        readTime: Long
    ): List<String> {
        val globalReadTime = DateTime(readTime).withZone(DateTimeZone.UTC)
            .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")

        // The ids are collected before the transaction starts. A null database gives an empty
        // list, and then no updates run.
        val unreadMessageList =
            dbService.dataDatabase?.p2pMessageDataQueries?.getUnread(recipientId, readTime)
                ?.executeAsList()?.map { it.messageID } ?: emptyList()

        // All updates run in one transaction, so the read marks for a batch are applied together.
        dbService.dataDatabase?.p2pMessageDataQueries?.transaction {
            unreadMessageList.forEach {
                dbService.dataDatabase?.p2pMessageDataQueries?.updateToRead(globalReadTime, it)
            }
        }

        return unreadMessageList
    }

    /**
     * Sends a text message over XMPP and then marks it sent. Link fields that are absent are sent
     * as empty strings, and mentions are always empty.
     */
    override suspend fun sendMessage(
        jid: String,
        currentUserEntity: CurrentUserEntity,
        messageEntity: P2PMessageEntity
    ) {
        val linkInfo = messageEntity.linkInfo
        val replica = xmppService.sendFentenoP2PMessage(jid, messageEntity.text,
            ReplicaP2P(
                messageId = messageEntity.messageID,
                timestamp = messageEntity.messageTime.millis,
                authorAgentId = messageEntity.authorID,
                recipientAgentId = messageEntity.recipientID,
                replyTo = linkInfo?.getReplyTo() ?: "",
                replyCoords = linkInfo?.getReplyCoords() ?: "",
                forwardFromId = linkInfo?.getForwardFromId() ?: "",
                forwardFromType = linkInfo?.getForwardFromType() ?: "",
                forwardMessageId = linkInfo?.getForwardMessageId() ?: "",
                mentions = emptyList()
            )
        )

        // Uses the id and timestamp of the returned replica, not the entity's. If that timestamp
        // is not positive, setMessageIsSent keeps the stored time and changes only the status.
        setMessageIsSent(replica.messageId, replica.timestamp)
    }

    private fun getP2PLastReadMessage(
        lastReceivedMessages: List<P2PLastReceivedMessageResponseData>,
        recipientId: String
    ): P2PLastReceivedMessageResponseData? {
        lastReceivedMessages.forEach { item ->
            if (item.OwnerUserID == recipientId) {
                return item
            }
        }
        return null
    }

    /**
     * Returns "" when the message is not cached or the database is null, so callers cannot tell
     * those cases from a real empty id.
     */
    override fun getMessageAuthorID(messageID: String): String {
        return dbService.dataDatabase?.p2pMessageDataQueries?.getMessageAuthorID(messageID)
            ?.executeAsOneOrNull()
            ?: ""
    }

    /**
     * The query does the filtering, ordering and limiting by recipient, start millis and count.
     * Each row is then built into an entity as in the other reads. Returns an empty list only when
     * the database or its query is null.
     */
    override fun getCachedHistoryAfterTime(
        recipientID: String,
        currentUserID: String,
        fromMillis: Long,
        count: Int
    ): List<MessageEntity> {
        dbService.dataDatabase?.p2pMessageDataQueries?.getAfterTime(
            recipientID,
            fromMillis,
            count.toLong()
        )
            ?.executeAsList()?.let { res ->
                return res.map {
                    val messageData = P2PMessageDataModel(it)
                    val linkData = linkMessageFromCache(messageData.linkId)
                    return@map p2pMessageEntityFactory.createP2PMessageEntity(
                        messageData,
                        createLinkedMessageEntity(linkData?.second),
                        linkData?.first,
                        pinType = getPinTypeForMessageId(it.messageID)
                    )
                }
            }
        return emptyList()
    }

    /**
     * Works like getCachedHistoryAfterTime but uses getBeforeTime. The window is decided by that
     * query, not here.
     */
    override fun getCachedHistoryBeforeTime(
        recipientID: String,
        currentUserID: String,
        fromMillis: Long,
        count: Int
    ): List<MessageEntity> {
        dbService.dataDatabase?.p2pMessageDataQueries?.getBeforeTime(recipientID, fromMillis, count.toLong())
            ?.executeAsList()?.let { res ->
                return res.map {
                    val messageData = P2PMessageDataModel(it)
                    val linkData = linkMessageFromCache(messageData.linkId)
                    return@map p2pMessageEntityFactory.createP2PMessageEntity(
                        messageData,
                        createLinkedMessageEntity(linkData?.second),
                        linkData?.first,
                        pinType = getPinTypeForMessageId(it.messageID)
                    )
                }
            }
        return emptyList()
    }

    /**
     * Loads the window that getHistoryAroundMessage returns around fromMillis, limited by count.
     * Each row is turned into an entity with its link and pin type.
     */
    override fun getCachedHistoryAroundTime(
        recipientID: String,
        fromMillis: Long,
        count: Int
    ): List<MessageEntity> {
        dbService.dataDatabase?.p2pMessageDataQueries?.getHistoryAroundMessage(
            recipientID,
            fromMillis,
            count.toLong()
        )
            ?.executeAsList()?.let { res ->
                return res.map {
                    val messageData = P2PMessageDataModel(it)
                    val linkData = linkMessageFromCache(messageData.linkId)
                    return@map p2pMessageEntityFactory.createP2PMessageEntity(
                        messageData,
                        createLinkedMessageEntity(linkData?.second),
                        linkData?.first,
                        pinType = getPinTypeForMessageId(it.messageID)
                    )
                }
            }
        return emptyList()
    }


    /**
     * Returns the row that getLastMessageByAuthorID selects for this author and chat. It throws
     * EntityNotCreatedException when there is none, rather than returning null.
     */
    override fun getLastMessageByAuthorID(authorId: String, recipientID: String): MessageEntity {
        val message =
            dbService.dataDatabase?.p2pMessageDataQueries?.getLastMessageByAuthorID(
                authorId,
                recipientID
            )?.executeAsOneOrNull()?.let { data ->
                val messageData = P2PMessageDataModel(data)
                val linkData = linkMessageFromCache(messageData.linkId)
                return@let p2pMessageEntityFactory.createP2PMessageEntity(
                    messageData,
                    createLinkedMessageEntity(linkData?.second),
                    linkData?.first,
                    pinType = getPinTypeForMessageId(data.messageID)
                )
            }
        return message ?: throw EntityNotCreatedException("Message not exist")
    }

    /**
     * Loads up to count of the newest rows through getLastWithLimit. Returns an empty list when
     * the database is null.
     */
    override fun getCachedHistoryLastMessages(
        recipientID: String,
        currentUserID: String,
        count: Int
    ): List<MessageEntity> {
        dbService.dataDatabase?.p2pMessageDataQueries?.getLastWithLimit(
            recipientID,
            count.toLong()
        )
            ?.executeAsList()?.let { res ->
                return res.map {
                    val messageData = P2PMessageDataModel(it)
                    val linkData = linkMessageFromCache(messageData.linkId)
                    return@map p2pMessageEntityFactory.createP2PMessageEntity(
                        messageData,
                        createLinkedMessageEntity(linkData?.second),
                        linkData?.first,
                        pinType = getPinTypeForMessageId(it.messageID)
                    )
                }
            }
        return emptyList()
    }

    /**
     * Persists the server response first through messageResponseMapper, in a transaction, and only
     * then builds entities. As a result, linkMessageFromCache can find linked messages that were
     * saved in that same step. The output keeps the mapper's message order.
     */
    private fun messagesListProcess(
        chatId: String,
        messages: List<MessageResponseV2>
    ): List<MessageEntity> {
        val mapperResponse = messageResponseMapper(chatId, messages)
        return mapperResponse.messages.map { message ->
            val linkData = linkMessageFromCache(message.linkId)
            return@map p2pMessageEntityFactory.createP2PMessageEntity(
                p2pMessageData = message,
                linkedMessageEntity = createLinkedMessageEntity(linkData?.second),
                linkedMessageInfo = linkData?.first,
                pinType = getPinTypeForMessageId(message.messageID)
            )
        }
    }

    /**
     * Fetches history pages from the HTTP API. Every returned message is cached before it is
     * turned into an entity.
     */
    override suspend fun getNewChatHistory(
        recipientID: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageEntity> {
        val result = connectApiService.getP2PChatHistory(recipientID, dateStart, direction, limit)
        return messagesListProcess(recipientID, result)
    }

    /**
     * Same path as history, but for the chat's pinned messages. Pin data in the response is saved
     * through the mapper's pinned step.
     */
    override suspend fun getNewPinned(
        chatId: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageEntity> {
        val result = connectApiService.getP2PChatPinned(chatId, dateStart, direction, limit)
        return messagesListProcess(chatId, result)
    }

    /**
     * Returns false both when the row is absent and when the database is null.
     */
    override fun checkMessageExist(messageId: String): Boolean {
        val message =
            dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(messageId)
                ?.executeAsOneOrNull()
        return (message != null)
    }

    /**
     * Fetches one message from the API and caches it. first() throws NoSuchElementException if the
     * mapper produces no message for the response.
     */
    override suspend fun getOneMessage(
        messageId: String,
        chatId: String
    ): MessageEntity {
        val result = connectApiService.getP2pChatMessage(chatId, messageId)
        val mapperResponse = messageResponseMapper(chatId, arrayListOf(result))
        val message = mapperResponse.messages.first()
        val linkData = linkMessageFromCache(message.linkId)
        return p2pMessageEntityFactory.createP2PMessageEntity(
            message,
            createLinkedMessageEntity(linkData?.second),
            linkData?.first,
            pinType = getPinTypeForMessageId(message.messageID)
        )
    }

    /**
     * Unlike getLastMessage, a missing row throws EntityNotCreatedException that names the id,
     * instead of returning null.
     */
    override fun getMessageByID(messageID: String): P2PMessageEntity {
        val message =
            dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(messageID)
                ?.executeAsOneOrNull()?.let { data ->
                    val messageData = P2PMessageDataModel(data)
                    val linkData = linkMessageFromCache(messageData.linkId)
                    return@let p2pMessageEntityFactory.createP2PMessageEntity(
                        messageData,
                        createLinkedMessageEntity(linkData?.second),
                        linkData?.first,
                        pinType = getPinTypeForMessageId(data.messageID)
                    )
                }
        return message ?: throw EntityNotCreatedException("Couldn't find P2P message with id $messageID")
    }

    /**
     * Reads only the recipient column. It throws EntityNotCreatedException for an unknown id and
     * also when the database is null.
     */
    override fun getRecipientID(messageID: String): String {
        return dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(messageID)
            ?.executeAsOneOrNull()?.recipientID ?: throw EntityNotCreatedException("Couldn't find P2P message with id $messageID")
    }

    /**
     * Runs the lookups in one transaction. Ids with no row are skipped, so the result can be
     * shorter than the input. The order follows the input collection, and a repeated id gives a
     * repeated entity. A null database gives an empty list.
     */
    override fun getMessagesByIDs(messageIDs: Collection<String>): List<MessageEntity> {
        return dbService.dataDatabase?.p2pMessageDataQueries?.transactionWithResult {
            val messageList = arrayListOf<MessageEntity>()
            messageIDs.forEach { messageID ->
                dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(messageID)
                    ?.executeAsOneOrNull()?.let { data ->
                        val messageData = P2PMessageDataModel(data)
                        val linkData = linkMessageFromCache(messageData.linkId)
                        messageList.add(
                            p2pMessageEntityFactory.createP2PMessageEntity(
                                messageData,
                                createLinkedMessageEntity(linkData?.second),
                                linkData?.first,
                                pinType = getPinTypeForMessageId(messageID)
                            )
                        )
                    }
            }
            messageList
        } ?: kotlin.collections.emptyList()
    }

    /**
     * Replaces the text and marks the message EDITED. The existence check lets an unknown id be
     * logged instead of silently updating no rows.
     */
    override fun setMessageEdited(messageID: String, newText: String) {
        val message =
            dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(messageID)
                ?.executeAsOneOrNull()

        if (message != null) {
            dbService.dataDatabase?.p2pMessageDataQueries?.updateTextAndState(
                text = newText,
                state = MessageState.EDITED.value,
                messageID = messageID
            )
        } else {
            logService.info(
                TAG,
                "Impossible to edit message, no message with $messageID found"
            )
        }
    }

    /**
     * Rewrites only the caption inside the stored file message text. The rest of the text is left
     * as addOrReplaceCommentToFile returns it.
     */
    override fun setFileMessageEdited(messageID: String, newComment: String) {
        val message =
            dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(messageID)
                ?.executeAsOneOrNull()
        if (message != null) {
            try {
                // If the stored text cannot be parsed, this throws IllegalStateException. That
                // exception is caught below and logged, and the row stays unchanged.
                val newMessageText = addOrReplaceCommentToFile(text = message.text, newCommentText = newComment)
                dbService.dataDatabase?.p2pMessageDataQueries?.updateTextAndState(
                    text = newMessageText,
                    state = MessageState.EDITED.value,
                    messageID = messageID
                )
            } catch (ex: IllegalStateException) {
                logService.info(
                    TAG,
                    "Impossible to edit message, comment text is invalid"
                )
            }
        } else {
            logService.info(
                TAG,
                "Impossible to edit message, no message with $messageID found"
            )
        }
    }

    /**
     * Keeps the row but clears its text and marks it DELETED. removeFromCache, in contrast, drops
     * the row entirely.
     */
    override fun setMessageDeleted(messageID: String) {
        val message =
            dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(messageID)
                ?.executeAsOneOrNull()

        if (message != null) {
            dbService.dataDatabase?.p2pMessageDataQueries?.updateTextAndState(
                text = "",
                state = MessageState.DELETED.value,
                messageID = messageID
            )
        } else {
            logService.info(
                TAG,
                "Impossible to delete message, no message with $messageID found"
            )
        }
    }

    /**
     * Returns null when the chat has no cached messages or the database is null. Only recipientID
     * chooses the row.
     */
    override fun getLastMessage(currentUserID: String, recipientID: String): MessageEntity? {
        return dbService.dataDatabase?.p2pMessageDataQueries?.getLastMessage(recipientID)
            ?.executeAsOneOrNull()?.let { data ->
                val messageData = P2PMessageDataModel(data)
                val linkData = linkMessageFromCache(messageData.linkId)
                return@let p2pMessageEntityFactory.createP2PMessageEntity(
                    messageData,
                    createLinkedMessageEntity(linkData?.second),
                    linkData?.first,
                    pinType = getPinTypeForMessageId(data.messageID)
                )
            }
    }

    /**
     * The address is built as recipientID@domain. The new text travels in the message body, and
     * the extension carries only the ids.
     */
    override suspend fun sendMessageEditXmppMessage(
        currentUserID: String,
        recipientID: String,
        recipientXmppDomain: String,
        messageID: String,
        newText: String
    ) {
        val to = "$recipientID@$recipientXmppDomain"
        xmppService.sendMessageSync(
            to = to,
            type = Message.Type.chat,
            arrayOf(
                ReplicaP2PEdit(
                    messageID = messageID,
                    authorID = currentUserID,
                    recipientID = recipientID,
                    mentions = emptyList()
                )
            ),
            body = newText,
        )
    }

    /**
     * Waits for the server's reply. A rejection is reported as an IllegalStateException with no
     * message, so callers must catch it to tell a rejected removal from one that succeeded.
     */
    override suspend fun sendMessageDeleteXmppMessage(
        currentUserID: String,
        recipientID: String,
        recipientXmppDomain: String,
        messageID: String
    ) {
        val to = "$recipientID@$recipientXmppDomain"
        val stanza = xmppService.sendMessageWithForcedAnswer(
            to = to,
            type = Message.Type.chat,
            arrayOf(ReplicaP2PRemove(messageID, currentUserID, recipientID))
        )
        // The server answers with an error-typed message when the removal is rejected
        if ((stanza as Message).type == Message.Type.error) {
            throw IllegalStateException()
        }
    }

    /**
     * Tells the peer that a file was deleted and waits for the send. No reply is checked, so a
     * rejection does not reach the caller. fileSize is passed on as the given string.
     */
    override suspend fun sendFileDeleteXmppMessage(
        currentUserID: String,
        recipientID: String,
        recipientXmppDomain: String,
        messageID: String,
        md5: String,
        fileName: String,
        fileSize: String
    ) {
        val to = "$recipientID@$recipientXmppDomain"
        xmppService.sendMessageSync(
            to = to,
            type = Message.Type.chat,
            arrayOf(
                FileUploadDeleted(
                    fileTransferID = messageID,
                    currentUserID = currentUserID,
                    recipientID = recipientID,
                    md5 = md5,
                    fileName = fileName,
                    fileSize = fileSize
                )
            )
        )
    }

    /**
     * Stores the enum constant's name as the status text. setMessageIsSent writes its status as
     * the literal "IS_SENT" into the same column.
     */
    override fun updateMessageStatus(messageId: String, status: MessageStatus) {
        dbService.dataDatabase?.p2pMessageDataQueries?.updateStatus(
            status.name,
            messageId
        )
    }

    /**
     * The base class cleans up its shared data first, and then the P2P row itself is deleted.
     */
    override fun removeFromCache(messageID: String) {
        super.removeFromCache(messageID)
        dbService.dataDatabase?.p2pMessageDataQueries?.deleteById(messageID)
    }

    override fun getXmlFileMessageText(
        currentUserID: String,
        fileName: String,
        fileSize: Long,
        comment: String
    ): String {
        // Builds the file message body. For example, fileSize 2048 gives
        // "<filesize>2048</filesize>" inside a single fenteno element. XmlStringBuilder escapes
        // the text values.
        val file = XmlStringBuilder()
        // halfOpenElement followed by rightAngleBracket writes "<fenteno>" with no attributes. For
        // example, user "u1", file "a.txt", size 2048 and comment "hi" give
        // "<fenteno><from>u1</from><filename>a.txt</filename><filesize>2048</filesize><comment>hi</comment></fenteno>".
        file.halfOpenElement("fenteno").rightAngleBracket()
        file.element("from", currentUserID)
        file.element("filename", fileName)
        file.element("filesize", fileSize.toString())
        file.element("comment", comment)
        file.closeElement("fenteno")

        return file.toString()
    }

    /**
     * Sends the text through the HTTP API instead of XMPP. The local row is not touched here.
     */
    override suspend fun sendMessageByApi(recipientID: String, messageID: String, text: String) {
        connectApiService.sendP2PTextMessage(recipientID, messageID, text)
    }

    /**
     * Wraps the chat id from getOldestUnreadChat as a COLLEAGUE chat. Returns null when there is
     * no unread chat or the database is null.
     */
    override fun getOldestChatUnread(): UnreadChatModel? {
        return dbService.dataDatabase?.p2pMessageDataQueries?.getOldestUnreadChat()
            ?.executeAsOneOrNull()?.let {
                UnreadChatModel(
                    chatID = it,
                    ChatContactType.COLLEAGUE
                )
            }
    }

    /**
     * Unlike sendMessageEditXmppMessage, this takes a full JID that is used as given. It waits for
     * a reply and turns an error-typed reply into an IllegalStateException with no message.
     */
    override suspend fun sendFileMessageEditXmppMessage(
        currentUserID: String,
        recipientID: String,
        recipientJID: String,
        messageID: String,
        newComment: String
    ) {
        val stanza = xmppService.sendMessageWithForcedAnswer(
            to = recipientJID,
            type = Message.Type.chat,
            arrayOf(
                P2PFileCommentEdit(
                    messageID = messageID,
                    authorID = currentUserID,
                    recipientID = recipientID,
                    comment = newComment,
                    mentions = emptyList()
                )
            )
        )
        if ((stanza as Message).type == Message.Type.error) {
            throw IllegalStateException()
        }
    }

    /**
     * Builds the mapper for a server response and saves its file transfers, messages, call
     * records, linked messages and pins before returning it. Callers then read mapper.messages,
     * which are already in the cache.
     */
    fun messageResponseMapper(
        recipientId: String,
        response: List<MessageResponseV2>
    ): P2PMessageResponseMapper {
        return P2PMessageResponseMapper(
            recipientID = recipientId,
            messages = response,
            linkedMessageInfoFactory = linkedMessageInfoFactory
        )
            .also { mapper ->
                // Persist every part of the mapped response in a single transaction
                dbService.dataDatabase?.transaction {
                    // Each step passes the mapper's extracted parts to a callback. The steps run
                    // in the order written: transfers, messages, call records, links, pins.
                    mapper
                        .fileTransfers { fileTransfers ->
                            saveFileTransferDataToCache(
                                recipientId,
                                ChatType.P2P,
                                fileTransfers,
                                null
                            )
                        }
                        .messages { messages ->
                            messages.forEach { message ->
                                dbService.dataDatabase?.p2pMessageDataQueries?.insertWithParameters(
                                    messageID = message.messageID,
                                    recipientID = recipientId,
                                    messageType = message.messageType,
                                    authorID = message.authorID,
                                    messageTime = message.messageTime,
                                    messageTimeMillis = message.messageTimeMillis,
                                    text = message.text,
                                    status = message.status,
                                    state = message.state,
                                    readTime = message.readTime,
                                    lastUpdateTime = message.lastUpdateTime,
                                    commentsCount = message.commentsCount.toLong(),
                                    commentsUnread = message.commentsUnread.toLong(),
                                    commentsLastReadTime = message.commentsLastReadTime,
                                    linkId = message.linkId
                                )
                            }
                        }
                        .callRecords { callRecords ->
                            callRecords.forEach { callRecord ->
                                dbService.dataDatabase?.conversationRecordDataQueries?.insert(
                                    callID = callRecord.callID,
                                    recordID = callRecord.recordID,
                                    recordLink = callRecord.recordLink
                                )
                            }
                        }
                        .linkedData { list ->
                            val linkedMessageList =
                                list.mapNotNull { triple ->
                                    val proprietary = linkedMessageInfoFactory.createFromHttp(
                                        triple.first,
                                        triple.second
                                    ) ?: return@mapNotNull null
                                    // Copies the linked message as a cached entity. If its time
                                    // string does not parse with the pattern, messageTimeMillis
                                    // becomes 0. derivativeMessageId records the message that
                                    // points to it.
                                    val same = LinkedMessageDataEntity(
                                        messageId = triple.second.message.id,
                                        chatId = triple.second.chatId,
                                        chatType = triple.second.chatType,
                                        action = triple.second.action,
                                        messageType = triple.second.message.type,
                                        authorId = triple.second.message.authorID,
                                        text = triple.second.message.message,
                                        replyCoords = proprietary.getReplyCoords(),
                                        state = triple.second.message.state,
                                        messageTime = triple.second.message.time,
                                        messageTimeMillis = triple.second.message.time.toDateTime(
                                            pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
                                        )?.millis ?: 0L,
                                        lastUpdateTime = triple.second.message.updateTime,
                                        derivativeMessageId = triple.first,
                                        fileTransferId = triple.second.message.fileInfo?.id,
                                        linkId = proprietary.getLinkId()
                                    )

                                    // File transfers of the linked message itself
                                    var fileTransfers: List<IFileTransferData> = emptyList()
                                    // A second mapper is used only to pull out the linked
                                    // message's own file transfers, under the linked chat's id.
                                    // The callback assigns fileTransfers before the Pair below is
                                    // built.
                                    P2PMessageResponseMapper(
                                        recipientID = triple.second.chatId,
                                        messages = arrayListOf(triple.second.message),
                                        linkedMessageInfoFactory = linkedMessageInfoFactory
                                    ).fileTransfers {
                                        fileTransfers = it
                                    }

                                    Pair(same, fileTransfers)
                                }

                            // The linked messages are saved under the current P2P chat, each
                            // together with its own file transfers.
                            saveLinkedMessagesToCache(recipientId, ChatType.P2P, linkedMessageList)
                        }
                        .pinned { pinnedList ->
                            val mappedList =
                                pinnedList.map { item ->
                                    Triple(
                                        item.first,
                                        item.second,
                                        PinnedInfoEntity(
                                            item.third.at,
                                            item.third.by,
                                            item.third.pinFor
                                        )
                                    )
                                }
                            // Turns the pin info into PinnedInfoEntity and stores it for this P2P
                            // chat.
                            savePinnedDataToCache(mappedList, recipientId, ChatType.P2P)
                        }
                }
            }
    }

    /**
     * TAG marks the log lines written by the edit and delete methods.
     */
    companion object {
        private const val TAG = "P2PMessagesRepository"
    }

}
