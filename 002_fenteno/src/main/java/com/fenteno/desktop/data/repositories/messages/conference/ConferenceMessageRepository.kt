/*
 * Caches conference (group chat) messages in the local data database and sends the matching XMPP
 * groupchat stanzas for text, file upload, read, edit, delete and membership events. Cache reads
 * turn each stored row into a ConferenceMessageDataModel, resolve its linked message through
 * linkMessageFromCache, attach the pin type from getPinTypeForMessageId and build a
 * ConferenceMessageEntity. History fetched from the connect API first passes through
 * messageResponseMapper, which writes file transfers, messages, call records, linked data and
 * pinned data in one database transaction; entities are built only after that. Every database
 * access goes through the nullable dataDatabase, so when it is absent reads return an empty list,
 * null or an exception, and writes are skipped. Send methods either suspend on sendMessageSync or
 * fire sendMessageAsync, and two wait for a forced answer and throw when that answer is an error
 * stanza.
 */
package com.fenteno.desktop.data.repositories.messages.conference

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.datamodels.unreadchatmodel.UnreadChatModel
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.ChatType
import com.fenteno.desktop.data.enums.ConferencePermissionLevel
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.file.IFileRepository
import com.fenteno.desktop.data.repositories.messages.base.BaseMessagesRepository
import com.fenteno.desktop.data.repositories.pinned.IPinnedRepository
import com.fenteno.desktop.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.responses.ConferenceLastReceivedMessageResponseData
import com.fenteno.desktop.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.data.services.database.models.data.ConferenceMessageDataModel
import com.fenteno.desktop.data.services.xmpp.FentenoXmppFabric
import com.fenteno.desktop.data.services.xmpp.XmppService
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceAddMembers
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceClose
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceExit
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileCancel
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileCommentEdit
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileDelete
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileDone
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileError
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileNew
import com.fenteno.desktop.data.services.xmpp.messages.ConferencePermission
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceRead
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceRemoveMembers
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaConference
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaConferenceEdit
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaConferenceRemove
import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.domain.entities.messages.ConferenceMessageEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.messages.file.ConferenceFileMessageEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.utils.LinkedMessageInfo
import com.fenteno.desktop.utils.addOrReplaceCommentToFile
import com.fenteno.desktop.utils.timeMillis
import com.fenteno.desktop.utils.messageresponsemapper.ConferenceMessageResponseMapper

import java.util.UUID

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Conference-specific side of the message repository: it implements IConferenceMessageRepository
 * and relies on inherited helpers for linked messages, pins, file transfers and cache removal. It
 * holds no state of its own beyond the injected services and the logging tag.
 */
class ConferenceMessageRepository(
    dbService: DatabaseService,
    connectApiService: ConnectApiService,
    agentRepository: IAgentRepository,
    fileRepository: IFileRepository,
    xmppService: XmppService,
    currentUserRepository: ICurrentUserRepository,
    pinnedRepository: IPinnedRepository
) : BaseMessagesRepository(
    dbService,
    connectApiService,
    agentRepository,
    xmppService,
    fileRepository,
    currentUserRepository,
    pinnedRepository
), IConferenceMessageRepository {


    /**
     * Looks up the cached row by message id and returns its conference id. It throws
     * IllegalArgumentException both when the row is missing and when the database is unavailable,
     * so callers must pass ids that were already written to the cache.
     */
    override fun getMessageConferenceId(messageId: String): String {
        val message = dbService.dataDatabase
            ?.conferenceMessageDataQueries
            ?.queryForId(messageId)
            ?.executeAsOneOrNull()
        return message?.conferenceID ?: throw IllegalArgumentException("Message must not be null")
    }


    /**
     * Builds a data model in ORIGINAL state from the arguments, inserts it, stores the linked
     * message under ChatType.GROUP and returns the entity. messageTime is kept whole, and its
     * millis column comes from the model's messageTimeMillis, while commentsLastReadTime is
     * converted to epoch millis before it is stored. If the database is null the insert is
     * skipped, but an entity is still returned to the caller.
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
        val conferenceMessageRoom = ConferenceMessageDataModel(
            messageID = messageId,
            conferenceID = conferenceId,
            messageType = messageType,
            authorID = authorAgentId,
            messageTime = messageTime,
            text = text,
            status = status,
            state = MessageState.ORIGINAL,
            commentsCount = commentCount,
            commentsUnread = commentsUnread,
            commentsLastReadTime = commentsLastReadTime.millis,
            linkId = linkInfo?.linkId
        )

        // readTime and lastUpdateTime are not given to the model constructor, so the insert stores
        // whatever values the model holds for them by default.
        dbService.dataDatabase
            ?.conferenceMessageDataQueries?.insertWithParameters(
                message_id = conferenceMessageRoom.messageID,
                conference_id = conferenceMessageRoom.conferenceID,
                message_type = conferenceMessageRoom.messageType,
                author_id = conferenceMessageRoom.authorID,
                message_time = conferenceMessageRoom.messageTime,
                message_time_millis = conferenceMessageRoom.messageTimeMillis,
                text = conferenceMessageRoom.text,
                status = conferenceMessageRoom.status,
                state = conferenceMessageRoom.state,
                read_time = conferenceMessageRoom.readTime,
                last_update_time = conferenceMessageRoom.lastUpdateTime,
                comments_count = conferenceMessageRoom.commentsCount,
                comments_unread = conferenceMessageRoom.commentsUnread,
                comments_last_read_time = conferenceMessageRoom.commentsLastReadTime,
                link_id = conferenceMessageRoom.linkId
            )

        // The link is written after the main row. Its result feeds createLinkedMessageEntity, and
        // the raw linkInfo stays on the entity, where sendTextXmppMessage later reads the reply
        // and forward fields for ReplicaConference.
        val linkedMessageData = writeLinkedMessageToCache(linkInfo, ChatType.GROUP, conferenceId)
        return ConferenceMessageEntity(
            conferenceMessageRoom, createLinkedMessageEntity(linkedMessageData), linkInfo,
            getPinTypeForMessageId(messageId)
        )
    }

    /**
     * Returns the cached messages that the getInProgress query selects for this message type,
     * matched by the type's value. Each row is mapped to an entity the same way the history
     * readers map theirs. A missing database yields an empty list.
     */
    override fun getInProgressMessages(messageType: ChatMessageType) =
        dbService.dataDatabase
            ?.conferenceMessageDataQueries?.getInProgress(messageType.value)?.executeAsList()
            ?.map {
                val messageData = ConferenceMessageDataModel(it)
                val linkData = linkMessageFromCache(messageData.linkId)
                ConferenceMessageEntity(
                    messageData, createLinkedMessageEntity(linkData?.second), linkData?.first,
                    getPinTypeForMessageId(messageData.messageID)
                )
            } ?: listOf()


    /**
     * Loads the cached message row whose id equals fileTransferId; writeFileMessageToCache creates
     * the transfer with the message id, so one id serves both. If the row is absent, the method
     * throws EntityNotCreatedException.
     */
    override fun getFileMessage(
        fileTransferId: String, conferenceXmppDomain: String
    ): ConferenceFileMessageEntity {
        dbService.dataDatabase
            ?.conferenceMessageDataQueries
            ?.queryForId(fileTransferId)
            ?.executeAsOneOrNull()
            ?.let { conferenceMessage ->
                val xmppDomain = if (conferenceXmppDomain.isEmpty()) {
                    // An empty domain falls back to the stored conference row. For example, ""
                    // with a conference row whose xmppDomain is "d1" yields "d1". With no
                    // conference row, the original empty string is kept.
                    val conference = dbService.dataDatabase
                        ?.conferenceDataQueries
                        ?.get(conferenceMessage.conferenceID)
                        ?.executeAsOneOrNull()
                    conference?.xmppDomain ?: conferenceXmppDomain
                } else {
                    conferenceXmppDomain
                }

                val fileTransfer = fileRepository.getConferenceFileTransfer(fileTransferId)
                val authorAgent = agentRepository.getAgent(conferenceMessage.authorID)
                val linkData = linkMessageFromCache(conferenceMessage.linkId)
                // This return sits inside let, so it leaves getFileMessage directly. The elvis
                // throw below is reached only when the row lookup produced null.
                return ConferenceFileMessageEntity(
                    conferenceMessage = ConferenceMessageDataModel(conferenceMessage),
                    agentEntity = authorAgent,
                    fileTransfer = fileTransfer,
                    conferenceDomain = xmppDomain,
                    linkInfo = linkData?.first,
                    linkMessage = createLinkedMessageEntity(linkData?.second),
                    messagePinType = getPinTypeForMessageId(fileTransferId)
                )
            }
            ?: throw EntityNotCreatedException("Message not exist")
    }

    /**
     * Announces the start of an upload to the conference room with a ConferenceFileNew extension
     * built from the entity's id, conference, author, MD5, name and size. It suspends until
     * sendMessageSync completes and returns that call's result.
     */
    override suspend fun sendUploadNewXmppMessage(
        fileMessageEntity: ConferenceFileMessageEntity
    ) = xmppService.sendMessageSync(
        to = fileMessageEntity.getXmppMessageTo(), type = Message.Type.groupchat,
        exts = arrayOf(
            ConferenceFileNew(
                messageID = fileMessageEntity.messageID,
                conferenceId = fileMessageEntity.fileTransferEntity.conferenceId,
                currentUserId = fileMessageEntity.authorID,
                fileChecksum = fileMessageEntity.fileTransfer.fileChecksumMD5,
                fileName = fileMessageEntity.fileName,
                fileSize = fileMessageEntity.fileSizeInBytes
            )
        )
    )

    /**
     * Sends ConferenceFileDone after the upload, carrying the server file id, URL, checksum, name,
     * size and preview fields to the room jid. It suspends on sendMessageSync and returns its
     * result.
     */
    override suspend fun sendUploadDoneXmppMessage(
        jid: String, messageID: String, conferenceID: String, authorID: String, fileMD5: String,
        fileID: String, fileUrl: String, fileName: String, fileSize: Long, filePreview: String?,
        filePreviewMD5: String?, filePreviewHigh: String, previewSizes: String, comment: String,
        duration: Int?, signal: List<Int>?
    ) = xmppService.sendMessageSync(
        to = jid, type = Message.Type.groupchat,
        exts = arrayOf(
            ConferenceFileDone(
                messageId = messageID, fileId = fileID, fileUrl = fileUrl, md5 = fileMD5,
                currentUserId = authorID, fileName = fileName, fileSize = fileSize,
                conferenceId = conferenceID, filePreview = filePreview,
                filePreviewMD5 = filePreviewMD5, filePreviewHigh = filePreviewHigh,
                previewSizes = previewSizes, comment = comment
            )
        )
    )

    /**
     * Notifies the room that an upload was cancelled, using the same fields as the new-file
     * notice. It does not wait for delivery.
     */
    override fun sendUploadCancelXmppMessage(fileMessageEntity: ConferenceFileMessageEntity) {
        xmppService.sendMessageAsync(
            to = fileMessageEntity.getXmppMessageTo(), type = Message.Type.groupchat,
            exts = arrayOf(
                ConferenceFileCancel(
                    messageID = fileMessageEntity.messageID,
                    conferenceId = fileMessageEntity.fileTransferEntity.conferenceId,
                    currentUserId = fileMessageEntity.authorID,
                    fileChecksum = fileMessageEntity.fileTransfer.fileChecksumMD5,
                    fileName = fileMessageEntity.fileName,
                    fileSize = fileMessageEntity.fileSizeInBytes
                )
            )
        )
    }

    /**
     * Same fields as the cancel notice, plus errorMessage as the description. It is sent
     * asynchronously.
     */
    override fun sendUploadErrorXmppMessage(
        fileMessageEntity: ConferenceFileMessageEntity, errorMessage: String
    ) {
        xmppService.sendMessageAsync(
            to = fileMessageEntity.getXmppMessageTo(), type = Message.Type.groupchat,
            exts = arrayOf(
                ConferenceFileError(
                    messageID = fileMessageEntity.messageID,
                    conferenceId = fileMessageEntity.fileTransferEntity.conferenceId,
                    description = errorMessage,
                    currentUserId = fileMessageEntity.authorID,
                    fileChecksum = fileMessageEntity.fileTransfer.fileChecksumMD5,
                    fileName = fileMessageEntity.fileName,
                    fileSize = fileMessageEntity.fileSizeInBytes
                )
            )
        )
    }

    /**
     * Marks a message IS_SENT. With a positive server time it also rewrites message_time as a UTC
     * string with six fraction digits and sets the millis column. For example, 1500 becomes
     * 1970-01-01T00:00:01.500000 in UTC. A time of 0 or below changes only the status through
     * updateMessageStatus.
     */
    override fun setMessageIsSent(messageId: String, messageTime: Long) {
        if (messageTime > 0)
            dbService.dataDatabase?.conferenceMessageDataQueries?.updateStatusAndMessageTime(
                MessageStatus.IS_SENT.name,
                DateTime(messageTime).withZone(DateTimeZone.UTC)
                    .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                messageTime, messageId
            )
        else updateMessageStatus(messageId, MessageStatus.IS_SENT)
    }

    /**
     * Reads this conference's cached rows from getAfterTime relative to fromMillis, limited to
     * count, which is widened to Long for the query. Each row gets its link and pin type. A
     * missing database returns an empty list.
     */
    override fun getCachedHistoryAfterTime(
        conferenceEntity: ConferenceEntity, fromMillis: Long, count: Int
    ): List<MessageEntity> = dbService.dataDatabase?.conferenceMessageDataQueries
        ?.getAfterTime(conferenceEntity.id, fromMillis, count.toLong())?.executeAsList()
        ?.map {
            val messageData = ConferenceMessageDataModel(it)
            val linkData = linkMessageFromCache(messageData.linkId)
            ConferenceMessageEntity(
                messageData, createLinkedMessageEntity(linkData?.second), linkData?.first,
                getPinTypeForMessageId(messageData.messageID)
            )
        } ?: emptyList()


    /**
     * Mirror of getCachedHistoryAfterTime using the getBeforeTime query, with the same count limit
     * and the same empty-list fallback.
     */
    override fun getCachedHistoryBeforeTime(
        conferenceEntity: ConferenceEntity, fromMillis: Long, count: Int
    ): List<MessageEntity> = dbService.dataDatabase?.conferenceMessageDataQueries?.getBeforeTime(
        conferenceEntity.id, fromMillis, count.toLong()
    )?.executeAsList()?.map {
        val messageData = ConferenceMessageDataModel(it)
        val linkData = linkMessageFromCache(messageData.linkId)
        ConferenceMessageEntity(
            messageData, createLinkedMessageEntity(linkData?.second), linkData?.first,
            getPinTypeForMessageId(messageData.messageID)
        )
    } ?: emptyList()

    /**
     * Returns at most count of the conference's rows chosen by getLastWithLimit. Each row is
     * mapped with its link and pin type, and a missing database gives an empty list.
     */
    override fun getCachedHistoryLastMessages(
        conferenceEntity: ConferenceEntity, count: Int
    ): List<MessageEntity> = dbService.dataDatabase?.conferenceMessageDataQueries
        ?.getLastWithLimit(conferenceEntity.id, count.toLong())?.executeAsList()?.map {
            val messageData = ConferenceMessageDataModel(it)
            val linkData = linkMessageFromCache(messageData.linkId)
            ConferenceMessageEntity(
                messageData, createLinkedMessageEntity(linkData?.second), linkData?.first,
                getPinTypeForMessageId(messageData.messageID)
            )
        } ?: emptyList()

    /**
     * Caches the server page through messageResponseMapper before building entities. This order
     * matters: linkMessageFromCache and getPinTypeForMessageId then find the linked and pinned
     * rows that the mapper has just written.
     */
    private suspend fun messagesListProcess(
        conferenceId: String, messages: List<MessageResponseV2>
    ): List<MessageEntity> {
        val responseMapper = messageResponseMapper(conferenceId, messages)

        return responseMapper.messages.map {
            val linkData = linkMessageFromCache(it.linkId)
            ConferenceMessageEntity(
                it, createLinkedMessageEntity(linkData?.second), linkData?.first,
                getPinTypeForMessageId(it.messageID)
            )
        }
    }

    /**
     * Fetches a page of conference history from the API, starting at dateStart in the given
     * direction. A null dateStart or limit is passed to the API unchanged. The page is cached and
     * converted by messagesListProcess.
     */
    override suspend fun getNewHistory(
        conferenceId: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageEntity> {
        val response = connectApiService.getConferenceChatHistory(
            conferenceId = conferenceId,
            dateStart = dateStart,
            direction = direction,
            limit = limit
        )
        return messagesListProcess(conferenceId, response)
    }

    /**
     * Same flow as getNewHistory, but it calls the pinned-messages endpoint and uses chatId as the
     * conference id.
     */
    override suspend fun getNewPinned(
        chatId: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageEntity> {
        val response = connectApiService.getConferenceChatPinned(
            conferenceId = chatId,
            dateStart = dateStart,
            direction = direction,
            limit = limit
        )
        return messagesListProcess(chatId, response)
    }

    /**
     * Wraps the response in a ConferenceMessageResponseMapper and, inside one transaction, stores
     * each part through the chained callbacks before returning the mapper. If dataDatabase is null
     * the transaction block never runs, so the mapper is returned with nothing cached.
     */
    override suspend fun messageResponseMapper(
        conferenceId: String,
        response: List<MessageResponseV2>
    ) = ConferenceMessageResponseMapper(conferenceId, response).also { responseMapper ->
        dbService.dataDatabase?.transaction {
            // File transfers are saved under ChatType.GROUP first in the chain, before the message
            // rows that refer to them.
            responseMapper.fileTransfers {
                saveFileTransferDataToCache(
                    chatId = conferenceId,
                    chatType = ChatType.GROUP,
                    fileTransfers = it,
                    null
                )
            }.messages {
                // Each row is inserted with the conferenceId argument rather than a conference id
                // from the model, so every message of one response is stored under the requested
                // conference.
                it.forEach { conferenceMessage ->
                    dbService.dataDatabase
                        ?.conferenceMessageDataQueries?.insertWithParameters(
                            message_id = conferenceMessage.messageID,
                            conference_id = conferenceId,
                            message_type = conferenceMessage.messageType,
                            author_id = conferenceMessage.authorID,
                            message_time = conferenceMessage.messageTime,
                            message_time_millis = conferenceMessage.messageTimeMillis,
                            text = conferenceMessage.text,
                            status = conferenceMessage.status,
                            state = conferenceMessage.state,
                            read_time = conferenceMessage.readTime,
                            last_update_time = conferenceMessage.lastUpdateTime,
                            comments_count = conferenceMessage.commentsCount,
                            comments_unread = conferenceMessage.commentsUnread,
                            comments_last_read_time = conferenceMessage.commentsLastReadTime,
                            link_id = conferenceMessage.linkId
                        )
                }
            }.callRecords {
                // Each call record row pairs a call id with a record id and a record link.
                it.forEach { conversationRecordData ->
                    dbService.dataDatabase
                        ?.conversationRecordDataQueries?.insert(
                            conversationRecordData.callID,
                            conversationRecordData.recordID,
                            conversationRecordData.recordLink
                        )
                }
            }.linkedData {
                saveLinkedMessagesToCache(
                    chatId = conferenceId, chatType = ChatType.GROUP, linkedData = it
                )
            }.pinned {
                // Pinned data is saved last. Because all steps run in one transaction, an
                // exception in any step rolls back everything this response wrote.
                savePinnedDataToCache(it, conferenceId, ChatType.GROUP)
            }
        }
    }

    /**
     * Fetches one message from the API, caches it through the mapper and returns the first mapped
     * model as an entity. first() throws NoSuchElementException if the mapper yields no messages.
     * The pin type is looked up by the requested messageId.
     */
    override suspend fun getOneMessage(messageId: String, chatId: String): MessageEntity =
        connectApiService.getConferenceChatMessage(chatId, messageId).let {
            messageResponseMapper(chatId, arrayListOf(it)).messages.first().let {
                val linkData = linkMessageFromCache(it.linkId)
                ConferenceMessageEntity(
                    it, createLinkedMessageEntity(linkData?.second), linkData?.first,
                    getPinTypeForMessageId(messageId)
                )
            }
        }

    /**
     * Tells the room which message the current user has read, using that message's own time as
     * readTime and a fresh random UUID as uid. It is sent without waiting for delivery.
     */
    override fun sendLastReadMessage(
        conferenceEntity: ConferenceEntity,
        messageEntity: ConferenceMessageEntity,
        currentUserID: String
    ) {
        val uid = UUID.randomUUID().toString()
        xmppService.sendMessageAsync(
            to = conferenceEntity.xmppJid, type = Message.Type.groupchat,
            exts = arrayOf(
                ConferenceRead(
                    readTime = messageEntity.messageTime.millis,
                    uid = uid,
                    messageId = messageEntity.messageID,
                    currentUserId = currentUserID,
                    authorId = currentUserID,
                    conferenceId = conferenceEntity.id
                )
            )
        )
    }

    /**
     * Collects the ids that getUnread returns for this conference, author and readTime, marks each
     * IS_READ with readTime formatted as a UTC string, and returns those ids.
     */
    override fun setMessageIsRead(
        conferenceId: String, messageId: String, authorId: String, readTime: Long
    ): List<String> {
        // readTime is in epoch millis and is formatted the same way setMessageIsSent formats its
        // time. For example, 1500 becomes 1970-01-01T00:00:01.500000 in UTC.
        val readTimeString = DateTime(readTime).withZone(DateTimeZone.UTC)
            .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        val readMessages = dbService.dataDatabase?.conferenceMessageDataQueries
            ?.getUnread(conferenceId, authorId, readTime)?.executeAsList()
            ?.map { messageData -> messageData.messageID } ?: emptyList()

        // All status updates run in one transaction. An empty id list or a missing database means
        // no rows change.
        dbService.dataDatabase?.colleagueDataQueries?.transaction {
            readMessages.forEach { messageId ->
                dbService.dataDatabase?.conferenceMessageDataQueries?.updateStatusAndReadTime(
                    status = MessageStatus.IS_READ.name, readTime = readTimeString,
                    messageId = messageId,
                )
            }
        }
        return readMessages
    }

    /**
     * Sends the text with a ReplicaConference extension; any missing link field is sent as an
     * empty string. It waits for the returned stanza, casts it to Message and parses it with
     * FentenoXmppFabric. Either cast throws ClassCastException if the reply does not match. The
     * status update uses the message id from the parsed reply and the stanza's time, so a time of
     * 0 or below changes only the status.
     */
    override suspend fun sendTextXmppMessage(
        conferenceEntity: ConferenceEntity,
        messageEntity: ConferenceMessageEntity
    ) {
        val stanza = xmppService.sendMessageSync(
            to = conferenceEntity.xmppJid, type = Message.Type.groupchat,
            exts = arrayOf(
                ReplicaConference(
                    messageId = messageEntity.messageID,
                    currentUserId = messageEntity.authorID,
                    conferenceId = messageEntity.conferenceID,
                    timeMillis = messageEntity.messageTime.millis,
                    referenceTo = messageEntity.linkInfo?.replyTo ?: "",
                    referenceCoordinates = messageEntity.linkInfo?.replyCoords ?: "",
                    referenceForwardedFromId = messageEntity.linkInfo?.forwardFromId ?: "",
                    referenceForwardedFromClass = messageEntity.linkInfo?.forwardFromType ?: "",
                    referenceForwardedMessageId = messageEntity.linkInfo?.forwardMessageId ?: ""
                )
            ), text = messageEntity.text
        )
        val responseNewMessage = FentenoXmppFabric.getMessageInstance(stanza as Message)
        val response = responseNewMessage as ReplicaConference
        val messageTime = stanza.timeMillis()
        setMessageIsSent(response.messageId, messageTime)
    }

    /**
     * Of the membership notices, only adding members suspends until sending completes; close,
     * leave, remove and permission notices are sent asynchronously.
     */
    override suspend fun sendAddMembersSystemXmppMessage(
        to: String, conferenceID: String, currentUserID: String, members: Collection<String>
    ) {
        xmppService.sendMessageSync(
            to, Message.Type.groupchat,
            exts = arrayOf(ConferenceAddMembers(currentUserID, conferenceID, members))
        )
    }

    /**
     * Announces from the current user that the conference is closed, without waiting.
     */
    override fun sendCloseSystemXmppMessage(
        to: String, conferenceID: String, currentUserID: String
    ) {
        xmppService.sendMessageAsync(
            to, Message.Type.groupchat,
            exts = arrayOf(ConferenceClose(currentUserID, conferenceID))
        )
    }

    /**
     * Announces that the current user is leaving the conference, without waiting.
     */
    override fun sendLeaveSystemXmppMessage(
        to: String, conferenceID: String, currentUserID: String
    ) {
        xmppService.sendMessageAsync(
            to, Message.Type.groupchat,
            exts = arrayOf(ConferenceExit(currentUserID, conferenceID))
        )
    }

    /**
     * Wraps the single removed agent id in a one-element list, because ConferenceRemoveMembers
     * takes a list of agents.
     */
    override fun sendRemoveMemberSystemXmppMessage(
        to: String, conferenceID: String, currentUserID: String, removedMemberAgentID: String
    ) {
        xmppService.sendMessageAsync(
            to = to, type = Message.Type.groupchat,
            exts = arrayOf(
                ConferenceRemoveMembers(
                    currentUserId = currentUserID,
                    conferenceId = conferenceID,
                    agents = listOf(removedMemberAgentID)
                )
            )
        )
    }

    /**
     * Sets the subject of the conference's XMPP room to the fixed text "call".
     */
    override fun sendSubjectValue(conference: ConferenceEntity) {
        xmppService.setRoomSubject(conference.xmppJid, "call")
    }

    /**
     * Sends the member's new permission as the level's value field.
     */
    override fun sendPermissionSystemXmppMessage(
        to: String, conferenceID: String, currentUserID: String, memberAgentID: String,
        permission: ConferencePermissionLevel
    ) {
        xmppService.sendMessageAsync(
            to, Message.Type.groupchat,
            exts = arrayOf(ConferencePermission(currentUserID, conferenceID, memberAgentID, permission.value))
        )
    }

    /**
     * Returns the cached author id. It returns an empty string when the row or the database is
     * absent, so callers cannot tell "no row" from a blank id.
     */
    override fun getMessageAuthorID(messageID: String) = dbService.dataDatabase
        ?.conferenceMessageDataQueries?.getMessageAuthorID(messageID)
        ?.executeAsOneOrNull() ?: ""

    /**
     * Creates the file transfer through fileRepository, then inserts a message row with the same
     * id, in ORIGINAL state, with zero comment counts and no link. The returned entity combines
     * the row, the author agent, the transfer and the supplied conferenceXmpp domain, which is not
     * checked against the database.
     */
    override fun writeFileMessageToCache(
        messageId: String, text: String, authorAgentId: String, conferenceId: String,
        conferenceXmpp: String, messageType: ChatMessageType, messageTime: DateTime,
        uploadedAt: DateTime?, status: MessageStatus, fileName: String,
        fileSize: String, fileChecksumMD5: String, fileStatus: ChatFileStatus,
        fileId: String, fileUrl: String?, filePreview: String, filePreviewMD5: String,
        filePreviewHigh: String, previewSizes: String
    ): ConferenceFileMessageEntity {
        val conferenceMessage = ConferenceMessageDataModel(
            messageID = messageId,
            conferenceID = conferenceId,
            messageType = messageType,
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

        // messageId becomes the transfer's key here. getFileMessage depends on this when it
        // fetches the transfer using the message id.
        val fileTransfer = fileRepository.createConferenceFileTransfer(
            messageId = messageId, conferenceId = conferenceId,
            authorId = authorAgentId, fileName = fileName,
            fileUploadStatus = fileStatus,
            fileChecksumMD5 = fileChecksumMD5, fileSize = fileSize,
            fileId = fileId, fileUrl = fileUrl, uploadedAt = uploadedAt,
            filePreview = filePreview, filePreviewMD5 = filePreviewMD5,
            filePreviewHigh = filePreviewHigh, previewSizes = previewSizes
        )

        dbService.dataDatabase?.conferenceMessageDataQueries
            ?.insertWithParameters(
                message_id = conferenceMessage.messageID,
                conference_id = conferenceMessage.conferenceID,
                message_type = conferenceMessage.messageType,
                author_id = conferenceMessage.authorID,
                message_time = conferenceMessage.messageTime,
                message_time_millis = conferenceMessage.messageTimeMillis,
                text = conferenceMessage.text,
                status = conferenceMessage.status,
                state = conferenceMessage.state,
                read_time = conferenceMessage.readTime,
                last_update_time = conferenceMessage.lastUpdateTime,
                comments_count = conferenceMessage.commentsCount,
                comments_unread = conferenceMessage.commentsUnread,
                comments_last_read_time = conferenceMessage.commentsLastReadTime,
                link_id = conferenceMessage.linkId
            )

        val agent = agentRepository.getAgent(authorAgentId)
        val linkData = linkMessageFromCache(conferenceMessage.linkId)
        return ConferenceFileMessageEntity(
            conferenceMessage = conferenceMessage, agentEntity = agent,
            fileTransfer = fileTransfer, conferenceDomain = conferenceXmpp,
            linkInfo = linkData?.first, linkMessage = createLinkedMessageEntity(linkData?.second),
            messagePinType = getPinTypeForMessageId(messageId)
        )
    }

    /**
     * Returns false both when no row exists and when the database is unavailable.
     */
    override fun checkMessageExist(messageId: String): Boolean {
        return dbService.dataDatabase?.conferenceMessageDataQueries
            ?.queryForId(messageId)?.executeAsOneOrNull() != null
    }

    /**
     * The return inside let leaves the method once a row is found. Otherwise the method throws
     * EntityNotCreatedException naming the id.
     */
    override fun getMessageByID(messageID: String): ConferenceMessageEntity {
        dbService.dataDatabase?.conferenceMessageDataQueries?.queryForId(messageID)
            ?.executeAsOneOrNull()?.let {
                val messageData = ConferenceMessageDataModel(it)
                val linkData = linkMessageFromCache(it.linkId)
                return ConferenceMessageEntity(
                    messageData, createLinkedMessageEntity(linkData?.second), linkData?.first,
                    getPinTypeForMessageId(messageData.messageID)
                )
            } ?: throw EntityNotCreatedException("Couldn't find Conference message with id $messageID")
    }

    /**
     * Looks up every id inside one transaction and drops ids with no cached row, so the result can
     * be shorter than the input. Its order follows messageIDs: for example, ids a, b, c where b is
     * missing give [a, c]. A missing database yields an empty list.
     */
    override fun getMessagesByIDs(messageIDs: Collection<String>): List<MessageEntity> {
        return dbService.dataDatabase?.conferenceMessageDataQueries?.transactionWithResult {
            messageIDs.mapNotNull { messageId ->
                dbService.dataDatabase?.conferenceMessageDataQueries
                    ?.queryForId(messageId)?.executeAsOneOrNull()?.let {
                        val messageData = ConferenceMessageDataModel(it)
                        val linkData = linkMessageFromCache(messageData.linkId)
                        ConferenceMessageEntity(
                            messageData, createLinkedMessageEntity(linkData?.second),
                            linkData?.first, getPinTypeForMessageId(messageData.messageID)
                        )
                    }
            }
        } ?: emptyList()
    }

    /**
     * Deletes the conference rows selected by deletePreviousFrom, with joinTime passed as epoch
     * millis.
     */
    override fun deleteOldCachedMessages(conferenceID: String, joinTime: DateTime) {
        dbService.dataDatabase?.conferenceMessageDataQueries?.deletePreviousFrom(conferenceID, joinTime.millis)
    }

    /**
     * Scans the list in order and returns the first entry whose conferenceID matches, or null.
     * When an id appears more than once, the earliest entry wins.
     */
    private fun getConferenceLastReadMessage(
        lastReceivedMessages: List<ConferenceLastReceivedMessageResponseData>,
        conferenceId: String
    ): ConferenceLastReceivedMessageResponseData? {
        lastReceivedMessages.forEach {
            if (it.conferenceID == conferenceId)
                return it
        }

        return null
    }

    /**
     * Replaces the text and sets the state to EDITED only when the row exists. Otherwise it just
     * logs, and no exception reaches the caller.
     */
    override fun setMessageEdited(messageID: String, newText: String) {
        val message = dbService.dataDatabase?.conferenceMessageDataQueries
            ?.queryForId(messageID)?.executeAsOneOrNull()

        if (message != null) {
            dbService.dataDatabase
                ?.conferenceMessageDataQueries?.updateMessageTextAndState(
                    newText, MessageState.EDITED.value, messageID
                )
        } else {
            LogUtils.info(
                TAG, "Impossible to edit message, no message with $messageID found"
            )
        }
    }

    /**
     * A file message's comment lives inside its stored text, as built by getXmlFileMessageText, so
     * the new comment is merged in with addOrReplaceCommentToFile. An IllegalStateException from
     * that helper is logged, and the row is left unchanged.
     */
    override fun setFileMessageEdited(messageID: String, newComment: String) {
        val message = dbService.dataDatabase?.conferenceMessageDataQueries
            ?.queryForId(messageID)?.executeAsOneOrNull()

        if (message != null) {
            try {
                val newMessageText = message.text.addOrReplaceCommentToFile(newComment)
                dbService.dataDatabase?.conferenceMessageDataQueries
                    ?.updateMessageTextAndState(
                        newMessageText, MessageState.EDITED.value, messageID
                    )
            } catch (ex: IllegalStateException) {
                LogUtils.info(
                    TAG, "Impossible to edit message, comment text is invalid"
                )
            }
        } else {
            LogUtils.info(
                TAG, "Impossible to edit message, no message with $messageID found"
            )
        }
    }

    /**
     * Sets the row's state to DELETED instead of removing it; removeFromCache is the method that
     * deletes the row. A missing row is only logged.
     */
    override fun setMessageDeleted(messageID: String) {
        val message = dbService.dataDatabase?.conferenceMessageDataQueries
            ?.queryForId(messageID)?.executeAsOneOrNull()

        if (message != null) {
            dbService.dataDatabase?.conferenceMessageDataQueries?.setMessageDeleted(
                MessageState.DELETED.value, messageID
            )
        } else {
            LogUtils.info(TAG, "Impossible to delete message, no message with $messageID found")
        }
    }

    /**
     * Returns null when the conference has no cached rows or the database is absent. Otherwise it
     * returns the row chosen by getLastMessage, with its link and pin type.
     */
    override fun getLastMessage(conferenceEntity: ConferenceEntity): MessageEntity? {
        var lastMessageEntity: MessageEntity? = null
        dbService.dataDatabase?.conferenceMessageDataQueries?.getLastMessage(conferenceEntity.id)
            ?.executeAsOneOrNull()?.let {
                val messageData = ConferenceMessageDataModel(it)
                val linkData = linkMessageFromCache(it.linkId)
                lastMessageEntity = ConferenceMessageEntity(
                    messageData, createLinkedMessageEntity(linkData?.second), linkData?.first,
                    getPinTypeForMessageId(messageData.messageID)
                )
            }
        return lastMessageEntity
    }

    /**
     * Sends the new text as the stanza body with a ReplicaConferenceEdit extension and suspends
     * until it is sent. Unlike message deletion and file-comment edits, it does not check an
     * answer.
     */
    override suspend fun sendMessageEditXmppMessage(
        to: String, messageID: String, conferenceID: String, currentUserID: String,
        newText: String
    ) {
        xmppService.sendMessageSync(
            to, Message.Type.groupchat,
            exts = arrayOf(
                ReplicaConferenceEdit(
                    messageId = messageID,
                    currentUserId = currentUserID,
                    conferenceId = conferenceID
                )
            ),
            text = newText
        )
    }

    /**
     * Waits for a forced answer and throws IllegalStateException when that answer has type error.
     * The local cache is not changed here; setMessageDeleted and removeFromCache do that.
     */
    override suspend fun sendMessageDeleteXmppMessage(
        to: String, messageID: String, conferenceID: String, currentUserID: String
    ) {
        val message = xmppService.sendMessageWithForcedAnswer(
            to = to, type = Message.Type.groupchat,
            exts = arrayOf(
                ReplicaConferenceRemove(
                    messageId = messageID,
                    conferenceID = conferenceID,
                    removingUserId = currentUserID
                )
            )
        )
        if (message.type == Message.Type.error) {
            throw IllegalStateException()
        }
    }

    /**
     * Sends ConferenceFileDelete with the file's MD5, name and size. It suspends until sent and
     * does not check a reply.
     */
    override suspend fun sendFileDeleteXmppMessage(
        to: String, messageID: String, conferenceID: String, md5: String, currentUserID: String,
        fileName: String, fileSize: String
    ) {
        xmppService.sendMessageSync(
            to = to, type = Message.Type.groupchat,
            exts = arrayOf(
                ConferenceFileDelete(
                    messageId = messageID,
                    conferenceId = conferenceID,
                    md5 = md5,
                    currentUserId = currentUserID,
                    fileName = fileName,
                    fileSize = fileSize
                )
            )
        )
    }

    /**
     * Stores the status by its enum name, the same form setMessageIsSent and setMessageIsRead
     * write.
     */
    override fun updateMessageStatus(messageId: String, status: MessageStatus) {
        dbService.dataDatabase?.conferenceMessageDataQueries?.updateStatus(status.name, messageId)
    }

    /**
     * Lets the base class clear its own data for this id first, then deletes the conference
     * message row itself.
     */
    override fun removeFromCache(messageID: String) {
        super.removeFromCache(messageID)
        dbService.dataDatabase?.conferenceMessageDataQueries?.deleteById(messageID)
    }

    /**
     * Builds <fenteno> with from, filename, filesize and comment children; XmlStringBuilder
     * escapes the text content. For example, fileSize 2048 becomes <filesize>2048</filesize>.
     */
    override fun getXmlFileMessageText(
        currentUserID: String, fileName: String, fileSize: Long, comment: String
    ): String = XmlStringBuilder().halfOpenElement("fenteno").rightAngleBracket()
        .element("from", currentUserID).element("filename", fileName)
        .element("filesize", fileSize.toString()).element("comment", comment)
        .closeElement("fenteno").toString()

    /**
     * Wraps the conference id returned by getOldestUnreadChat as a CONFERENCE unread entry, or
     * returns null when the query finds none or the database is absent.
     */
    override fun getOldestChatUnread(): UnreadChatModel? {
        val oldestChatId = dbService.dataDatabase
            ?.conferenceMessageDataQueries
            ?.getOldestUnreadChat()
            ?.executeAsOneOrNull()

        return oldestChatId?.let {
            UnreadChatModel(it, ChatContactType.CONFERENCE)
        }
    }

    /**
     * Uses the same reply check as message deletion: an error-type answer raises
     * IllegalStateException, and the cached text is not touched here.
     */
    override suspend fun sendFileMessageEditXmppMessage(
        jid: String, messageID: String, conferenceID: String, currentUserID: String,
        newComment: String
    ) {
        val message = xmppService.sendMessageWithForcedAnswer(
            to = jid, type = Message.Type.groupchat,
            exts = arrayOf(
                ConferenceFileCommentEdit(
                    messageId = messageID,
                    currentUserId = currentUserID,
                    conferenceId = conferenceID,
                    comment = newComment
                )
            )
        )
        if (message.type == Message.Type.error) {
            throw IllegalStateException()
        }
    }

    /**
     * TAG labels the LogUtils.info lines written when an edit or delete finds no row or gets an
     * invalid comment.
     */
    companion object {
        private const val TAG = "ConferenceMessageRepository"
    }
}
