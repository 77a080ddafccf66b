/*
 * Keeps the local database of support line chat messages in step with the server and the XMPP
 * channel, and turns stored rows into message entities for the app. Each cached read wraps a SQL
 * row in SupportLineMessageDataModel and passes it to the entity factory, together with its linked
 * message, pin type, mentions and reactions taken from the base repository. History fetched over
 * HTTP goes through messageResponseMapper, which writes the messages and their side data (files,
 * tickets, links, pins, mentions, reactions) in one transaction and then builds the entities.
 * Outgoing actions are XMPP groupchat stanzas: sends, read receipts, edits, deletes, file upload
 * steps, quality ratings and rerouting, some followed by a local status update. Chats are keyed by
 * the string ownerUserID-supportLineID throughout.
 */
package com.fenteno.desktop.core.data.repositories.messages.supportline

import com.fenteno.db.data.TicketStatusesData
import com.fenteno.db.data.TicketsData
import com.fenteno.desktop.app.entities.LinkedMessageDataEntity
import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.app.entities.PinnedInfoEntity
import com.fenteno.desktop.app.entities.ReactionEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.entities.messages.file.SupportLineFileMessageEntity
import com.fenteno.desktop.app.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.desktop.app.entities.tickets.TicketDbAdditionalField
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
import com.fenteno.desktop.core.data.enums.TreatmentQuality
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.factory.ConferenceMessageEntityFactory
import com.fenteno.desktop.core.data.factory.LastReadMessageEntityFactory
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory
import com.fenteno.desktop.core.data.factory.P2PMessageEntityFactory
import com.fenteno.desktop.core.data.factory.SupportLineFileMessageEntityFactory
import com.fenteno.desktop.core.data.factory.SupportLineMessageEntityFactory
import com.fenteno.desktop.core.data.mappers.SupportLineMessageResponseMapper
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.department.IDepartmentRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository
import com.fenteno.desktop.core.data.repositories.messages.base.BaseMessagesRepository
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository
import com.fenteno.desktop.core.data.repositories.reactions.IReactionsRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.responses.SupportLineLastReceivedMessageResponseData
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.database.models.data.SupportLineFileTransferDataModel
import com.fenteno.desktop.core.data.services.database.models.data.SupportLineMessageDataModel
import com.fenteno.desktop.core.data.services.xmpp.FentenoXmppFabric
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadCancel
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadDeleted
import com.fenteno.desktop.core.data.services.xmpp.messages.FileUploadDone
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadError
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadNew
import com.fenteno.desktop.data.services.xmpp.messages.NssQuality
import com.fenteno.desktop.core.data.services.xmpp.messages.ReadService
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaClientUserChat
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaSupportLineEdit
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaSupportLineRemove
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingFranch
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingOtherSupportLine
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingUserChat
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingVendor
import com.fenteno.desktop.core.data.services.xmpp.messages.SupportLineFileCommentEdit
import com.fenteno.desktop.core.utils.addOrReplaceCommentToFile
import com.fenteno.desktop.core.utils.timeMillis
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
 * Repository for support line messages. Every dependency except the file message factory is handed
 * to BaseMessagesRepository. The methods below still use dbService, currentUserRepository,
 * xmppService, connectApiService, fileRepository, the mention and reaction repositories and the
 * other factories. Only the last constructor parameter is declared as a property here, so those
 * names must resolve to members inherited from the base class.
 */
class SupportLineMessageRepository @Inject constructor(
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
    private val supportLineFileMessageEntityFactory: SupportLineFileMessageEntityFactory,
) : ISupportLineMessageRepository, BaseMessagesRepository(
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
) {

    /**
     * Stores a new file message locally and returns its entity. The row always gets type FILE,
     * state ORIGINAL and no link id, whatever the caller holds. The returned entity is built from
     * the in-memory data model and the transfer model returned by fileRepository, not reread from
     * the database. So an entity is still returned when the data database is null and nothing was
     * written.
     */
    override fun writeFileMessageToCache(messageId: String,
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
                                         fileId: String,
                                         fileUrl: String?,
                                         filePreview: String,
                                         filePreviewMD5: String,
                                         filePreviewHigh: String,
                                         previewSizes: String): SupportLineFileMessageEntity {

        // The three numeric arguments after the state are positional zero values and the final
        // null fills the link id slot, the same slot writeMessageToCache fills with
        // linkInfo?.linkId. A file message written here therefore never carries a reply or forward
        // link.
        val supportLineMessage = SupportLineMessageDataModel(
            messageId,
            supportLineID,
            ChatMessageType.FILE,
            authorAgentId,
            ownerUserID,
            messageTime,
            text,
            status,
            MessageState.ORIGINAL,
            0,
            0,
            0L,
            null)

        // The transfer is keyed by the same messageId as the message row. The model returned here
        // goes straight into the entity, so the entity's file data comes from this call rather
        // than from a later read of the transfer table.
        val fileTransfer = fileRepository.createSupportLineFileTransfer(
            messageId,
            ownerUserID,
            supportLineID,
            authorAgentId,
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
            previewSizes)

        // Every column is copied from the data model, so derived columns such as messageTimeMillis
        // come from SupportLineMessageDataModel rather than being computed here. When the data
        // database is null, the ?. calls skip the insert without raising an error.
        dbService.dataDatabase?.supportLineMessageDataQueries?.insertWithParameters(
            messageID = supportLineMessage.messageID,
            supportLineID = supportLineMessage.supportLineID,
            messageType = supportLineMessage.messageType,
            authorID = supportLineMessage.authorID,
            ownerUserID = supportLineMessage.ownerUserID,
            messageTime = supportLineMessage.messageTime,
            messageTimeMillis = supportLineMessage.messageTimeMillis,
            text = supportLineMessage.text,
            status = supportLineMessage.status,
            state = supportLineMessage.state,
            readTime = supportLineMessage.readTime,
            lastUpdateTime = supportLineMessage.lastUpdateTime,
            subscriptionID = supportLineMessage.subscriptionID,
            commentsCount = supportLineMessage.commentsCount,
            commentsUnread = supportLineMessage.commentsUnread,
            commentsLastReadTime = supportLineMessage.commentsLastReadTime,
            linkId = supportLineMessage.linkId
        )

        // linkId is always null at this point, so the link lookup runs with null and the entity
        // gets whatever linkMessageFromCache returns for it. The pair's first value goes in as the
        // linked message and its second value is turned into the linked entity.
        val linkData = linkMessageFromCache(supportLineMessage.linkId)
        // True when the chat's owner user differs from the current user. For example, owner u1
        // gives true when the current user is u2 and false when it is u1. The value is used only
        // for the pin type lookup.
        val lineIsProvided = ownerUserID != currentUserRepository.getCurrentUserId()
        val messageEntity = supportLineFileMessageEntityFactory.createSupportLineFileMessageEntity(
            supportLineMessage,
            fileTransfer,
            linkData?.first,
            createLinkedMessageEntity(linkData?.second),
            getPinTypeForMessageId(messageId, lineIsProvided),
            getMentionsForMessageId(messageId, ChatType.LINE),
            getReactionsForMessageId(messageId)
        )

        return messageEntity
    }

    /**
     * Stores a text or system message of the given type and state and returns its entity. Unlike
     * the file variant, the caller's link info is kept. Its linkId goes into the row, and the
     * linked message itself is written through writeLinkedMessageToCache under the chat key
     * ownerUserID-supportLineID.
     */
    override fun writeMessageToCache(
        messageID: String,
        supportLineID: String,
        messageType: ChatMessageType,
        authorAgentId: String,
        ownerUserID: String,
        messageTime: DateTime,
        text: String,
        status: MessageStatus,
        state: MessageState,
        linkInfo: LinkedMessageInfo?
    ): MessageEntity {
        // Named and positional arguments are mixed here. The three positional values fill the
        // slots between state and linkId with zeros, matching writeFileMessageToCache, so new rows
        // always start with those counters at zero.
        val supportLineMessage = SupportLineMessageDataModel(
            messageID = messageID,
            supportLineID = supportLineID,
            messageType = messageType,
            authorID = authorAgentId,
            ownerUserID = ownerUserID,
            messageTime = messageTime,
            text = text,
            status = status,
            state = state,
            0,
            0,
            0L,
            linkId = linkInfo?.linkId
        )

        dbService.dataDatabase?.supportLineMessageDataQueries?.insertWithParameters(
            messageID = supportLineMessage.messageID,
            supportLineID = supportLineMessage.supportLineID,
            messageType = supportLineMessage.messageType,
            authorID = supportLineMessage.authorID,
            ownerUserID = supportLineMessage.ownerUserID,
            messageTime = supportLineMessage.messageTime,
            messageTimeMillis = supportLineMessage.messageTimeMillis,
            text = supportLineMessage.text,
            status = supportLineMessage.status,
            state = supportLineMessage.state,
            readTime = supportLineMessage.readTime,
            lastUpdateTime = supportLineMessage.lastUpdateTime,
            subscriptionID = supportLineMessage.subscriptionID,
            commentsCount = supportLineMessage.commentsCount,
            commentsUnread = supportLineMessage.commentsUnread,
            commentsLastReadTime = supportLineMessage.commentsLastReadTime,
            linkId = supportLineMessage.linkId
        )

        // Runs after the message insert. The chat key "$ownerUserID-$supportLineID" has the same
        // form this file uses as chatId when caching pins, mentions and reactions of line
        // messages.
        val linkData = writeLinkedMessageToCache(linkInfo, ChatType.LINE, "$ownerUserID-$supportLineID")
        val lineIsProvided = ownerUserID != currentUserRepository.getCurrentUserId()
        // Argument use differs from the read paths. The linked entity is built from the result of
        // writeLinkedMessageToCache, and the caller's linkInfo is passed directly instead of the
        // first value of a cached pair.
        val messageEntity = supportLineMessageEntityFactory.createSupportLineMessageEntity(
            supportLineMessage,
            createLinkedMessageEntity(linkData),
            linkInfo,
            getPinTypeForMessageId(messageID, lineIsProvided),
            getMentionsForMessageId(messageID, ChatType.LINE),
            getReactionsForMessageId(messageID)
        )

        return messageEntity
    }

    /**
     * Rebuilds entities for every cached row the getInProgress query selects for the given message
     * type, passing the type's value to the query. The selection rule lives in that query. Returns
     * an empty list when the data database is null.
     */
    override fun getInProgressMessages(messageType: ChatMessageType): List<MessageEntity> {
        val messageList = dbService.dataDatabase?.supportLineMessageDataQueries?.getInProgress(
            messageType.value
        )?.executeAsList()
        // Per-row assembly shared by every cached read in this file. Wrap the row in
        // SupportLineMessageDataModel, look up its link by linkId, compute lineIsProvided, then
        // ask the base class for pin type, mentions and reactions by message id.
        return messageList?.map { dataFromDB ->
            val convertedMessageList = SupportLineMessageDataModel(dataFromDB)
            val linkData = linkMessageFromCache(convertedMessageList.linkId)
            val lineIsProvided =
                convertedMessageList.ownerUserID != currentUserRepository.getCurrentUserId()
            supportLineMessageEntityFactory.createSupportLineMessageEntity(
                convertedMessageList,
                createLinkedMessageEntity(linkData?.second),
                linkData?.first,
                getPinTypeForMessageId(convertedMessageList.messageID, lineIsProvided),
                getMentionsForMessageId(convertedMessageList.messageID, ChatType.LINE),
                getReactionsForMessageId(convertedMessageList.messageID)
            )
        } ?: arrayListOf()
    }

    /**
     * Marks a message IS_SENT. With messageTime 0 or below only the status changes. Otherwise the
     * stored time is replaced as well, both as a UTC string and as millis. Example: 0 leaves the
     * time untouched, while 1000 stores a string starting 1970-01-01T00:00:01 together with the
     * value 1000.
     */
    override fun setMessageIsSent(messageId: String, messageTime: Long) {
        if (messageTime <= 0) {
            updateMessageStatus(messageId, MessageStatus.IS_SENT)
        } else {
            // The status is written as the literal text "IS_SENT". updateMessageStatus stores
            // MessageStatus.IS_SENT by its name, which is the same text, so both branches leave
            // the same status value.
            dbService.dataDatabase?.supportLineMessageDataQueries?.updateStatusAndMessageTime(
                "IS_SENT",
                DateTime(messageTime).withZone(DateTimeZone.UTC)
                    .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                messageTime,
                messageId
            )
        }
    }

    /**
     * Rebuilds cached messages of one chat after fromMillis. The chat is chosen by the line's id
     * plus userID, and fromMillis and count go unchanged to the getAfterTime query, which sets the
     * bound, the limit and the order. Returns an empty list when the data database is null.
     */
    override fun getCachedHistoryAfterTime(
        supportLineEntity: ConnectedSupportLineEntity,
        userID: String,
        fromMillis: Long,
        count: Int
    ): List<MessageEntity> {
        val messageList = dbService.dataDatabase?.supportLineMessageDataQueries?.getAfterTime(
            supportLineEntity.id,
            userID,
            fromMillis,
            count
        )?.executeAsList()

        return messageList?.map { dataFromDB ->
            val convertedMessageList = SupportLineMessageDataModel(dataFromDB)
            val linkData = linkMessageFromCache(convertedMessageList.linkId)
            val lineIsProvided =
                convertedMessageList.ownerUserID != currentUserRepository.getCurrentUserId()
            supportLineMessageEntityFactory.createSupportLineMessageEntity(
                convertedMessageList,
                createLinkedMessageEntity(linkData?.second),
                linkData?.first,
                getPinTypeForMessageId(convertedMessageList.messageID, lineIsProvided),
                getMentionsForMessageId(convertedMessageList.messageID, ChatType.LINE),
                getReactionsForMessageId(convertedMessageList.messageID)
            )
        } ?: listOf()
    }

    /**
     * Same assembly as the other history reads, but rows come from getHistoryAroundMessage. That
     * query decides how count is split around fromMillis. The result keeps the query's row order.
     */
    override fun getCachedHistoryAroundTime(
        supportLineEntity: ConnectedSupportLineEntity,
        userID: String,
        fromMillis: Long,
        count: Int
    ): List<MessageEntity> {
        val messageList = dbService.dataDatabase?.supportLineMessageDataQueries?.getHistoryAroundMessage(
            supportLineEntity.id,
            userID,
            fromMillis,
            count
        )?.executeAsList()

        return messageList?.map { dataFromDB ->
            val convertedMessageList = SupportLineMessageDataModel(dataFromDB)
            val linkData = linkMessageFromCache(convertedMessageList.linkId)
            val lineIsProvided =
                convertedMessageList.ownerUserID != currentUserRepository.getCurrentUserId()
            supportLineMessageEntityFactory.createSupportLineMessageEntity(
                convertedMessageList,
                createLinkedMessageEntity(linkData?.second),
                linkData?.first,
                getPinTypeForMessageId(convertedMessageList.messageID, lineIsProvided),
                getMentionsForMessageId(convertedMessageList.messageID, ChatType.LINE),
                getReactionsForMessageId(convertedMessageList.messageID)
            )
        } ?: listOf()
    }

    /**
     * Returns the newest cached message by an author in the chat of supportLineId and userId.
     * EntityNotCreatedException is thrown when no row matches, and also when the data database is
     * null, because both cases make the chain null before the elvis.
     */
    override fun getLastMessageByAuthorID(
        authorId: String,
        supportLineId: String,
        userId: String
    ): MessageEntity {
        val messageData =
            dbService.dataDatabase?.supportLineMessageDataQueries?.getLastMessageByAuthorID(
                authorId,
                supportLineId,
                userId
            )?.executeAsOneOrNull() ?: throw EntityNotCreatedException("Message not exist")

        val responseMapper = SupportLineMessageDataModel(messageData)
        val linkData = linkMessageFromCache(responseMapper.linkId)
        val lineIsProvided =
            responseMapper.ownerUserID != currentUserRepository.getCurrentUserId()
        return supportLineMessageEntityFactory.createSupportLineMessageEntity(
            responseMapper,
            createLinkedMessageEntity(linkData?.second),
            linkData?.first,
            getPinTypeForMessageId(responseMapper.messageID, lineIsProvided),
            getMentionsForMessageId(responseMapper.messageID, ChatType.LINE),
            getReactionsForMessageId(responseMapper.messageID)
        )
    }

    /**
     * Finds a system message by the getLastSystemMessageFromStartUnread query, passing listOfType
     * as the accepted type values. It throws EntityNotCreatedException when nothing matches or the
     * database is null, so callers must handle that case rather than test for null.
     */
    override fun getLastSystemMessageFromStartUnread(
        supportLineId: String,
        userId: String,
        listOfType: List<Int>
    ): MessageEntity {
        val messageData =
            dbService.dataDatabase?.supportLineMessageDataQueries?.getLastSystemMessageFromStartUnread(
                supportLineId,
                userId,
                listOfType
            )?.executeAsOneOrNull()
                ?: throw EntityNotCreatedException("Message not exist")

        val responseMapper = SupportLineMessageDataModel(messageData)
        val linkData = linkMessageFromCache(responseMapper.linkId)
        val lineIsProvided =
            responseMapper.ownerUserID != currentUserRepository.getCurrentUserId()
        return supportLineMessageEntityFactory.createSupportLineMessageEntity(
            responseMapper,
            createLinkedMessageEntity(linkData?.second),
            linkData?.first,
            getPinTypeForMessageId(responseMapper.messageID, lineIsProvided),
            getMentionsForMessageId(responseMapper.messageID, ChatType.LINE),
            getReactionsForMessageId(responseMapper.messageID)
        )
    }

    /**
     * Rebuilds cached messages of one chat before fromMillis through getBeforeTime. fromMillis and
     * count pass through unchanged, and a null database gives an empty list.
     */
    override fun getCachedHistoryBeforeTime(
        supportLineEntity: ConnectedSupportLineEntity,
        userID: String,
        fromMillis: Long,
        count: Int
    ): List<MessageEntity> {
        val messageList = dbService.dataDatabase?.supportLineMessageDataQueries?.getBeforeTime(
            supportLineEntity.id,
            userID,
            fromMillis,
            count
        )?.executeAsList()

        return messageList?.map { dataFromDB ->
            val convertedMessageList = SupportLineMessageDataModel(dataFromDB)
            val linkData = linkMessageFromCache(convertedMessageList.linkId)
            val lineIsProvided =
                convertedMessageList.ownerUserID != currentUserRepository.getCurrentUserId()
            supportLineMessageEntityFactory.createSupportLineMessageEntity(
                convertedMessageList,
                createLinkedMessageEntity(linkData?.second),
                linkData?.first,
                getPinTypeForMessageId(convertedMessageList.messageID, lineIsProvided),
                getMentionsForMessageId(convertedMessageList.messageID, ChatType.LINE),
                getReactionsForMessageId(convertedMessageList.messageID)
            )
        } ?: listOf()
    }

    /**
     * Rebuilds the newest cached messages of one chat through getLastWithLimit, with count as the
     * query's limit argument. A null database gives an empty list.
     */
    override fun getCachedHistoryLastMessages(
        supportLineEntity: ConnectedSupportLineEntity,
        userID: String,
        count: Int
    ): List<MessageEntity> {
        val messageList = dbService.dataDatabase?.supportLineMessageDataQueries?.getLastWithLimit(
            supportLineEntity.id,
            userID,
            count
        )?.executeAsList()

        return messageList?.map { dataFromDB ->
            val convertedMessageList = SupportLineMessageDataModel(dataFromDB)
            val linkData = linkMessageFromCache(convertedMessageList.linkId)
            val lineIsProvided =
                convertedMessageList.ownerUserID != currentUserRepository.getCurrentUserId()
            supportLineMessageEntityFactory.createSupportLineMessageEntity(
                convertedMessageList,
                createLinkedMessageEntity(linkData?.second),
                linkData?.first,
                getPinTypeForMessageId(convertedMessageList.messageID, lineIsProvided),
                getMentionsForMessageId(convertedMessageList.messageID, ChatType.LINE),
                getReactionsForMessageId(convertedMessageList.messageID)
            )
        } ?: listOf()
    }

    /**
     * Fetches a single message from the server, caches it through messageResponseMapper and
     * returns its entity. first() throws NoSuchElementException if the mapper yields no messages
     * for the response.
     */
    override suspend fun getOneMessage(messageId: String, chatId: String): MessageEntity {
        // The chat id is split by position: take(36) and takeLast(36). For a key made of two
        // 36-character ids joined by a hyphen (73 characters), this yields the two ids and drops
        // the hyphen. Keys of any other length give substrings that overlap or miss characters,
        // with no error raised.
        val userId = chatId.take(36)
        val supportLineId = chatId.takeLast(36)

        return messageResponseMapper(
            userId,
            supportLineId,
            arrayListOf(
                connectApiService.getSupportLineMessage(
                    userId = userId,
                    supportLineId = supportLineId,
                    messageId = messageId
                )
            )
        ).first()
    }

    /**
     * Central path for every server fetch. The mapper splits the HTTP response into categories,
     * each callback below writes one category to its tables, and then the mapper's messages become
     * entities. Each callback runs as soon as it is registered, which the nested mapper further
     * down relies on when it reads its result right after registering. So the writes happen in
     * chain order.
     */
    private suspend fun messageResponseMapper(
        userId: String,
        supportLineId: String,
        response: List<MessageResponseV2>
    ): List<MessageEntity> {
        // Built once and used twice: for the cache writes inside the transaction and again after
        // it for the message list and the ticket lookup. The owner user id and line id passed here
        // are also the values written as ownerUserID and supportLineID of each message row below.
        val responseMapper = SupportLineMessageResponseMapper(
            supportLineOwnerUserID = userId,
            supportLineID = supportLineId,
            response = response,
            linkedMessageInfoFactory = linkedMessageInfoFactory
        )
            // All writes share one SQLDelight transaction, so an exception in any category rolls
            // the whole batch back instead of leaving messages without their side data. If the
            // data database is null the whole block is skipped, but entities are still built from
            // the mapper afterwards.
            dbService.dataDatabase?.transaction {
                // File transfers are tagged with the chat key "$userId-$supportLineId" and
                // ChatType.LINE, the same key and type used for the links, pins, mentions and
                // reactions written below.
                responseMapper
                    .fileTransfers { fileTransfers ->
                        fileTransfers.forEach { fileTransfer ->
                            saveFileTransferDataToCache(
                                "$userId-$supportLineId",
                                ChatType.LINE,
                                fileTransfers,
                                null
                            )
                        }
                    }
                    .qualities { qualities ->
                        qualities.forEach { quality ->
                            dbService.dataDatabase?.treatmentQualitieDataQueries?.insertWithParameters(
                                messageID = quality.messageID,
                                qualityValue = quality.qualityValue,
                                authorID = quality.authorID
                            )
                        }
                    }
                    .notifications { notifications ->
                        notifications.forEach { notification ->
                            dbService.dataDatabase?.partnerNotificationDataQueries?.insertOrUpdate(
                                notification.theme,
                                notification.text,
                                notification.descriptionHint,
                                notification.descriptionLink,
                                notification.id
                            )
                        }
                    }
                    .reports { reports ->
                        reports.forEach { report ->
                            dbService.dataDatabase?.partnerReportDataQueries?.insertOrUpdate(
                                report.theme,
                                report.pdfLink,
                                report.pdfPreviewLink,
                                report.pdfSize,
                                report.previewSizes,
                                report.id
                            )
                        }
                    }
                    .messages { messages ->
                        messages.forEach { message ->
                            dbService.dataDatabase?.supportLineMessageDataQueries?.insertWithParameters(
                                messageID = message.messageID,
                                supportLineID = supportLineId,
                                messageType = message.messageType,
                                authorID = message.authorID,
                                ownerUserID = userId,
                                messageTime = message.messageTime,
                                messageTimeMillis = message.messageTimeMillis,
                                text = message.text,
                                status = message.status,
                                state = message.state,
                                readTime = message.readTime,
                                lastUpdateTime = message.lastUpdateTime,
                                subscriptionID = message.subscriptionID,
                                commentsCount = message.commentsCount,
                                commentsUnread = message.commentsUnread,
                                commentsLastReadTime = message.commentsLastReadTime,
                                linkId = message.linkId,
                            )
                            // Clears each written message's stored reactions. The reactions
                            // callback later in the chain saves the server's current set, so a
                            // message whose reactions were all removed on the server ends up with
                            // none locally.
                            reactionsRepository.deleteByMessageId(message.messageID)
                        }
                    }
                    .callRecords { records ->
                        records.forEach { record ->
                            dbService.dataDatabase?.conversationRecordDataQueries?.insert(
                                record.callID,
                                record.recordID,
                                record.recordLink
                            )
                        }
                    }
                    .ticket { tickets ->
                        tickets.forEach { ticket ->
                            dbService.dataDatabase?.ticketsDataQueries?.let { query ->
                                ticket.second.let {
                                    // Nullable references get fixed defaults. A missing updateTime
                                    // becomes 0, a missing channel, status, kind or type becomes
                                    // an empty id, and the priority is stored by its enum name or
                                    // null. So those columns always receive a value from whatever
                                    // the server sent.
                                    query.insert(
                                        TicketsData(
                                            id = it.id,
                                            ownerID = it.ownerID,
                                            transactionID = it.transactionID,
                                            supportLineID = it.supportLineID,
                                            number = it.number,
                                            creationTime = it.creationTime,
                                            updateTime = it.updateTime?.millis ?: 0,
                                            channelID = it.ticketChannel?.id ?: "",
                                            statusID = it.ticketStatus?.id ?: "",
                                            kindID = it.ticketKind?.id ?: "",
                                            typeID = it.ticketType?.id ?: "",
                                            initiatorID = it.initiatorID,
                                            counterpartInitiatorID = it.counterpartInitiatorID,
                                            executorID = it.executorID,
                                            authorID = it.authorID,
                                            ticketDescription = it.ticketDescription,
                                            ticketSummary = it.ticketSummary,
                                            ticketPriority = it.ticketPriority?.name,
                                            duration = it.duration,
                                            ticketDeadline = it.ticketDeadline,
                                            result = it.result,
                                            isShadowing = it.isShadowing,
                                            hasImportantEvents = it.hasImportantEvents,
                                            unreadCount = it.unreadCount,
                                            lastReadTime = it.lastReadTime,
                                            subscriptionType = it.subscriptionType
                                        )
                                    )
                                }

                            }
                            // Channel, status, kind and type are each written to their own table
                            // when present, so the ids stored in the ticket row above have
                            // matching rows locally. The channel's type is stored by its enum
                            // name.
                            ticket.second.ticketChannel?.let {
                                dbService.dataDatabase?.ticketChannelsDataQueries?.insertWithParameters(
                                    id = it.id,
                                    ownerID = it.ownerID,
                                    name = it.name,
                                    type = it.type.name,
                                    isDefault = it.isDefault,
                                    isDeleted = it.isDeleted
                                )
                            }
                            // Status rows go through insertOrIgnore with a TicketStatusesData
                            // object, unlike the other three, which use insertWithParameters. The
                            // next-status id lists are stored as given.
                            ticket.second.ticketStatus?.let {
                                dbService.dataDatabase?.ticketStatusesDataQueries?.insertOrIgnore(
                                    TicketStatusesData(
                                        id = it.id,
                                        ownerID = it.ownerID,
                                        name = it.name,
                                        type = it.type.name,
                                        nextStatusesIDs = it.nextStatusesIDs,
                                        nextStatusesForReceiverIDs = it.nextStatusesForReceiverIDs,
                                        isDeleted = it.isDeleted
                                    )
                                )
                            }
                            // Kind rows keep the type ids and support line ids lists that the kind
                            // carries.
                            ticket.second.ticketKind?.let {
                                dbService.dataDatabase?.ticketKindsDataQueries?.insertWithParameters(
                                    id = it.id,
                                    ownerID = it.ownerID,
                                    name = it.name,
                                    description = it.description,
                                    isDeleted = it.isDeleted,
                                    typeIDs = it.typeIDs,
                                    supportLineIDs = it.supportLineIDs
                                )
                            }
                            // Additional fields are converted to TicketDbAdditionalField, keeping
                            // the id, name, hint and visibility of each field in the type's own
                            // order.
                            ticket.second.ticketType?.let {
                                dbService.dataDatabase?.ticketTypesDataQueries?.insertWithParameters(
                                    id = it.id,
                                    ownerID = it.ownerID,
                                    name = it.name,
                                    additionalFields = it.additionalFields.map { field ->
                                        TicketDbAdditionalField(
                                            id = field.id,
                                            name = field.name,
                                            hint = field.hint,
                                            isVisible = field.isVisible
                                        )
                                    },
                                    isDeleted = it.isDeleted
                                )
                            }
                        }
                    }
                    .linkedData { linkedData ->
                        saveLinkedMessagesToCache(
                            supportLineID = "$userId-$supportLineId",
                            chatType = ChatType.LINE,
                            linkedMessage = linkedData.map { listItem ->
                                val linkInfo = linkedMessageInfoFactory.createFromHttp(
                                    listItem.first,
                                    listItem.second
                                )
                                    ?: return@linkedData
                                // Each item pairs a recipient user id (listItem.first, stored as
                                // recipientUserID) with the linked item. If createFromHttp returns
                                // null for any item, return@linkedData leaves the whole callback
                                // before saveLinkedMessagesToCache runs, so no linked message of
                                // this batch is saved. A time string that toDateTime can't parse
                                // stores messageTimeMillis as 0.
                                Pair(
                                    LinkedMessageDataEntity(
                                        id = listItem.second.message.id,
                                        chatId = listItem.second.chatId,
                                        chatType = listItem.second.chatType,
                                        action = listItem.second.action,
                                        messageType = listItem.second.message.type,
                                        authorID = listItem.second.message.authorID,
                                        messageText = listItem.second.message.message,
                                        replyCoords = linkInfo.replyCoords,
                                        state = listItem.second.message.state,
                                        messageTimeString = listItem.second.message.time,
                                        messageTimeMillis = toDateTime(
                                            listItem.second.message.time,
                                            "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
                                        )?.millis ?: 0,
                                        updateTime = listItem.second.message.updateTime,
                                        recipientUserID = listItem.first,
                                        fileInfoID = listItem.second.message.fileInfo?.id,
                                        linkId = linkInfo.linkId
                                    ),
                                    // Map file transfer only to create and store it as linked data
                                    second = let {
                                        // A second mapper is run on just the linked message to
                                        // pull out its file transfers. The callback assigns result
                                        // synchronously, so result holds those transfers when
                                        // returned. If the callback never runs, the empty list is
                                        // what gets stored.
                                        var result = emptyList<SupportLineFileTransferDataModel>()
                                        // The linked item's chatId is split into owner user id and
                                        // line id by the same fixed 36-character take and takeLast
                                        // used for chat keys elsewhere in this file.
                                        val userID = listItem.second.chatId.take(36)
                                        val lineID = listItem.second.chatId.takeLast(36)
                                        val mapper = SupportLineMessageResponseMapper(
                                            supportLineOwnerUserID = userID,
                                            supportLineID = lineID,
                                            response = arrayListOf(listItem.second.message),
                                            linkedMessageInfoFactory = linkedMessageInfoFactory
                                        )
                                        mapper.fileTransfers { transfers -> result = transfers }
                                        return@let result
                                    }
                                )
                            }
                        )
                    }
                    .pinned { pinnedList ->
                        savePinnedDataToCache(
                            pinnedList = pinnedList.map { pinnedInfo ->
                                Triple(
                                    pinnedInfo.first,
                                    pinnedInfo.second,
                                    PinnedInfoEntity(
                                        pinnedInfo.third.at,
                                        pinnedInfo.third.by,
                                        pinnedInfo.third.pinFor
                                    )
                                )
                            },
                            chatId = "$userId-$supportLineId",
                            chatType = ChatType.LINE
                        )
                    }
                    .mentions { mentions ->
                        val distinctIds = mentions.map { it.first }.toSet()
                        // Old mentions are removed for every distinct message id before any new
                        // ones are saved. Deleting and saving per entry instead would wipe
                        // mentions just saved whenever a message id appears in several entries.
                        distinctIds.forEach { distinctId ->
                            mentionsRepository.deleteByMessageId(distinctId)
                        }
                        // mention.first is the message id and mention.second the mentioned user
                        // id; mention.third lists the details. The type string is upper-cased and
                        // parsed with MentionType.valueOf, which throws IllegalArgumentException
                        // for a type with no matching constant and so rolls back the whole
                        // transaction.
                        mentions.forEach { mention ->
                            saveMentionsDataToCache(
                                mention.third.map { mentionInfo ->
                                    MentionEntity(
                                        messageId = mention.first,
                                        chatId = "$userId-$supportLineId",
                                        type = MentionType.valueOf(mentionInfo.type.uppercase()),
                                        userId = mention.second,
                                        target = mentionInfo.target,
                                        coords = mentionInfo.coords
                                    )
                                }
                            )
                        }
                    }
                    .reactions { reactions ->
                        reactions.keys.map { it.first }.toSet().forEach { messageId ->
                            reactionsRepository.deleteByMessageId(messageId)
                        }
                        // Reaction keys are (messageId, userId) pairs of a map, so each user holds
                        // at most one reaction per message. The entity id is their join: message
                        // m1 and user u2 give id m1-u2. All old reactions of those messages were
                        // deleted just before.
                        saveReactionsDataToCache(reactions.map { (key, reaction) ->
                            val reactionMessageId = key.first
                            val reactionUserId = key.second
                            ReactionEntity(
                                id = "$reactionMessageId-$reactionUserId",
                                messageID = reactionMessageId,
                                chatId = "$userId-$supportLineId",
                                userID = reactionUserId,
                                value = reaction.reactionValue,
                                time = reaction.reactionDate
                            )
                        })
                    }
            }

            // Entities are built after the transaction from the mapper's in-memory messages. So
            // the link, pin, mention and reaction lookups see the rows just written, as long as
            // the database was available.
            return responseMapper.messages.map { message ->
                val linkData = linkMessageFromCache(message.linkId)
                val lineIsProvided =
                    message.ownerUserID != currentUserRepository.getCurrentUserId()
                val massageEntity = supportLineMessageEntityFactory
                    .createSupportLineMessageEntity(
                        message,
                        createLinkedMessageEntity(linkData?.second),
                        linkData?.first,
                        getPinTypeForMessageId(message.messageID, lineIsProvided),
                        getMentionsForMessageId(message.messageID, ChatType.LINE),
                        getReactionsForMessageId(message.messageID)
                    )
                // Ticket-created messages get their ticket attached. The mapper's tickets are
                // pairs of message id and ticket, and the first pair whose id equals this
                // message's id supplies ticketData. With no match, ticketData stays as the factory
                // set it.
                if (message.messageType == ChatMessageType.SUPPORT_LINE_TICKET_CREATED.value) {
                    responseMapper.ticket { tickets ->
                        tickets.firstOrNull { it.first == message.messageID }
                            ?.let {
                                massageEntity.ticketData = it.second
                            }
                    }
                }
                massageEntity
            }
    }

    /**
     * Loads a page of history from the server for the chat of userID and supportLineID, caches it
     * and returns the entities. dateStart, direction and limit are passed to the API unchanged.
     */
    override suspend fun getNewChatHistory(
        userID: String,
        supportLineID: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageEntity> {
        return messageResponseMapper(
            userID,
            supportLineID,
            connectApiService.getSupportLineChatHistory(
                userID, supportLineID, dateStart, direction, limit
            )
        )
    }

    /**
     * Same flow for pinned messages. The pinned response goes through the same mapper, so its
     * messages, side data, pins and reactions are cached exactly like ordinary history.
     */
    override suspend fun getNewPinned(
        chatId: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageEntity> {
        // Split by the fixed 36-character rule described in getOneMessage, so the chat id must be
        // two 36-character ids joined by one hyphen.
        val userID = chatId.take(36)
        val supportLineID = chatId.takeLast(36)
        return messageResponseMapper(
            userID,
            supportLineID,
            connectApiService.getSupportLineChatPinned(
                userID, supportLineID, dateStart, direction, limit
            )
        )
    }

    /**
     * Sends a read receipt for messageEntity asynchronously. Nothing is written locally;
     * setMessageIsRead does that.
     */
    override fun sendLastReadMessage(
        recipientAgent: AgentEntity,
        messageEntity: SupportLineMessageEntity,
        supportLineID: String,
        currentUserID: String,
        receiverId: String,
        remainingUnread: Int
    ) {
        // A fresh random UUID is generated for every receipt, so two receipts for the same message
        // carry different ids.
        val uuid = UUID.randomUUID().toString()
        xmppService.sendMessageAsync(
            to = "${recipientAgent.id}-${supportLineID}@conference.${recipientAgent.xmppDomain}",
            messageType = Message.Type.groupchat,
            extensions = arrayOf(
                ReadService(
                    localTime = messageEntity.messageTime.millis,
                    uuid = uuid,
                    queueId = receiverId,
                    lineId = supportLineID,
                    messageId = messageEntity.messageID,
                    clientId = currentUserID,
                    remainingUnread = remainingUnread
                )
            )
        )
    }

    /**
     * Marks cached messages read and returns their ids. getUnread selects rows by the chat key
     * "$ownerUserId-$supportLineId", the current user and readTime, and each selected row gets
     * readTime as a UTC string. A null database gives an empty list.
     */
    override fun setMessageIsRead(
        supportLineId: String,
        ownerUserId: String,
        currentUserId: String,
        messageId: String,
        readTime: Long
    ): List<String> {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.getUnread(
            "$ownerUserId-$supportLineId",
            currentUserId,
            readTime
        )?.executeAsList()?.map {
            // Rows are updated one at a time with no surrounding transaction, so a failure partway
            // leaves the earlier rows already marked read.
            dbService.dataDatabase?.supportLineMessageDataQueries?.updateToRead(
                DateTime(readTime).withZone(DateTimeZone.UTC)
                    .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                it.messageID
            )
            it.messageID
        } ?: listOf()
    }

    /**
     * Sends a new message and, once the service returns the stanza, marks it sent with that
     * stanza's time. When the current user owns the chat, userFrom is "user" and a fixed value
     * goes as userId. Otherwise userFrom is "spec" and the author id goes as userId.
     */
    override suspend fun sendMessage(
        jid: String,
        currentUserId: String,
        messageEntity: SupportLineMessageEntity
    ) {
        val userId: String
        val userFrom: String
        if (messageEntity.ownerUserID == currentUserId) {
            userId = "00000000-0000-0000-0000-000000000000"
            userFrom = "user"
        } else {
            userId = messageEntity.authorID
            userFrom = "spec"
        }

        // Link fields fall back to empty strings when the message has no link info, so every link
        // field is always present in the extension. Mentions are converted with toEntity, and the
        // text travels as the stanza body.
        val stanza = xmppService.sendMessageSync(
            jid = jid,
            messageType = Message.Type.groupchat,
            extensions = arrayOf(
                ReplicaClientUserChat(
                    actionId = messageEntity.messageID,
                    localTime = messageEntity.messageTime.millis,
                    authorID = messageEntity.authorID,
                    ownerUserID = messageEntity.ownerUserID,
                    supportLineID = messageEntity.supportLineID,
                    userId = userId,
                    userFrom = userFrom,
                    null,
                    replyTo = messageEntity.linkInfo?.replyTo ?: "",
                    replyCoords = messageEntity.linkInfo?.replyCoords ?: "",
                    forwardFromId = messageEntity.linkInfo?.forwardFromId ?: "",
                    forwardFromType = messageEntity.linkInfo?.forwardFromType ?: "",
                    forwardMessageId = messageEntity.linkInfo?.forwardMessageId ?: "",
                    mentions = messageEntity.mentions.map { it.toEntity() },
                )
            ),
            body = messageEntity.text,
        )
        // The returned stanza is cast to Message and parsed back into ReplicaClientUserChat. Any
        // other stanza or extension type throws ClassCastException and leaves the message
        // unmarked.
        val msg = FentenoXmppFabric.getMessageInstance(stanza as Message, logService)
            .let { it as ReplicaClientUserChat }
        // The id comes from the parsed reply and the time from the stanza itself. A positive
        // stanza time therefore also replaces the local message time through setMessageIsSent.
        setMessageIsSent(msg.messageId, stanza.timeMillis())
    }

    /**
     * Returns the stored author id of a message. An empty string is returned when either the row
     * or the database is missing, so callers can't tell the two apart.
     */
    override fun getMessageAuthorID(messageID: String): String =
        dbService.dataDatabase?.supportLineMessageDataQueries?.getMessageAuthorID(messageID)
            ?.executeAsOneOrNull()
            ?: ""

    /**
     * Sends a quality rating for a message to the given room and waits for the send to complete.
     * Nothing is stored locally here; saveTreatmentQuality writes the rating separately.
     */
    override suspend fun sendTreatmentQualityXmppMessage(
        to: String,
        messageID: String,
        currentUserID: String,
        specialistID: String,
        supportLineID: String,
        quality: TreatmentQuality
    ) {
        xmppService.sendMessageSync(
            jid = to,
            messageType = Message.Type.groupchat,
            extensions = arrayOf(
                NssQuality(
                    supportLineMessageID = messageID,
                    clientID = currentUserID,
                    specialistAgentID = specialistID,
                    supportLineID = supportLineID,
                    nssQuality = quality
                )
            )
        )
    }

    /**
     * Stores a rating locally with an empty author id. Ratings cached from server history in
     * messageResponseMapper keep the author id the server sent.
     */
    override fun saveTreatmentQuality(messageID: String, qualityValue: Int) {
        dbService.dataDatabase?.treatmentQualitieDataQueries?.insertWithParameters(
            messageID,
            qualityValue,
            ""
        )
    }

    /**
     * Asks over XMPP for the client's line chat to move to another specialist. The arguments are
     * positional, so their order must match the ReroutingUserChat constructor: client, line,
     * current user, new specialist.
     */
    override fun sendTreatmentRerouteToColleagueXmppMessage(
        to: String,
        clientAgentID: String,
        supportLineID: String,
        currentUserID: String,
        newSpecialistAgentID: String
    ) {
        xmppService.sendMessageAsync(
            to,
            messageType = Message.Type.groupchat,
            arrayOf(
                ReroutingUserChat(
                    clientAgentID,
                    supportLineID,
                    currentUserID,
                    newSpecialistAgentID
                )
            )
        )
    }

    /**
     * Asks over XMPP to move the client to another support line. The current user is sent as
     * replyTo, and messageQuote, which may be null, as clientMessageId.
     */
    override fun sendTreatmentRerouteToSupportLineXmppMessage(
        to: String,
        clientAgentID: String,
        currentUserID: String,
        supportLineID: String,
        newSupportLineID: String,
        messageQuote: String?
    ) {
        xmppService.sendMessageAsync(
            to,
            messageType = Message.Type.groupchat,
            arrayOf(
                ReroutingOtherSupportLine(
                    clientAgentID = clientAgentID,
                    replyTo = currentUserID,
                    supportLineID = supportLineID,
                    targetSupportLine = newSupportLineID,
                    clientMessageId = messageQuote
                )
            )
        )
    }

    /**
     * Reroutes to a franch. The positional order here is current user, franch id, client agent id,
     * line id, which must stay in step with ReroutingFranch.
     */
    override fun sendTreatmentRerouteToFranchXmppMessage(
        to: String,
        currentUserID: String,
        franchID: String,
        clientAgentID: String,
        supportLineID: String
    ) {
        xmppService.sendMessageAsync(
            to,
            messageType = Message.Type.groupchat,
            arrayOf(
                ReroutingFranch(
                    currentUserID,
                    franchID,
                    clientAgentID,
                    supportLineID
                )
            )
        )
    }

    /**
     * Reroutes to a vendor. The current user id fills the atVendor field of the extension.
     */
    override fun sendTreatmentRerouteToVendorXmppMessage(
        to: String,
        currentUserID: String,
        vendorID: String,
        clientAgentID: String,
        supportLineID: String
    ) {
        xmppService.sendMessageAsync(
            to,
            messageType = Message.Type.groupchat,
            arrayOf(
                ReroutingVendor(
                    atVendor = currentUserID,
                    vendorId = vendorID,
                    clientAgentID = clientAgentID,
                    supportLineID = supportLineID
                )
            )
        )
    }

    /**
     * Rebuilds a file message entity from the cache. The message row and its file transfer are
     * both looked up by the same id. EntityNotCreatedException is thrown when the message row or
     * the database is missing; a missing transfer is left to fileRepository.
     */
    override fun getFileMessage(fileTransferId: String): SupportLineFileMessageEntity {
        val messageDataModel =
            dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(fileTransferId)
                ?.executeAsOneOrNull() ?: throw EntityNotCreatedException("Message not exist")

        val fileTransfer = fileRepository.getSupportLineFileTransfer(fileTransferId)
        val linkData = linkMessageFromCache(messageDataModel.linkId)
        val lineIsProvided =
            messageDataModel.ownerUserID != currentUserRepository.getCurrentUserId()

        return supportLineFileMessageEntityFactory.createSupportLineFileMessageEntity(
            supportLineMessageDataModel = SupportLineMessageDataModel(messageDataModel),
            fileTransferDataModel = fileTransfer,
            linkedMessage = linkData?.first,
            linkedMessageEntity = createLinkedMessageEntity(linkData?.second),
            pinType = getPinTypeForMessageId(fileTransferId, lineIsProvided),
            mentions = getMentionsForMessageId(fileTransferId, ChatType.LINE),
            reactions = getReactionsForMessageId(fileTransferId)
        )
    }

    /**
     * Announces the start of an upload to the room given by the entity. Ids, checksum, name and
     * byte size come from the entity and its transfer, nss is sent as userFrom even when null, and
     * forwardedMessageID is always null here.
     */
    override fun sendUploadNewXmppMessage(
        fileMessageEntity: SupportLineFileMessageEntity,
        nss: String?
    ) {
        xmppService.sendMessageAsync(
            fileMessageEntity.getXmppMessageTo(),
            messageType = Message.Type.groupchat,
            arrayOf(
                FileUploadNew(
                    actionId = fileMessageEntity.messageID,
                    authorID = fileMessageEntity.authorID,
                    userFrom = nss,
                    userId = fileMessageEntity.getFileTransferEntity().ownerUserId,
                    lineId = fileMessageEntity.getFileTransferEntity().supportLineId,
                    fileMd5 = fileMessageEntity.getFileTransfer().fileChecksumMD5,
                    fileName = fileMessageEntity.getFileName(),
                    fileSize = fileMessageEntity.getFileSizeInBytes(),
                    forwardedMessageID = null,
                )
            )
        )
    }

    /**
     * Sends the finished upload and returns the stanza the service gives back, so the caller can
     * read the reply. ownerUserID goes as userFrom, filePreview as previewID and filePreviewHigh
     * as previewUrl, with the comment and mentions carried in the same extension.
     */
    override suspend fun sendUploadDoneXmppMessage(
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
        mentions: List<MentionEntity>,
    ): Stanza {
        return xmppService.sendMessageSync(
            jid = jid,
            messageType = Message.Type.groupchat,
            extensions = arrayOf(
                FileUploadDone(
                    actionId = messageID,
                    authorID = authorID,
                    userFrom = ownerUserID,
                    lineId = supportLineID,
                    fileMd5 = fileMD5,
                    fileID = fileID,
                    fileUrl = fileUrl,
                    fileName = fileName,
                    fileSize = fileSize,
                    previewID = filePreview,
                    previewMD5 = filePreviewMD5,
                    previewUrl = filePreviewHigh,
                    previewSizes = previewSizes,
                    comment = comment,
                    mentionsList = mentions
                )
            )
        )
    }

    /**
     * Tells the room an upload was cancelled, identifying the file by message id, owner, line,
     * checksum, name and byte size from the entity. Sent asynchronously; nothing local changes.
     */
    override fun sendUploadCancelXmppMessage(fileMessageEntity: SupportLineFileMessageEntity) {
        xmppService.sendMessageAsync(
            fileMessageEntity.getXmppMessageTo(),
            messageType = Message.Type.groupchat,
            arrayOf(
                FileUploadCancel(
                    actionId = fileMessageEntity.messageID,
                    authorID = fileMessageEntity.authorID,
                    userId = fileMessageEntity.getFileTransferEntity().ownerUserId,
                    lineId = fileMessageEntity.getFileTransferEntity().supportLineId,
                    fileMd5 = fileMessageEntity.getFileTransfer().fileChecksumMD5,
                    fileName = fileMessageEntity.getFileName(),
                    fileSize = fileMessageEntity.getFileSizeInBytes(),
                )
            )
        )
    }

    /**
     * Reports a failed upload to the room with errorMessage as the error description, plus the
     * same file identification as the cancel message. Sent asynchronously.
     */
    override fun sendUploadErrorXmppMessage(
        fileMessageEntity: SupportLineFileMessageEntity,
        errorMessage: String
    ) {
        xmppService.sendMessageAsync(
            fileMessageEntity.getXmppMessageTo(),
            messageType = Message.Type.groupchat,
            arrayOf(
                FileUploadError(
                    actionId = fileMessageEntity.messageID,
                    authorID = fileMessageEntity.authorID,
                    userId = fileMessageEntity.getFileTransferEntity().ownerUserId,
                    lineId = fileMessageEntity.getFileTransferEntity().supportLineId,
                    errorDesc = errorMessage,
                    fileMd5 = fileMessageEntity.getFileTransfer().fileChecksumMD5,
                    fileName = fileMessageEntity.getFileName(),
                    fileSize = fileMessageEntity.getFileSizeInBytes(),
                )
            )
        )
    }

    /**
     * True only when a cached row with this id exists. It is also false when the data database is
     * null.
     */
    override fun checkMessageExist(messageId: String): Boolean {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(messageId)
            ?.executeAsOneOrNull() != null
    }

    /**
     * Rebuilds one cached message by id through the shared assembly. It throws
     * EntityNotCreatedException naming the id when the row or database is missing.
     */
    override fun getMessageByID(messageID: String): SupportLineMessageEntity {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(messageID)
            ?.executeAsOneOrNull()?.let { data ->
                val messageData = SupportLineMessageDataModel(data)
                val linkData = linkMessageFromCache(messageData.linkId)
                val lineIsProvided =
                    messageData.ownerUserID != currentUserRepository.getCurrentUserId()
                supportLineMessageEntityFactory.createSupportLineMessageEntity(
                    messageData,
                    createLinkedMessageEntity(linkData?.second),
                    linkData?.first,
                    getPinTypeForMessageId(messageData.messageID, lineIsProvided),
                    getMentionsForMessageId(messageData.messageID, ChatType.LINE),
                    getReactionsForMessageId(messageData.messageID)
                )
            }
            ?: throw EntityNotCreatedException("Couldn't find Support Line message with id $messageID")
    }

    /**
     * Rebuilds entities for the given ids inside one transaction. Ids with no row are skipped, so
     * the result can be shorter than the input. It follows the input's iteration order, and a
     * repeated id yields its entity twice. A null database gives an empty list.
     */
    override fun getMessagesByIDs(messageIDs: Collection<String>): List<MessageEntity> =
        dbService.dataDatabase?.supportLineMessageDataQueries?.transactionWithResult {
            val result: MutableList<MessageEntity> = mutableListOf()
            messageIDs.forEach { messageID ->
                val messageData =
                    dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(messageID)
                        ?.executeAsOneOrNull()
                messageData?.let { dataModel ->
                    val messageDataModel = SupportLineMessageDataModel(dataModel)
                    val linkData = linkMessageFromCache(messageDataModel.linkId)
                    val lineIsProvided =
                        messageDataModel.ownerUserID != currentUserRepository.getCurrentUserId()
                    result.add(
                        supportLineMessageEntityFactory.createSupportLineMessageEntity(
                            messageDataModel,
                            createLinkedMessageEntity(linkData?.second),
                            linkData?.first,
                            getPinTypeForMessageId(messageDataModel.messageID, lineIsProvided),
                            getMentionsForMessageId(messageDataModel.messageID, ChatType.LINE),
                            getReactionsForMessageId(messageDataModel.messageID)
                        )
                    )
                }
            }
            result
        } ?: listOf()

    private fun getSupportLineLastReceivedMessage(
        lastReceivedMessages: List<SupportLineLastReceivedMessageResponseData>,
        supportLineID: String
    ): SupportLineLastReceivedMessageResponseData? {
        for (message in lastReceivedMessages) {
            if (message.supportLineID == supportLineID) return message
        }
        return null
    }

    /**
     * Overwrites a message's text and sets its state to EDITED.
     */
    override fun setMessageEdited(messageID: String, newText: String, mentions: List<MentionEntity>) {
        // Mentions are replaced before the row is checked, so they change even when no message row
        // exists; in that case only the text update is skipped and logged.
        mentionsRepository.deleteByMessageId(messageID)
        mentions.forEach { mention ->
            mentionsRepository.saveMentionEntityToCache(mention)
        }
        val existingMessageData =
            dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(messageID)
                ?.executeAsOneOrNull()
        if (existingMessageData != null) {
            dbService.dataDatabase?.supportLineMessageDataQueries?.updateMessageTextAndState(
                messageText = newText,
                messageState = MessageState.EDITED.value,
                messageId = messageID
            )
        } else {
            logService.info(
                TAG,
                "Impossible to edit message, no message with $messageID found"
            )
        }
    }

    /**
     * Replaces the comment inside a file message's stored text and sets the state to EDITED. As in
     * setMessageEdited, mentions are replaced first, whether or not the row exists or the new text
     * can be built.
     */
    override fun setFileMessageEdited(messageID: String, newComment: String, mentions: List<MentionEntity>) {
        mentionsRepository.deleteByMessageId(messageID)
        mentions.forEach { mention ->
            mentionsRepository.saveMentionEntityToCache(mention)
        }
        val existingMessageData =
            dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(messageID)
                ?.executeAsOneOrNull()
        if (existingMessageData != null) {
            try {
                // addOrReplaceCommentToFile derives the new text from the stored one. If it throws
                // IllegalStateException, the catch below logs it and the row keeps its old text
                // and state.
                val newMessageText = existingMessageData.text.addOrReplaceCommentToFile(newComment)

                dbService.dataDatabase?.supportLineMessageDataQueries?.updateMessageTextAndState(
                    messageText = newMessageText,
                    messageState = MessageState.EDITED.value,
                    messageId = messageID
                )
            } catch (exception: IllegalStateException) {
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
     * Keeps the row but empties its text and sets the state to DELETED. It only logs when no row
     * has this id. Mentions, reactions and pins are not touched here.
     */
    override fun setMessageDeleted(messageID: String) {
        val existingMessageData =
            dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(messageID)
                ?.executeAsOneOrNull()
        if (existingMessageData != null) {
            dbService.dataDatabase?.supportLineMessageDataQueries?.updateMessageTextAndState(
                messageText = "",
                messageState = MessageState.DELETED.value,
                messageId = messageID
            )
        } else {
            logService.info(
                TAG,
                "Impossible to delete message, no message with $messageID found"
            )
        }
    }

    /**
     * Builds the chat key from the owner and line ids and delegates to the overload that takes a
     * subscription id.
     */
    override fun getLastMessage(
        supportLineEntity: ConnectedSupportLineEntity,
        ownerUserID: String,
        supportLineID: String,
    ): MessageEntity? {
        val subscriptionID = "$ownerUserID-$supportLineID"
        return getLastMessage(supportLineEntity, subscriptionID)
    }

    /**
     * Returns the newest cached message of the chat, or null when the database or the row is
     * missing.
     */
    override fun getLastMessage(
        supportLineEntity: ConnectedSupportLineEntity,
        subscriptionID: String,
        fromServerReceived: Boolean
    ): MessageEntity? {
        val queries =
            dbService.dataDatabase?.supportLineMessageDataQueries ?: return null
        // fromServerReceived picks getLastFromServerReceived over getLast. The difference between
        // the two selections is defined by those queries.
        val lastMessageData =
            (if (fromServerReceived) queries.getLastFromServerReceived(subscriptionID) else queries.getLast(subscriptionID))
                .executeAsOneOrNull() ?: return null
        val messageData = SupportLineMessageDataModel(lastMessageData)

        val linkData = linkMessageFromCache(messageData.linkId)
        val lineIsProvided = messageData.ownerUserID != currentUserRepository.getCurrentUserId()
        return supportLineMessageEntityFactory.createSupportLineMessageEntity(
            messageData,
            createLinkedMessageEntity(linkData?.second),
            linkData?.first,
            getPinTypeForMessageId(messageData.messageID, lineIsProvided),
            getMentionsForMessageId(messageData.messageID, ChatType.LINE),
            getReactionsForMessageId(messageData.messageID)
        )
    }

    /**
     * Same lookup as the overload above but without a line entity, for callers that hold only the
     * chat key. The null cases and the query choice are identical.
     */
    override fun getLastMessage(
        subscriptionID: String,
        fromServerReceived: Boolean
    ): MessageEntity? {
        val queries = dbService.dataDatabase?.supportLineMessageDataQueries ?: return null
        val lastMessageData =
            (if (fromServerReceived) queries.getLastFromServerReceived(subscriptionID)
            else queries.getLast(
                subscriptionID
            ))
                .executeAsOneOrNull() ?: return null
        val messageData = SupportLineMessageDataModel(lastMessageData)

        val linkData = linkMessageFromCache(messageData.linkId)
        val lineIsProvided = messageData.ownerUserID != currentUserRepository.getCurrentUserId()
        return supportLineMessageEntityFactory.createSupportLineMessageEntity(
            messageData,
            createLinkedMessageEntity(linkData?.second),
            linkData?.first,
            getPinTypeForMessageId(messageData.messageID, lineIsProvided),
            getMentionsForMessageId(messageData.messageID, ChatType.LINE),
            getReactionsForMessageId(messageData.messageID)
        )
    }

    /**
     * Looks up a message by id and rebuilds it through the shared assembly, exactly as
     * getMessageByID does. It throws EntityNotCreatedException naming the id when nothing is
     * found.
     */
    override fun getTreatmentFinishedSystemMessage(
        messageID: String,
        supportLineEntity: ConnectedSupportLineEntity
    ): MessageEntity {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(messageID)
            ?.executeAsOneOrNull()?.let {
                val messageData = SupportLineMessageDataModel(it)
                val linkData = linkMessageFromCache(messageData.linkId)
                val lineIsProvided =
                    messageData.ownerUserID != currentUserRepository.getCurrentUserId()
                supportLineMessageEntityFactory.createSupportLineMessageEntity(
                    messageData,
                    createLinkedMessageEntity(linkData?.second),
                    linkData?.first,
                    getPinTypeForMessageId(messageData.messageID, lineIsProvided),
                    getMentionsForMessageId(messageData.messageID, ChatType.LINE),
                    getReactionsForMessageId(messageData.messageID)
                )
            }
            ?: throw EntityNotCreatedException("Couldn't find Support Line message with id $messageID")
    }

    /**
     * Sends an edit of a text message and waits for the send to complete. The new text travels as
     * the stanza body and the mentions inside the extension. The local row is not changed here.
     */
    override suspend fun sendMessageEditXmppMessage(
        to: String,
        currentUserID: String,
        messageID: String,
        supportLineID: String,
        clientUserID: String,
        newText: String,
        mentions: List<MentionEntity>
    ) {
        xmppService.sendMessageSync(
            jid = to,
            messageType = Message.Type.groupchat,
            extensions = arrayOf(
                ReplicaSupportLineEdit(
                    actId = messageID,
                    userFrom = currentUserID,
                    lineId = supportLineID,
                    userId = clientUserID,
                    mentions = mentions
                )
            ),
            body = newText
        )
    }

    /**
     * Sends a delete and waits for the server's answer. The local row is not changed here.
     */
    override suspend fun sendMessageDeleteXmppMessage(
        to: String,
        currentUserID: String,
        messageID: String,
        supportLineID: String,
        clientUserID: String
    ) {
        val stanza = xmppService.sendMessageWithForcedAnswer(
            jid = to,
            messageType = Message.Type.groupchat,
            extensions = arrayOf(
                ReplicaSupportLineRemove(
                    actId = messageID,
                    userFrom = currentUserID,
                    userId = clientUserID,
                    lineId = supportLineID
                )
            ),
        ) as Message
        // An error-typed reply becomes IllegalStateException. A reply that isn't a Message fails
        // earlier, with ClassCastException at the cast above.
        if (stanza.type == Message.Type.error) throw IllegalStateException()
    }

    /**
     * Tells the room a file was deleted, identified by checksum, name and size as strings. It
     * waits for the send but doesn't inspect any reply and changes nothing locally.
     */
    override suspend fun sendFileDeleteXmppMessage(
        to: String,
        messageID: String,
        currentUserID: String,
        clientUserID: String,
        supportLineID: String,
        md5: String,
        fileName: String,
        fileSize: String
    ) {
        xmppService.sendMessageSync(
            jid = to,
            messageType = Message.Type.groupchat,
            extensions = arrayOf(
                FileUploadDeleted(
                    actId = messageID,
                    userFrom = currentUserID,
                    userId = clientUserID,
                    lineId = supportLineID,
                    fileMD5 = md5,
                    fileName = fileName,
                    fileSize = fileSize
                )
            )
        )
    }

    /**
     * Stores the enum constant's name as the status text, the same form setMessageIsSent writes
     * directly.
     */
    override fun updateMessageStatus(messageId: String, status: MessageStatus) {
        dbService.dataDatabase?.supportLineMessageDataQueries?.updateStatus(
            status = status.name,
            messageId = messageId
        )
    }

    /**
     * The base class cleanup runs first, then this line's message row is deleted by id.
     */
    override fun removeFromCache(messageID: String) {
        super.removeFromCache(messageID)
        dbService.dataDatabase?.supportLineMessageDataQueries?.deleteById(messageID)
    }

    /**
     * Builds the text stored for a file message. For example, with user u, file a.txt of 12 bytes
     * and comment hi, it gives
     * "<fenteno><from>u</from><filename>a.txt</filename><filesize>12</filesize><comment>hi</comment></fenteno>".
     */
    override fun getXmlFileMessageText(
        currentUserID: String,
        fileName: String,
        fileSize: Long,
        comment: String
    ): String =
        XmlStringBuilder()
            .halfOpenElement("fenteno")
            .rightAngleBracket()
            .element("from", currentUserID)
            .element("filename", fileName)
            .element("filesize", fileSize.toString())
            .element("comment", comment)
            .closeElement("fenteno")
            .toString()

    /**
     * Returns the oldest unread chat as the query defines it, tagged as a support line contact.
     * Null when nothing matches or the database is null.
     */
    override fun getOldestUnreadSupportLineChat(): UnreadChatModel? =
        dbService.dataDatabase?.supportLineMessageDataQueries?.getOldestUnreadSupportLineChat()
            ?.executeAsOneOrNull()?.let {
                UnreadChatModel(it, ChatContactType.SUPPORT_LINE)
            }


    /**
     * Same lookup through a separate query on the same message table, tagged as a client user
     * contact.
     */
    override fun getOldestUnreadClientChat(): UnreadChatModel? =
        dbService.dataDatabase?.supportLineMessageDataQueries?.getOldestUnreadClientChat()
            ?.executeAsOneOrNull()?.let {
                UnreadChatModel(it, ChatContactType.CLIENT_USER)
            }


    /**
     * Sends a new comment for a file message and waits for the server's answer. The local text is
     * changed separately by setFileMessageEdited.
     */
    override suspend fun sendFileMessageEditXmppMessage(
        jid: String,
        currentUserID: String,
        messageID: String,
        supportLineID: String,
        clientUserID: String,
        newComment: String,
        mentions: List<MentionEntity>
    ) {
        val stanza = xmppService.sendMessageWithForcedAnswer(
            jid = jid,
            messageType = Message.Type.groupchat,
            extensions = arrayOf(
                SupportLineFileCommentEdit(
                    actId = messageID,
                    userFrom = currentUserID,
                    lineId = supportLineID,
                    userId = clientUserID,
                    comment = newComment,
                    mentions = mentions
                )
            )
        ) as Message
        // An error-typed reply becomes IllegalStateException, as in the delete path. A non-Message
        // reply throws ClassCastException at the cast above.
        if (stanza.type == Message.Type.error) throw IllegalStateException()
    }

    companion object {
        /**
         * Tag attached to the info logs written when an edit or delete finds no row or gets an
         * invalid comment.
         */
        private const val TAG = "SupportLineMessageRepository"
    }
}
