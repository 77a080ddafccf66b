package com.fenteno.desktop.core.data.repositories.messages.conference

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.ConferenceFileTransferEntity
import com.fenteno.desktop.app.entities.LinkedMessageDataEntity
import com.fenteno.desktop.app.entities.PinnedInfoEntity
import com.fenteno.desktop.app.entities.messages.ConferenceMessageEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.file.ConferenceFileMessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.enums.ConferencePermissionLevel
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.core.data.datamodels.unreadchatmodel.UnreadChatModel
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.factory.ConferenceFileMessageEntityFactory
import com.fenteno.desktop.core.data.factory.ConferenceMessageEntityFactory
import com.fenteno.desktop.core.data.factory.LastReadMessageEntityFactory
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory
import com.fenteno.desktop.core.data.factory.P2PMessageEntityFactory
import com.fenteno.desktop.core.data.factory.SupportLineMessageEntityFactory
import com.fenteno.desktop.core.data.mappers.ConferenceMessageResponseMapper
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.messages.base.BaseMessagesRepository
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.responses.ConferenceLastReceivedMessageResponseData
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.database.models.data.ConferenceMessageDataModel
import com.fenteno.desktop.core.data.services.database.models.data.ConferenceFileTransferDataModel
import com.fenteno.desktop.core.data.services.xmpp.FentenoXmppFabric
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceAddMembers
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceClose
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceExit
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileCancel
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceFileCommentEdit
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileDelete
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceFileDone
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileError
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileNew
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferencePermission
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceRead
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceRemoveMembers
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaConference
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaConferenceEdit
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaConferenceRemove
import com.fenteno.desktop.core.utils.addOrReplaceCommentToFile
import com.fenteno.desktop.core.utils.timeMillis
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
 * Hands every dependency except conferenceFileMessageEntityFactory to BaseMessagesRepository and
 * keeps only that factory as its own field. The members used below, such as dbService,
 * xmppService, fileRepository, logService, linkMessageFromCache and getPinTypeForMessageId, come
 * from the base class.
 */
class ConferenceMessageRepository @Inject constructor(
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
    private val conferenceFileMessageEntityFactory: ConferenceFileMessageEntityFactory,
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
), IConferenceMessageRepository {

    /**
     * Reads the cached row by message id and returns its conference id. It throws
     * IllegalArgumentException both when no row exists and when the database is not open, so
     * callers cannot tell these two cases apart.
     */
    override fun getMessageConferenceId(messageId: String): String {
        return dbService.dataDatabase?.conferenceMessageDataQueries?.queryForId(messageId)
            ?.executeAsOneOrNull()?.conferenceID ?: throw IllegalArgumentException("Message must not be null")
    }


    /**
     * Caches a new text message as MessageState.ORIGINAL and returns its entity. The message row
     * and the linked-message data are written by two separate calls, not in one transaction, so a
     * failure in the second call leaves the message row stored without its link record.
     */
    override fun writeMessageToCache(
        messageId: String,
        conferenceId: String,
        messageType: ChatMessageType,
        authorAgentId: String,
        messageTime: DateTime,
        text: String,
        status: MessageStatus,
        commentCount: Int,
        commentsUnread: Int,
        commentsLastReadTime: DateTime,
        linkInfo: LinkedMessageInfo?
    ): MessageEntity {
        // Only the link id is taken from linkInfo, and commentsLastReadTime is reduced to epoch
        // millis. The insert below also reads messageTimeMillis, readTime and lastUpdateTime from
        // this model, so those columns are whatever the model derives from the constructor
        // arguments.
        val conferenceMessageRoom = ConferenceMessageDataModel(
            messageId,
            conferenceId,
            messageType,
            authorAgentId,
            messageTime,
            text,
            status,
            MessageState.ORIGINAL,
            commentCount,
            commentsUnread,
            commentsLastReadTime.millis,
            linkInfo?.getLinkId()
        )
        // When dataDatabase is null, the insert is skipped without error but the entity is still
        // built and returned, so the caller cannot see that nothing was stored.
        dbService.dataDatabase?.conferenceMessageDataQueries?.run {
            insertWithParameters(
                conferenceMessageRoom.messageID,
                conferenceMessageRoom.conferenceID,
                conferenceMessageRoom.messageType,
                conferenceMessageRoom.authorID,
                conferenceMessageRoom.messageTime,
                conferenceMessageRoom.messageTimeMillis,
                conferenceMessageRoom.text,
                conferenceMessageRoom.status,
                conferenceMessageRoom.state,
                conferenceMessageRoom.readTime,
                conferenceMessageRoom.lastUpdateTime,
                conferenceMessageRoom.commentsCount.toLong(),
                conferenceMessageRoom.commentsUnread.toLong(),
                conferenceMessageRoom.commentsLastReadTime,
                conferenceMessageRoom.linkId
            )
        }

        // Linked data is stored under ChatType.GROUP and the conference id; its result feeds the
        // entity's linked-message part below.
        val linkedMessageData =
            writeLinkedMessageToCache(
                linkInfo,
                ChatType.GROUP,
                conferenceId
            )
        // The pin type is read from the pinned cache by message id, so a new message gets a pin
        // only if one was already stored for that id.
        return conferenceMessageEntityFactory.createConferenceMessageEntity(
            conferenceMessageRoom,
            createLinkedMessageEntity(linkedMessageData),
            linkInfo,
            pinType = getPinTypeForMessageId(messageId)
        )
    }

    /**
     * Returns the cached rows that getInProgress finds for this message type's value, each with
     * its link and pin type resolved. It returns an empty mutable list when the database is not
     * open.
     */
    override fun getInProgressMessages(messageType: ChatMessageType): List<MessageEntity> {
        return dbService.dataDatabase?.conferenceMessageDataQueries?.getInProgress(messageType.value)
            ?.executeAsList()?.map {
                val messageData = ConferenceMessageDataModel(it)
                val linkData = linkMessageFromCache(messageData.linkId)
                conferenceMessageEntityFactory.createConferenceMessageEntity(
                    ConferenceMessageDataModel(it),
                    createLinkedMessageEntity(linkData?.second),
                    linkData?.first,
                    pinType = getPinTypeForMessageId(messageData.messageID)
                )
            } ?: mutableListOf()
    }

    /**
     * Builds a file-message entity for a cached row whose message id equals fileTransferId, and
     * throws EntityNotCreatedException when there is no row or no database. When
     * conferenceXmppDomain is empty, the conference row's xmppDomain is used instead; if that
     * lookup also fails, the empty string stays.
     */
    override fun getFileMessage(
        fileTransferId: String,
        conferenceXmppDomain: String
    ): ConferenceFileMessageEntity {
        return dbService.dataDatabase?.conferenceMessageDataQueries?.queryForId(fileTransferId)
            ?.executeAsOneOrNull()?.let { dbConferenceMessage ->
                val xmppDomain = conferenceXmppDomain.ifEmpty {
                    dbService.dataDatabase?.conferenceDataQueries?.get(dbConferenceMessage.conferenceID)
                        ?.executeAsOneOrNull()?.xmppDomain ?: conferenceXmppDomain
                }
                // The transfer record is fetched from the file repository with the same id, which
                // ties a file message and its transfer together.
                val conferenceFileTransfer = fileRepository.getConferenceFileTransfer(fileTransferId)
                val linkData = linkMessageFromCache(dbConferenceMessage.linkId)
                val messageData = ConferenceMessageDataModel(dbConferenceMessage)

                conferenceFileMessageEntityFactory.createConferenceFileMessageEntity(
                    messageData,
                    conferenceFileTransfer,
                    xmppDomain,
                    linkData?.first,
                    createLinkedMessageEntity(linkData?.second),
                    pinType = getPinTypeForMessageId(messageData.messageID)
                )
            } ?: throw EntityNotCreatedException("Message not exist")
    }
    /**
     * Announces a new upload to the conference and waits for the send to finish, returning the
     * resulting stanza to the caller. The conference id comes from the transfer entity and the
     * checksum from fileTransfer, not from the message fields.
     */
    override suspend fun sendUploadNewXmppMessage(fileMessageEntity: ConferenceFileMessageEntity): Stanza {
        return xmppService.sendMessageSync(
            to = fileMessageEntity.xmppMessageTo,
            type = Message.Type.groupchat,
            arrayOf(
                ConferenceFileNew(
                    fileMessageEntity.messageID,
                    fileMessageEntity.fileTransferEntity.conferenceId,
                    fileMessageEntity.authorID,
                    fileMessageEntity.fileTransfer.fileChecksumMD5,
                    fileMessageEntity.fileName,
                    fileMessageEntity.fileSizeInBytes
                )
            )
        )
    }

    /**
     * Sends the upload-finished notice with the final file id, URL, preview data and comment, and
     * returns the stanza from the sync send. The notice always carries an empty mentions list.
     */
    override suspend fun sendUploadDoneXmppMessage(
        jid: String,
        messageID: String,
        conferenceID: String,
        authorID: String,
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
            type = Message.Type.groupchat,
            extensions = arrayOf(
                ConferenceFileDone(
                    messageId = messageID,
                    fileId = fileID,
                    fileUrl = fileUrl,
                    md5 = fileMD5,
                    authorId = authorID,
                    fileName = fileName,
                    fileSize = fileSize,
                    conferenceId = conferenceID,
                    filePreview = filePreview,
                    filePreviewMD5 = filePreviewMD5,
                    filePreviewHigh = filePreviewHigh,
                    previewSizes = previewSizes,
                    comment = comment,
                    mentions = emptyList()
                )
            )
        )
    }

    /**
     * Fire-and-forget notice that an upload was cancelled; it carries the same identifying fields
     * as the upload-new notice.
     */
    override fun sendUploadCancelXmppMessage(fileMessageEntity: ConferenceFileMessageEntity) {
        xmppService.sendMessageAsync(
            to = fileMessageEntity.xmppMessageTo,
            type = Message.Type.groupchat,
            arrayOf(
                ConferenceFileCancel(
                    fileMessageEntity.messageID,
                    fileMessageEntity.fileTransferEntity.conferenceId,
                    fileMessageEntity.authorID,
                    fileMessageEntity.fileTransfer.fileChecksumMD5,
                    fileMessageEntity.fileName,
                    fileMessageEntity.fileSizeInBytes
                )
            )
        )
    }

    /**
     * Fire-and-forget notice that an upload failed, carrying errorMessage next to the same file
     * fields as the cancel notice.
     */
    override fun sendUploadErrorXmppMessage(fileMessageEntity: ConferenceFileMessageEntity, errorMessage: String) {
        xmppService.sendMessageAsync(
            to = fileMessageEntity.xmppMessageTo,
            type = Message.Type.groupchat,
            arrayOf(
                ConferenceFileError(
                    fileMessageEntity.messageID,
                    fileMessageEntity.fileTransferEntity.conferenceId,
                    errorMessage,
                    fileMessageEntity.authorID,
                    fileMessageEntity.fileTransfer.fileChecksumMD5,
                    fileMessageEntity.fileName,
                    fileMessageEntity.fileSizeInBytes
                )
            )
        )
    }

    /**
     * A positive messageTime is taken as the server's time: it replaces the stored time both as
     * formatted text and as millis, so the row sorts by server time. For zero or a negative value,
     * only the status changes. For example, 0 keeps the local time, and 1500 stores a UTC time
     * ending in second 01 with fraction 500000.
     */
    override fun setMessageIsSent(messageId: String, messageTime: Long) {
        if (messageTime > 0) {
            // Stored as a UTC string with six fraction digits, the same pattern used when
            // linked-message times are parsed below.
            dbService.dataDatabase?.conferenceMessageDataQueries?.updateStatusAndMessageTime(
                MessageStatus.IS_SENT.name,
                DateTime(messageTime).withZone(DateTimeZone.UTC)
                    .toString("yyyy-MM-dd\'T\'HH:mm:ss.SSSSSSZZ"),
                messageTime,
                messageId
            )
        } else updateMessageStatus(
            messageId,
            MessageStatus.IS_SENT
        )
    }

    /**
     * Returns up to count cached messages of this conference after fromMillis through
     * getAfterTime, with count widened to Long for the query. An empty list covers both no rows
     * and a closed database.
     */
    override fun getCachedHistoryAfterTime(
        conferenceEntity: ConferenceEntity,
        fromMillis: Long,
        count: Int
    ): List<MessageEntity> {
        return dbService.dataDatabase?.conferenceMessageDataQueries?.getAfterTime(conferenceEntity.id, fromMillis, count.toLong())
            ?.executeAsList()?.map {
                val messageData = ConferenceMessageDataModel(it)
                val linkData = linkMessageFromCache(messageData.linkId)
                conferenceMessageEntityFactory.createConferenceMessageEntity(
                    ConferenceMessageDataModel(it),
                    createLinkedMessageEntity(linkData?.second),
                    linkData?.first,
                    pinType = getPinTypeForMessageId(messageData.messageID)
                )
            } ?: emptyList()
    }

    /**
     * Same mapping as the after-time read, but through getBeforeTime, so it gives up to count
     * cached messages before fromMillis for paging backwards.
     */
    override fun getCachedHistoryBeforeTime(
        conferenceEntity: ConferenceEntity,
        fromMillis: Long,
        count: Int
    ): List<MessageEntity> {
        return dbService.dataDatabase?.conferenceMessageDataQueries?.getBeforeTime(conferenceEntity.id, fromMillis, count.toLong())
            ?.executeAsList()?.map {
                val messageData = ConferenceMessageDataModel(it)
                val linkData = linkMessageFromCache(messageData.linkId)
                conferenceMessageEntityFactory.createConferenceMessageEntity(
                    ConferenceMessageDataModel(it),
                    createLinkedMessageEntity(linkData?.second),
                    linkData?.first,
                    pinType = getPinTypeForMessageId(messageData.messageID)
                )
            } ?: emptyList()
    }

    /**
     * Reads a window of up to count messages around fromMillis through getHistoryAroundMessage,
     * for example when jumping to one message. The mapping matches the other history reads.
     */
    override fun getCachedHistoryAroundTime(
        conferenceEntity: ConferenceEntity,
        fromMillis: Long,
        count: Int
    ): List<MessageEntity> {
        return dbService.dataDatabase?.conferenceMessageDataQueries?.getHistoryAroundMessage(
            conferenceEntity.id,
            fromMillis,
            count.toLong()
        )?.executeAsList()?.map {
            val messageData = ConferenceMessageDataModel(it)
            val linkData = linkMessageFromCache(messageData.linkId)
            conferenceMessageEntityFactory.createConferenceMessageEntity(
                messageData,
                createLinkedMessageEntity(linkData?.second),
                linkData?.first,
                pinType = getPinTypeForMessageId(messageData.messageID)
            )
        } ?: emptyList()
    }

    /**
     * The query takes authorId before conferenceId, the opposite of this method's parameter order.
     * It throws EntityNotCreatedException when the author has no cached message in the conference
     * or when the database is not open.
     */
    override fun getLastMessageByAuthorID(conferenceId: String, authorId: String): MessageEntity {
        return dbService.dataDatabase?.conferenceMessageDataQueries?.getLastMessageByAuthorID(authorId, conferenceId)
            ?.executeAsOneOrNull()
            ?.let {
                val messageData = ConferenceMessageDataModel(it)
                val linkData = linkMessageFromCache(messageData.linkId)
                conferenceMessageEntityFactory.createConferenceMessageEntity(
                    messageData,
                    createLinkedMessageEntity(linkData?.second),
                    linkData?.first,
                    pinType = getPinTypeForMessageId(messageData.messageID)
                )
            } ?: throw EntityNotCreatedException("Message not exist")
    }

    /**
     * Gives the newest cached messages of the conference, up to count, through getLastWithLimit.
     * It returns an empty list when the database is not open.
     */
    override fun getCachedHistoryLastMessages(conferenceEntity: ConferenceEntity, count: Int): List<MessageEntity> {
        return dbService.dataDatabase?.conferenceMessageDataQueries?.getLastWithLimit(conferenceEntity.id, count.toLong())
            ?.executeAsList()
            ?.map {
                val messageData = ConferenceMessageDataModel(it)
                val linkData = linkMessageFromCache(messageData.linkId)
                conferenceMessageEntityFactory.createConferenceMessageEntity(
                    ConferenceMessageDataModel(it),
                    createLinkedMessageEntity(linkData?.second),
                    linkData?.first,
                    pinType = getPinTypeForMessageId(messageData.messageID)
                )
            } ?: emptyList()
    }

    /**
     * First saves the whole HTTP response through messageResponseMapper, then builds entities from
     * the mapped messages. Saving first matters: linkMessageFromCache and getPinTypeForMessageId
     * read the cache, so they only find the links and pins of this response after the transaction
     * has stored them.
     */
    private suspend fun messagesListProcess(conferenceId: String, messages: List<MessageResponseV2>): List<MessageEntity> {
        val responseMapper = messageResponseMapper(conferenceId, messages)
        return responseMapper.messages.map { message ->
            val linkData = linkMessageFromCache(message.linkId)
            conferenceMessageEntityFactory.createConferenceMessageEntity(
                message,
                createLinkedMessageEntity(linkData?.second),
                linkData?.first,
                pinType = getPinTypeForMessageId(message.messageID)
            )
        }
    }

    /**
     * Fetches conference history from the API; dateStart, direction and limit are passed through
     * unchanged and may be null. The result is cached and mapped by messagesListProcess.
     */
    override suspend fun getNewHistory(
        conferenceId: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageEntity> {
        return connectApiService.getConferenceChatHistory(
            conferenceId,
            dateStart,
            direction,
            limit
        ).let { messages -> messagesListProcess(conferenceId, messages) }
    }

    /**
     * Same pipeline as getNewHistory but with the pinned endpoint. chatId serves as the conference
     * id, both for the request and for caching.
     */
    override suspend fun getNewPinned(
        chatId: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageEntity> {
        return connectApiService.getConferenceChatPinned(
            chatId,
            dateStart,
            direction,
            limit
        ).let { messages -> messagesListProcess(chatId, messages) }
    }

    /**
     * Wraps the response in a ConferenceMessageResponseMapper and, in one database transaction,
     * stores each part the mapper gives through its chained callbacks. It returns the mapper so
     * callers can read its messages. If the database is not open, nothing is stored and the mapper
     * is still returned.
     */
    suspend fun messageResponseMapper(
        conferenceId: String,
        response: List<MessageResponseV2>
    ): ConferenceMessageResponseMapper {
        val responseMapper = ConferenceMessageResponseMapper(
            conferenceId,
            response,
            linkedMessageInfoFactory
        )
        // Because everything runs in one transaction, a failure in any callback rolls back the
        // whole response, as far as the database's transaction rules go.
        dbService.dataDatabase?.transaction {
            // File transfers are saved before the message rows, all under ChatType.GROUP for this
            // conference.
            responseMapper.fileTransfers { fileTransfers ->
                saveFileTransferDataToCache(conferenceId, ChatType.GROUP, fileTransfers, null)
            }.messages { conferenceMessages ->
                conferenceMessages.forEach { message ->
                    dbService.dataDatabase?.conferenceMessageDataQueries?.insertWithParameters(
                        message.messageID,
                        conferenceId,
                        message.messageType,
                        message.authorID,
                        message.messageTime,
                        message.messageTimeMillis,
                        message.text,
                        message.status,
                        message.state,
                        message.readTime,
                        message.lastUpdateTime,
                        message.commentsCount.toLong(),
                        message.commentsUnread.toLong(),
                        message.commentsLastReadTime,
                        message.linkId
                    )
                }
            }.callRecords { conversationRecords ->
                conversationRecords.forEach { record ->
                    dbService.dataDatabase?.conversationRecordDataQueries?.insert(
                        record.callID,
                        record.recordID,
                        record.recordLink
                    )
                }
            }.linkedData { linkedData ->
                val linkedMessageInfoList = linkedData.mapNotNull { pair ->
                    val linkInfo = linkedMessageInfoFactory.createFromHttp(pair.first, pair.second) ?: return@mapNotNull null
                    // Filled by the callback below; read right after, so it holds the linked
                    // message's transfers only if fileTransfers runs its callback during the call.
                    var fileTransfersList: List<ConferenceFileTransferDataModel> = listOf()
                    // A second mapper over just the one linked message, from its own chat, is used
                    // only to pull that message's file-transfer data.
                    ConferenceMessageResponseMapper(
                        pair.second.chatId,
                        arrayListOf(pair.second.message),
                        linkedMessageInfoFactory
                    ).fileTransfers {
                        fileTransfersList = it
                    }
                    // Pairs the linked message's stored form with its transfers. pair.first is
                    // passed to createFromHttp and stored as derivativeMessageId. The time is
                    // parsed with the same six-digit pattern used for writes, and a parse result
                    // of null gives 0 millis.
                    Pair(
                        LinkedMessageDataEntity(
                            messageId = pair.second.message.id,
                            chatId = pair.second.chatId,
                            chatType = pair.second.chatType,
                            action = pair.second.action,
                            messageType = pair.second.message.type,
                            authorId = pair.second.message.authorID,
                            text = pair.second.message.message,
                            replyCoords = linkInfo.getReplyCoords(),
                            state = pair.second.message.state,
                            messageTime = pair.second.message.time,
                            messageTimeMillis = pair.second.message.time.toDateTime(
                                "yyyy-MM-dd\'T\'HH:mm:ss.SSSSSSZZ"
                            )?.millis ?: 0,
                            lastUpdateTime = pair.second.message.updateTime,
                            derivativeMessageId = pair.first,
                            fileTransferId = pair.second.message.fileInfo?.id,
                            linkId = linkInfo.getLinkId()
                        ),
                        fileTransfersList
                    )
                }
                // Entries where createFromHttp returned null were dropped by mapNotNull, so only
                // links that could be built are saved.
                saveLinkedMessagesToCache(conferenceId, ChatType.GROUP, linkedMessageInfoList)
            }.pinned { pinned ->
                val pinnedTriple = pinned.map { triple ->
                    Triple(
                        triple.first,
                        triple.second,
                        PinnedInfoEntity(
                            at = triple.third.at,
                            by = triple.third.by,
                            pinFor = triple.third.pinFor,
                        )
                    )
                }
                // Each pin is copied into a PinnedInfoEntity with its at, by and pinFor values,
                // and the first two triple values are kept as they were, before saving under
                // ChatType.GROUP.
                savePinnedDataToCache(pinnedTriple, conferenceId, ChatType.GROUP)
            }
        }
        // The caller reads responseMapper.messages; those rows are already in the cache when the
        // transaction has run.
        return responseMapper
    }

    /**
     * Fetches one message, caches it like a one-item history page, and builds its entity. first()
     * throws NoSuchElementException if the mapper yields no messages. The pin type is looked up by
     * the requested messageId, not by the id of the mapped message.
     */
    override suspend fun getOneMessage(
        messageId: String,
        chatId: String
    ): MessageEntity {

        val response = connectApiService.getConferenceChatMessage(
            chatId,
            messageId
        )
        val responseMapper = messageResponseMapper(chatId, arrayListOf(response))
        val message = responseMapper.messages.first()
        val linkData = linkMessageFromCache(message.linkId)
        return conferenceMessageEntityFactory.createConferenceMessageEntity(
            message,
            createLinkedMessageEntity(linkData?.second),
            linkData?.first,
            pinType = getPinTypeForMessageId(messageId)
        )
    }

    /**
     * Tells the conference that the current user has read up to this message. Each send gets a
     * fresh random uid, and the current user fills both receiverId and authorId. The message time
     * in millis serves as the timestamp, and remainingUnread is sent along as given.
     */
    override fun sendLastReadMessage(
        conferenceEntity: ConferenceEntity,
        messageEntity: ConferenceMessageEntity,
        currentUserID: String,
        remainingUnread: Int
    ) {
        val uid = UUID.randomUUID().toString()
        xmppService.sendMessageAsync(
            to = conferenceEntity.xmppJid,
            type = Message.Type.groupchat,
            arrayOf(
                ConferenceRead(
                    timestamp = messageEntity.messageTime.millis,
                    uid = uid,
                    messageId = messageEntity.messageID,
                    receiverId = currentUserID,
                    authorId = currentUserID,
                    conferenceId = conferenceEntity.id,
                    remainingUnread = remainingUnread
                )
            )
        )
    }


    /**
     * Finds the messages that getUnread returns for this conference, author and read time, then
     * marks each as IS_READ with readTime stored as a six-digit UTC string. It returns the ids it
     * updated, or an empty list when nothing matched or the database is not open.
     */
    override fun setMessageIsRead(conferenceId: String, messageId: String, authorId: String, readTime: Long): List<String> {
        val readTimeSql = DateTime(readTime).withZone(DateTimeZone.UTC)
            .toString("yyyy-MM-dd\'T\'HH:mm:ss.SSSSSSZZ")
        val readMessages = dbService.dataDatabase?.conferenceMessageDataQueries?.getUnread(
            conferenceId, authorId, readTime
        )?.executeAsList()
            ?.map { it.messageID }
            ?: emptyList()

        // All status updates run inside one transaction, so the list of ids is either stored as
        // read in full or not at all.
        dbService.dataDatabase?.colleagueDataQueries?.transaction {
            readMessages.forEach {
                dbService.dataDatabase?.conferenceMessageDataQueries?.updateStatusAndReadTime(
                    MessageStatus.IS_READ.name, readTimeSql, it
                )
            }
        }

        return readMessages
    }

    /**
     * Sends a text message and waits for the reply stanza. When linkInfo is null, each reply or
     * forward field goes out as an empty string. The reply is parsed back into a
     * ReplicaConference, whose message id and stanza time are used to mark the cached row as sent.
     */
    override suspend fun sendTextXmppMessage(
        conferenceEntity: ConferenceEntity,
        messageEntity: ConferenceMessageEntity
    ) {
        val stanza = xmppService.sendMessageSync(
            to = conferenceEntity.xmppJid,
            type = Message.Type.groupchat,
            arrayOf(
                ReplicaConference(
                    messageId = messageEntity.messageID,
                    timestamp = messageEntity.messageTime.millis,
                    authorId = messageEntity.authorID,
                    conferenceId = messageEntity.conferenceID,
                    replyTo = messageEntity.linkInfo?.getReplyTo() ?: "",
                    replyCoords = messageEntity.linkInfo?.getReplyCoords() ?: "",
                    forwardFromId = messageEntity.linkInfo?.getForwardFromId() ?: "",
                    forwardFromType = messageEntity.linkInfo?.getForwardFromType() ?: "",
                    forwardMessageId = messageEntity.linkInfo?.getForwardMessageId() ?: "",
                    mentions = emptyList()
                )
            ),
            messageEntity.text
        )
        // The casts throw ClassCastException if the reply is not a Message or does not parse as a
        // ReplicaConference, and in that case the row keeps its old status.
        val response: ReplicaConference =
            FentenoXmppFabric.getMessageInstance(stanza as Message, logService) as ReplicaConference
        // Goes through setMessageIsSent, so a reply time of zero or less leaves the locally stored
        // time in place and only sets IS_SENT.
        setMessageIsSent(response.messageId, stanza.timeMillis())
    }

    /**
     * Sync send of a member-added system message naming the acting user and all added members at
     * once.
     */
    override suspend fun sendAddMembersSystemXmppMessage(to: String, conferenceID: String, currentUserID: String, members: Collection<String>) {
        xmppService.sendMessageSync(
            to,
            Message.Type.groupchat,
            arrayOf(
                ConferenceAddMembers(currentUserID, conferenceID, members)
            )
        )
    }

    /**
     * Fire-and-forget system message that the acting user closed the conference.
     */
    override fun sendCloseSystemXmppMessage(to: String, conferenceID: String, currentUserID: String) {
        xmppService.sendMessageAsync(
            to, Message.Type.groupchat, arrayOf(
                ConferenceClose(
                    currentUserID,
                    conferenceID
                )
            )
        )
    }

    /**
     * Fire-and-forget system message that the acting user left the conference.
     */
    override fun sendLeaveSystemXmppMessage(to: String, conferenceID: String, currentUserID: String) {
        xmppService.sendMessageAsync(
            to, Message.Type.groupchat,
            arrayOf(
                ConferenceExit(
                    currentUserID,
                    conferenceID
                )
            )
        )
    }

    /**
     * Sends the same remove-members extension type, but wrapped around a one-item list for the
     * single removed member.
     */
    override fun sendRemoveMemberSystemXmppMessage(
        to: String,
        conferenceID: String,
        currentUserID: String,
        removedMemberAgentID: String
    ) {
        xmppService.sendMessageAsync(
            to, Message.Type.groupchat,
            arrayOf(
                ConferenceRemoveMembers(
                    currentUserID = currentUserID,
                    conferenceID = conferenceID,
                    members = listOf(removedMemberAgentID)
                )
            )
        )
    }

    /**
     * Sets the conference room's subject to a fixed literal; no message is written to the cache.
     */
    override fun sendSubjectValue(conference: ConferenceEntity) {
        xmppService.setRoomSubject(conference.xmppJid, "call")
    }

    /**
     * Sends the permission change as permission.value next to the target member. multiAdmins is
     * passed as given, including null.
     */
    override fun sendPermissionSystemXmppMessage(
        to: String,
        conferenceID: String,
        currentUserID: String,
        memberAgentID: String,
        permission: ConferencePermissionLevel,
        multiAdmins: Boolean?
    ) {
        xmppService.sendMessageAsync(
            to, Message.Type.groupchat,
            arrayOf(
                ConferencePermission(
                    currentUserID,
                    conferenceID,
                    memberAgentID,
                    permission.value,
                    multiAdmins
                )
            )
        )
    }

    /**
     * Returns the cached author id, or an empty string when there is no row or the database is not
     * open.
     */
    override fun getMessageAuthorID(messageID: String): String {
        return dbService.dataDatabase?.conferenceMessageDataQueries?.getMessageAuthorID(messageID)
            ?.executeAsOneOrNull() ?: ""
    }

    /**
     * Caches an outgoing file message: the message row starts with zero comments, a zero
     * comments-read time and no link, and the transfer record is created separately. The returned
     * entity uses conferenceXmpp as its domain, and its link part is whatever linkMessageFromCache
     * gives for a null id.
     */
    override fun writeFileMessageToCache(messageId: String,
                                         text: String,
                                         authorAgentId: String,
                                         conferenceId: String,
                                         conferenceXmpp: String,
                                         messageType: ChatMessageType,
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
                                         previewSizes: String): ConferenceFileMessageEntity {
        val conferenceMessage = ConferenceMessageDataModel(
            messageId,
            conferenceId,
            messageType,
            authorAgentId,
            messageTime,
            text,
            status,
            MessageState.ORIGINAL,
            0,
            0,
            0,
            null
        )

        // The transfer is created before the message row is inserted, so if this call throws, no
        // message row is written.
        val conferenceFileTransfer = fileRepository.createConferenceFileTransfer(
            messageId,
            conferenceId,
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
            previewSizes
        )
        // Inserted outside any transaction, right after the transfer, with the same column order
        // used by every other insert.
        dbService.dataDatabase?.conferenceMessageDataQueries?.insertWithParameters(
            conferenceMessage.messageID,
            conferenceMessage.conferenceID,
            conferenceMessage.messageType,
            conferenceMessage.authorID,
            conferenceMessage.messageTime,
            conferenceMessage.messageTimeMillis,
            conferenceMessage.text,
            conferenceMessage.status,
            conferenceMessage.state,
            conferenceMessage.readTime,
            conferenceMessage.lastUpdateTime,
            conferenceMessage.commentsCount.toLong(),
            conferenceMessage.commentsUnread.toLong(),
            conferenceMessage.commentsLastReadTime,
            conferenceMessage.linkId
        )
        // linkId is always null here, since the model above was built with a null link.
        val linkData = linkMessageFromCache(conferenceMessage.linkId)
        return conferenceFileMessageEntityFactory.createConferenceFileMessageEntity(
            conferenceMessage,
            conferenceFileTransfer,
            conferenceXmpp,
            linkData?.first,
            createLinkedMessageEntity(linkData?.second),
            pinType = getPinTypeForMessageId(messageId)
        )
    }



    /**
     * True only when a cached row with this id exists; a closed database gives false.
     */
    override fun checkMessageExist(messageId: String): Boolean {
        val dbMessage = dbService.dataDatabase?.conferenceMessageDataQueries?.queryForId(messageId)
            ?.executeAsOneOrNull()
        return dbMessage != null
    }



    /**
     * Unlike getLastMessage, a missing row here throws EntityNotCreatedException, and the
     * exception text includes the id.
     */
    override fun getMessageByID(messageID: String): ConferenceMessageEntity {
        return dbService.dataDatabase?.conferenceMessageDataQueries?.queryForId(messageID)?.executeAsOneOrNull()?.run {
            val messageData = ConferenceMessageDataModel(this)
            val linkData = linkMessageFromCache(this.linkId)
            conferenceMessageEntityFactory.createConferenceMessageEntity(
                messageData,
                createLinkedMessageEntity(linkData?.second),
                linkData?.first,
                pinType = getPinTypeForMessageId(messageData.messageID)
            )
        } ?: throw EntityNotCreatedException("Couldn't find Conference message with id $messageID")
    }

    /**
     * Looks up each id inside one transaction and keeps the input order. Ids with no row are
     * skipped, and duplicate ids give duplicate entities, so the result can be shorter or longer
     * than the set of ids found. It returns an empty list when the database is not open.
     */
    override fun getMessagesByIDs(messageIDs: Collection<String>): List<MessageEntity> {
        return dbService.dataDatabase?.conferenceMessageDataQueries?.transactionWithResult<List<MessageEntity>> {
            val messages = mutableListOf<MessageEntity>()
            messageIDs.forEach { messageID ->
                dbService.dataDatabase?.conferenceMessageDataQueries?.queryForId(messageID)?.executeAsOneOrNull()
                    ?.run {
                        val messageData = ConferenceMessageDataModel(this)
                        val linkData = linkMessageFromCache(messageData.linkId)
                        messages.add(
                            conferenceMessageEntityFactory.createConferenceMessageEntity(
                                messageData,
                                createLinkedMessageEntity(linkData?.second),
                                linkData?.first,
                                pinType = getPinTypeForMessageId(messageData.messageID)
                            )
                        )
                    }
            }
            messages
        } ?: listOf()
    }

    /**
     * Passes the conference id and the join time in millis to deletePreviousFrom, which removes
     * cached rows of this conference relative to that time.
     */
    override fun deleteOldCachedMessages(conferenceID: String, joinTime: DateTime) {
        dbService.dataDatabase?.conferenceMessageDataQueries?.deletePreviousFrom(conferenceID, joinTime.millis)
    }

    /**
     * Linear scan that returns the first entry whose ConferenceID equals conferenceId, or null
     * when the list is empty or has no match.
     */
    private fun getConferenceLastReadMessage(
        lastReceivedMessages: List<ConferenceLastReceivedMessageResponseData>,
        conferenceId: String
    ): ConferenceLastReceivedMessageResponseData? {
        lastReceivedMessages.forEach {
            if (it.ConferenceID == conferenceId) return it
        }
        return null
    }

    /**
     * Stores the new text and marks the row EDITED only when the row exists; otherwise, including
     * when the database is not open, it logs and changes nothing.
     */
    override fun setMessageEdited(messageID: String, newText: String) {
        dbService.dataDatabase?.conferenceMessageDataQueries?.queryForId(messageID)?.executeAsOneOrNull()?.let {
            dbService.dataDatabase?.conferenceMessageDataQueries?.updateMessageTextAndState(
                newText,
                MessageState.EDITED.value,
                messageID
            )
        } ?: logService.info(
            TAG,
            "Impossible to edit message, no message with $messageID found"
        )
    }

    /**
     * Merges the new comment into the stored file-message text with addOrReplaceCommentToFile and
     * marks the row EDITED. If the merge throws IllegalStateException, it logs and returns without
     * writing; a missing row is also only logged.
     */
    override fun setFileMessageEdited(
        messageID: String,
        newComment: String
    ) {
        val message = dbService.dataDatabase?.conferenceMessageDataQueries?.queryForId(messageID)
            ?.executeAsOneOrNull()
        if (message != null) {
            val newMessageText: String?
            try {
                newMessageText = addOrReplaceCommentToFile(message.text, newComment)
            } catch (e: java.lang.IllegalStateException) {
                logService.info(TAG, "Impossible to edit message, comment text is invalid")
                return
            }
            dbService.dataDatabase?.conferenceMessageDataQueries?.updateMessageTextAndState(
                newMessageText,
                MessageState.EDITED.value,
                messageID
            )
        } else {
            logService.info(TAG, "Impossible to edit message, no message with $messageID found")
        }
    }

    /**
     * A soft delete: the row stays in the cache with state DELETED, unlike removeFromCache, which
     * removes it. A missing row is only logged.
     */
    override fun setMessageDeleted(messageID: String) {
        dbService.dataDatabase?.conferenceMessageDataQueries?.queryForId(messageID)?.executeAsOneOrNull()?.let {
            dbService.dataDatabase?.conferenceMessageDataQueries?.setMessageDeleted(
                MessageState.DELETED.value,
                messageID
            )
        } ?: logService.info(
            TAG,
            "Impossible to delete message, no message with $messageID found"
        )
    }

    /**
     * Returns the newest cached message of the conference as an entity, or null when there is none
     * or the database is not open.
     */
    override fun getLastMessage(conferenceEntity: ConferenceEntity): MessageEntity? {
        var lastMessageEntity: MessageEntity? = null
        dbService.dataDatabase?.conferenceMessageDataQueries?.getLastMessage(conferenceEntity.id)?.executeAsOneOrNull()
            ?.run {
                val linkData = linkMessageFromCache(this.linkId)
                val messageData = ConferenceMessageDataModel(this)
                lastMessageEntity = conferenceMessageEntityFactory.createConferenceMessageEntity(
                    messageData,
                    createLinkedMessageEntity(linkData?.second),
                    linkData?.first,
                    pinType = getPinTypeForMessageId(messageData.messageID)
                )
            }
        return lastMessageEntity
    }

    /**
     * Sends the edit with the new text as the stanza body. The cache is not touched here;
     * setMessageEdited does that.
     */
    override suspend fun sendMessageEditXmppMessage(
        to: String,
        messageID: String,
        conferenceID: String,
        currentUserID: String,
        newText: String
    ) {
        xmppService.sendMessageSync(
            to, Message.Type.groupchat,
            arrayOf(
                ReplicaConferenceEdit(
                    messageID = messageID,
                    currentUserID = currentUserID,
                    conferenceID = conferenceID,
                    mentions = emptyList()
                )
            ),
            newText
        )
    }

    /**
     * Waits for an answer to the delete request and throws IllegalStateException when the answer
     * has type error, so callers can keep the local copy. A reply that is not a Message causes a
     * ClassCastException instead.
     */
    override suspend fun sendMessageDeleteXmppMessage(
        to: String,
        messageID: String,
        conferenceID: String,
        currentUserID: String
    ) {
        val stanza = xmppService.sendMessageWithForcedAnswer(
            to,
            Message.Type.groupchat,
            arrayOf(
                ReplicaConferenceRemove(
                    messageID = messageID,
                    conferenceID = conferenceID,
                    currentUserID = currentUserID
                )
            )
        )
        if ((stanza as Message).type == Message.Type.error) throw IllegalStateException()
    }

    /**
     * Sync notice that a file message was deleted. The file size goes out as the string passed in,
     * with no parsing.
     */
    override suspend fun sendFileDeleteXmppMessage(
        to: String,
        messageID: String,
        conferenceID: String,
        md5: String,
        currentUserID: String,
        fileName: String,
        fileSize: String
    ) {
        xmppService.sendMessageSync(
            to,
            Message.Type.groupchat,
            arrayOf(
                ConferenceFileDelete(
                    messageID = messageID,
                    conferenceID = conferenceID,
                    md5 = md5,
                    currentUserID = currentUserID,
                    fileName = fileName,
                    fileSize = fileSize
                )
            )
        )
    }

    /**
     * Saves the status enum's name, the same form that setMessageIsSent and setMessageIsRead
     * write.
     */
    override fun updateMessageStatus(messageId: String, status: MessageStatus) {
        dbService.dataDatabase?.conferenceMessageDataQueries?.updateStatus(status.name, messageId)
    }

    /**
     * The base class cleanup runs first, then the conference message row is deleted.
     */
    override fun removeFromCache(messageID: String) {
        super.removeFromCache(messageID)
        dbService.dataDatabase?.conferenceMessageDataQueries?.deleteById(messageID)
    }

    override fun getXmlFileMessageText(currentUserID: String, fileName: String, fileSize: Long, comment: String): String {
        // Builds the plain text body for a file message. For user "u1", file "a.txt" of 42 bytes
        // and comment "hi" it gives
        // <fenteno><from>u1</from><filename>a.txt</filename><filesize>42</filesize><comment>hi</comment></fenteno>.
        return XmlStringBuilder().halfOpenElement("fenteno").rightAngleBracket()
            .element("from", currentUserID)
            .element("filename", fileName).element("filesize", fileSize.toString())
            .element("comment", comment)
            .closeElement("fenteno").toString()
    }

    /**
     * Wraps the chat id from getOldestUnreadChat as a CONFERENCE unread entry, or returns null
     * when there is none or the database is not open.
     */
    override fun getOldestChatUnread(): UnreadChatModel? =
        dbService.dataDatabase?.conferenceMessageDataQueries?.getOldestUnreadChat()?.executeAsOneOrNull()?.let {
            UnreadChatModel(
                chatID = it,
                chatType = ChatContactType.CONFERENCE
            )
        }

    /**
     * Sends the new file comment and waits for the answer. An answer of type error throws
     * IllegalStateException, and the local text is changed separately by setFileMessageEdited.
     */
    override suspend fun sendFileMessageEditXmppMessage(
        jid: String,
        messageID: String,
        conferenceID: String,
        currentUserID: String,
        newComment: String
    ) {
        val stanza = xmppService.sendMessageWithForcedAnswer(
            jid,
            Message.Type.groupchat,
            arrayOf(
                ConferenceFileCommentEdit(
                    messageID = messageID,
                    authorID = currentUserID,
                    conferenceID = conferenceID,
                    comment = newComment,
                    mentions = emptyList()
                )
            )
        )
        if ((stanza as Message).type == Message.Type.error) throw IllegalStateException()
    }

    /**
     * TAG marks this class's log lines for the missing-row and invalid-comment cases above.
     */
    companion object {
        private const val TAG = "ConferenceMessageRepository"

    }
}
