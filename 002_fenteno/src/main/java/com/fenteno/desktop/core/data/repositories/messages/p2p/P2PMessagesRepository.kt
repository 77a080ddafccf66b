/*
 * Keeps a local SQL cache of one-to-one chat messages and sends the matching XMPP stanzas and HTTP
 * calls for them. Reads turn a stored row into an entity by pulling link, pin, mention and
 * reaction data from the cache by message id through base-class helpers. Server responses go
 * through messageResponseMapper, which writes every part into the cache in one transaction before
 * entities are built, so later lookups see the fresh data. File messages pair a message row with a
 * file-transfer record under the same id. All database work goes through the nullable
 * dataDatabase, so with no database writes are skipped and reads give empty results, null or an
 * exception.
 */
package com.fenteno.desktop.core.data.repositories.messages.p2p

import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.app.entities.LinkedMessageDataEntity
import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.app.entities.PinnedInfoEntity
import com.fenteno.desktop.app.entities.ReactionEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.P2PMessageEntity
import com.fenteno.desktop.app.entities.messages.file.P2PFileMessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.enums.MentionType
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
import com.fenteno.desktop.core.data.repositories.department.IDepartmentRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository
import com.fenteno.desktop.core.data.repositories.messages.base.BaseMessagesRepository
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository
import com.fenteno.desktop.core.data.repositories.reactions.IReactionsRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.responses.P2PLastReceivedMessageResponseData
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.database.models.data.P2PMessageDataModel
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadCancel
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadDeleted
import com.fenteno.desktop.core.data.services.xmpp.messages.FileUploadDone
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
import com.fenteno.desktop.services.locale.ILocale
import java.util.UUID
import javax.inject.Inject
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Repository for peer-to-peer chats on top of BaseMessagesRepository. Almost every collaborator is
 * passed straight to the base class, which supplies dbService, xmppService, connectApiService,
 * mentionsRepository, the factories and the cache helpers used below. Only the file-message
 * factory is kept as a field of this class.
 */
class P2PMessagesRepository @Inject constructor(
    dbService: DatabaseService,
    connectApiService: ConnectApiService,
    agentRepository: IAgentRepository,
    fileRepository: IFileRepository,
    pinnedRepository: IPinnedRepository,
    mentionsRepository: IMentionsRepository,
    departmentRepository: IDepartmentRepository,
    reactionsRepository: IReactionsRepository,
    xmppService: IXmppService,
    currentUserRepository: ICurrentUserRepository,
    lastReadMessageEntityFactory: LastReadMessageEntityFactory,
    linkedMessageInfoFactory: LinkedMessageInfoFactory,
    logService: ILogService,
    localeService: ILocale,
    p2pMessageEntityFactory: P2PMessageEntityFactory,
    supportLineMessageEntityFactory: SupportLineMessageEntityFactory,
    conferenceMessageEntityFactory: ConferenceMessageEntityFactory,
    private val p2PFileMessageEntityFactory: P2PFileMessageEntityFactory,
) : BaseMessagesRepository(
    dbService,
    connectApiService,
    agentRepository,
    xmppService,
    fileRepository,
    currentUserRepository,
    pinnedRepository,
    mentionsRepository,
    departmentRepository,
    reactionsRepository,
    linkedMessageInfoFactory,
    lastReadMessageEntityFactory,
    logService,
    localeService,
    p2pMessageEntityFactory,
    supportLineMessageEntityFactory,
    conferenceMessageEntityFactory
),
    IP2PMessagesRepository {

    /**
     * Stores a new text message row, then its reply or forward data, then builds the entity. Pin,
     * mention and reaction lookups run after the insert and read the cache by messageId, so they
     * return whatever is already stored under that id.
     */
    override fun writeMessageToCache(
        messageId: String,
        text: String,
        authorAgentId: String,
        recipientAgentId: String,
        messageType: ChatMessageType,
        messageTime: DateTime,
        status: MessageStatus,
        linkInfo: LinkedMessageInfo?,
    ): MessageEntity {
        // The state always starts as ORIGINAL. Edits and deletes later switch it through
        // updateTextAndState.
        val p2pMessageData = P2PMessageDataModel(
            messageID = messageId,
            recipientID = recipientAgentId,
            messageType = messageType,
            authorID = authorAgentId,
            messageTime = messageTime,
            text = text,
            status = status,
            state = MessageState.ORIGINAL,
            0,
            0,
            0L,
            linkId = linkInfo?.linkId
        )

        // Every column is taken from the model rather than from the parameters, so the stored row
        // matches the p2pMessageData later given to the factory. messageTimeMillis is not a
        // parameter and comes from the model itself. With no database the insert is skipped
        // silently, but an entity is still built and returned.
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

        // The link data is cached under the recipient's chat as ChatType.P2P. Its result feeds
        // createLinkedMessageEntity, so a reply or forward entity carries its source message.
        val linkedMessageData =
            writeLinkedMessageToCache(linkInfo, ChatType.P2P, recipientAgentId)

        // Built last so that the cache lookups for pin, mentions and reactions run after the row
        // exists.
        val message = p2pMessageEntityFactory.createP2PMessageEntity(
            p2pMessageData,
            createLinkedMessageEntity(linkedMessageData),
            linkInfo,
            getPinTypeForMessageId(messageId),
            getMentionsForMessageId(messageId, ChatType.P2P),
            getReactionsForMessageId(messageId)
        )

        return message
    }

    /**
     * File variant of writeMessageToCache. A file-transfer record and a FILE message row are
     * stored under the same messageId, which lets getFileMessage reload both from one id later.
     * The row is written with no link id.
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
        // The message type is fixed to FILE whatever the text holds, and the link id is null.
        val p2pMessageRoom = P2PMessageDataModel(
            messageID = messageId,
            recipientID = recipientAgentId,
            messageType = ChatMessageType.FILE,
            authorID = authorAgentId,
            messageTime = messageTime,
            text = text,
            status = status,
            state = MessageState.ORIGINAL,
            0,
            0,
            0L,
            null
        )
        // The transfer record is created before the message row, keyed by id = messageId. The two
        // records are tied only by that shared id.
        val fileTransfer = fileRepository.createP2PFileTransfer(
            id = messageId,
            fromUser = authorAgentId,
            toUser = recipientAgentId,
            uploadedAt = uploadedAt,
            fileName = fileName,
            fileSize = fileSize,
            fileChecksumMD5 = fileChecksumMD5,
            fileId = fileId,
            fileUrl = fileUrl,
            fileStatus = fileStatus,
            filePreview = filePreview,
            filePreviewMD5 = filePreviewMD5,
            filePreviewHigh = filePreviewHigh,
            previewSizes = previewSizes
        )
        // Same column-by-column insert as for text messages, again taken from the model so the row
        // and the returned entity agree.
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
            p2pMessageRoom.linkId
        )
        // linkId is always null at this point, so the link pair is whatever linkMessageFromCache
        // gives for a null id. Both parts are read with ?. in case it is null.
        val linkData = linkMessageFromCache(p2pMessageRoom.linkId)
        // The entity joins the message row with the transfer record. Pin type and reactions are
        // read from the cache by the same messageId.
        val fileMessageEntity = p2PFileMessageEntityFactory.createP2PFileMessageEntity(
            p2pMessageData = p2pMessageRoom,
            fileTransfer = fileTransfer,
            linkInfo = linkData?.first,
            linkedMessage = createLinkedMessageEntity(linkData?.second),
            pinType = getPinTypeForMessageId(messageId),
            reactions = getReactionsForMessageId(messageId)
        )
        return fileMessageEntity
    }

    /**
     * Loads the transfer record and the message row by the same id and joins them. The transfer is
     * fetched even when the row turns out to be missing. Callers get either a complete entity or
     * an EntityNotCreatedException, never null.
     */
    override fun getFileMessage(
        fileTransferId: String,
    ): P2PFileMessageEntity {
        var messageEntity: P2PFileMessageEntity? = null
        val fileTransfer = fileRepository.getP2PFileTransfer(fileTransferId)
        val messageRoom =
            dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(fileTransferId)
                ?.executeAsOneOrNull()
        // A missing row and a missing database both leave messageEntity null. That null leads to
        // the exception below.
        if (messageRoom != null) {
            val linkData = linkMessageFromCache(messageRoom.linkId)
            messageEntity = p2PFileMessageEntityFactory.createP2PFileMessageEntity(
                p2pMessageData = P2PMessageDataModel(messageRoom),
                fileTransfer = fileTransfer,
                linkInfo = linkData?.first,
                linkedMessage = createLinkedMessageEntity(linkData?.second),
                pinType = getPinTypeForMessageId(fileTransferId),
                reactions = getReactionsForMessageId(fileTransferId)
            )
        }
        // The elvis turns the null into EntityNotCreatedException, so a missing message fails
        // loudly instead of returning null.
        return messageEntity
            ?: throw EntityNotCreatedException("Message entity must not be null")
    }

    /**
     * Sends the upload-start notice synchronously and returns the stanza that sendMessageSync
     * gives back. The checksum is read from the entity's fileTransfer, and the size is
     * fileSizeInBytes, a number, taken from the entity. The address is the entity's xmppMessageTo.
     */
    override suspend fun sendUploadNewXmppMessage(fileMessageEntity: P2PFileMessageEntity): Stanza =
        xmppService.sendMessageSync(
            fileMessageEntity.xmppMessageTo,
            Message.Type.chat,
            FileUploadNew(
                fileMessageId = fileMessageEntity.messageID,
                fromUser = fileMessageEntity.authorID,
                fromChat = "00000000-0000-0000-0000-000000000000",
                toUser = fileMessageEntity.recipientID,
                toChat = "00000000-0000-0000-0000-000000000000",
                fileMD5 = fileMessageEntity.fileTransfer.fileChecksumMD5,
                fileName = fileMessageEntity.fileName,
                fileSize = fileMessageEntity.fileSizeInBytes,
                null
            )
        )

    /**
     * Announces a finished upload to jid, carrying the file id, URL and preview data. The call
     * suspends until sendMessageSync returns, and the result may be null. Only the fields shown
     * inside FileUploadDone are sent in it.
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
        signal: List<Int>?,
        mentions: List<MentionEntity>
    ): Stanza? =
        xmppService.sendMessageSync(
            jid,
            Message.Type.chat,
            FileUploadDone(
                fileMessageId = messageID,
                fromUser = authorID,
                toUser = recipientID,
                toChat = "00000000-0000-0000-0000-000000000000",
                fileMD5 = fileMD5,
                fileId = fileID,
                fileUrl = fileUrl,
                fileName = fileName,
                fileSize = fileSize,
                filePreview = filePreview,
                filePreviewMD5 = filePreviewMD5,
                filePreviewHigh = filePreviewHigh,
                previewSizes = previewSizes,
                comment = comment,
                mentions = mentions
            ),
        )

    /**
     * Sends the cancel notice with sendMessageAsync, so the caller does not wait for delivery. It
     * carries the same id, MD5, name and size fields as the FileUploadNew built for that entity.
     */
    override fun sendUploadCancelXmppMessage(fileMessageEntity: P2PFileMessageEntity) =
        xmppService.sendMessageAsync(
            fileMessageEntity.xmppMessageTo,
            Message.Type.chat,
            FileUploadCancel(
                fileMessageId = fileMessageEntity.messageID,
                fromUser = fileMessageEntity.authorID,
                toUser = fileMessageEntity.recipientID,
                toChat = "00000000-0000-0000-0000-000000000000",
                fileMD5 = fileMessageEntity.fileTransfer.fileChecksumMD5,
                fileName = fileMessageEntity.fileName,
                fileSize = fileMessageEntity.fileSizeInBytes
            )
        )

    /**
     * Error notice, sent asynchronously like the cancel notice. errorMessage travels as the
     * message field next to the file's id, MD5, name and size.
     */
    override fun sendUploadErrorXmppMessage(fileMessageEntity: P2PFileMessageEntity, errorMessage: String) =
        xmppService.sendMessageAsync(
            fileMessageEntity.xmppMessageTo,
            Message.Type.chat,
            FileUploadError(
                fileMessageId = fileMessageEntity.messageID,
                fromUser = fileMessageEntity.authorID,
                toUser = fileMessageEntity.recipientID,
                toChat = "00000000-0000-0000-0000-000000000000",
                message = errorMessage,
                fileMD5 = fileMessageEntity.fileTransfer.fileChecksumMD5,
                fileName = fileMessageEntity.fileName,
                fileSize = fileMessageEntity.fileSizeInBytes
            )
        )

    /**
     * Rebuilds entities for the rows that the getInProgress query returns for messageType.value.
     * It returns an empty list when there are no rows or no database. Each row costs separate
     * cache lookups for link, pin, mentions and reactions.
     */
    override fun getInProgressMessages(messageType: ChatMessageType): MutableList<MessageEntity> {
        val messagesList = mutableListOf<MessageEntity>()
        val inProgressMessages = dbService.dataDatabase?.p2pMessageDataQueries
            ?.getInProgress(messageType.value)
            ?.executeAsList()
        inProgressMessages?.forEach {
            val messageData = P2PMessageDataModel(it)
            val linkData = linkMessageFromCache(messageData.linkId)
            val messageEntity = p2pMessageEntityFactory.createP2PMessageEntity(
                p2pMessageData = messageData,
                linkedMessage = createLinkedMessageEntity(linkData?.second),
                linkInfo = linkData?.first,
                pinType = getPinTypeForMessageId(it.messageID),
                mentions = getMentionsForMessageId(messageData.messageID, ChatType.P2P),
                reactions = getReactionsForMessageId(it.messageID)
            )
            messagesList.add(messageEntity)
        }
        return messagesList
    }

    /**
     * Marks a message as sent. When the given timestamp is positive, the stored time is also
     * replaced by it, in both string and millis form. Otherwise only the status changes and the
     * local time stays.
     */
    override fun setMessageIsSent(messageId: String, messageTime: Long) {
        if (messageTime > 0) {
            // Example: 1500 becomes "1970-01-01T00:00:01.500000+00:00". Joda keeps milliseconds
            // only, so the last three of the six fraction digits are always zero. The same number
            // 1500 goes into the millis column, so both time columns come from one value.
            val dateTime = DateTime(messageTime)
                .withZone(DateTimeZone.UTC)
                .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
            dbService.dataDatabase?.p2pMessageDataQueries?.updateStatusAndMessageTime(
                "IS_SENT",
                dateTime,
                messageTime,
                messageId
            )
        } else
            dbService.dataDatabase?.p2pMessageDataQueries?.updateStatus(
                "IS_SENT",
                messageId
            )

    }

    /**
     * Sends a read receipt to recipientAgent's JID asynchronously. readTime is the message's own
     * time, not the moment of reading. fromUser is the message author and toUser is the current
     * user, the reader. remainingUnread tells the peer how many messages are still unread.
     */
    override fun sendLastReadMessage(
        recipientAgent: AgentEntity,
        messageEntity: P2PMessageEntity,
        currentUserID: String,
        remainingUnread: Int
    ) {
        // A fresh random UUID for every call, so two receipts for the same message still carry
        // different ids.
        val uid = UUID.randomUUID().toString()
        xmppService.sendMessageAsync(
            jid = recipientAgent.xmppJid,
            type = Message.Type.chat,
            externalObject = arrayOf(
                ReadP2PChat(
                    fentenoID = uid,
                    readTime = messageEntity.messageTime.millis,
                    messageID = messageEntity.messageID,
                    fromUser = messageEntity.authorID,
                    toUser = currentUserID,
                    remainUnreadMessages = remainingUnread
                )
            )
        )
    }

    /**
     * Marks as read every row that getUnread returns for recipientId up to readTime, and stamps
     * each with readTime as a UTC string. Only recipientId and readTime pick the rows. The method
     * returns exactly the ids it updated, or an empty list when none match or there is no
     * database.
     */
    override fun setMessageIsRead(
        authorId: String,
        recipientId: String,
        messageId: String,
        readTime: Long
    ): List<String> {
        // Same pattern as setMessageIsSent. For example, 60000 ms gives
        // "1970-01-01T00:01:00.000000+00:00".
        val messageTime = DateTime(readTime)
            .withZone(DateTimeZone.UTC)
            .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        // The ids are read before the transaction starts. The returned list is therefore the set
        // of rows that were selected for updating.
        val readMessages =
            dbService.dataDatabase?.p2pMessageDataQueries?.getUnread(recipientId, readTime)
                ?.executeAsList()?.map { it.messageID } ?: listOf()
        // All updates run in one SQLDelight transaction. If one of them throws, the whole batch
        // rolls back and no row is half-marked. An empty list runs an empty transaction.
        dbService.dataDatabase?.p2pMessageDataQueries?.transaction {
            readMessages.forEach { mId ->
                dbService.dataDatabase?.p2pMessageDataQueries?.updateToRead(
                    messageTime,
                    mId
                )
            }
        }
        return readMessages

    }

    /**
     * Sends the text together with a ReplicaP2P that holds the id, time, authors, link info and
     * mentions. It then marks the row as sent, using the id and timestamp from the replica that
     * comes back. Missing link fields are sent as empty strings. If sending throws, the status
     * update never runs and the row keeps its previous status.
     */
    override suspend fun sendMessage(
        jid: String,
        currentUserEntity: CurrentUserEntity,
        messageEntity: P2PMessageEntity
    ) {
        val replica = xmppService.sendFentenoP2PMessage(
            fentenoID = jid,
            messageText = messageEntity.text,
            replica = ReplicaP2P(
                messageId = messageEntity.messageID,
                messageTime = messageEntity.messageTime.millis,
                fromUser = messageEntity.authorID,
                toUser = messageEntity.recipientID,
                replyTo = messageEntity.linkInfo?.replyTo ?: "",
                replyCoords = messageEntity.linkInfo?.replyCoords ?: "",
                forwardFromId = messageEntity.linkInfo?.forwardFromId ?: "",
                forwardFromType = messageEntity.linkInfo?.forwardFromType ?: "",
                forwardMessageId = messageEntity.linkInfo?.forwardMessageId ?: "",
                mentions = messageEntity.mentions.map { it.toEntity() }
            )
        )
        // Uses the replica's timestamp, so a non-positive value leaves the locally written time in
        // place (see setMessageIsSent).
        setMessageIsSent(replica.messageId, replica.timestamp)
    }

    /**
     * Returns the first entry whose ownerUserID equals recipientId, or null if there is none. With
     * duplicates, list order decides which one wins.
     */
    private fun getP2PLastReadMessage(
        lastReceivedMessages: List<P2PLastReceivedMessageResponseData>,
        recipientId: String
    ): P2PLastReceivedMessageResponseData? {
        lastReceivedMessages.forEach {
            if (it.ownerUserID == recipientId) {
                return it
            }
        }

        return null
    }

    /**
     * Gives an empty string both for an unknown id and for a missing database. Callers cannot tell
     * these cases apart from an empty author id.
     */
    override fun getMessageAuthorID(messageID: String): String {
        return dbService.dataDatabase?.p2pMessageDataQueries?.getMessageAuthorID(messageID)
            ?.executeAsOneOrNull()
            ?: ""
    }

    /**
     * Rebuilds up to count cached messages of the recipient's chat after fromMillis. The
     * getAfterTime query decides the order and whether the boundary is included. The result is
     * empty when there are no rows or no database.
     */
    override fun getCachedHistoryAfterTime(
        recipientID: String,
        currentUserID: String,
        fromMillis: Long,
        count: Int
    ): List<MessageEntity> {
        // Filled in query order. Each row adds its own link, pin, mention and reaction lookups.
        val resultList = mutableListOf<MessageEntity>()
        dbService.dataDatabase?.p2pMessageDataQueries
            ?.getAfterTime(recipientID, fromMillis, count)
            ?.executeAsList()?.forEach { messageRoom ->
                val messageData = P2PMessageDataModel(messageRoom)
                val linkData = linkMessageFromCache(messageData.linkId)
                resultList.add(
                    p2pMessageEntityFactory.createP2PMessageEntity(
                        p2pMessageData = messageData,
                        linkedMessage = createLinkedMessageEntity(linkData?.second),
                        linkInfo = linkData?.first,
                        pinType = getPinTypeForMessageId(messageRoom.messageID),
                        mentions = getMentionsForMessageId(messageData.messageID, ChatType.P2P),
                        reactions = getReactionsForMessageId(messageRoom.messageID)
                    )
                )
            }
        return resultList
    }

    /**
     * Mirror of getCachedHistoryAfterTime using getBeforeTime. It returns up to count entities
     * from before fromMillis, in the order the query gives.
     */
    override fun getCachedHistoryBeforeTime(
        recipientID: String,
        currentUserID: String,
        fromMillis: Long,
        count: Int
    ): List<MessageEntity> {
        val resultList = mutableListOf<MessageEntity>()
        dbService.dataDatabase?.p2pMessageDataQueries
            ?.getBeforeTime(recipientID, fromMillis, count)
            ?.executeAsList()?.forEach { messageRoom ->
                val messageData = P2PMessageDataModel(messageRoom)
                val linkData = linkMessageFromCache(messageData.linkId)
                resultList.add(
                    p2pMessageEntityFactory.createP2PMessageEntity(
                        p2pMessageData = messageData,
                        linkedMessage = createLinkedMessageEntity(linkData?.second),
                        linkInfo = linkData?.first,
                        pinType = getPinTypeForMessageId(messageRoom.messageID),
                        mentions = getMentionsForMessageId(messageData.messageID, ChatType.P2P),
                        reactions = getReactionsForMessageId(messageRoom.messageID)
                    )
                )
            }
        return resultList
    }

    /**
     * Loads up to count messages around fromMillis through getHistoryAroundMessage. How count is
     * split before and after that point is up to the query.
     */
    override fun getCachedHistoryAroundTime(
        recipientID: String,
        fromMillis: Long,
        count: Int
    ): List<MessageEntity> {
        val resultList = mutableListOf<MessageEntity>()
        dbService.dataDatabase?.p2pMessageDataQueries
            ?.getHistoryAroundMessage(recipientID, fromMillis, count)
            ?.executeAsList()?.forEach { messageRoom ->
                val messageData = P2PMessageDataModel(messageRoom)
                val linkData = linkMessageFromCache(messageData.linkId)
                resultList.add(
                    p2pMessageEntityFactory.createP2PMessageEntity(
                        p2pMessageData = messageData,
                        linkedMessage = createLinkedMessageEntity(linkData?.second),
                        linkInfo = linkData?.first,
                        pinType = getPinTypeForMessageId(messageRoom.messageID),
                        mentions = getMentionsForMessageId(messageData.messageID, ChatType.P2P),
                        reactions = getReactionsForMessageId(messageRoom.messageID)
                    )
                )
            }
        return resultList
    }

    /**
     * Newest cached message by authorId in the recipient's chat, as picked by
     * getLastMessageByAuthorID. Unlike getLastMessage, it throws when nothing is found instead of
     * returning null.
     */
    override fun getLastMessageByAuthorID(authorId: String, recipientID: String): MessageEntity {
        val lastMessage = dbService.dataDatabase?.p2pMessageDataQueries
            ?.getLastMessageByAuthorID(authorId, recipientID)
            ?.executeAsOneOrNull()
        if (lastMessage != null) {
            val messageData = P2PMessageDataModel(lastMessage)
            val linkData = linkMessageFromCache(messageData.linkId)
            return p2pMessageEntityFactory.createP2PMessageEntity(
                p2pMessageData = messageData,
                linkedMessage = createLinkedMessageEntity(linkData?.second),
                linkInfo = linkData?.first,
                pinType = getPinTypeForMessageId(lastMessage.messageID),
                mentions = getMentionsForMessageId(messageData.messageID, ChatType.P2P),
                reactions = getReactionsForMessageId(lastMessage.messageID)
            )
        } else {
            // Also reached when there is no database, because the query chain then yields null.
            throw EntityNotCreatedException("Message not exist")
        }
    }

    /**
     * Rebuilds the newest count messages of the chat through getLastWithLimit. It returns an empty
     * list when there are no rows or no database.
     */
    override fun getCachedHistoryLastMessages(
        recipientID: String,
        currentUserID: String,
        count: Int
    ): List<MessageEntity> {
        val resultList = mutableListOf<MessageEntity>()
        dbService.dataDatabase?.p2pMessageDataQueries
            ?.getLastWithLimit(recipientID, count)
            ?.executeAsList()?.forEach { messageRoom ->
                val messageData = P2PMessageDataModel(messageRoom)
                val linkData = linkMessageFromCache(messageData.linkId)
                resultList.add(
                    p2pMessageEntityFactory.createP2PMessageEntity(
                        p2pMessageData = messageData,
                        linkedMessage = createLinkedMessageEntity(linkData?.second),
                        linkInfo = linkData?.first,
                        pinType = getPinTypeForMessageId(messageRoom.messageID),
                        mentions = getMentionsForMessageId(messageData.messageID, ChatType.P2P),
                        reactions = getReactionsForMessageId(messageRoom.messageID)
                    )
                )
            }
        return resultList
    }

    /**
     * Runs messageResponseMapper first, and that call writes the response into the cache in one
     * transaction. Entities are built only afterwards, so link, pin, mention and reaction lookups
     * find the data just saved. There is one entity per mapped message, in the mapper's order.
     */
    private fun messagesListProcess(
        chatId: String,
        messages: List<MessageResponseV2>
    ): List<MessageEntity> {
        val responseMapper = messageResponseMapper(chatId, messages)
        return responseMapper.messages.map {
            val linkData = linkMessageFromCache(it.linkId)
            p2pMessageEntityFactory.createP2PMessageEntity(
                p2pMessageData = it,
                linkedMessage = createLinkedMessageEntity(linkData?.second),
                linkInfo = linkData?.first,
                pinType = getPinTypeForMessageId(it.messageID),
                mentions = getMentionsForMessageId(it.messageID, ChatType.P2P),
                reactions = getReactionsForMessageId(it.messageID)
            )
        }
    }

    /**
     * Fetches history from the server, forwarding dateStart, direction and limit even when null,
     * then caches it and builds entities. A failing request throws before anything is written.
     */
    override suspend fun getNewChatHistory(
        recipientID: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageEntity> {
        val response = connectApiService.getP2PChatHistory(recipientID, dateStart, direction, limit)
        return messagesListProcess(recipientID, response)
    }

    /**
     * Same path for pinned messages through getP2PChatPinned. The pins themselves are stored by
     * the mapper's pinned block.
     */
    override suspend fun getNewPinned(
        chatId: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageEntity> {
        val response = connectApiService.getP2PChatPinned(chatId, dateStart, direction, limit)
        return messagesListProcess(chatId, response)
    }

    /**
     * Checks the local cache only, never the server. It returns false when there is no database.
     */
    override fun checkMessageExist(messageId: String): Boolean {
        val message = dbService.dataDatabase?.p2pMessageDataQueries
            ?.queryForId(messageId)
            ?.executeAsOneOrNull()
        return message != null
    }

    /**
     * Fetches one message from the server, caches it through the mapper and builds an entity from
     * the first mapped message. If the mapping produces no messages, first() throws
     * NoSuchElementException.
     */
    override suspend fun getOneMessage(messageId: String, chatId: String): MessageEntity {
        val response = connectApiService.getP2pChatMessage(chatId, messageId)
        val responseMapper = messageResponseMapper(chatId, arrayListOf(response))
        return responseMapper.messages.first().let {
            val linkData = linkMessageFromCache(it.linkId)
            p2pMessageEntityFactory.createP2PMessageEntity(
                p2pMessageData = it,
                linkedMessage = createLinkedMessageEntity(linkData?.second),
                linkInfo = linkData?.first,
                pinType = getPinTypeForMessageId(it.messageID),
                mentions = getMentionsForMessageId(it.messageID, ChatType.P2P),
                reactions = getReactionsForMessageId(it.messageID)
            )
        }
    }

    /**
     * Builds the entity from the cached row. It throws EntityNotCreatedException naming the id
     * when the row or the database is missing.
     */
    override fun getMessageByID(messageID: String): P2PMessageEntity {
        var messageEntity: P2PMessageEntity? = null
        val messageRoom = dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(messageID)
            ?.executeAsOneOrNull()
        if (messageRoom != null) {
            val messageData = P2PMessageDataModel(messageRoom)
            val linkData = linkMessageFromCache(messageData.linkId)
            messageEntity = p2pMessageEntityFactory.createP2PMessageEntity(
                p2pMessageData = messageData,
                linkedMessage = createLinkedMessageEntity(linkData?.second),
                linkInfo = linkData?.first,
                pinType = getPinTypeForMessageId(messageRoom.messageID),
                mentions = getMentionsForMessageId(messageRoom.messageID, ChatType.P2P),
                reactions = getReactionsForMessageId(messageData.messageID)
            )
        }
        return messageEntity ?: throw EntityNotCreatedException(
            "Couldn't find P2P message " +
                    "with id $messageID"
        )
    }

    /**
     * Reads the recipient from the cached row. The early return inside let fires only for a
     * non-null recipientID, so a missing row, a null column or a missing database all reach the
     * throw.
     */
    override fun getRecipientID(messageID: String): String {
        val messageRoom = dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(messageID)
            ?.executeAsOneOrNull()
        if (messageRoom != null) {
            messageRoom.recipientID?.let { return it }
        }
        throw EntityNotCreatedException("Couldn't find P2P message with id $messageID")

    }

    /**
     * Looks up every id inside one read transaction. Ids without a row are skipped, so the result
     * can be shorter than the input. Order follows the input collection, and duplicate ids give
     * duplicate entities.
     */
    override fun getMessagesByIDs(messageIDs: Collection<String>): List<MessageEntity> {
        val messages: MutableList<MessageEntity> =
            dbService.dataDatabase?.p2pMessageDataQueries?.transactionWithResult {
                val results = mutableListOf<MessageEntity>()
                messageIDs.forEach { messageID ->
                    dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(messageID)
                        ?.executeAsOneOrNull()?.let { messageRoom ->
                            val messageData = P2PMessageDataModel(messageRoom)
                            val linkData = linkMessageFromCache(messageData.linkId)
                            results.add(
                                p2pMessageEntityFactory.createP2PMessageEntity(
                                    p2pMessageData = messageData,
                                    linkedMessage = createLinkedMessageEntity(linkData?.second),
                                    linkInfo = linkData?.first,
                                    pinType = getPinTypeForMessageId(messageID),
                                    mentions = getMentionsForMessageId(
                                        messageData.messageID,
                                        ChatType.P2P
                                    ),
                                    reactions = getReactionsForMessageId(messageData.messageID)
                                )
                            )
                        }
                }
                // The labeled return makes the list the transaction's result. The elvis after the
                // block covers a missing database with an empty list.
                return@transactionWithResult results
            } ?: mutableListOf()

        return messages
    }

    override fun setMessageEdited(
        messageID: String,
        newText: String,
        mentions: List<MentionEntity>
    ) {
        // The text, state and mentions change only when the row exists; otherwise the attempt is
        // just logged.
        dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(messageID)?.executeAsOneOrNull()
            ?.let {
                // Old mentions are deleted before the new ones are saved, so the stored set ends
                // up equal to mentions. An empty list clears them all.
                mentionsRepository.deleteByMessageId(messageID)
                mentions.forEach { mentionsRepository.saveMentionEntityToCache(it) }
                // Text and state change together in one statement. The message keeps its id and
                // time.
                dbService.dataDatabase?.p2pMessageDataQueries
                    ?.updateTextAndState(
                        text = newText,
                        state = MessageState.EDITED.value,
                        messageID = messageID
                    )
            } ?: logService.info(
            TAG,
            "Impossible to edit message, no message with $messageID found"
        )
    }

    /**
     * Replaces mentions first, before the row lookup, so they change even when the row is missing
     * or the comment is rejected. It then merges newComment into the stored text and marks the row
     * EDITED.
     */
    override fun setFileMessageEdited(
        messageID: String,
        newComment: String,
        mentions: List<MentionEntity>
    ) {
        mentionsRepository.deleteByMessageId(messageID)
        mentions.forEach { mentionsRepository.saveMentionEntityToCache(it) }

        val messageRoom =
            dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(messageID)
                ?.executeAsOneOrNull()
        if (messageRoom != null) {
            try {
                // The stored text holds the file body, and the helper returns it with the comment
                // added or replaced. Only IllegalStateException is caught here; any other
                // exception propagates to the caller.
                val newMessageText = addOrReplaceCommentToFile(messageRoom.text, newComment)
                dbService.dataDatabase?.p2pMessageDataQueries?.updateTextAndState(
                    text = newMessageText,
                    state = MessageState.EDITED.value,
                    messageID = messageID
                )
            } catch (e: IllegalStateException) {
                // Text and state stay as they were when the helper rejects the comment.
                logService.info(TAG, "Impossible to edit message, comment text is invalid")
            }
        } else {
            logService.info(
                TAG,
                "Impossible to edit message, no message with $messageID found"
            )
        }
    }

    /**
     * Soft delete: the text is cleared to an empty string and the state set to DELETED, but the
     * row stays. removeFromCache is the call that drops the row. A missing row is only logged.
     */
    override fun setMessageDeleted(messageID: String) {
        dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(messageID)?.executeAsOneOrNull()
            ?.let {
                dbService.dataDatabase?.p2pMessageDataQueries
                    ?.updateTextAndState(
                        text = "",
                        state = MessageState.DELETED.value,
                        messageID = messageID
                    )
            } ?: logService.info(
            TAG,
            "Impossible to delete message, no message with $messageID found"
        )

    }

    /**
     * Newest cached message of the chat as chosen by getLastMessage. It returns null when the chat
     * is empty or there is no database, so callers must handle null.
     */
    override fun getLastMessage(currentUserID: String, recipientID: String): MessageEntity? {
        var lastMessageEntity: MessageEntity? = null
        val messageRoom =
            dbService.dataDatabase?.p2pMessageDataQueries?.getLastMessage(recipientID)
                ?.executeAsOneOrNull()
        if (messageRoom != null) {
            val messageData = P2PMessageDataModel(messageRoom)
            val linkData = linkMessageFromCache(messageData.linkId)
            lastMessageEntity = p2pMessageEntityFactory.createP2PMessageEntity(
                p2pMessageData = messageData,
                linkedMessage = createLinkedMessageEntity(linkData?.second),
                linkInfo = linkData?.first,
                pinType = getPinTypeForMessageId(messageRoom.messageID),
                mentions = getMentionsForMessageId(messageData.messageID, ChatType.P2P),
                reactions = getReactionsForMessageId(messageData.messageID)
            )
        }
        return lastMessageEntity
    }

    /**
     * Sends the edit synchronously. The new text is the message body, and ReplicaP2PEdit carries
     * the id, sender, recipient and mentions. The address is recipientID, "@" and
     * recipientXmppDomain joined. The reply is not checked, unlike in the delete call.
     */
    override suspend fun sendMessageEditXmppMessage(
        currentUserID: String,
        recipientID: String,
        recipientXmppDomain: String,
        messageID: String,
        newText: String,
        mentions: List<MentionEntity>
    ) {
        xmppService.sendMessageSync(
            "$recipientID@$recipientXmppDomain",
            type = Message.Type.chat,
            externalObject = arrayOf(
                ReplicaP2PEdit(
                    messageId = messageID,
                    fromUser = currentUserID,
                    toUser = recipientID,
                    mentions = mentions,
                )
            ),
            text = newText
        )
    }

    /**
     * Waits for a reply through sendMessageWithForcedAnswer. An error-type reply becomes
     * IllegalStateException, so the caller sees the delete as failed. The cached row is not
     * touched here; setMessageDeleted handles the cache.
     */
    override suspend fun sendMessageDeleteXmppMessage(
        currentUserID: String,
        recipientID: String,
        recipientXmppDomain: String,
        messageID: String
    ) {
        xmppService.sendMessageWithForcedAnswer(
            "$recipientID@$recipientXmppDomain",
            Message.Type.chat,
            ReplicaP2PRemove(
                messageId = messageID,
                fromUser = currentUserID,
                toUser = recipientID
            )
        ).let {
            // The cast assumes the reply is a Message. Any other stanza kind throws
            // ClassCastException before the type check.
            if ((it as Message).type == Message.Type.error) {
                throw IllegalStateException()
            }
        }
    }

    /**
     * Sends the file-deleted notice synchronously without checking any reply. The size travels as
     * a String here, while the upload notices send a number.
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
        xmppService.sendMessageSync(
            "$recipientID@$recipientXmppDomain",
            Message.Type.chat,
            FileUploadDeleted(
                fileMessageId = messageID,
                fromUser = currentUserID,
                toUser = recipientID,
                fileMD5 = md5,
                fileName = fileName,
                fileSize = fileSize
            )
        )
    }

    /**
     * Stores status.name, the enum constant's name, in the status column.
     */
    override fun updateMessageStatus(messageId: String, status: MessageStatus) {
        dbService.dataDatabase?.p2pMessageDataQueries?.updateStatus(status.name, messageId)
    }

    override fun removeFromCache(messageID: String) {
        // Base-class cleanup runs first, then the P2P row itself is deleted.
        super.removeFromCache(messageID)
        dbService.dataDatabase?.p2pMessageDataQueries?.deleteById(messageID)
    }

    /**
     * Builds the file message body, e.g. user "u1", file "a.pdf", size 2048 and comment "hi" give
     * <fenteno><from>u1</from><filename>a.pdf</filename><filesize>2048</filesize><comment>hi</comment></fenteno>.
     */
    override fun getXmlFileMessageText(
        currentUserID: String,
        fileName: String,
        fileSize: Long,
        comment: String
    ): String = XmlStringBuilder()
        .halfOpenElement("fenteno").rightAngleBracket()
        .element("from", currentUserID)
        .element("filename", fileName)
        .element("filesize", fileSize.toString())
        .element("comment", comment)
        .closeElement("fenteno")
        .toString()

    override suspend fun sendMessageByApi(recipientID: String, messageID: String, text: String) {
        connectApiService.sendP2PTextMessage(
            recipientId = recipientID,
            messageId = messageID,
            text = text
        )
    }

    /**
     * Wraps the chat id that getOldestUnreadChat returns in an UnreadChatModel typed COLLEAGUE. It
     * returns null when no chat is unread or there is no database.
     */
    override fun getOldestChatUnread(): UnreadChatModel? =
        dbService.dataDatabase?.p2pMessageDataQueries?.getOldestUnreadChat()
            ?.executeAsOneOrNull()
            ?.let {
                UnreadChatModel(
                    chatID = it,
                    chatType = ChatContactType.COLLEAGUE
                )
            }

    /**
     * Same reply handling as the message delete: an error reply throws IllegalStateException, and
     * a non-Message reply fails on the cast. recipientJID comes in complete instead of being built
     * from id and domain.
     */
    override suspend fun sendFileMessageEditXmppMessage(
        currentUserID: String,
        recipientID: String,
        recipientJID: String,
        messageID: String,
        newComment: String,
        mentions: List<MentionEntity>
    ) {
        xmppService.sendMessageWithForcedAnswer(
            to = recipientJID,
            type = Message.Type.chat,
            P2PFileCommentEdit(
                fileMessageId = messageID,
                fromUser = currentUserID,
                toUser = recipientID,
                comment = newComment,
                mentions = mentions
            )
        ).let {
            if ((it as Message).type == Message.Type.error) {
                throw IllegalStateException()
            }
        }
    }

    /**
     * Wraps a server response in a mapper and, inside one transaction, caches every part of it:
     * file transfers, messages, call records, linked messages, pins, mentions and reactions. The
     * blocks run in the written order. The mapper is returned so callers can build entities from
     * its messages after the writes finish.
     */
    fun messageResponseMapper(
        recipientId: String,
        response: List<MessageResponseV2>
    ): P2PMessageResponseMapper = P2PMessageResponseMapper(
        recipientId = recipientId,
        messages =  response,
        linkedMessageFactory = linkedMessageInfoFactory
    ).apply {
        // One transaction for all blocks. An exception in any block rolls back the whole response,
        // so a response is never left half-written.
        dbService.dataDatabase?.transaction {
            this@apply
                .fileTransfers { fileTransfers ->
                    saveFileTransferDataToCache(
                        recipientId = recipientId,
                        chatType = ChatType.P2P,
                        fileTransfers = fileTransfers,
                        chatRead = null
                    )
                }
                .messages { p2pMessages ->
                    p2pMessages.forEach {
                        // recipientID is the chat id argument, not a field of the mapped message,
                        // so every row of this response lands in this chat.
                        dbService.dataDatabase?.p2pMessageDataQueries?.insertWithParameters(
                            messageID = it.messageID,
                            recipientID = recipientId,
                            messageType = it.messageType,
                            authorID = it.authorID,
                            messageTime = it.messageTime,
                            messageTimeMillis = it.messageTimeMillis,
                            text = it.text,
                            status = it.status,
                            state = it.state,
                            readTime = it.readTime,
                            lastUpdateTime = it.lastUpdateTime,
                            commentsCount = it.commentsCount,
                            commentsUnread = it.commentsUnread,
                            commentsLastReadTime = it.commentsLastReadTime,
                            linkId = it.linkId
                        )
                    }
                }
                .callRecords { conversationRecords ->
                    conversationRecords.forEach {
                        // Call recording rows come from the same response and are stored by call
                        // id, record id and link.
                        dbService.dataDatabase?.conversationRecordDataQueries?.insert(
                            callID = it.callID,
                            recordID = it.recordID,
                            recordLink = it.recordLink
                        )
                    }
                }
                .linkedData { linkedData ->
                    val linkedMessageInfoList = linkedData.map {
                        // A linked message that can't be parsed skips saving the whole batch
                        val linkInfo = linkedMessageInfoFactory.createFromHttp(it.first, it.second)
                            ?: return@linkedData
                        // Each pair couples a linked-message row with the file transfers found in
                        // that linked message. timeMillis comes from parsing the time string, and
                        // becomes 0 when toDateTime returns null.
                        Pair(
                            LinkedMessageDataEntity(
                                messageId = it.second.message.id,
                                chatId = it.second.chatId,
                                chatType = it.second.chatType,
                                action = it.second.action,
                                type = it.second.message.type,
                                authorId = it.second.message.authorID,
                                message = it.second.message.message,
                                replyCoords = linkInfo.replyCoords,
                                state = it.second.message.state,
                                time = it.second.message.time,
                                timeMillis = it.second.message.time
                                    .toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
                                lastUpdateTime = it.second.message.updateTime,
                                forwardedFrom = it.first,
                                fileTransferId = it.second.message.fileInfo?.id,
                                linkId = linkInfo.linkId
                            ),
                            mutableListOf<FileTransferEntity>().apply {
                                // A second mapper over just the linked message's single message
                                // reuses the file-transfer extraction. Only its fileTransfers
                                // block is used, adding the transfers to this list.
                                P2PMessageResponseMapper(
                                    recipientId = it.second.chatId,
                                    messages = arrayListOf(it.second.message),
                                    linkedMessageFactory = linkedMessageInfoFactory
                                ).fileTransfers { fileTransfers ->
                                    addAll(fileTransfers)
                                }
                            }
                        )
                    }
                    // Stored with this chat as the main chat, so the links are found when this
                    // chat's messages are rebuilt.
                    saveLinkedMessagesToCache(
                        mainChatId = recipientId,
                        mainChatType = ChatType.P2P,
                        linkedMessageInfoList = linkedMessageInfoList
                    )
                }
                .pinned { pinned ->
                    val pinnedTriple = pinned.map {
                        // The first two parts pass through unchanged. The third becomes a
                        // PinnedInfoEntity with pinAt from at, pinBy from by and pinFor as is.
                        Triple(
                            it.first,
                            it.second,
                            PinnedInfoEntity(
                                pinAt = it.third.at,
                                pinBy = it.third.by,
                                pinFor = it.third.pinFor
                            )
                        )
                    }
                    // Pins are cached under this chat as ChatType.P2P.
                    savePinnedDataToCache(pinnedTriple, recipientId, ChatType.P2P)
                }
                .mentions { messageMentions ->
                    messageMentions.map { it.first }.toSet().forEach {
                        // All old mentions of each message are deleted before any are saved, and
                        // toSet clears each message only once. Deleting after saving would erase
                        // the mentions just written.
                        mentionsRepository.deleteByMessageId(it)
                    }
                    messageMentions.forEach { mention ->
                        val mentionList = mention.third.map {
                            // The type is upper-cased before valueOf, so a lower-case name matches
                            // its constant. An unknown name throws IllegalArgumentException and
                            // rolls back the transaction.
                            MentionEntity(
                                messageId = mention.first,
                                chatId = recipientId,
                                type = MentionType.valueOf(it.type.uppercase()),
                                authorId = mention.second,
                                targetId = it.target,
                                coords = it.coords
                            )
                        }
                        // Saved one message at a time, each list holding that message's mentions.
                        saveMentionsDataToCache(mentionList)
                    }
                }
                .reactions { messageReactions ->
                    messageReactions.keys.map { it.first }.toSet().forEach {
                        // Same clear-then-save order as for mentions: every affected message's
                        // reactions are removed once before the new set is written.
                        reactionsRepository.deleteByMessageId(it)
                    }
                    val reactions = messageReactions.entries.map { reaction ->
                        val messageId = reaction.key.first
                        val userId = reaction.key.second
                        val reactionValue = reaction.value
                        // The id joins the message id and user id, so message "m1" and user "u2"
                        // give "m1-u2". Since the map is keyed by that pair, each user keeps at
                        // most one reaction per message.
                        ReactionEntity(
                            id = "$messageId-$userId",
                            messageId = messageId,
                            chatId = recipientId,
                            authorId = userId,
                            reactionValue = reactionValue.reactionValue,
                            reactionDate = reactionValue.reactionDate
                        )
                    }
                    // Written after the deletes above, so the cache holds exactly the reactions in
                    // this response for those messages.
                    saveReactionsDataToCache(reactions)
                }
        }
    }

    companion object {
        /**
         * Log tag for the info messages written when an edit or delete finds no row or gets a
         * rejected comment.
         */
        private const val TAG = "P2PMessagesRepository"
    }
}
