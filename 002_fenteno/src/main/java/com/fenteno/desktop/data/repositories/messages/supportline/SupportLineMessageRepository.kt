/*
 * Caches, loads and sends the messages of support-line chats, where one chat is identified by an
 * owner user ID plus a support-line ID, often joined as "owner-line". Most reads follow the same
 * steps before building a SupportLineMessageEntity. They turn a database row into a
 * SupportLineMessageDataModel, resolve any linked message from the cache, mark the chat private
 * when its owner is not the current user, and ask for the message's pin type. Server responses all
 * go through messageResponseMapper, which stores messages, files, qualities, notifications,
 * reports, call records, tickets, links and pins in one transaction and then builds entities.
 * Outgoing actions are XMPP groupchat stanzas with custom extensions; some wait for the reply and
 * then update the status or throw on an error reply. Database access goes through the nullable
 * dataDatabase, so without it writes do nothing, most reads return empty or null, and the by-ID
 * lookups throw.
 */
package com.fenteno.desktop.data.repositories.messages.supportline

import com.fenteno.db.data.TicketsData
import com.fenteno.db.data.TicketStatusesData
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.datamodels.unreadchatmodel.UnreadChatModel
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.ChatType
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.enums.TreatmentQuality
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.file.IFileRepository
import com.fenteno.desktop.data.repositories.messages.base.BaseMessagesRepository
import com.fenteno.desktop.data.repositories.pinned.IPinnedRepository
import com.fenteno.desktop.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.responses.SupportLineLastReceivedMessageResponseData
import com.fenteno.desktop.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.database.models.data.SupportLineMessageDataModel
import com.fenteno.desktop.data.services.xmpp.FentenoXmppFabric
import com.fenteno.desktop.data.services.xmpp.XmppService
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadCancel
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadDeleted
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadDone
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadError
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadNew
import com.fenteno.desktop.data.services.xmpp.messages.NssQuality
import com.fenteno.desktop.data.services.xmpp.messages.ReadService
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaClientUserChat
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaSupportLineEdit
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaSupportLineRemove
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingFranch
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingOtherSupportLine
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingUserChat
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingVendor
import com.fenteno.desktop.data.services.xmpp.messages.SupportLineFileCommentEdit
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.entities.messages.file.SupportLineFileMessageEntity
import com.fenteno.desktop.domain.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.desktop.domain.entities.tickets.TicketDbAdditionalField
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.utils.LinkedMessageInfo
import com.fenteno.desktop.utils.addOrReplaceCommentToFile
import com.fenteno.desktop.utils.messageresponsemapper.SupportLineMessageResponseMapper
import com.fenteno.desktop.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * The constructor parameters are only passed up to BaseMessagesRepository and are not kept here.
 * The dbService, agentRepository, fileRepository, xmppService and currentUserRepository used in
 * the body therefore come from the base class.
 */
class SupportLineMessageRepository(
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
    fileRepository, currentUserRepository, pinnedRepository
), ISupportLineMessageRepository {

    companion object {
        /**
         * Tag for the info logs written when an edit or delete finds no row or gets an unusable
         * comment.
         */
        private const val TAG = "SupportLineMessageRepository"
    }

    /**
     * Stores a FILE message and returns it as a file entity. The file-transfer record is created
     * through fileRepository first, then the message row is inserted. The entity joins the model,
     * the author agent, the transfer data and the owner agent's XMPP domain. The row starts in
     * state ORIGINAL with three zero numeric values and a null link ID, so the later cache link
     * lookup is given a null ID.
     */
    override fun writeFileMessageToCache(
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
        fileId: String,
        fileUrl: String?,
        filePreview: String,
        filePreviewMD5: String,
        filePreviewHigh: String,
        previewSizes: String
    ): SupportLineFileMessageEntity {

        // The model derives the columns not passed here, such as messageTimeMillis and
        // subscriptionID, from these arguments; the insert below reads them back field by field.
        val supportLineMessageDataModel = SupportLineMessageDataModel(
            messageId,
            supportLineID,
            ChatMessageType.FILE,
            authorAgentId,
            ownerUserID,
            messageTime,
            text,
            status,
            MessageState.ORIGINAL,
            0, 0,
            0,
            null
        )

        // The transfer is created before the message row, so an exception thrown here leaves no
        // message row behind for this ID.
        val transferData = fileRepository.createSupportLineFileTransfer(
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
            previewSizes
        )
        // Every column is listed in the same order as the inserts in writeMessageToCache and
        // messageResponseMapper; a change to the query's parameters must be made in all three
        // places.
        dbService.dataDatabase?.supportLineMessageDataQueries?.insertWithParameters(
            supportLineMessageDataModel.messageID,
            supportLineMessageDataModel.supportLineID,
            supportLineMessageDataModel.messageType,
            supportLineMessageDataModel.authorID,
            supportLineMessageDataModel.ownerUserID,

            supportLineMessageDataModel.messageTime,
            supportLineMessageDataModel.messageTimeMillis,

            supportLineMessageDataModel.text,

            supportLineMessageDataModel.status,
            supportLineMessageDataModel.state,
            supportLineMessageDataModel.readTime,
            supportLineMessageDataModel.lastUpdateTime,
            supportLineMessageDataModel.subscriptionID,

            supportLineMessageDataModel.commentsCount,
            supportLineMessageDataModel.commentsUnread,
            supportLineMessageDataModel.commentsLastReadTime,

            supportLineMessageDataModel.linkId
        )
        // Both the author and the owner are resolved as agents, because the entity needs the
        // owner's XMPP domain as well as the author's details.
        val authorAgentEntity = agentRepository.getAgent(authorAgentId)
        val ownerAgentEntity = agentRepository.getAgent(ownerUserID)
        val link = linkMessageFromCache(supportLineMessageDataModel.linkId)
        // The chat counts as private when its owner is someone other than the current user. For
        // example, owner u2 seen by current user u1 gives true, while owner u1 gives false. The
        // flag is passed to the pin-type lookup.
        val isPrivate = ownerUserID != currentUserRepository.getCurrentUserID()

        return SupportLineFileMessageEntity(
            supportLineMessageDataModel,
            authorAgentEntity,
            transferData,
            ownerAgentEntity.getXmppDomain(),
            link?.first,
            createLinkedMessageEntity(link?.second),
            getPinTypeForMessageId(messageId, isPrivate),
        )
    }

    /**
     * Stores a non-file message and, if given, the message it replies to or forwards. The returned
     * entity is built from the model just written and is not re-read from the database, so it
     * appears even when the insert was skipped for lack of a database.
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

        // The row's link ID comes from linkInfo, which ties the row to the linked message saved
        // below; when linkInfo is null the column stays null.
        val supportLineMessageDataModel = SupportLineMessageDataModel(
            messageID,
            supportLineID,
            messageType,
            authorAgentId,
            ownerUserID,
            messageTime,
            text,
            status,
            state,
            0, 0,
            0,
            linkInfo?.linkId
        )

        dbService.dataDatabase?.supportLineMessageDataQueries?.insertWithParameters(
            supportLineMessageDataModel.messageID,
            supportLineMessageDataModel.supportLineID,
            supportLineMessageDataModel.messageType,
            supportLineMessageDataModel.authorID,
            supportLineMessageDataModel.ownerUserID,

            supportLineMessageDataModel.messageTime,
            supportLineMessageDataModel.messageTimeMillis,

            supportLineMessageDataModel.text,

            supportLineMessageDataModel.status,
            supportLineMessageDataModel.state,
            supportLineMessageDataModel.readTime,
            supportLineMessageDataModel.lastUpdateTime,
            supportLineMessageDataModel.subscriptionID,

            supportLineMessageDataModel.commentsCount,
            supportLineMessageDataModel.commentsUnread,
            supportLineMessageDataModel.commentsLastReadTime,
            supportLineMessageDataModel.linkId
        )
        // The linked message is saved under the chat key owner + "-" + supportLineID, for example
        // "u1-l9". The returned value becomes the entity's linked message, while the given
        // linkInfo is stored on the entity unchanged.
        val linkMessageResult =
            writeLinkedMessageToCache(
                linkInfo,
                ChatType.LINE,
                ownerUserID + "-" + supportLineID
            )

        val isPrivate = ownerUserID != currentUserRepository.getCurrentUserID()
        return SupportLineMessageEntity(
            supportLineMessageDataModel,
            createLinkedMessageEntity(linkMessageResult),
            linkedMessageInfo = linkInfo,
            getPinTypeForMessageId(messageID, isPrivate)
        )
    }

    /**
     * Returns the cached support-line messages of the given type that the getInProgress query
     * selects. Each is built as a SupportLineMessageEntity with its link and pin type. File types
     * also come back in this plain form, not through getFileMessage. Without a database the result
     * is an empty mutable list.
     */
    override fun getInProgressMessages(messageType: ChatMessageType): List<MessageEntity> {
        // The type is matched by its value, the same form that messageResponseMapper stores in the
        // messageType column.
        return dbService.dataDatabase?.supportLineMessageDataQueries?.getInProgress(messageType.value)
            ?.executeAsList()
            ?.map {
                val message: SupportLineMessageDataModel =
                    SupportLineMessageDataModel(it)
                // The cached link comes back as a pair. Its first part is the link info kept on
                // the entity, and its second part is the linked message that
                // createLinkedMessageEntity turns into an entity.
                val linkMessageResult = linkMessageFromCache(message.linkId)
                val isPrivate =
                    message.ownerUserID != currentUserRepository.getCurrentUserID()
                SupportLineMessageEntity(
                    message,
                    createLinkedMessageEntity(linkMessageResult?.second),
                    linkedMessageInfo = linkMessageResult?.first,
                    getPinTypeForMessageId(message.messageID, isPrivate)
                )
            } ?: ArrayList()
    }



    /**
     * Marks a message IS_SENT. A positive server time also overwrites both the text time column
     * and the millisecond column with that time.
     */
    override fun setMessageIsSent(messageId: String, messageTime: Long) {
        if (messageTime > 0) {
            dbService.dataDatabase?.supportLineMessageDataQueries?.let {
                // The time is formatted in UTC with six fraction digits that hold the
                // milliseconds. For example, 1500 ms gives seconds "01" and fraction "500000",
                // followed by the zone offset. setMessageIsRead uses the same pattern.
                val messageTimeString =
                    DateTime(messageTime).withZone(DateTimeZone.UTC)
                        .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                it.updateStatusAndMessageTime(
                    MessageStatus.IS_SENT.name,
                    messageTimeString,
                    messageTime,
                    messageId
                )
            }
        } else {
            // A zero or negative time leaves the stored message time as it was and changes only
            // the status, through updateMessageStatus.
            updateMessageStatus(messageId, MessageStatus.IS_SENT)
        }
    }

    /**
     * Reads cached messages of one owner's chat with a support line, relative to fromMillis as the
     * getAfterTime query defines it, capped at count rows (count 50 becomes the limit 50L).
     * Without a database the result is empty.
     */
    override fun getCachedHistoryAfterTime(
        supportLineEntity: ConnectedSupportLineEntity,
        userID: String,
        fromMillis: Long,
        count: Int
    ): List<MessageEntity> {
        // The line ID is taken from supportLineEntity.id and the owner from userID; the entity
        // supplies nothing else to the query.
        return dbService.dataDatabase?.supportLineMessageDataQueries?.getAfterTime(
            supportLineEntity.id,
            userID,
            fromMillis,
            count.toLong()
        )
            ?.executeAsList()
            ?.map {
                val message: SupportLineMessageDataModel =
                    SupportLineMessageDataModel(
                        it
                    )

                // The link is resolved row by row, so each returned message triggers its own cache
                // lookup for its linkId.
                val linkMessageResult = linkMessageFromCache(message.linkId)

                val isPrivate =
                    message.ownerUserID != currentUserRepository.getCurrentUserID()
                SupportLineMessageEntity(
                    message,
                    createLinkedMessageEntity(linkMessageResult?.second),
                    linkedMessageInfo = linkMessageResult?.first,
                    getPinTypeForMessageId(message.messageID, isPrivate)
                )
            } ?: emptyList()
    }

    /**
     * The counterpart of getCachedHistoryAfterTime: it reads up to count cached messages of the
     * owner's chat relative to fromMillis through getBeforeTime, and builds the entities the same
     * way.
     */
    override fun getCachedHistoryBeforeTime(
        supportLineEntity: ConnectedSupportLineEntity,
        userID: String,
        fromMillis: Long,
        count: Int
    ): List<MessageEntity> {
        // The Int count is widened to Long because the generated query takes its limit as Long.
        return dbService.dataDatabase?.supportLineMessageDataQueries?.getBeforeTime(
            supportLineEntity.id,
            userID,
            fromMillis,
            count.toLong()
        )
            ?.executeAsList()
            ?.map {
                val message: SupportLineMessageDataModel =
                    SupportLineMessageDataModel(
                        it
                    )

                val linkMessageResult = linkMessageFromCache(message.linkId)

                val isPrivate =
                    message.ownerUserID != currentUserRepository.getCurrentUserID()
                SupportLineMessageEntity(
                    message,
                    createLinkedMessageEntity(linkMessageResult?.second),
                    linkedMessageInfo = linkMessageResult?.first,
                    getPinTypeForMessageId(message.messageID, isPrivate)
                )
            } ?: emptyList()
    }

    /**
     * Reads the newest cached messages of the owner's chat, limited to count, through
     * getLastWithLimit; the row order is whatever that query returns.
     */
    override fun getCachedHistoryLastMessages(
        supportLineEntity: ConnectedSupportLineEntity,
        userID: String,
        count: Int
    ): List<MessageEntity> {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.getLastWithLimit(
            supportLineID = supportLineEntity.id,
            ownerUserID = userID,
            limit = count.toLong()
        )
            ?.executeAsList()
            ?.map {
                val message: SupportLineMessageDataModel =
                    SupportLineMessageDataModel(
                        it
                    )

                val linkMessageResult = linkMessageFromCache(message.linkId)

                val isPrivate =
                    message.ownerUserID != currentUserRepository.getCurrentUserID()
                SupportLineMessageEntity(
                    message,
                    createLinkedMessageEntity(linkMessageResult?.second),
                    linkedMessageInfo = linkMessageResult?.first,
                    getPinTypeForMessageId(message.messageID, isPrivate)
                )
            } ?: emptyList()
    }

    /**
     * Loads one message from the API by ID. The chat ID must be the owner ID and the line ID
     * joined by a dash, each exactly 36 characters long.
     */
    override suspend fun getOneMessage(messageId: String, chatId: String): MessageEntity {
        // take(36) and takeLast(36) cut the two IDs out of the key. For a 73-character key built
        // as owner + "-" + line, the dash in the middle is dropped. With IDs of any other length
        // the split would give wrong parts.
        val ownerUserId = chatId.take(36)
        val supportLineId = chatId.takeLast(36)

        // The single response goes through the same mapper as history, so its files, links, pins
        // and tickets are cached as well. The first entity is returned, and first() throws
        // NoSuchElementException if the mapping yields none.
        return messageResponseMapper(
            ownerUserId,
            supportLineId,
            arrayListOf(
                connectApiService.getSupportLineMessage(
                    ownerUserId = ownerUserId,
                    supportLineId = supportLineId,
                    messageId = messageId,
                )
            )
        ).first()
    }

    /**
     * Caches a batch of API messages for one chat and returns them as entities. The order matters:
     * all related data is written first, then entities are built, so the link and pin lookups can
     * find the rows just stored.
     */
    private fun messageResponseMapper(
        ownerUserId: String,
        supportLineId: String,
        messages: List<MessageResponseV2>
    ): List<MessageEntity> {
        // The mapper splits the responses into message models and their related data, which the
        // handlers in the chain below receive.
        val mapper = SupportLineMessageResponseMapper(
            ownerUserId,
            supportLineId,
            messages
        )


        // All writes for the batch run inside one database transaction, so they are committed
        // together.
        dbService.dataDatabase?.transaction {
            // Each handler receives one kind of parsed data, and the chain runs them in the order
            // written. File transfers are stored under the chat key "owner-line" with the LINE
            // chat type.
            mapper.fileTransfers {
                saveFileTransferDataToCache(
                    "${ownerUserId}-${supportLineId}",
                    ChatType.LINE,
                    it,
                    null
                )
            }.qualities {
                // Treatment-quality ratings are stored per message ID, together with the author of
                // the rating.
                it.forEach {
                    dbService.dataDatabase?.treatmentQualitieDataQueries?.insertWithParameters(
                        it.messageID,
                        it.qualityValue,
                        it.authorID
                    )
                }
            }.notifications {
                // Partner notifications are upserted by their ID, so a notification seen again in
                // a later batch updates its theme, text and hints.
                it.forEach {
                    dbService.dataDatabase?.partnerNotificationDataQueries?.insertOrUpdate(
                        theme = it.theme,
                        text = it.text,
                        descriptionHint = it.descriptionHint,
                        descriptionLink = it.descriptionLink,
                        id = it.id,
                    )
                }
            }.reports {
                // Partner reports are upserted by ID in the same way, including their PDF links,
                // size and preview sizes.
                it.forEach {
                    dbService.dataDatabase?.partnerReportDataQueries?.insertOrUpdate(
                        theme = it.theme,
                        pdfLink = it.pdfLink,
                        pdfPreviewLink = it.pdfPreviewLink,
                        pdfSize = it.pdfSize,
                        previewSizes = it.previewSizes,
                        id = it.id,
                    )
                }
            }.messages {
                // The row uses this method's supportLineId and ownerUserId instead of values from
                // the parsed item, so every message in the batch is filed under the requested
                // chat.
                it.forEach {
                    dbService.dataDatabase?.supportLineMessageDataQueries?.insertWithParameters(
                        it.messageID,
                        supportLineId,
                        it.messageType,
                        it.authorID,
                        ownerUserId,

                        it.messageTime,
                        it.messageTimeMillis,

                        it.text,

                        it.status,
                        it.state,
                        it.readTime,
                        it.lastUpdateTime,
                        it.subscriptionID,

                        it.commentsCount,
                        it.commentsUnread,
                        it.commentsLastReadTime,

                        it.linkId
                    )
                }
            }.callRecords {
                // Call records link a call ID to its recording file ID and link.
                it.forEach {
                    dbService.dataDatabase?.conversationRecordDataQueries?.insert(
                        conversationID = it.callID,
                        fileID = it.recordID,
                        recordLink = it.recordLink,
                    )
                }
            }.ticket {
                // Each ticket arrives as a pair: first is a message ID, second is the ticket.
                // Missing nested parts are stored as empty IDs, and a missing update time is
                // stored as 0.
                it.forEach {
                    dbService.dataDatabase?.ticketsDataQueries?.insert(
                        TicketsData(
                            ticketId = it.second.id,
                            id = it.second.ownerID,
                            transactionId = it.second.transactionID,
                            supportLineId = it.second.supportLineID,
                            number = it.second.number,
                            creationTime = it.second.creationTime,
                            updateTime = it.second.updateTime?.millis ?: 0,
                            channelId = it.second.ticketChannel?.id ?: "",
                            statusId = it.second.ticketStatus?.id ?: "",
                            kindId = it.second.ticketKind?.id ?: "",
                            typeId = it.second.ticketType?.id ?: "",

                            initiatorId = it.second.initiatorID,
                            counterpartInitiatorId = it.second.counterpartInitiatorID,
                            executorId = it.second.executorID,
                            authorId = it.second.authorID,

                            description = it.second.ticketDescription,
                            summary = it.second.ticketSummary,
                            priority = it.second.ticketPriority?.name,
                            duration = it.second.duration,
                            deadline = it.second.ticketDeadline,
                            result = it.second.result,

                            isShadowing = it.second.isShadowing,
                            hasImportantEvents = it.second.hasImportantEvents,
                            unreadCount = it.second.unreadCount,
                            lastReadTime = it.second.lastReadTime,
                        )
                    )
                    // The ticket's channel, status, kind and type are stored in their own tables,
                    // so they can be looked up by the IDs saved in the ticket row.
                    it.second.ticketChannel?.let {
                        dbService.dataDatabase?.ticketChannelsDataQueries?.insertWithParameters(
                            it.id,
                            it.ownerID,
                            it.name,
                            it.type.name,
                            it.isDefault,
                            it.isDeleted
                        )
                    }

                    // Statuses go through insertOrIgnore, unlike the channel, kind and type
                    // inserts around it.
                    it.second.ticketStatus?.let {
                        dbService.dataDatabase?.ticketStatusesDataQueries?.insertOrIgnore(
                            TicketStatusesData(
                                it.id,
                                it.ownerID,
                                it.name,
                                it.type.name,
                                it.nextStatusesIDs,
                                it.nextStatusesForReceiverIDs,
                                it.isDeleted
                            )
                        )
                    }

                    it.second.ticketKind?.let {
                        dbService.dataDatabase?.ticketKindsDataQueries?.insertWithParameters(
                            it.id,
                            it.ownerID,
                            it.name,
                            it.description,
                            it.isDeleted,
                            it.typeIDs,
                            it.supportLineIDs
                        )
                    }

                    // Each additional field of the ticket type is copied into a
                    // TicketDbAdditionalField with its id, name, hint and visibility.
                    it.second.ticketType?.let {
                        dbService.dataDatabase?.ticketTypesDataQueries?.insertWithParameters(
                            it.id,
                            it.ownerID,
                            it.name,
                            it.additionalFields.map {
                                TicketDbAdditionalField(it.id, it.name, it.hint, it.isVisible)
                            },
                            it.isDeleted
                        )
                    }
                }
            }.linkedData {
                // Linked (replied or forwarded) messages are saved under the same chat key, so the
                // linkMessageFromCache calls below can resolve them.
                saveLinkedMessagesToCache(
                    "${ownerUserId}-${supportLineId}",
                    ChatType.LINE,
                    it
                )
            }.pinned {
                // Pin records for the batch are saved under the chat key and LINE type that
                // getPinTypeForMessageId then consults.
                savePinnedDataToCache(it, "${ownerUserId}-${supportLineId}", ChatType.LINE)
            }
        }

        // Entities follow the mapper's message order, and each gets its link and pin type as in
        // the other read paths.
        return mapper.messages.map {
            val linkMessageResult =
                linkMessageFromCache(it.linkId)

            val isPrivate =
                it.ownerUserID != currentUserRepository.getCurrentUserID()

            val message = SupportLineMessageEntity(
                it,
                createLinkedMessageEntity(linkMessageResult?.second),
                linkMessageResult?.first,
                getPinTypeForMessageId(it.messageID, isPrivate)
            )

            // Only ticket-created messages get ticket data. It is taken from the pair whose first
            // part equals the message ID; when no pair matches, ticketData is left as it was
            // built.
            if (it.messageType == ChatMessageType.SUPPORT_LINE_TICKET_CREATED.value)
                // Here the ticket handler only reads the parsed pairs to find the matching ticket;
                // it writes nothing.
                mapper.ticket {
                    it.find { ticket ->
                        ticket.first == message.messageID
                    }?.let { ticket ->
                        message.ticketData = ticket.second
                    }
                }
            message
        }
    }

    /**
     * Fetches one page of a chat's history from the API, with direction and limit as given and
     * dateStart as the optional timestamp, and caches it through messageResponseMapper.
     */
    override suspend fun getNewChatHistory(
        userID: String,
        supportLineID: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageEntity> {
        val messages = connectApiService.getSupportLineChatHistory(
            ownerUserId = userID,
            supportLineId = supportLineID,
            timestamp = dateStart,
            direction = direction,
            limit = limit,
        )

        return messageResponseMapper(userID, supportLineID, messages)
    }

    /**
     * Fetches a page of the chat's pinned messages and caches it like history. The chat ID is
     * split the same way as in getOneMessage.
     */
    override suspend fun getNewPinned(
        chatId: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageEntity> {
        val ownerUserId = chatId.take(36)
        val supportLineId = chatId.takeLast(36)

        val messages = connectApiService.getSupportLineChatPinned(
            ownerUserId = ownerUserId,
            supportLineId = supportLineId,
            timestamp = dateStart,
            direction = direction,
            limit = limit,
        )

        return messageResponseMapper(ownerUserId, supportLineId, messages)
    }

    /**
     * Reports the last read message as a ReadService extension, without waiting for a reply. It is
     * sent to the support-line room of the recipient agent.
     */
    override fun sendLastReadMessage(
        recipientAgent: AgentEntity,
        messageEntity: SupportLineMessageEntity,
        supportLineID: String,
        currentUserID: String,
        receiverId: String
    ) {
        // The room address is "<agent id>-<line id>@conference.<agent's XMPP domain>", for example
        // "a1-l9@conference.<domain>".
        xmppService.sendMessageAsync(
            to = recipientAgent.id + "-" + supportLineID + "@conference." + recipientAgent.getXmppDomain(),
            type = Message.Type.groupchat,
            fentenoXmppExt = arrayOf(
                ReadService(
                    messageEntity.messageTime.millis,
                    UUID.randomUUID().toString(),
                    receiverId,
                    supportLineID,
                    messageEntity.messageID,
                    currentUserID
                )
            )
        )
    }

    /**
     * Marks the current user's unread messages in one chat as read and returns their IDs. The
     * getUnread query selects the rows using the chat key, the current user and readTime. Without
     * a database the result is an empty list.
     */
    override fun setMessageIsRead(
        supportLineId: String,
        ownerUserId: String,
        currentUserId: String,
        messageId: String,
        readTime: Long
    ): List<String> {
        // The chat is passed as the key owner + "-" + line, for example "u1-l9", the same form
        // used as subscription ID elsewhere.
        return dbService.dataDatabase?.supportLineMessageDataQueries?.getUnread(
            ownerUserId + "-" + supportLineId,
            currentUserId,
            readTime
        )?.executeAsList()
            ?.map {
                // Each selected row is updated on its own with readTime in the UTC text format
                // used by setMessageIsSent, and its ID goes into the returned list.
                dbService.dataDatabase?.supportLineMessageDataQueries?.updateToRead(
                    DateTime(readTime).withZone(DateTimeZone.UTC)
                        .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                    it.messageID
                )
                it.messageID
            } ?: emptyList()
    }

    /**
     * Sends a text message to the chat room and waits for the reply. It then marks the message
     * sent, using the ID and time taken from that reply rather than from the entity.
     */
    override suspend fun sendMessage(
        jid: String,
        currentUserEntity: CurrentUserEntity,
        messageEntity: SupportLineMessageEntity,
    ) {
        // By default the author is sent as the nss ID with sender "spec". When the owner of the
        // chat is the current user, a fixed ID and sender "user" are sent instead.
        var nssId = messageEntity.authorID
        var nssSender = "spec"
        if (messageEntity.ownerUserID == currentUserEntity.id) {
            nssId = "00000000-0000-0000-0000-000000000000"
            nssSender = "user"
        }
        // The text travels in the stanza body, while the extension's own body is null. Missing
        // link fields are sent as empty strings.
        val response = xmppService.sendMessageSync(
            to = jid,
            type = Message.Type.groupchat,
            fentenoXmppExt = arrayOf(
                ReplicaClientUserChat(
                    messageEntity.messageID,
                    messageEntity.messageTime.millis,
                    messageEntity.authorID,
                    messageEntity.ownerUserID,
                    messageEntity.supportLineID,
                    nssId,
                    nssSender,
                    body = null,

                    reply_to = messageEntity.linkInfo?.replyTo ?: "",
                    reply_coords = messageEntity.linkInfo?.replyCoords ?: "",

                    forward_from_id = messageEntity.linkInfo?.forwardFromId ?: "",
                    forward_from_type = messageEntity.linkInfo?.forwardFromType ?: "",
                    forward_from_message = messageEntity.linkInfo?.forwardMessageId ?: ""
                )
            ),
            body = messageEntity.text
        )

        // The reply must be a Message whose extension parses as ReplicaClientUserChat; otherwise
        // the casts throw ClassCastException and the message stays unmarked.
        setMessageIsSent(
            (FentenoXmppFabric.getMessageInstance(response as Message) as ReplicaClientUserChat).messageId,
            response.timeMillis()
        )
    }

    /**
     * Returns the stored author ID of a message, or an empty string when there is no row or no
     * database.
     */
    override fun getMessageAuthorID(messageID: String): String {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.getMessageAuthorID(messageID)
            ?.executeAsOneOrNull().orEmpty()
    }

    /**
     * Sends a rating of a specialist's treatment as an NssQuality extension and waits until the
     * send completes.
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
            to = to,
            type = Message.Type.groupchat,
            fentenoXmppExt = arrayOf(
                NssQuality(
                    messageID = messageID,
                    sender = currentUserID,
                    recipient = specialistID,
                    categoryID = supportLineID,
                    quality = quality
                )
            )
        )
    }

    /**
     * Stores a rating locally with an empty author ID, unlike the mapper, which stores the author
     * from the server.
     */
    override fun saveTreatmentQuality(messageID: String, qualityValue: Int) {
        dbService.dataDatabase?.treatmentQualitieDataQueries?.insertWithParameters(
            messageId = messageID,
            qualityValue = qualityValue,
            ""
        )
    }

    /**
     * Reroutes a client's treatment to another specialist. Like the other reroute senders below,
     * it sends asynchronously and does not wait for a reply.
     */
    override fun sendTreatmentRerouteToColleagueXmppMessage(
        to: String,
        clientAgentID: String,
        supportLineID: String,
        currentUserID: String,
        newSpecialistAgentID: String
    ) {
        xmppService.sendMessageAsync(
            to = to,
            type = Message.Type.groupchat,
            fentenoXmppExt = arrayOf(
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
     * Reroutes the client's treatment to another support line. The optional quote is passed into
     * the extension as given, including null.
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
            to = to,
            type = Message.Type.groupchat,
            fentenoXmppExt = arrayOf(
                ReroutingOtherSupportLine(
                    clientAgentID,
                    currentUserID,
                    supportLineID,
                    newSupportLineID,
                    messageQuote

                )
            )
        )
    }

    /**
     * Reroutes the client's treatment to the party identified by franchID, with the current user
     * as the sender.
     */
    override fun sendTreatmentRerouteToFranchXmppMessage(
        to: String,
        currentUserID: String,
        franchID: String,
        clientAgentID: String,
        supportLineID: String
    ) {
        xmppService.sendMessageAsync(
            to = to,
            type = Message.Type.groupchat,
            fentenoXmppExt = arrayOf(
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
     * Reroutes the client's treatment to a vendor. The argument order differs from the franch
     * variant, so the named positions must be checked when calling.
     */
    override fun sendTreatmentRerouteToVendorXmppMessage(
        to: String,
        currentUserID: String,
        vendorID: String,
        clientAgentID: String,
        supportLineID: String
    ) {
        xmppService.sendMessageAsync(
            to = to,
            type = Message.Type.groupchat,
            fentenoXmppExt = arrayOf(
                ReroutingVendor(
                    currentUserID,
                    vendorID,
                    clientAgentID,
                    supportLineID

                )
            )
        )
    }

    /**
     * Loads a cached file message. The message ID doubles as the file-transfer ID, so both records
     * are looked up with the same value. Throws EntityNotCreatedException when no message row
     * exists.
     */
    override fun getFileMessage(fileTransferId: String): SupportLineFileMessageEntity {
        val supportLineMessageDataModel =
            dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(fileTransferId)
                ?.executeAsOneOrNull() ?: throw EntityNotCreatedException("Message not exist")
        // The file transfer is looked up after the message row is found, so a missing message
        // fails first with its own error.
        val supportLineFileTransferDataModel =
            fileRepository.getSupportLineFileTransfer(fileTransferId)
        val authorAgentEntity =
            agentRepository.getAgent(supportLineMessageDataModel.authorID)
        val ownerAgentEntity =
            agentRepository.getAgent(supportLineMessageDataModel.ownerUserID)
        val link = linkMessageFromCache(supportLineMessageDataModel.linkId)
        val isPrivate =
            supportLineMessageDataModel.ownerUserID != currentUserRepository.getCurrentUserID()

        return SupportLineFileMessageEntity(
            SupportLineMessageDataModel(
                supportLineMessageDataModel
            ),
            authorAgentEntity,
            supportLineFileTransferDataModel,
            ownerAgentEntity.getXmppDomain(),
            link?.first,
            createLinkedMessageEntity(link?.second),
            getPinTypeForMessageId(fileTransferId, isPrivate)
        )
    }

    /**
     * Announces a new upload to the chat room without waiting. The nss argument goes into
     * fromSpecID, while the extension's nss field is always null.
     */
    override fun sendUploadNewXmppMessage(fileMessageEntity: SupportLineFileMessageEntity, nss: String?) {
        xmppService.sendMessageAsync(
            to = fileMessageEntity.getXmppMessageTo(),
            type = Message.Type.groupchat,
            fentenoXmppExt = arrayOf(
                FileUploadNew(
                    messageID = fileMessageEntity.messageID,
                    fromUserID = fileMessageEntity.authorID,
                    fromSpecID = nss,
                    userID = fileMessageEntity.fileTransferEntity.ownerUserId,
                    lineID = fileMessageEntity.fileTransferEntity.supportLineId,
                    checksum = fileMessageEntity.fileTransfer.fileChecksumMD5,
                    filename = fileMessageEntity.fileName,
                    filesize = fileMessageEntity.fileSizeInBytes,
                    nss = null
                )
            )
        )
    }

    /**
     * Reports a finished upload and waits for it; the reply stanza is returned to the caller.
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
            to = jid,
            type = Message.Type.groupchat,
            fentenoXmppExt = arrayOf(
                FileUploadDone(
                    messageID,
                    authorID,
                    ownerUserID,
                    supportLineID,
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
        )
    }

    /**
     * Tells the room that an upload was cancelled, identifying the file by its checksum, name and
     * size in bytes.
     */
    override fun sendUploadCancelXmppMessage(fileMessageEntity: SupportLineFileMessageEntity) {
        xmppService.sendMessageAsync(
            to = fileMessageEntity.getXmppMessageTo(),
            type = Message.Type.groupchat,
            fentenoXmppExt = arrayOf(
                FileUploadCancel(
                    messageID = fileMessageEntity.messageID,
                    fromUserID = fileMessageEntity.authorID,
                    userID = fileMessageEntity.fileTransferEntity.ownerUserId,
                    lineID = fileMessageEntity.fileTransferEntity.supportLineId,
                    checksum = fileMessageEntity.fileTransfer.fileChecksumMD5,
                    filename = fileMessageEntity.fileName,
                    filesize = fileMessageEntity.fileSizeInBytes
                )
            )
        )
    }

    /**
     * Tells the room that an upload failed, with errorMessage as the text; it is sent without
     * waiting.
     */
    override fun sendUploadErrorXmppMessage(
        fileMessageEntity: SupportLineFileMessageEntity,
        errorMessage: String
    ) {
        xmppService.sendMessageAsync(
            to = fileMessageEntity.getXmppMessageTo(),
            type = Message.Type.groupchat,
            fentenoXmppExt = arrayOf(
                FileUploadError(
                    messageID = fileMessageEntity.messageID,
                    fromUserID = fileMessageEntity.authorID,
                    userID = fileMessageEntity.fileTransferEntity.ownerUserId,
                    lineID = fileMessageEntity.fileTransferEntity.supportLineId,
                    text = errorMessage,
                    checksum = fileMessageEntity.fileTransfer.fileChecksumMD5,
                    filename = fileMessageEntity.fileName,
                    filesize = fileMessageEntity.fileSizeInBytes
                )
            )
        )
    }

    /**
     * True only when a cached row with this ID exists; false also when there is no database.
     */
    override fun checkMessageExist(messageId: String): Boolean {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(messageId)
            ?.executeAsOneOrNull() != null
    }

    /**
     * Loads one cached message as an entity and throws EntityNotCreatedException when the row or
     * the database is missing.
     */
    override fun getMessageByID(messageID: String): SupportLineMessageEntity {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(messageID)
            ?.executeAsOneOrNull()?.let {
                val message: SupportLineMessageDataModel = SupportLineMessageDataModel(it)

                val linkMessageResult = linkMessageFromCache(message.linkId)

                val isPrivate =
                    message.ownerUserID != currentUserRepository.getCurrentUserID()
                SupportLineMessageEntity(
                    message,
                    createLinkedMessageEntity(linkMessageResult?.second),
                    linkMessageResult?.first,
                    getPinTypeForMessageId(message.messageID, isPrivate)
                )
            }
            ?: throw EntityNotCreatedException("Couldn't find Support Line message with id $messageID")
    }

    /**
     * Loads the cached messages for the given IDs inside one transaction. IDs with no row are
     * skipped, so the result may be shorter than the input; the order follows the collection's
     * iteration order.
     */
    override fun getMessagesByIDs(messageIDs: Collection<String>): List<MessageEntity> {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.transactionWithResult {
            val result = ArrayList<MessageEntity>()
            messageIDs.forEach {
                dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(it)
                    ?.executeAsOneOrNull()?.let {
                        val message: SupportLineMessageDataModel =
                            SupportLineMessageDataModel(it)

                        val linkMessageResult = linkMessageFromCache(message.linkId)

                        val isPrivate =
                            message.ownerUserID != currentUserRepository.getCurrentUserID()
                        result.add(
                            SupportLineMessageEntity(
                                message,
                                createLinkedMessageEntity(linkMessageResult?.second),
                                linkMessageResult?.first,
                                getPinTypeForMessageId(message.messageID, isPrivate)
                            )
                        )
                    }
            }

            // The list is returned from the transaction block; without a database the result is an
            // empty list.
            return@transactionWithResult result
        } ?: emptyList()
    }

    /**
     * Finds the last received message entry for the given support line
     */
    private fun getSupportLineLastReceivedMessage(
        supportLineMessagesIds: List<SupportLineLastReceivedMessageResponseData>,
        supportLineId: String
    ): SupportLineLastReceivedMessageResponseData? {
        // A linear scan that stops at the first entry with the given support-line ID.
        for (message in supportLineMessagesIds) {
            if (message.supportLineID == supportLineId) {
                return message
            }
        }
        return null
    }

    /**
     * Replaces a message's text and marks it EDITED. A missing row is only logged, so calling this
     * for an unknown ID has no effect and raises no error.
     */
    override fun setMessageEdited(messageID: String, newText: String) {
        val message = dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(messageID)
            ?.executeAsOneOrNull()
        if (message != null) {
            dbService.dataDatabase?.supportLineMessageDataQueries?.updateMessageTextAndState(
                newText,
                MessageState.EDITED.value,
                messageID
            )
        } else {
            LogUtils.info(
                TAG,
                "Impossible to edit message, no message with $messageID found"
            )
        }
    }


    /**
     * Edits the comment inside a file message's stored text and marks the message EDITED. A
     * missing row or an invalid comment is logged and leaves the row unchanged.
     */
    override fun setFileMessageEdited(messageID: String, newComment: String) {
        val message = dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(messageID)
            ?.executeAsOneOrNull()
        if (message != null) {
            try {
                // The stored text holds the file description, and addOrReplaceCommentToFile
                // returns it with the new comment set. Its IllegalStateException is the only
                // exception caught here.
                val dataWithNewComment = addOrReplaceCommentToFile(message.text, newComment)
                dbService.dataDatabase?.supportLineMessageDataQueries?.updateMessageTextAndState(
                    dataWithNewComment,
                    MessageState.EDITED.value,
                    messageID
                )
            } catch (ex: IllegalStateException) {
                LogUtils.info(
                    TAG,
                    "Impossible to edit message, comment text is invalid"
                )
            }
        } else {
            LogUtils.info(
                TAG,
                "Impossible to edit message, no message with $messageID found"
            )
        }
    }


    /**
     * Deletes the message in place: the row stays, its text is cleared to an empty string and its
     * state becomes DELETED. A missing row is only logged.
     */
    override fun setMessageDeleted(messageID: String) {
        val message = dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(messageID)
            ?.executeAsOneOrNull()
        if (message != null) {
            dbService.dataDatabase?.supportLineMessageDataQueries?.updateMessageTextAndState(
                "",
                MessageState.DELETED.value,
                messageID
            )
        } else {
            LogUtils.info(
                TAG,
                "Impossible to delete message, no message with $messageID found"
            )
        }
    }

    /**
     * Gives the last message of a chat by building the key owner + "-" + line and delegating to
     * the overload that takes a subscription ID.
     */
    override fun getLastMessage(
        supportLineEntity: ConnectedSupportLineEntity,
        ownerUserID: String,
        supportLineID: String,
    ): MessageEntity? {
        return getLastMessage(supportLineEntity, "${ownerUserID}-${supportLineID}")
    }

    /**
     * Returns the newest message of a subscription. When fromServerReceived is true it uses
     * getLastFromServerReceived, otherwise getLast. The result is null when there is no row or no
     * database.
     */
    override fun getLastMessage(
        supportLineEntity: ConnectedSupportLineEntity,
        subscriptionID: String,
        fromServerReceived: Boolean
    ): MessageEntity? {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.let {
            if (fromServerReceived) {
                it.getLastFromServerReceived(subscriptionID)
            } else {
                it.getLast(subscriptionID)
            }.executeAsOneOrNull()?.let {
                val message: SupportLineMessageDataModel =
                    SupportLineMessageDataModel(
                        it
                    )

                val linkMessageResult = linkMessageFromCache(message.linkId)

                val isPrivate =
                    message.ownerUserID != currentUserRepository.getCurrentUserID()
                SupportLineMessageEntity(
                    message,
                    createLinkedMessageEntity(linkMessageResult?.second),
                    linkMessageResult?.first,
                    getPinTypeForMessageId(message.messageID, isPrivate)
                )
            }
        }
    }


    /**
     * Works like the overload above, but needs no support-line entity; both choose between the
     * same two queries.
     */
    override fun getLastMessage(
        subscriptionID: String,
        fromServerReceived: Boolean
    ): MessageEntity? {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.let {
            if (fromServerReceived) {
                it.getLastFromServerReceived(subscriptionID)
            } else {
                it.getLast(subscriptionID)
            }.executeAsOneOrNull()?.let {
                val message: SupportLineMessageDataModel =
                    SupportLineMessageDataModel(
                        it
                    )

                val linkMessageResult = linkMessageFromCache(message.linkId)

                val isPrivate =
                    message.ownerUserID != currentUserRepository.getCurrentUserID()
                SupportLineMessageEntity(
                    message,
                    createLinkedMessageEntity(linkMessageResult?.second),
                    linkMessageResult?.first,
                    getPinTypeForMessageId(message.messageID, isPrivate)
                )
            }
        }
    }

    /**
     * Loads a cached message by ID in the same way as getMessageByID, with the same exception when
     * the row is missing.
     */
    override fun getTreatmentFinishedSystemMessage(
        messageID: String,
        supportLineEntity: ConnectedSupportLineEntity
    ): MessageEntity {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(messageID)
            ?.executeAsOneOrNull()?.let {
                val message: SupportLineMessageDataModel =
                    SupportLineMessageDataModel(it)

                val linkMessageResult = linkMessageFromCache(message.linkId)

                val isPrivate =
                    message.ownerUserID != currentUserRepository.getCurrentUserID()
                SupportLineMessageEntity(
                    message,
                    createLinkedMessageEntity(linkMessageResult?.second),
                    linkMessageResult?.first,
                    getPinTypeForMessageId(message.messageID, isPrivate)
                )
            } ?: throw EntityNotCreatedException("Couldn't find Support Line message with id $messageID")
    }

    /**
     * Sends new text for a message, which travels in the stanza body, and waits until the send
     * completes. The current user goes into the recipient field and the client into the sender
     * field.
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
            to = to,
            type = Message.Type.groupchat,
            fentenoXmppExt = arrayOf(
                ReplicaSupportLineEdit(
                    recipient = currentUserID,
                    messageID = messageID,
                    sender = clientUserID,
                    categoryID = supportLineID,
                )
            ),
            body = newText
        )
    }

    /**
     * Asks the server to remove a message and waits for its answer. An answer of type error makes
     * this throw IllegalStateException, so the caller can tell a refusal from success.
     */
    override suspend fun sendMessageDeleteXmppMessage(
        to: String,
        currentUserID: String,
        messageID: String,
        supportLineID: String,
        clientUserID: String,
    ) {
        // The forced answer is cast to Message; if it is not a Message, a ClassCastException is
        // thrown before the type check.
        val response = xmppService.sendMessageWithForcedAnswer(
            to = to,
            type = Message.Type.groupchat,
            fentenoXmppExt = arrayOf(
                ReplicaSupportLineRemove(
                    recipient = currentUserID,
                    messageID = messageID,
                    sender = clientUserID,
                    categoryID = supportLineID,
                )
            )
        ) as Message

        if (response.type == Message.Type.error) {
            throw IllegalStateException()
        }
    }

    /**
     * Announces that a file was deleted, giving its checksum, name and size as text, and waits
     * until the send completes.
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
            to = to,
            type = Message.Type.groupchat,
            fentenoXmppExt = arrayOf(
                FileUploadDeleted(
                    recipient = currentUserID,
                    messageID = messageID,
                    sender = clientUserID,
                    categoryID = supportLineID,
                    checksum = md5,
                    filename = fileName,
                    filesize = fileSize,
                )
            )
        )
    }

    /**
     * Stores the status by its enum name, the same form setMessageIsSent writes.
     */
    override fun updateMessageStatus(messageId: String, status: MessageStatus) {
        dbService.dataDatabase?.supportLineMessageDataQueries?.updateStatus(
            status.name,
            messageId
        )
    }


    /**
     * Lets the base class remove what it handles for this message ID first, then deletes the
     * support-line row itself.
     */
    override fun removeFromCache(messageID: String) {
        super.removeFromCache(messageID)
        dbService.dataDatabase?.supportLineMessageDataQueries?.deleteById(messageID)
    }

    /**
     * Builds the file message text. For file "a.txt", size 10 and comment "hi":
     * <fenteno><from>id</from><filename>a.txt</filename><filesize>10</filesize><comment>hi</comment></fenteno>.
     * Smack's element() escapes the text content.
     */
    override fun getXmlFileMessageText(
        currentUserID: String,
        fileName: String,
        fileSize: Long,
        comment: String
    ): String {
        val xmlStringBuilder = XmlStringBuilder()
        // Opens the root element without attributes, then adds the four child elements in the
        // fixed order from, filename, filesize, comment, as in the example above.
        xmlStringBuilder.halfOpenElement("fenteno").rightAngleBracket()
            .element("from", currentUserID)
            .element("filename", fileName)
            .element("filesize", fileSize.toString())
            .element("comment", comment)
            .closeElement("fenteno")
        return xmlStringBuilder.toString()
    }

    /**
     * Returns the chat that the getOldestUnreadSupportLineChat query selects, tagged as a
     * SUPPORT_LINE contact, or null when there is none or no database.
     */
    override fun getOldestUnreadSupportLineChat(): UnreadChatModel? {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.getOldestUnreadSupportLineChat()
            ?.executeAsOneOrNull()?.let { UnreadChatModel(it, ChatContactType.SUPPORT_LINE) }
    }

    /**
     * Does the same through getOldestUnreadClientChat, tagging the result as a CLIENT_USER
     * contact.
     */
    override fun getOldestUnreadClientChat(): UnreadChatModel? {
        return dbService.dataDatabase?.supportLineMessageDataQueries?.getOldestUnreadClientChat()
            ?.executeAsOneOrNull()
            ?.let { UnreadChatModel(it, ChatContactType.CLIENT_USER) }
    }

    /**
     * Sends the new comment of a file message and waits for the answer. An error answer throws
     * IllegalStateException, as in sendMessageDeleteXmppMessage.
     */
    override suspend fun sendFileMessageEditXmppMessage(
        jid: String,
        currentUserID: String,
        messageID: String,
        supportLineID: String,
        clientUserID: String,
        newComment: String
    ) {
        val response = xmppService.sendMessageWithForcedAnswer(
            to = jid,
            type = Message.Type.groupchat,
            fentenoXmppExt = arrayOf(
                SupportLineFileCommentEdit(
                    messageID = messageID,
                    fromUserID = currentUserID,
                    supportLineID = supportLineID,
                    userID = clientUserID,
                    comment = newComment,
                )
            )
        ) as Message

        if (response.type == Message.Type.error) {
            throw IllegalStateException()
        }
    }
}
