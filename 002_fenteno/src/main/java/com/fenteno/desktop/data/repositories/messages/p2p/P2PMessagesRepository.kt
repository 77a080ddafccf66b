/*
 * Keeps one-to-one chat messages in the local store and exchanges them with the peer over XMPP and
 * with the REST API. Outgoing text is written to the cache, sent as a ReplicaP2P stanza and then
 * marked sent using the id and timestamp that the send returns. A file gets a transfer record from
 * the file repository plus a message row, and is followed by new, done, cancel, error or deleted
 * stanzas. Server history and pinned lists pass through messageResponseMapper, which stores the
 * mapped parts in one transaction before the rows become entities. Entities read from rows are
 * completed with their linked message data and pin type, and edits, deletions and read marks
 * change stored rows in place.
 */
package com.fenteno.desktop.data.repositories.messages.p2p

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.datamodels.unreadchatmodel.UnreadChatModel
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.ChatType
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.file.IFileRepository
import com.fenteno.desktop.data.repositories.messages.base.BaseMessagesRepository
import com.fenteno.desktop.data.repositories.pinned.IPinnedRepository
import com.fenteno.desktop.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.responses.P2PLastReceivedMessageResponseData
import com.fenteno.desktop.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.data.services.database.models.data.P2PMessageDataModel
import com.fenteno.desktop.data.services.xmpp.XmppService
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadCancel
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadDeleted
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadDone
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadError
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadNew
import com.fenteno.desktop.data.services.xmpp.messages.P2PFileCommentEdit
import com.fenteno.desktop.data.services.xmpp.messages.ReadP2PChat
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2P
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PEdit
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PRemove
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.messages.P2PMessageEntity
import com.fenteno.desktop.domain.entities.messages.file.P2PFileMessageEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.utils.LinkedMessageInfo
import com.fenteno.desktop.utils.addOrReplaceCommentToFile
import com.fenteno.desktop.utils.messageresponsemapper.P2PMessageResponseMapper
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Message repository for one-to-one chats, backed by the p2pMessageDataQueries table and XMPP
 * stanzas. Every database call goes through dataDatabase?, so with no database, writes are
 * skipped and reads yield an empty list, an empty string, false or null. The getters that must
 * return an entity throw instead.
 */
class P2PMessagesRepository(
    dbService: DatabaseService,
    connectApiService: ConnectApiService,
    agentRepository: IAgentRepository,
    fileRepository: IFileRepository,
    xmppService: XmppService,
    currentUserRepository: ICurrentUserRepository,
    pinnedRepository: IPinnedRepository,
) : BaseMessagesRepository(
    dbService,
    connectApiService,
    agentRepository,
    xmppService,
    fileRepository,
    currentUserRepository,
    pinnedRepository,
), IP2PMessagesRepository {

    /**
     * Holds the log tag passed to LogUtils when an edit or delete finds no row or gets invalid
     * comment text.
     */
    companion object {
        private const val TAG = "P2PMessagesRepository"
    }

    /**
     * Caches a newly composed message and returns its entity. The entity is built from the
     * in-memory model, not re-read from the table, so a result comes back even when nothing was
     * stored.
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
        // A new row always starts in the ORIGINAL state with zero numeric fields, and it carries
        // linkInfo's link id, or null when there is no link.
        val p2pMessageData = P2PMessageDataModel(
            messageId, recipientAgentId, messageType, authorAgentId, messageTime, text, status,
            MessageState.ORIGINAL, 0, 0, 0L, linkInfo?.linkId
        )
        // The row is inserted before the linked message is written, so both are cached by the time
        // the entity is assembled.
        dbService.dataDatabase?.p2pMessageDataQueries?.insertWithParameters(
            p2pMessageData.messageID,
            p2pMessageData.recipientID,
            p2pMessageData.messageType,
            p2pMessageData.authorID,
            p2pMessageData.messageTime,
            p2pMessageData.messageTimeMillis,
            p2pMessageData.text,
            p2pMessageData.status,
            p2pMessageData.state,
            p2pMessageData.readTime,
            p2pMessageData.lastUpdateTime,
            p2pMessageData.commentsCount,
            p2pMessageData.commentsUnread,
            p2pMessageData.commentsLastReadTime,
            p2pMessageData.linkId
        )
        // Stores the replied-to or forwarded message under the P2P chat of the recipient. Its
        // result feeds the linked entity, while the link info itself is passed through unchanged.
        val linkedMessageData = writeLinkedMessageToCache(linkInfo, ChatType.P2P, recipientAgentId)
        return P2PMessageEntity(
            p2pMessageData,
            createLinkedMessageEntity(linkedMessageData),
            linkInfo,
            getPinTypeForMessageId(messageId)
        )
    }

    /**
     * Caches an outgoing or received file message. It first creates the transfer record through
     * the file repository, then inserts the message row with type FILE, and then resolves both
     * agents to fill the entity.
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
        // File messages never take a link here, so linkId is null and the later link lookup
        // receives null.
        val p2pMessageRoom = P2PMessageDataModel(
            messageId, recipientAgentId, ChatMessageType.FILE, authorAgentId, messageTime, text, status,
            MessageState.ORIGINAL, 0, 0, 0L, null
        )
        // The transfer is created before the message row exists. A failure in a later step leaves
        // the transfer record without a matching message.
        val fileTransfer = fileRepository.createP2PFileTransfer(
            messageId,
            authorAgentId,
            recipientAgentId,
            uploadedAt,
            fileName,
            fileSize,
            fileChecksumMD5,
            fileId,
            fileUrl,
            fileStatus,
            filePreview,
            filePreviewMD5,
            filePreviewHigh,
            previewSizes
        )
        dbService.dataDatabase?.p2pMessageDataQueries?.insertWithParameters(
            p2pMessageRoom.messageID,
            p2pMessageRoom.recipientID,
            p2pMessageRoom.messageType,
            p2pMessageRoom.authorID,
            p2pMessageRoom.messageTime,
            p2pMessageRoom.messageTimeMillis,
            p2pMessageRoom.text,
            p2pMessageRoom.status,
            p2pMessageRoom.state,
            p2pMessageRoom.readTime,
            p2pMessageRoom.lastUpdateTime,
            p2pMessageRoom.commentsCount,
            p2pMessageRoom.commentsUnread,
            p2pMessageRoom.commentsLastReadTime,
            p2pMessageRoom.linkId,
        )
        // Both agents must be resolvable. The recipient's xmppDomain is what lets the entity
        // address its stanzas.
        val agent = agentRepository.getAgent(authorAgentId)
        val recipientAgent = agentRepository.getAgent(recipientAgentId)
        // Link data comes back as a pair: first is the link info and second is the linked row. A
        // null pair gives null for both entity arguments.
        val linkData = linkMessageFromCache(p2pMessageRoom.linkId)
        return P2PFileMessageEntity(
            p2pMessageRoom,
            agent,
            fileTransfer,
            recipientAgentId,
            recipientAgent.xmppDomain,
            linkData?.first,
            createLinkedMessageEntity(linkData?.second),
            getPinTypeForMessageId(messageId)
        )
    }

    /**
     * Loads a file message using one id for the transfer record, the message row and the pin
     * lookup, so a file message's id and its transfer id are the same value.
     */
    override fun getFileMessage(fileTransferId: String): P2PFileMessageEntity {
        // The transfer is fetched even when the message row turns out to be missing.
        val fileTransfer = fileRepository.getP2PFileTransfer(fileTransferId)
        val messageEntity = dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(fileTransferId)
            ?.executeAsOneOrNull()
            ?.let { p2pMessageData ->
                val agent = agentRepository.getAgent(p2pMessageData.authorID)
                val recipientAgent = agentRepository.getAgent(p2pMessageData.recipientID)
                val linkData = linkMessageFromCache(p2pMessageData.linkId)
                P2PFileMessageEntity(
                    P2PMessageDataModel(p2pMessageData),
                    agent,
                    fileTransfer,
                    p2pMessageData.recipientID,
                    recipientAgent.xmppDomain,
                    linkData?.first,
                    createLinkedMessageEntity(linkData?.second),
                    getPinTypeForMessageId(fileTransferId)
                )
            }
        // A missing row, or a missing database, ends in EntityNotCreatedException rather than a
        // null result.
        if (messageEntity != null) {
            return messageEntity
        }
        throw EntityNotCreatedException("Message entity must not be null")
    }

    /**
     * Announces a new upload to the peer and waits for the send to finish. The entity's
     * xmppMessageTo is the destination, and checksum, name and byte size come from the entity and
     * its transfer.
     */
    override suspend fun sendUploadNewXmppMessage(fileMessageEntity: P2PFileMessageEntity): Stanza? {
        return xmppService.sendMessageSync(
            to = fileMessageEntity.xmppMessageTo,
            type = Message.Type.chat,
            fileMessageEntity.run {
                FileUploadNew(
                    messageID, authorID, "00000000-0000-0000-0000-000000000000", recipientID,
                    "00000000-0000-0000-0000-000000000000", fileTransfer.fileChecksumMD5, fileName, fileSizeInBytes,
                    null
                )
            }
        )
    }

    /**
     * Tells the peer that an upload finished. The result is whatever Stanza the synchronous send
     * yields, possibly null.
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
    ): Stanza? {
        // Addressed to the jid given by the caller rather than one derived from the entity, so the
        // caller decides the destination.
        return xmppService.sendMessageSync(
            to = jid,
            type = Message.Type.chat,
            FileUploadDone(
                messageID,
                authorID,
                recipientID,
                "00000000-0000-0000-0000-000000000000",
                fileMD5,
                fileID,
                fileUrl,
                fileName,
                fileSize,
                filePreview,
                filePreviewMD5,
                filePreviewHigh,
                previewSizes,
                comment
            )
        )
    }

    /**
     * Fire-and-forget: the cancel stanza is queued asynchronously and nothing is returned, so a
     * delivery failure does not reach the caller.
     */
    override fun sendUploadCancelXmppMessage(fileMessageEntity: P2PFileMessageEntity) {
        xmppService.sendMessageAsync(
            to = fileMessageEntity.xmppMessageTo,
            type = Message.Type.chat,
            fileMessageEntity.run {
                FileUploadCancel(
                    messageID, authorID, recipientID,
                    "00000000-0000-0000-0000-000000000000", fileTransfer.fileChecksumMD5, fileName, fileSizeInBytes
                )
            }
        )
    }

    /**
     * Sends the error text to the peer along with the same file identity fields as the cancel
     * stanza, also asynchronously.
     */
    override fun sendUploadErrorXmppMessage(fileMessageEntity: P2PFileMessageEntity, errorMessage: String) {
        xmppService.sendMessageAsync(
            to = fileMessageEntity.xmppMessageTo,
            type = Message.Type.chat,
            fileMessageEntity.run {
                FileUploadError(
                    messageID, authorID, recipientID,
                    "00000000-0000-0000-0000-000000000000", errorMessage, fileTransfer.fileChecksumMD5, fileName,
                    fileSizeInBytes
                )
            }
        )
    }

    /**
     * Returns messages of the given type still in progress, for example uploads that have not
     * finished. Each row gets its link and pin data, and an empty ArrayList comes back with no
     * database.
     */
    override fun getInProgressMessages(messageType: ChatMessageType): List<MessageEntity> =
        dbService.dataDatabase?.p2pMessageDataQueries?.getInProgress(messageType.value)?.executeAsList()
            ?.map {
                val rawMessageData = P2PMessageDataModel(it)
                val linkData = linkMessageFromCache(rawMessageData.linkId)
                P2PMessageEntity(
                    rawMessageData,
                    createLinkedMessageEntity(linkData?.second),
                    linkData?.first,
                    getPinTypeForMessageId(it.messageID)
                )
            } ?: arrayListOf()

    /**
     * Only a positive messageTime replaces the stored time. Zero or a negative value changes just
     * the status, so the local time stays as it was.
     */
    override fun setMessageIsSent(messageId: String, messageTime: Long) {
        if (messageTime > 0) {
            // The millis go into two columns: a UTC string and the raw number. For example, 1500
            // is stored as 1500 and as 1970-01-01T00:00:01.500000 followed by the UTC offset. The
            // six fraction digits come from millisecond precision, so the last three are always
            // zero.
            dbService.dataDatabase?.p2pMessageDataQueries?.let { queries ->
                val isoTimestamp = DateTime(messageTime)
                    .withZone(DateTimeZone.UTC)
                    .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                queries.updateStatusAndMessageTime("IS_SENT", isoTimestamp, messageTime, messageId)
            }
        } else {
            dbService.dataDatabase?.p2pMessageDataQueries?.let { queries ->
                queries.updateStatus("IS_SENT", messageId)
            }
        }
    }

    /**
     * Sends a read receipt for one message to the recipient's jid, asynchronously. A fresh random
     * UUID is generated for each receipt.
     */
    override fun sendLastReadMessage(
        recipientAgent: AgentEntity,
        messageEntity: P2PMessageEntity,
        currentUserID: String
    ) {
        // The receipt carries the message time in millis, the message id, its author and the
        // reader, which is the current user.
        xmppService.sendMessageAsync(
            to = recipientAgent.xmppJid,
            type = Message.Type.chat,
            ReadP2PChat(
                messageEntity.messageTime.millis,
                UUID.randomUUID().toString(),
                messageEntity.messageID,
                messageEntity.authorID,
                currentUserID
            )
        )
    }

    /**
     * Marks the recipient's messages up to readTime as read and returns the ids that were changed,
     * so callers can update only those. With no database, or with nothing unread, it returns an
     * empty list and writes nothing.
     */
    override fun setMessageIsRead(
        authorId: String,
        recipientId: String,
        messageId: String,
        readTime: Long
    ): List<String> {
        // The same UTC string format as setMessageIsSent is used, so read and sent times are
        // stored alike.
        val isoReadTime = DateTime(readTime)
            .withZone(DateTimeZone.UTC)
            .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        // The unread ids are collected before the update transaction opens. The list returned is
        // exactly this snapshot.
        val unreadMessagesIDs = dbService.dataDatabase?.p2pMessageDataQueries
            ?.getUnread(recipientId, readTime)
            ?.executeAsList()
            ?.map { it.messageID }
            ?: emptyList()
        // All updates share one transaction, so either every listed message is marked read or, if
        // one update throws, none are.
        dbService.dataDatabase?.p2pMessageDataQueries?.transaction {
            unreadMessagesIDs.forEach {
                dbService.dataDatabase?.p2pMessageDataQueries?.updateToRead(isoReadTime, it)
            }
        }
        return unreadMessagesIDs
    }

    /**
     * Sends a text message over XMPP, then marks it sent. If the send throws, setMessageIsSent is
     * never reached and the stored status is left unchanged.
     */
    override suspend fun sendMessage(jid: String, currentUserEntity: CurrentUserEntity, messageEntity: P2PMessageEntity) {
        val replica = xmppService.sendFentenoP2PMessage(
            jid,
            messageEntity.text,
            messageEntity.run {
                // Every link field falls back to an empty string when linkInfo or that field is
                // null, so the stanza always has all five values.
                ReplicaP2P(
                    messageID,
                    messageTime.millis,
                    authorID,
                    recipientID,
                    linkInfo?.replyTo ?: "",
                    linkInfo?.replyCoords ?: "",
                    linkInfo?.forwardFromId ?: "",
                    linkInfo?.forwardFromType ?: "",
                    linkInfo?.forwardMessageId ?: ""
                )
            }
        )
        // The id and timestamp come from the returned replica, not the entity. A timestamp that is
        // not positive leaves the stored time unchanged.
        setMessageIsSent(replica.messageId, replica.timestamp)
    }

    /**
     * Picks the first entry whose owner is the recipient, or null when none match. When duplicates
     * exist, list order decides which one wins.
     */
    private fun getP2PLastReadMessage(
        lastReceivedMessages: List<P2PLastReceivedMessageResponseData>,
        recipientId: String
    ): P2PLastReceivedMessageResponseData? {
        return lastReceivedMessages.firstOrNull { it.ownerUserID == recipientId }
    }

    /**
     * Returns an empty string, not null, when the message or the database is missing, so callers
     * must treat an empty string as not found.
     */
    override fun getMessageAuthorID(messageID: String): String {
        return dbService.dataDatabase?.p2pMessageDataQueries
            ?.getMessageAuthorID(messageID)
            ?.executeAsOneOrNull()
            ?: ""
    }

    /**
     * Reads up to count cached messages of the chat after fromMillis. Each row costs one link
     * lookup and one pin lookup.
     */
    override fun getCachedHistoryAfterTime(
        recipientID: String,
        currentUserID: String,
        fromMillis: Long,
        count: Int
    ): List<MessageEntity> {
        return dbService.dataDatabase?.p2pMessageDataQueries?.let { queries ->
            val messages = queries.getAfterTime(recipientID, fromMillis, count)
                .executeAsList()
                .map {
                    val rawMessageData = P2PMessageDataModel(it)
                    val linkData = linkMessageFromCache(rawMessageData.linkId)
                    P2PMessageEntity(
                        rawMessageData,
                        createLinkedMessageEntity(linkData?.second),
                        linkData?.first,
                        getPinTypeForMessageId(it.messageID)
                    )
                }
            messages
        } ?: emptyList()
    }

    /**
     * Mirrors getCachedHistoryAfterTime but queries before fromMillis. Order and limits are set by
     * getBeforeTime.
     */
    override fun getCachedHistoryBeforeTime(
        recipientID: String,
        currentUserID: String,
        fromMillis: Long,
        count: Int
    ): List<MessageEntity> {
        return dbService.dataDatabase?.p2pMessageDataQueries?.let { queries ->
            val messages = queries.getBeforeTime(recipientID, fromMillis, count)
                .executeAsList()
                .map {
                    val rawMessageData = P2PMessageDataModel(it)
                    val linkData = linkMessageFromCache(rawMessageData.linkId)
                    P2PMessageEntity(
                        rawMessageData,
                        createLinkedMessageEntity(linkData?.second),
                        linkData?.first,
                        getPinTypeForMessageId(it.messageID)
                    )
                }
            messages
        } ?: emptyList()
    }

    /**
     * Returns the chat's latest count cached messages, in the order getLastWithLimit yields them.
     */
    override fun getCachedHistoryLastMessages(
        recipientID: String,
        currentUserID: String,
        count: Int
    ): List<MessageEntity> {
        return dbService.dataDatabase?.p2pMessageDataQueries?.let { queries ->
            val messages = queries.getLastWithLimit(recipientID, count)
                .executeAsList()
                .map {
                    val rawMessageData = P2PMessageDataModel(it)
                    val linkData = linkMessageFromCache(rawMessageData.linkId)
                    P2PMessageEntity(
                        rawMessageData,
                        createLinkedMessageEntity(linkData?.second),
                        linkData?.first,
                        getPinTypeForMessageId(it.messageID)
                    )
                }
            messages
        } ?: emptyList()
    }

    /**
     * Caches the server response first and only then builds entities. The link lookups rely on
     * that order, because the linked messages they read were just saved by messageResponseMapper.
     */
    private fun messagesListProcess(chatId: String, messages: List<MessageResponseV2>): List<MessageEntity> {
        val mapped = messageResponseMapper(chatId, messages)
        return mapped.messages.map {
            val linkData = linkMessageFromCache(it.linkId)
            P2PMessageEntity(
                it,
                createLinkedMessageEntity(linkData?.second),
                linkData?.first,
                getPinTypeForMessageId(it.messageID)
            )
        }
    }

    /**
     * Fetches history from the API; dateStart, direction and limit are passed through unchanged.
     * Each returned message is also written to the cache.
     */
    override suspend fun getNewChatHistory(
        recipientID: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageEntity> {
        val historyMessages = connectApiService.getP2PChatHistory(recipientID, dateStart, direction, limit)
        return messagesListProcess(recipientID, historyMessages)
    }

    /**
     * Same flow as getNewChatHistory for the chat's pinned messages, so pinned items are cached
     * too.
     */
    override suspend fun getNewPinned(
        chatId: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ) = messagesListProcess(
        chatId,
        connectApiService.getP2PChatPinned(chatId, dateStart, direction, limit)
    )

    /**
     * True only when a row with this id exists. With no database it is always false.
     */
    override fun checkMessageExist(messageId: String) =
        dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(messageId)?.executeAsOneOrNull() != null

    /**
     * Fetches one message from the API, caches it and returns its entity. first() throws if the
     * mapper produces no message from the response.
     */
    override suspend fun getOneMessage(messageId: String, chatId: String): MessageEntity {
        val message = connectApiService.getP2pChatMessage(chatId, messageId)
        val mapped = messageResponseMapper(chatId, arrayListOf(message))
        val messageData = mapped.messages.first()
        val linkData = linkMessageFromCache(messageData.linkId)
        return P2PMessageEntity(
            messageData,
            createLinkedMessageEntity(linkData?.second),
            linkData?.first,
            getPinTypeForMessageId(messageData.messageID)
        )
    }

    /**
     * Unlike getLastMessage, a missing row throws EntityNotCreatedException, so callers must be
     * sure the id is cached.
     */
    override fun getMessageByID(messageID: String): P2PMessageEntity {
        val messageEntity = dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(messageID)
            ?.executeAsOneOrNull()
            ?.let {
                val rawMessageData = P2PMessageDataModel(it)
                val linkData = linkMessageFromCache(rawMessageData.linkId)
                P2PMessageEntity(
                    rawMessageData,
                    createLinkedMessageEntity(linkData?.second),
                    linkData?.first,
                    getPinTypeForMessageId(it.messageID)
                )
            }
        if (messageEntity != null) {
            return messageEntity
        } else {
            throw EntityNotCreatedException("Couldn't find P2P message" + " with id " + messageID)
        }
    }

    /**
     * Looks up only the recipient column, and a missing row throws just as in getMessageByID.
     */
    override fun getRecipientID(messageID: String): String {
        val recipientID = dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(messageID)
            ?.executeAsOneOrNull()
            ?.recipientID
        if (recipientID != null) {
            return recipientID
        } else {
            throw EntityNotCreatedException("Couldn't find P2P message" + " with id " + messageID)
        }
    }

    /**
     * Reads all ids in one transaction. Ids with no row are skipped without error, the order
     * follows the input collection, and a repeated id yields repeated entities.
     */
    override fun getMessagesByIDs(messageIDs: Collection<String>): List<MessageEntity> {
        return dbService.dataDatabase?.p2pMessageDataQueries?.transactionWithResult {
            val messages = mutableListOf<MessageEntity>()
            messageIDs.forEach { messageID ->
                dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(messageID)
                    ?.executeAsOneOrNull()
                    ?.let {
                        val rawMessageData = P2PMessageDataModel(it)
                        val linkData = linkMessageFromCache(rawMessageData.linkId)
                        messages.add(
                            P2PMessageEntity(
                                rawMessageData,
                                createLinkedMessageEntity(linkData?.second),
                                linkData?.first,
                                getPinTypeForMessageId(messageID)
                            )
                        )
                    }
            }
            messages
        } ?: emptyList()
    }

    /**
     * Replaces the text and sets state EDITED. An unknown id is logged and ignored.
     */
    override fun setMessageEdited(messageID: String, newText: String) {
        val dbDataMessage = dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(messageID)
            ?.executeAsOneOrNull()
        if (dbDataMessage == null) {
            LogUtils.info(TAG, "Impossible to edit message, no message with $messageID found")
            return
        }
        // The fallback log runs only if the call chain yields null at this point, because the
        // existence check above already returned for a missing row.
        dbService.dataDatabase?.p2pMessageDataQueries
            ?.updateTextAndState(newText, MessageState.EDITED.value, messageID)
            ?: LogUtils.info(TAG, "Impossible to edit message, no message with $messageID found")
    }

    /**
     * Stored file message text holds the file data together with its comment. Only the comment
     * part is rewritten and the rest is kept.
     */
    override fun setFileMessageEdited(messageID: String, newComment: String) {
        val dbDataMessage = dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(messageID)
            ?.executeAsOneOrNull()
        if (dbDataMessage == null) {
            LogUtils.info(TAG, "Impossible to edit message, no message with $messageID found")
            return
        }
        // addOrReplaceCommentToFile can throw IllegalStateException. In that case the row is left
        // untouched and only a log line records it.
        try {
            val newMessageText = dbDataMessage.text.addOrReplaceCommentToFile(newComment)
            dbService.dataDatabase?.p2pMessageDataQueries
                ?.updateTextAndState(newMessageText, MessageState.EDITED.value, messageID)
                ?: LogUtils.info(TAG, "Impossible to edit message, no message with $messageID found")
        } catch (e: IllegalStateException) {
            LogUtils.info(TAG, "Impossible to edit message, comment text is invalid")
        }
    }

    /**
     * A soft delete: the row stays with empty text and state DELETED, so history still shows a
     * deleted entry. removeFromCache removes the row entirely.
     */
    override fun setMessageDeleted(messageID: String) {
        val dbDataMessage = dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(messageID)
            ?.executeAsOneOrNull()
        if (dbDataMessage == null) {
            LogUtils.info(TAG, "Impossible to delete message, no message with $messageID found")
            return
        }
        dbService.dataDatabase?.p2pMessageDataQueries
            ?.updateTextAndState("", MessageState.DELETED.value, messageID)
            ?: LogUtils.info(TAG, "Impossible to delete message, no message with $messageID found")
    }

    /**
     * Returns the chat's most recent cached message, or null when none exists or there is no
     * database.
     */
    override fun getLastMessage(currentUserID: String, recipientID: String): MessageEntity? {
        return dbService.dataDatabase?.p2pMessageDataQueries?.getLastMessage(recipientID)
            ?.executeAsOneOrNull()
            ?.let {
                val messageData = P2PMessageDataModel(it)
                val linkData = linkMessageFromCache(messageData.linkId)
                P2PMessageEntity(
                    messageData,
                    createLinkedMessageEntity(linkData?.second),
                    linkData?.first,
                    getPinTypeForMessageId(it.messageID)
                )
            }
    }

    /**
     * Sends the new text as the stanza body, addressed to recipientID@recipientXmppDomain. It does
     * not wait for or check a reply, unlike the delete and file-comment edits.
     */
    override suspend fun sendMessageEditXmppMessage(
        currentUserID: String,
        recipientID: String,
        recipientXmppDomain: String,
        messageID: String,
        newText: String
    ) {
        xmppService.sendMessageSync(
            to = "$recipientID@$recipientXmppDomain",
            type = Message.Type.chat,
            ReplicaP2PEdit(messageID, currentUserID, recipientID),
            body = newText
        )
    }

    /**
     * Waits for the peer's answer. An error-type answer throws an IllegalStateException with no
     * message, so callers must catch it to learn that the delete was refused.
     */
    override suspend fun sendMessageDeleteXmppMessage(
        currentUserID: String,
        recipientID: String,
        recipientXmppDomain: String,
        messageID: String,
    ) {
        val message = xmppService.sendMessageWithForcedAnswer(
            to = "$recipientID@$recipientXmppDomain",
            type = Message.Type.chat,
            ReplicaP2PRemove(messageID, currentUserID, recipientID)
        )
        if (message.type == Message.Type.error) {
            throw IllegalStateException()
        }
    }

    /**
     * Notifies the peer of a deleted file. The send is synchronous, but any reply is not
     * inspected.
     */
    override suspend fun sendFileDeleteXmppMessage(
        currentUserID: String,
        recipientID: String,
        recipientXmppDomain: String,
        messageID: String,
        md5: String,
        fileName: String,
        fileSize: String,
    ) {
        xmppService.sendMessageSync(
            to = "$recipientID@$recipientXmppDomain",
            type = Message.Type.chat,
            FileUploadDeleted(
                messageID,
                currentUserID,
                recipientID,
                md5,
                fileName,
                fileSize
            )
        )
    }

    /**
     * Stores the enum constant's name as the status text, the same string form setMessageIsSent
     * writes.
     */
    override fun updateMessageStatus(messageId: String, status: MessageStatus) {
        dbService.dataDatabase?.p2pMessageDataQueries?.let { queries ->
            queries.updateStatus(status.name, messageId)
        }
    }

    /**
     * The base class's cleanup runs before the P2P row is deleted.
     */
    override fun removeFromCache(messageID: String) {
        super.removeFromCache(messageID)
        dbService.dataDatabase?.p2pMessageDataQueries?.deleteById(messageID)
    }

    /**
     * Example: "u1", "a.txt", 42 and "hi" give
     * <fenteno><from>u1</from><filename>a.txt</filename><filesize>42</filesize><comment>hi</comment></fenteno>.
     */
    override fun getXmlFileMessageText(
        currentUserID: String,
        fileName: String,
        fileSize: Long,
        comment: String
    ): String {
        // halfOpenElement followed by rightAngleBracket yields a bare fenteno opening tag with no
        // attributes. The four child elements then follow in a fixed order: from, filename,
        // filesize, comment.
        return XmlStringBuilder().halfOpenElement(
            "fenteno"
        ).rightAngleBracket()
            .element("from", currentUserID)
            .element("filename", fileName)
            .element("filesize", fileSize.toString())
            .element("comment", comment)
            .closeElement("fenteno")
            .toString()
    }

    /**
     * Sends text through the REST API instead of XMPP. No local status is updated here.
     */
    override suspend fun sendMessageByApi(recipientID: String, messageID: String, text: String) {
        connectApiService.sendP2PTextMessage(recipientID, messageID, text)
    }

    /**
     * Wraps the oldest unread one-to-one chat for the unread list, always as a COLLEAGUE contact.
     * It returns null when there is none.
     */
    override fun getOldestChatUnread(): UnreadChatModel? {
        val oldestUnreadChat = dbService.dataDatabase?.p2pMessageDataQueries?.getOldestUnreadChat()
            ?.executeAsOneOrNull()
        return oldestUnreadChat?.let {
            UnreadChatModel(
                it,
                ChatContactType.COLLEAGUE
            )
        }
    }

    /**
     * Unlike the text edit, the destination is the caller's full jid, and the peer's answer is
     * awaited.
     */
    override suspend fun sendFileMessageEditXmppMessage(
        currentUserID: String,
        recipientID: String,
        recipientJID: String,
        messageID: String,
        newComment: String
    ) {
        val message = xmppService.sendMessageWithForcedAnswer(
            to = recipientJID,
            type = Message.Type.chat,
            P2PFileCommentEdit(messageID, currentUserID, recipientID, newComment)
        )
        // An error answer becomes an IllegalStateException with no message, just as for deletes.
        if (message.type == Message.Type.error) {
            throw IllegalStateException()
        }
    }

    // Stores the mapped file transfers, messages, call records, linked and pinned data in one transaction
    override fun messageResponseMapper(recipientId: String, response: List<MessageResponseV2>): P2PMessageResponseMapper {
        // Each row is stored under the recipientId argument, not a value taken from the response.
        // With no database nothing is stored, but the mapper still comes back so callers can build
        // entities.
        val mapper = P2PMessageResponseMapper(recipientId, response)
        // All five kinds of data are written in one SQLDelight transaction, so an exception in any
        // callback rolls back everything stored from this response.
        dbService.dataDatabase?.transaction {
            mapper.fileTransfers { fileTransfers ->
                saveFileTransferDataToCache(recipientId, ChatType.P2P, fileTransfers, null)
            }.messages { p2pMessages ->
                p2pMessages.forEach {
                    dbService.dataDatabase?.p2pMessageDataQueries?.insertWithParameters(
                        it.messageID, recipientId, it.messageType,
                        it.authorID, it.messageTime, it.messageTimeMillis, it.text, it.status,
                        it.state, it.readTime, it.lastUpdateTime, it.commentsCount,
                        it.commentsUnread, it.commentsLastReadTime, it.linkId
                    )
                }
            }.callRecords { conversationRecords ->
                conversationRecords.forEach {
                    // Call records go into the conversation record table, keyed by call id and
                    // record id together with their link.
                    dbService.dataDatabase?.conversationRecordDataQueries?.insert(it.callID, it.recordID, it.recordLink)
                }
            }.linkedData { data ->
                saveLinkedMessagesToCache(recipientId, ChatType.P2P, data)
            }.pinned { data ->
                savePinnedDataToCache(data, recipientId, ChatType.P2P)
            }
        }
        // Callers read mapper.messages from the returned object, which at this point already
        // reflects what was cached.
        return mapper
    }
}
