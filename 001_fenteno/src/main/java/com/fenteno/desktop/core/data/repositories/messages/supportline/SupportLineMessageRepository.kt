/*
 * Keeps a local SQL cache of support-line chat messages and keeps it in step with the server over
 * HTTP (connectApiService) and XMPP (xmppService). Every cache read follows one pattern: fetch
 * rows, wrap each in SupportLineMessageDataModel, resolve its link with linkMessageFromCache,
 * compare the row owner with the current user to get lineIsProvided, and pass all of it with the
 * pin type to an entity factory. Server history goes through messageResponseMapper, which stores
 * messages and every related record kind in one transaction and only then builds entities. Chat
 * ids take the form "$ownerUserId-$supportLineId", and every database call is a safe call on
 * dataDatabase, so a missing database skips writes and makes reads return empty, null or throw
 * EntityNotCreatedException.
 */
package com.fenteno.desktop.core.data.repositories.messages.supportline

import com.fenteno.db.data.TicketStatusesData
import com.fenteno.db.data.TicketsData
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.LinkedMessageDataEntity
import com.fenteno.desktop.app.entities.PinnedInfoEntity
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
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.messages.base.BaseMessagesRepository
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository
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
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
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
 * Only supportLineFileMessageEntityFactory is held as a property of this class. All other
 * dependencies go to BaseMessagesRepository, and members such as dbService, connectApiService,
 * xmppService, fileRepository, currentUserRepository, logService and the other factories are
 * reached through the base class. Helpers like linkMessageFromCache, createLinkedMessageEntity,
 * getPinTypeForMessageId and the save*ToCache methods also come from there and are shared with the
 * other chat types.
 */
class SupportLineMessageRepository @Inject constructor(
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
    private val supportLineFileMessageEntityFactory: SupportLineFileMessageEntityFactory,
) : BaseMessagesRepository(dbService, connectApiService, agentRepository, xmppService, fileRepository,
    currentUserRepository, pinnedRepository, linkedMessageInfoFactory, lastReadMessageEntityFactory,
    logService, p2pMessageEntityFactory, supportLineMessageEntityFactory, conferenceMessageEntityFactory), ISupportLineMessageRepository {

    /**
     * Stores an outgoing or received file message: a FILE-typed row in ORIGINAL state with zeroed
     * comment counters, plus its file transfer record. The messageId is also the key of the file
     * transfer, which is why getFileMessage and sendFileDeleteXmppMessage can use one id for both.
     * Returns a SupportLineFileMessageEntity built from the new row and transfer, not one re-read
     * from the database.
     */
    override fun writeFileMessageToCache(messageId: String, supportLineID: String, text: String, authorAgentId: String, ownerUserID: String, messageTime: DateTime, uploadedAt: DateTime?, status: MessageStatus, fileName: String, fileSize: String, fileChecksumMD5: String, fileStatus: ChatFileStatus, fileId: String, fileUrl: String?, filePreview: String, filePreviewMD5: String, filePreviewHigh: String, previewSizes: String): SupportLineFileMessageEntity {
        // The last positional argument is null here, while writeMessageToCache passes
        // linkInfo?.getLinkId() in the same slot. A file message written this way is therefore stored
        // without a link.
        val supportLineMessage = SupportLineMessageDataModel(
            messageID = messageId,
            supportLineID = supportLineID,
            messageType = ChatMessageType.FILE,
            authorID = authorAgentId,
            ownerUserID = ownerUserID,
            messageTime = messageTime,
            text = text,
            status = status,
            state = MessageState.ORIGINAL,
            0,
            0,
            0L,
            null
        )
        // The transfer record is created through fileRepository before the message row is
        // inserted. The two writes do not share a transaction here, and the returned transfer is
        // what the factory uses for file details such as checksum and preview.
        val fileTransfer = fileRepository.createSupportLineFileTransfer(messageId, ownerUserID, supportLineID,
            authorAgentId, uploadedAt, fileName, fileSize, fileChecksumMD5, fileId, fileUrl, fileStatus,
            filePreview, filePreviewMD5, filePreviewHigh, previewSizes )
        // The insert is positional, so its argument order must match the query's column order
        // exactly. Fields not set by name in the constructor (messageTimeMillis, readTime,
        // lastUpdateTime, subscriptionID, comment values) are taken from whatever the model holds.
        // When dataDatabase is null, the whole call is skipped without error and the entity is
        // still returned.
        dbService.dataDatabase?.supportLineMessageDataQueries?.insertWithParameters(
            supportLineMessage.messageID,
            supportLineMessage.supportLineID,
            supportLineMessage.messageType,
            supportLineMessage.authorID,
            supportLineMessage.ownerUserID,
            supportLineMessage.messageTime,
            supportLineMessage.messageTimeMillis,
            supportLineMessage.text,
            supportLineMessage.status,
            supportLineMessage.state,
            supportLineMessage.readTime,
            supportLineMessage.lastUpdateTime,
            supportLineMessage.subscriptionID,
            supportLineMessage.commentsCount.toLong(),
            supportLineMessage.commentsUnread.toLong(),
            supportLineMessage.commentsLastReadTime,
            supportLineMessage.linkId
        )
        // linkMessageFromCache yields a pair whose first part goes to the factory as link info and
        // whose second part becomes the linked message entity. Both are passed as nullable, so a
        // message without a link still builds.
        val linkData = linkMessageFromCache(supportLineMessage.linkId)
        // lineIsProvided is true when the message belongs to another user's line. For example,
        // owner "A" with current user "B" gives true, and owner "B" gives false. The flag only
        // affects which pin type getPinTypeForMessageId reports for this message.
        val lineIsProvided = ownerUserID != currentUserRepository.currentUserID
        return supportLineFileMessageEntityFactory.createSupportLineFileMessageEntity(
            supportLineMessage,
            fileTransfer,
            linkData?.first,
            createLinkedMessageEntity(linkData?.second),
            getPinTypeForMessageId(messageId, lineIsProvided))
    }

    /**
     * General text and system message writer: the caller decides type, state and status, and the
     * link id from linkInfo is stored with the row. Unlike the read methods, the linked entity
     * comes from writeLinkedMessageToCache, so a reply or forward target is stored along with the
     * message in the same call.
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
        // The three positional values after state are the comment counters and comments last read
        // time, set to zero for a new message. The final slot holds the link id, which stays null
        // when linkInfo is null.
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
            linkInfo?.getLinkId(),
            )
        // Same positional insert as in writeFileMessageToCache. Any change to the column list must
        // be made in both places and in the named insert inside messageResponseMapper.
        dbService.dataDatabase?.supportLineMessageDataQueries?.insertWithParameters(
            supportLineMessage.messageID,
            supportLineMessage.supportLineID,
            supportLineMessage.messageType,
            supportLineMessage.authorID,
            supportLineMessage.ownerUserID,
            supportLineMessage.messageTime,
            supportLineMessage.messageTimeMillis,
            supportLineMessage.text,
            supportLineMessage.status,
            supportLineMessage.state,
            supportLineMessage.readTime,
            supportLineMessage.lastUpdateTime,
            supportLineMessage.subscriptionID,
            supportLineMessage.commentsCount.toLong(),
            supportLineMessage.commentsUnread.toLong(),
            supportLineMessage.commentsLastReadTime,
            supportLineMessage.linkId
        )
        // The linked message is saved under the chat key "$ownerUserID-$supportLineID" with
        // ChatType.LINE, the same key format used for pins and linked data in
        // messageResponseMapper. The returned data feeds createLinkedMessageEntity.
        val linkedMessageData = writeLinkedMessageToCache(linkInfo, ChatType.LINE, "$ownerUserID-$supportLineID")
        val lineIsProvided = ownerUserID != currentUserRepository.currentUserID
        // The factory takes the linked entity before the link info. The file message factory takes
        // them in the opposite order, so check the order when swapping between the two.
        return supportLineMessageEntityFactory.createSupportLineMessageEntity(
            supportLineMessage,
            createLinkedMessageEntity(linkedMessageData),
            linkInfo,
            getPinTypeForMessageId(messageID, lineIsProvided))
    }

    /**
     * Returns every cached message of the given type that the getInProgress query selects, across
     * all lines. The enum is passed as its value. With no database the result is a new empty
     * ArrayList.
     */
    override fun getInProgressMessages(messageType: ChatMessageType): List<MessageEntity> {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.getInProgress(messageType.value)
            ?.executeAsList()?.map {  i ->
                SupportLineMessageDataModel(i).run {
                    // Each row's link and pin type are looked up one row at a time, so a long list
                    // makes one link lookup and one pin lookup per message.
                    val linkData = linkMessageFromCache(this.linkId)
                    val lineIsProvided = this.ownerUserID != currentUserRepository.currentUserID
                    supportLineMessageEntityFactory.createSupportLineMessageEntity(
                        this,
                        createLinkedMessageEntity(linkData?.second),
                        linkData?.first,
                        getPinTypeForMessageId(this.messageID, lineIsProvided)
                    )
                }
            } ?: ArrayList()
    }

    /**
     * Marks a message as sent. A positive messageTime also replaces the stored time with the
     * server's, written both as text and as millis so that time-ordered queries see the new
     * position.
     */
    override fun setMessageIsSent(messageId: String, messageTime: Long) {
        if (messageTime > 0) {
            // The text form is UTC with six fraction digits and a colon offset. For example, 1500
            // ms after a whole second gives seconds with fraction 500000, followed by the UTC
            // offset.
            val postgresTimestamp = DateTime(messageTime).withZone(DateTimeZone.UTC)
                .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
            dbService.dataDatabase?.supportLineMessageDataQueries?.updateStatusAndMessageTime(
                MessageStatus.IS_SENT.name,
                postgresTimestamp,
                messageTime,
                messageId
            )
        } else {
            // Zero or negative times leave the stored time untouched and change only the status,
            // through updateMessageStatus.
            updateMessageStatus(messageId, MessageStatus.IS_SENT)
        }
    }

    /**
     * Reads up to count cached messages of one user's line after fromMillis. Ordering and the
     * inclusive or exclusive bound come from the getAfterTime query. count is widened to Long for
     * the query, and an absent database gives an empty list.
     */
    override fun getCachedHistoryAfterTime(
        supportLineEntity: ConnectedSupportLineEntity,
        userID: String,
        fromMillis: Long,
        count: Int
    ): List<MessageEntity> {
        // Rows are matched by the line id taken from supportLineEntity and by userID as owner, so
        // the same line seen by two users keeps separate histories.
        return dbService.dataDatabase?.supportLineMessageDataQueries?.getAfterTime(
            supportLineEntity.id, userID, fromMillis, count.toLong()
        )?.executeAsList()?.map { i ->
            SupportLineMessageDataModel(i).run {
                val linkData = linkMessageFromCache(this.linkId)
                val lineIsProvided = this.ownerUserID != currentUserRepository.currentUserID
                supportLineMessageEntityFactory.createSupportLineMessageEntity(
                    this,
                    createLinkedMessageEntity(linkData?.second),
                    linkData?.first,
                    getPinTypeForMessageId(this.messageID, lineIsProvided)
                )
            }
        } ?: listOf()
    }

    /**
     * Reads cached messages on both sides of fromMillis, such as when opening a chat at a specific
     * message. How count is split before and after the time is decided by getHistoryAroundMessage.
     */
    override fun getCachedHistoryAroundTime(
        supportLineEntity: ConnectedSupportLineEntity,
        userID: String,
        fromMillis: Long,
        count: Int
    ): List<MessageEntity> {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.getHistoryAroundMessage(
           supportLineEntity.id, userID, fromMillis, count.toLong() )
            ?.executeAsList()?.map { i ->
                SupportLineMessageDataModel(i).run {
                    val linkData = linkMessageFromCache(this.linkId)
                    val lineIsProvided = this.ownerUserID != currentUserRepository.currentUserID
                    supportLineMessageEntityFactory.createSupportLineMessageEntity(
                        this,
                        createLinkedMessageEntity(linkData?.second),
                        linkData?.first,
                        getPinTypeForMessageId(this.messageID, lineIsProvided)
                    )
                }
            } ?: listOf()
    }

    /**
     * Finds the latest cached message by one author in one user's line. The method never returns
     * null: both a missing row and a missing database raise EntityNotCreatedException, so callers
     * must catch it.
     */
    override fun getLastMessageByAuthorID(
        authorId: String,
        supportLineId: String,
        userId: String
    ): MessageEntity {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.getLastMessageByAuthorID(
            authorId,
            supportLineId,
            userId
        )?.executeAsOneOrNull()?.run {
            // The inner run rebinds this to the data model, so this.linkId and this.ownerUserID
            // below read the model, not the raw row.
            SupportLineMessageDataModel(this).run {
                val linkData = linkMessageFromCache(this.linkId)
                val lineIsProvided = this.ownerUserID != currentUserRepository.currentUserID
                supportLineMessageEntityFactory.createSupportLineMessageEntity(
                    this,
                    createLinkedMessageEntity(linkData?.second),
                    linkData?.first,
                    getPinTypeForMessageId(this.messageID, lineIsProvided)
                )
            }
        } ?: throw EntityNotCreatedException("Message not exist")
    }

    /**
     * Looks for the last system message among the given type codes, as selected by
     * getLastSystemMessageFromStartUnread, for one user's line. listOfType holds raw Int type
     * values, not ChatMessageType. Throws EntityNotCreatedException when nothing matches.
     */
    override fun getLastSystemMessageFromStartUnread(
        supportLineId: String,
        userId: String,
        listOfType: List<Int>
    ): MessageEntity {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.getLastSystemMessageFromStartUnread(
            supportLineId,
            userId,
            listOfType
        )?.executeAsOneOrNull()?.run {
            SupportLineMessageDataModel(this).run {
                val linkData = linkMessageFromCache(this.linkId)
                val lineIsProvided = this.ownerUserID != currentUserRepository.currentUserID
                supportLineMessageEntityFactory.createSupportLineMessageEntity(
                    this,
                    createLinkedMessageEntity(linkData?.second),
                    linkData?.first,
                    getPinTypeForMessageId(this.messageID, lineIsProvided)
                )
            }
        } ?: throw EntityNotCreatedException("Message not exist")
    }

    /**
     * Older-history page: up to count messages before fromMillis. This is the counterpart of
     * getCachedHistoryAfterTime and builds each entity the same way.
     */
    override fun getCachedHistoryBeforeTime(
        supportLineEntity: ConnectedSupportLineEntity,
        userID: String,
        fromMillis: Long,
        count: Int
    ): List<MessageEntity> {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.getBeforeTime(
            supportLineEntity.id, userID, fromMillis, count.toLong()
        )?.executeAsList()?.map { i ->
            SupportLineMessageDataModel(i).run {
                val linkData = linkMessageFromCache(this.linkId)
                val lineIsProvided = this.ownerUserID != currentUserRepository.currentUserID
                supportLineMessageEntityFactory.createSupportLineMessageEntity(
                    this,
                    createLinkedMessageEntity(linkData?.second),
                    linkData?.first,
                    getPinTypeForMessageId(this.messageID, lineIsProvided)
                )
            }
        } ?: listOf()
    }

    /**
     * Newest count messages of one user's line, used without a time anchor. An absent database
     * yields an empty list.
     */
    override fun getCachedHistoryLastMessages(
        supportLineEntity: ConnectedSupportLineEntity,
        userID: String,
        count: Int
    ): List<MessageEntity> {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.getLastWithLimit(
            supportLineEntity.id, userID, count.toLong()
        )?.executeAsList()?.map { i ->
            SupportLineMessageDataModel(i).run {
                val linkData = linkMessageFromCache(this.linkId)
                val lineIsProvided = this.ownerUserID != currentUserRepository.currentUserID
                supportLineMessageEntityFactory.createSupportLineMessageEntity(
                    this,
                    createLinkedMessageEntity(linkData?.second),
                    linkData?.first,
                    getPinTypeForMessageId(this.messageID, lineIsProvided)
                )
            }
        } ?: listOf()
    }

    /**
     * Fetches one message from the server, caches it with all its related data, and returns its
     * entity. The chat id is split by fixed length: the first 36 characters are the user id and
     * the last 36 are the support line id. This assumes both ids are 36 characters long, joined by
     * one separator, giving 73 in total.
     */
    override suspend fun getOneMessage(messageId: String, chatId: String): MessageEntity {
        val userId = chatId.take(36)
        val supportLineId = chatId.takeLast(36)
        val response = connectApiService.getSupportLineMessage(userId, supportLineId, messageId)
        val list = arrayListOf(response)
        // first() throws NoSuchElementException if the mapper produced no message entity from the
        // response.
        return messageResponseMapper(userId, supportLineId, list).first()
    }

    /**
     * Central path for server data. The mapper splits the responses into record kinds, and each
     * kind's callback writes its rows inside one database transaction. Entities are built only
     * after that, so link and pin lookups run after this batch's rows are stored. userId and
     * supportLineId define the chat the batch belongs to.
     */
    private suspend fun messageResponseMapper(
        userId: String,
        supportLineId: String,
        response: List<MessageResponseV2>,
    ): List<MessageEntity> {
        // The mapper only receives linkedMessageInfoFactory; database access stays in this
        // repository, inside the callbacks below.
        val responseMapper = SupportLineMessageResponseMapper(
            userId,
            supportLineId,
            response,
            linkedMessageInfoFactory
        )
        // Wrapping all inserts in one transaction means the batch is stored as a whole or rolled
        // back as a whole if a callback throws. With a null database the block is skipped
        // entirely, but entities are still built from responseMapper.messages below.
        dbService.dataDatabase?.transaction {
            responseMapper
                .fileTransfers { fileTransfers ->
                    fileTransfers.forEach {
                        saveFileTransferDataToCache(
                            "$userId-$supportLineId",
                            ChatType.LINE,
                            fileTransfers,
                            null
                        )
                    }
                }.qualities { treatmentQualities ->
                    treatmentQualities.forEach {
                        // Treatment quality rows keep the author from the server response, unlike
                        // saveTreatmentQuality, which stores an empty author.
                        dbService.dataDatabase?.treatmentQualitieDataQueries?.insertWithParameters(
                            messageID = it.messageID,
                            qualityValue = it.qualityValue,
                            authorID = it.authorID
                        )
                    }
                }.notifications { partnerNotifications ->
                    partnerNotifications.forEach { data ->
                        dbService.dataDatabase?.partnerNotificationDataQueries?.insertOrUpdate(
                            theme = data.theme,
                            text = data.text,
                            descriptionHint = data.descriptionHint,
                            descriptionLink = data.descriptionLink,
                            id = data.id
                        )
                    }
                }.reports { partnerReports ->
                    partnerReports.forEach { data ->
                        dbService.dataDatabase?.partnerReportDataQueries?.insertOrUpdate(
                            theme = data.theme,
                            pdfLink = data.pdfLink,
                            pdfPreviewLink = data.pdfPreviewLink,
                            pdfSize = data.pdfSize,
                            id = data.id,
                            previewSizes = data.previewSizes,
                        )
                    }
                }.messages { supportLineMessages ->
                    supportLineMessages.forEach {
                        // supportLineID and ownerUserID come from the method arguments, not from
                        // the mapped model, so every message in this batch is filed under the
                        // requested chat.
                        dbService.dataDatabase?.supportLineMessageDataQueries?.insertWithParameters(
                            messageID = it.messageID,
                            supportLineID = supportLineId,
                            messageType = it.messageType,
                            authorID = it.authorID,
                            ownerUserID = userId,
                            messageTime = it.messageTime,
                            messageTimeMillis = it.messageTimeMillis,
                            text = it.text,
                            status = it.status,
                            state = it.state,
                            readTime = it.readTime,
                            lastUpdateTime = it.lastUpdateTime,
                            subscriptionID = it.subscriptionID,
                            commentsCount = it.commentsCount.toLong(),
                            commentsUnread = it.commentsUnread.toLong(),
                            commentsLastReadTime = it.commentsLastReadTime,
                            linkId = it.linkId
                        )
                    }
                }.callRecords { conversationRecords ->
                    conversationRecords.forEach {
                        // Call record rows link a call id to its record id and link, stored as
                        // given in the response.
                        dbService.dataDatabase?.conversationRecordDataQueries?.insert(
                            it.callID,
                            it.recordID,
                            it.recordLink
                        )
                    }
                }.ticket { tickets ->
                    tickets.forEach { ticket ->
                        dbService.dataDatabase?.ticketsDataQueries?.insert(
                            TicketsData(
                                id = ticket.second.id,
                                ownerID = ticket.second.ownerID,
                                transactionID = ticket.second.transactionID,
                                supportLineID = ticket.second.supportLineID,
                                number = ticket.second.number,
                                creationTime = ticket.second.creationTime,
                                updateTime = ticket.second.updateTime?.millis ?: 0,
                                channelID = ticket.second.ticketChannel?.id ?: "",
                                statusID = ticket.second.ticketStatus?.id ?: "",
                                kindID = ticket.second.ticketKind?.id ?: "",
                                typeID = ticket.second.ticketType?.id ?: "",
                                initiatorID = ticket.second.initiatorID,
                                counterpartInitiatorID = ticket.second.counterpartInitiatorID,
                                executorID = ticket.second.executorID,
                                authorID = ticket.second.authorID,
                                description = ticket.second.ticketDescription,
                                summary = ticket.second.ticketSummary,
                                priority = ticket.second.ticketPriority?.name,
                                duration = ticket.second.duration,
                                deadline = ticket.second.ticketDeadline,
                                result = ticket.second.result,
                                isShadowing = ticket.second.isShadowing,
                                hasImportantEvents = ticket.second.hasImportantEvents,
                                unreadCount = ticket.second.unreadCount,
                                lastReadTime = ticket.second.lastReadTime
                            )
                        )
                        // The ticket's channel, status, kind and type are stored as separate
                        // catalog rows keyed by their ids. The ticket row above keeps only those
                        // ids, with "" when a part is missing and 0 for a missing update time.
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
                        // Statuses use insertOrIgnore, so a status already in the cache keeps its
                        // stored values. The channel, kind and type writes go through
                        // insertWithParameters instead.
                        ticket.second.ticketStatus?.let {
                            dbService.dataDatabase?.ticketStatusesDataQueries?.insertOrIgnore(
                                TicketStatusesData(
                                    id = it.id,
                                    ownerID = it.ownerID,
                                    name = it.name,
                                    type = it.type.name,
                                    nextStatusesIDs = it.nextStatusesIDs,
                                    nextStatusesForReceiverIDs = it.nextStatusesForReceiverIDs,
                                    isDeleted = it.isDeleted,
                                )
                            )
                        }
                        // Kinds carry the type ids and support line ids they apply to, stored as
                        // given in the response.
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
                        // The type's additional fields are converted to the database shape
                        // TicketDbAdditionalField, keeping id, name, hint and visibility.
                        ticket.second.ticketType?.let { type ->
                            dbService.dataDatabase?.ticketTypesDataQueries?.insertWithParameters(
                                id = type.id,
                                ownerID = type.ownerID,
                                name = type.name,
                                additionalFields = type.additionalFields.map {
                                    TicketDbAdditionalField(
                                        id = it.id,
                                        name = it.name,
                                        hint = it.hint,
                                        isVisible = it.isVisible
                                    )
                                },
                                isDeleted = type.isDeleted
                            )
                        }
                    }
                }.linkedData { linkedData ->
                    val linkedMessageInfoList = linkedData.mapNotNull { pair ->
                        val linkInfo = linkedMessageInfoFactory.createFromHttp(pair.first, pair.second) ?: return@mapNotNull null
                        // Reached only when createFromHttp returned link info. A null there
                        // skips only that pair, so the other linked messages of this batch are
                        // still saved.
                        val linkedMessageData = LinkedMessageDataEntity(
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
                            messageTimeMillis = pair.second.message.time
                                .toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0L,
                            lastUpdateTime = pair.second.message.updateTime,
                            derivativeMessageId = pair.first,
                            fileTransferId = pair.second.message.fileInfo?.id,
                            linkId = linkInfo.getLinkId(),
                        )
                        // A second mapper is built over just this one linked message, only to
                        // collect the file transfers it carries. If it has no file, the list stays
                        // empty.
                        var fileTransfersList: List<SupportLineFileTransferDataModel> = emptyList()
                        SupportLineMessageResponseMapper(
                            userID = pair.second.chatId.take(36),
                            supportLineID = pair.second.chatId.takeLast(36),
                            messages = arrayListOf(pair.second.message),
                            linkedMessageInfoFactory = linkedMessageInfoFactory
                        ).fileTransfers {
                            fileTransfersList = it
                        }
                        // Each surviving pair becomes (linked message data, its file transfers),
                        // which is the shape saveLinkedMessagesToCache takes.
                        Pair(linkedMessageData, fileTransfersList)
                    }
                    // All linked messages of the batch are saved under the requesting chat's key,
                    // not under the chats they came from.
                    saveLinkedMessagesToCache(
                        ownerChatId = "$userId-$supportLineId",
                        chatType = ChatType.LINE,
                        listLinkedData = linkedMessageInfoList
                    )
                }.pinned { pinned ->
                    val pinnedTriple = pinned.map {
                        // Pin info is copied into PinnedInfoEntity with at, by and pinFor. The
                        // first two parts of each triple pass through unchanged.
                        Triple(
                            it.first,
                            it.second,
                            PinnedInfoEntity(
                                at = it.third.at,
                                by = it.third.by,
                                pinFor = it.third.pinFor
                            )
                        )
                    }
                    // Pins are saved under "$userId-$supportLineId" with ChatType.LINE. That key
                    // must match the one read back by getPinTypeForMessageId for the entities
                    // built below.
                    savePinnedDataToCache(pinnedTriple, "$userId-$supportLineId", ChatType.LINE)
                }
        }
        // Entities are built from the mapper's in-memory models, so the returned list reflects the
        // response even when nothing was written to the database.
        val responseEntities = responseMapper.messages.map { dataModel ->
            val linkData = linkMessageFromCache(dataModel.linkId)
            // Same lineIsProvided rule as the read methods: true when the message owner is not the
            // current user.
            val lineIsProvided = dataModel.ownerUserID != currentUserRepository.currentUserID
            val entity = supportLineMessageEntityFactory.createSupportLineMessageEntity(
                dataModel,
                createLinkedMessageEntity(linkData?.second),
                linkData?.first,
                getPinTypeForMessageId(dataModel.messageID, lineIsProvided)
            )
            // Only ticket-created messages get ticket data. The mapper's ticket pairs are searched
            // for one whose first part equals this message id. For example, message "m1" takes the
            // ticket paired with "m1"; if no pair matches, ticketData stays unset.
            if (dataModel.messageType == ChatMessageType.SUPPORT_LINE_TICKET_CREATED.value) {
                responseMapper.ticket { tickets ->
                    tickets.find { it.first == dataModel.messageID }?.let { dataModelTicket ->
                        entity.ticketData = dataModelTicket.second
                    }
                }
            }
            entity
        }
        return responseEntities
    }

    /**
     * Loads one page of a user's line history from the server, starting at dateStart and moving in
     * the given direction, with at most limit items when a limit is given. The page is cached and
     * mapped through messageResponseMapper.
     */
    override suspend fun getNewChatHistory(
        userID: String,
        supportLineID: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageEntity>  {

        val response =
            connectApiService.getSupportLineChatHistory(userID, supportLineID, dateStart, direction, limit)

        return messageResponseMapper(userID, supportLineID, response)
    }

    /**
     * Loads pinned messages of a chat from the server, using the same 36-character split of chatId
     * as getOneMessage. They are cached and returned like history.
     */
    override suspend fun getNewPinned(
        chatId: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageEntity> {
        val userId = chatId.take(36)
        val lineId = chatId.takeLast(36)
        val response =
            connectApiService.getSupportLineChatPinned(userId, lineId, dateStart, direction, limit )
        return messageResponseMapper(userId, lineId, response)
    }

    /**
     * Tells the line's XMPP room which message was read and how many unread remain. It is sent
     * asynchronously, so the method returns before delivery and gives no result.
     */
    override fun sendLastReadMessage(
        recipientAgent: AgentEntity,
        messageEntity: SupportLineMessageEntity,
        supportLineID: String,
        currentUserID: String,
        receiverId: String,
        remainingUnread: Int,
    ) {
        // Each notice gets a fresh random uid, so resending the same read state produces a
        // distinct stanza.
        val uid = UUID.randomUUID().toString()
        // The room address is "<agent id>-<support line id>@conference.<agent's xmpp domain>",
        // built from the recipient agent.
        val to = "${recipientAgent.id}-$supportLineID@conference.${recipientAgent.xmppDomain}"
        // The stanza's ownerUserId is set from receiverId and its receiverId from currentUserID,
        // so callers must pass the line owner as receiverId.
        xmppService.sendMessageAsync(
            to,
            Message.Type.groupchat,
            arrayOf(ReadService(
                timestamp = messageEntity.messageTime.millis,
                uid = uid,
                ownerUserId = receiverId,
                supportLineId = supportLineID,
                messageId = messageEntity.messageID,
                receiverId = currentUserID,
                remainingUnread = remainingUnread
            ))
        )
    }

    /**
     * Marks as read every cached message in a user's line that the getUnread query returns for
     * this author up to readTime. Returns the ids it changed, or an empty list when the database
     * is missing.
     */
    override fun setMessageIsRead(
        supportLineId: String,
        ownerUserId: String,
        currentUserId: String,
        messageId: String,
        readTime: Long
    ): List<String> {
        // Unread rows are looked up by the combined "$ownerUserId-$supportLineId" subscription key.
        // authorID is the current user.
        val unreadList = dbService.dataDatabase?.supportLineMessageDataQueries?.getUnread(
            subscriptionID = "$ownerUserId-$supportLineId",
            authorID = currentUserId,
            messageTimeMillis = readTime,
        )?.executeAsList()?.map {
            // Each row is updated as it is mapped, with readTime stored as UTC text in the same
            // format as setMessageIsSent. The updates do not share a transaction, and the returned
            // list matches the ids updated, in query order.
            dbService.dataDatabase?.supportLineMessageDataQueries?.updateToRead(
                DateTime(readTime).withZone(DateTimeZone.UTC).toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                it.messageID
            )
            it.messageID
        } ?: listOf()
        return unreadList
    }

    /**
     * Sends a chat message to the line's room and waits for the server's echo before marking the
     * stored message as sent. Because the call is synchronous, a failed send or an unexpected
     * reply ends the method before setMessageIsSent runs.
     */
    override suspend fun sendMessage(
        jid: String,
        currentUserEntity: CurrentUserEntity,
        messageEntity: SupportLineMessageEntity
    ) {
        val nssId: String
        val nssSender: String
        // When the current user owns the line, nss is a fixed constant id with sender "user".
        // Otherwise nss is the message author and the sender is "spec".
        if (messageEntity.ownerUserID == currentUserEntity.id) {
            nssId = "00000000-0000-0000-0000-000000000000"
            nssSender = "user"
        } else {
            nssId = messageEntity.authorID
            nssSender = "spec"
        }
        // Every absent link field is sent as an empty string rather than being left out, and the
        // message text travels as the stanza body.
        val response = xmppService.sendMessageSync(
            to = jid,
            type = Message.Type.groupchat,
            arrayOf(ReplicaClientUserChat(
                messageId = messageEntity.messageID,
                timestamp = messageEntity.messageTime.millis,
                authorId = messageEntity.authorID,
                userId = messageEntity.ownerUserID,
                supportLineId = messageEntity.supportLineID,
                nss = nssId,
                nssSender = nssSender,
                null,
                replyTo = messageEntity.linkInfo?.getReplyTo() ?: "",
                replyCoords = messageEntity.linkInfo?.getReplyCoords() ?: "",
                forwardFromId = messageEntity.linkInfo?.getForwardFromId() ?: "",
                forwardFromType = messageEntity.linkInfo?.getForwardFromType() ?: "",
                forwardMessageId = messageEntity.linkInfo?.getForwardMessageId() ?: "",
                mentions = emptyList(),
            )),
            body = messageEntity.text
        )
        // The reply must be a Message that FentenoXmppFabric parses as ReplicaClientUserChat;
        // anything else throws ClassCastException here. The sent state is applied to the id echoed
        // back in the reply, using the reply's own time.
        val responseMessage =
            FentenoXmppFabric.getMessageInstance(response as Message, logService) as ReplicaClientUserChat
        // A positive reply time replaces the stored message time; otherwise only the status
        // changes, as set out in setMessageIsSent.
        setMessageIsSent(responseMessage.messageId, response.timeMillis())
    }

    /**
     * Returns the cached author of a message, or "" when the message or the database is missing.
     * An empty result cannot be told apart from a stored empty author.
     */
    override fun getMessageAuthorID(messageID: String): String {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.getMessageAuthorID(
            messageID = messageID
        )?.executeAsOneOrNull() ?: ""
    }

    /**
     * Sends a rating of the specialist's handling to the room and waits for the synchronous send
     * to complete. Nothing is written to the cache here; saveTreatmentQuality does that.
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
            to,
            Message.Type.groupchat,
            arrayOf(NssQuality(
                messageID = messageID,
                currentUserID = currentUserID,
                specialistID = specialistID,
                supportLineID = supportLineID,
                quality = quality
            ))
        )
    }

    /**
     * Stores a rating locally with an empty author, keyed by message id. Any duplicate handling
     * depends on the insert query.
     */
    override fun saveTreatmentQuality(messageID: String, qualityValue: Int) {
        dbService.dataDatabase?.treatmentQualitieDataQueries?.insertWithParameters(
            messageID = messageID,
            qualityValue = qualityValue,
            authorID = ""
        )

    }

    /**
     * Fire-and-forget request to hand the client over to another specialist on the same line. No
     * local state changes.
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
            Message.Type.groupchat,
            arrayOf(ReroutingUserChat(
                clientAgentID = clientAgentID,
                supportLineID = supportLineID,
                currentUserID = currentUserID,
                newSpecialistAgentID = newSpecialistAgentID,
            ))
        )
    }

    /**
     * Asynchronous request to move the client to another support line. An optional quote of the
     * message can be passed along in messageQuote.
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
            Message.Type.groupchat,
            arrayOf(ReroutingOtherSupportLine(
                clientAgentID = clientAgentID,
                currentUserID = currentUserID,
                supportLineID = supportLineID,
                newSupportLineID = newSupportLineID,
                messageQuote = messageQuote
            ))
        )
    }

    /**
     * Asynchronous request to move the client to the given franch. Only ids are sent.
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
            Message.Type.groupchat,
            arrayOf(ReroutingFranch(
                currentUserID = currentUserID,
                franchID = franchID,
                clientAgentID = clientAgentID,
                supportLineID = supportLineID
            ))
        )
    }

    /**
     * Asynchronous request to move the client to the given vendor. Only ids are sent.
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
            Message.Type.groupchat,
            arrayOf(ReroutingVendor(
                currentUserID = currentUserID,
                vendorID = vendorID,
                clientAgentID = clientAgentID,
                supportLineID = supportLineID
            ))
        )
    }

    /**
     * Rebuilds a file message from the cache. The message row and the file transfer are both
     * looked up by fileTransferId, since the file message id doubles as its transfer id. Throws
     * EntityNotCreatedException when the row or the database is missing.
     */
    override fun getFileMessage(fileTransferId: String): SupportLineFileMessageEntity {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(fileTransferId)
            ?.executeAsOneOrNull()?.run {
                // The transfer is fetched even though the message row exists; what fileRepository
                // returns for a missing transfer decides how the factory behaves.
                val supportLineFileTransfer = fileRepository.getSupportLineFileTransfer(fileTransferId)
                val linkData = linkMessageFromCache(this.linkId)
                val lineIsProvided = this.ownerUserID != currentUserRepository.currentUserID
                supportLineFileMessageEntityFactory.createSupportLineFileMessageEntity(
                    SupportLineMessageDataModel(this),
                    supportLineFileTransfer,
                    linkData?.first,
                    createLinkedMessageEntity(linkData?.second),
                    getPinTypeForMessageId(fileTransferId, lineIsProvided))
            } ?: throw EntityNotCreatedException("Message not exist")
    }

    /**
     * Announces a starting upload to the room address stored on the entity, with checksum, name
     * and size. nss may be null and is passed as given. Sent asynchronously.
     */
    override fun sendUploadNewXmppMessage(
        fileMessageEntity: SupportLineFileMessageEntity,
        nss: String?
    ) {
        xmppService.sendMessageAsync(
            to = fileMessageEntity.xmppMessageTo,
            type = Message.Type.groupchat,
            arrayOf(FileUploadNew(
                messageId = fileMessageEntity.messageID,
                authorId = fileMessageEntity.authorID,
                nssId = nss,
                userId = fileMessageEntity.fileTransferEntity.ownerUserId,
                supportLineId = fileMessageEntity.fileTransferEntity.supportLineId,
                md5 = fileMessageEntity.fileTransfer.fileChecksumMD5,
                fileName = fileMessageEntity.fileName,
                fileSize = fileMessageEntity.fileSizeInBytes
            ))
        )

    }

    /**
     * Announces a finished upload and returns the server's reply stanza so the caller can read the
     * outcome. The file comment and preview details are sent inside the stanza.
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
        signal: List<Int>?
    ): Stanza {
        return xmppService.sendMessageSync(
            jid,
            Message.Type.groupchat,
            arrayOf(FileUploadDone(
                messageId = messageID,
                authorId = authorID,
                userId = ownerUserID,
                supportLineId = supportLineID,
                md5 = fileMD5,
                fileId = fileID,
                fileUrl = fileUrl,
                fileName = fileName,
                fileSize = fileSize,
                filePreview = filePreview,
                filePreviewMD5 = filePreviewMD5,
                filePreviewHigh = filePreviewHigh,
                previewSizes = previewSizes,
                comment = comment,
                mentions = emptyList()
            ))
        )
    }

    /**
     * Asynchronous notice that an upload was cancelled, with the same file identity fields as the
     * upload-new notice.
     */
    override fun sendUploadCancelXmppMessage( fileMessageEntity: SupportLineFileMessageEntity) {
        xmppService.sendMessageAsync(
            to = fileMessageEntity.xmppMessageTo,
            type= Message.Type.groupchat,
            arrayOf(FileUploadCancel(
                messageId = fileMessageEntity.messageID,
                authorId = fileMessageEntity.authorID,
                userId = fileMessageEntity.fileTransferEntity.ownerUserId,
                supportLineId = fileMessageEntity.fileTransferEntity.supportLineId,
                md5 = fileMessageEntity.fileTransfer.fileChecksumMD5,
                fileName = fileMessageEntity.fileName,
                fileSize = fileMessageEntity.fileSizeInBytes
            ))
        )
    }

    /**
     * Asynchronous notice that an upload failed; the caller's error text is sent as the errorType
     * field.
     */
    override fun sendUploadErrorXmppMessage(
        fileMessageEntity: SupportLineFileMessageEntity,
        errorMessage: String
    ) {
        xmppService.sendMessageAsync(
            to = fileMessageEntity.xmppMessageTo,
            type= Message.Type.groupchat,
            arrayOf(FileUploadError(
                messageId = fileMessageEntity.messageID,
                authorId = fileMessageEntity.authorID,
                userId = fileMessageEntity.fileTransferEntity.ownerUserId,
                supportLineId = fileMessageEntity.fileTransferEntity.supportLineId,
                errorType = errorMessage,
                md5 = fileMessageEntity.fileTransfer.fileChecksumMD5,
                fileName = fileMessageEntity.fileName,
                fileSize = fileMessageEntity.fileSizeInBytes
            ))
        )
    }

    /**
     * True only when the message row is cached. Returns false when the database is missing.
     */
    override fun checkMessageExist(messageId: String): Boolean {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(messageId)
            ?.executeAsOneOrNull() != null
    }

    /**
     * Loads one cached message by id, throwing EntityNotCreatedException with that id when it is
     * absent or the database is missing.
     */
    override fun getMessageByID(messageID: String): SupportLineMessageEntity {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(messageID)
            ?.executeAsOneOrNull()?.run {
                val dataModel = SupportLineMessageDataModel(this)
                val linkData = linkMessageFromCache(dataModel.linkId)
                val lineIsProvided = this.ownerUserID != currentUserRepository.currentUserID
                supportLineMessageEntityFactory.createSupportLineMessageEntity(
                    dataModel,
                    createLinkedMessageEntity(linkData?.second),
                    linkData?.first,
                    getPinTypeForMessageId(dataModel.messageID, lineIsProvided)
                )
            }
            ?: throw EntityNotCreatedException("Couldn't find Support Line message with id $messageID")
    }

    /**
     * Loads several cached messages in one read transaction. Unknown ids are dropped, results keep
     * the input order, and duplicate ids give duplicate entities.
     */
    override fun getMessagesByIDs(messageIDs: Collection<String>): List<MessageEntity> {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.transactionWithResult {
            // Returning from transactionWithResult with a label hands the list out of the
            // transaction block. A null database gives an empty list.
            return@transactionWithResult messageIDs.mapNotNull {
                dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(it)
                    ?.executeAsOneOrNull()?.run {
                        val dataModel = SupportLineMessageDataModel(this)
                        val linkData = linkMessageFromCache(dataModel.linkId)
                        val lineIsProvided = this.ownerUserID != currentUserRepository.currentUserID
                        supportLineMessageEntityFactory.createSupportLineMessageEntity(
                            dataModel,
                            createLinkedMessageEntity(linkData?.second),
                            linkData?.first,
                            getPinTypeForMessageId(dataModel.messageID, lineIsProvided)
                        )
                    }
            }
        } ?: listOf()
    }

    private fun getSupportLineLastReceivedMessage(
        lastReceivedMessages: List<SupportLineLastReceivedMessageResponseData>,
        supportLineID: String
    ): SupportLineLastReceivedMessageResponseData? {
        for (message in lastReceivedMessages) {
            if (message.supportLineID == supportLineID) {
                return message
            }
        }
        return null
    }

    /**
     * Replaces a cached message's text and marks it EDITED. A missing row is logged at info level
     * and no exception is raised.
     */
    override fun setMessageEdited(messageID: String, newText: String) {
        if (dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(messageID)
                ?.executeAsOneOrNull() != null) {
            dbService.dataDatabase?.supportLineMessageDataQueries?.updateMessageTextAndState(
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
     * Edits a file message's comment by rewriting the stored text with addOrReplaceCommentToFile
     * and marking the row EDITED. If the stored text or comment is rejected with
     * IllegalStateException, the row is left unchanged and the problem is logged.
     */
    override fun setFileMessageEdited(messageID: String, newComment: String) {
        val message = dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(messageID)
            ?.executeAsOneOrNull()
        if (message != null) {
            try {
                val newMessageText = addOrReplaceCommentToFile(message.text, newComment)
                dbService.dataDatabase?.supportLineMessageDataQueries?.updateMessageTextAndState(
                    text = newMessageText,
                    state = MessageState.EDITED.value,
                    messageID = messageID
                )
            } catch (e: IllegalStateException) {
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
     * Soft delete: the row stays but its text becomes empty and its state DELETED, so history
     * keeps the message's place. To remove the row itself, use removeFromCache.
     */
    override fun setMessageDeleted(messageID: String) {
        if (dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(messageID)
                ?.executeAsOneOrNull() != null) {
                dbService.dataDatabase?.supportLineMessageDataQueries?.updateMessageTextAndState(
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
     * Builds the subscription key from owner and line and delegates to the overload that takes a
     * subscription id, leaving fromServerReceived at its default.
     */
    override fun getLastMessage(
        supportLineEntity: ConnectedSupportLineEntity,
        ownerUserID: String,
        supportLineID: String
    ): MessageEntity? {
        val subscriptionID = "$ownerUserID-$supportLineID"
        return getLastMessage(supportLineEntity, subscriptionID)
    }

    /**
     * Returns the newest cached message of a subscription, or null when there is none or the
     * database is missing. With fromServerReceived set, the getLastFromServerReceived query is
     * used instead of getLast.
     */
    override fun getLastMessage(
        supportLineEntity: ConnectedSupportLineEntity,
        subscriptionID: String,
        fromServerReceived: Boolean
    ): MessageEntity? {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.run {
            // run on the queries object lets getLastFromServerReceived and getLast be called
            // directly as its members.
            val query = if (fromServerReceived) {
                getLastFromServerReceived(subscriptionID)
            } else {
                getLast(subscriptionID)
            }
            query.executeAsOneOrNull()?.run {
                val messageData = SupportLineMessageDataModel(this)
                val linkData = linkMessageFromCache(messageData.linkId)
                val lineIsProvided = messageData.ownerUserID != currentUserRepository.currentUserID
                supportLineMessageEntityFactory.createSupportLineMessageEntity(
                    messageData,
                    createLinkedMessageEntity(linkData?.second),
                    linkData?.first,
                    getPinTypeForMessageId(messageData.messageID, lineIsProvided),
                    )
            }
        }
    }

    /**
     * Same lookup as the overload above, keyed only by the subscription id.
     */
    override fun getLastMessage(
        subscriptionID: String,
        fromServerReceived: Boolean,
    ): MessageEntity? {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.run {
            val query = if (fromServerReceived) {
                getLastFromServerReceived(subscriptionID)
            } else {
                getLast(subscriptionID)
            }
            query.executeAsOneOrNull()?.run {
                val messageData = SupportLineMessageDataModel(this)
                val linkData = linkMessageFromCache(messageData.linkId)
                val lineIsProvided = messageData.ownerUserID != currentUserRepository.currentUserID
                supportLineMessageEntityFactory.createSupportLineMessageEntity(
                    messageData,
                    createLinkedMessageEntity(linkData?.second),
                    linkData?.first,
                    getPinTypeForMessageId(messageData.messageID, lineIsProvided)
                )
            }
        }
    }

    /**
     * Finds the message by id alone and builds an ordinary support-line entity from it. Throws
     * EntityNotCreatedException with the id when it is absent.
     */
    override fun getTreatmentFinishedSystemMessage(
        messageID: String,
        supportLineEntity: ConnectedSupportLineEntity
    ): MessageEntity {
        return dbService.dataDatabase?.supportLineMessageDataQueries
            ?.queryForId(messageID)?.executeAsOneOrNull()?.run {
                val messageData = SupportLineMessageDataModel(this)
                val linkData = linkMessageFromCache(messageData.linkId)
                val lineIsProvided = this.ownerUserID != currentUserRepository.currentUserID
                supportLineMessageEntityFactory.createSupportLineMessageEntity(
                    messageData,
                    createLinkedMessageEntity(linkData?.second),
                    linkData?.first,
                    getPinTypeForMessageId(messageData.messageID, lineIsProvided)
                )
            }
            ?: throw EntityNotCreatedException("Couldn't find Support Line message with id $messageID")
    }

    /**
     * Sends an edit of a text message. The new text goes in the body and the stanza carries no
     * mentions. The synchronous send completes before the method returns, and the cache is not
     * updated here.
     */
    override suspend fun sendMessageEditXmppMessage(
        to: String,
        currentUserID: String,
        messageID: String,
        supportLineID: String,
        clientUserID: String,
        newText: String
    ) {
        xmppService.sendMessageSync(
            to,
            type = Message.Type.groupchat,
            arrayOf(ReplicaSupportLineEdit(
                messageID = messageID,
                currentUserID = currentUserID,
                supportLineID = supportLineID,
                clientUserID = clientUserID,
                mentions = emptyList()
            )),
            body = newText
        )
    }

    /**
     * Asks the server to delete a message and requires a reply. A reply of error type raises an
     * IllegalStateException with no message; any other type counts as success.
     */
    override suspend fun sendMessageDeleteXmppMessage(
        to: String,
        currentUserID: String,
        messageID: String,
        supportLineID: String,
        clientUserID: String
    ) {
        // The reply is cast to Message, so a reply of another stanza type throws
        // ClassCastException before the error check.
        val answer = xmppService.sendMessageWithForcedAnswer(
            to,
            Message.Type.groupchat,
            arrayOf(ReplicaSupportLineRemove(
                messageID = messageID,
                currentUserID = currentUserID,
                clientUserID = clientUserID,
                supportLineID = supportLineID
            ))
        ) as Message
        if (answer.type == Message.Type.error) {
            throw IllegalStateException()
        }
    }

    /**
     * Sends a file deletion. The message id is sent as fileTransferID, in line with file messages
     * sharing their id with the transfer.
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
            to,
            Message.Type.groupchat,
            arrayOf(FileUploadDeleted(
                fileTransferID = messageID,
                currentUserID = currentUserID,
                clientUserID = clientUserID,
                supportLineID = supportLineID,
                md5 = md5,
                fileName = fileName,
                fileSize = fileSize
            ))
        )
    }

    /**
     * Status is stored as the enum name, the same form used in setMessageIsSent.
     */
    override fun updateMessageStatus(messageId: String, status: MessageStatus) {
        dbService.dataDatabase?.supportLineMessageDataQueries?.updateStatus(
            status.name, messageId
        )
    }

    /**
     * The base class clears its own data for this id first, then the support-line row is deleted.
     */
    override fun removeFromCache(messageID: String) {
        super.removeFromCache(messageID)
        dbService.dataDatabase?.supportLineMessageDataQueries?.deleteById(messageID)
    }

    override fun getXmlFileMessageText(
        currentUserID: String,
        fileName: String,
        fileSize: Long,
        comment: String
    ): String {
        // Example: user "u", file "a.txt", size 1024, comment "hi" give
        // <fenteno><from>u</from><filename>a.txt</filename><filesize>1024</filesize><comment>hi</comment></fenteno>.
        return XmlStringBuilder().halfOpenElement("fenteno").rightAngleBracket()
            .element("from", currentUserID)
            .element("filename", fileName)
            .element("filesize", fileSize.toString())
            .element("comment", comment)
            .closeElement("fenteno").toString()
    }

    /**
     * Returns the chat picked by getOldestUnreadSupportLineChat as a SUPPORT_LINE entry, or null
     * when there is none.
     */
    override fun getOldestUnreadSupportLineChat(): UnreadChatModel? {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.getOldestUnreadSupportLineChat()
            ?.executeAsOneOrNull()?.let {
                UnreadChatModel(
                    chatID = it,
                    chatType = ChatContactType.SUPPORT_LINE
                )
            }
    }

    /**
     * Same idea for client chats: the query's chat id is returned with type CLIENT_USER, or null.
     */
    override fun getOldestUnreadClientChat(): UnreadChatModel? {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.getOldestUnreadClientChat()
            ?.executeAsOneOrNull()?.let {
                UnreadChatModel(
                    chatID = it,
                    chatType = ChatContactType.CLIENT_USER
                )
            }
    }

    /**
     * Sends a new file comment and requires a reply. An error-type reply raises
     * IllegalStateException, so the caller should change the cache only after this returns.
     */
    override suspend fun sendFileMessageEditXmppMessage(
        jid: String,
        currentUserID: String,
        messageID: String,
        supportLineID: String,
        clientUserID: String,
        newComment: String
    ) {
        val answer = xmppService.sendMessageWithForcedAnswer(
            jid,
            Message.Type.groupchat,
            arrayOf(SupportLineFileCommentEdit(
                messageID = messageID,
                authorID = currentUserID,
                supportLineID = supportLineID,
                userID = clientUserID,
                comment = newComment,
                mentions = emptyList()
            ))
        ) as Message
        if (answer.type == Message.Type.error) {
            throw IllegalStateException()
        }
    }

    /**
     * TAG marks this repository's log lines.
     */
    companion object {
        private const val TAG = "SupportLineMessageRepository"
    }
}
