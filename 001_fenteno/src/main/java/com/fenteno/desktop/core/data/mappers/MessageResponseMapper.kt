/*
 * Walks a list of API message responses once and sorts what each one carries into separate
 * buckets: chat messages, file transfers, partner reports, quality marks, notifications, call
 * records, tickets, linked messages and pin info. Subclasses decide how a message and a file
 * transfer are built, and they must call init() from their own init block after their constructor
 * properties are set; until then every bucket is empty. Callers then read the buckets through
 * chained accessor functions, each of which hands a list to a callback and returns the mapper.
 * Every bucket keeps the order of the input list.
 */
package com.fenteno.desktop.core.data.mappers

import com.fenteno.db.data.ConversationRecordData
import com.fenteno.db.data.PartnerNotificationData
import com.fenteno.db.data.PartnerReportData
import com.fenteno.db.data.TreatmentQualitieData
import com.fenteno.desktop.domain.entities.CreateTicketMessageData
import com.fenteno.desktop.app.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.app.entities.tickets.TicketKindEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.TicketChannelType
import com.fenteno.desktop.core.data.factory.AgentShortEntityFactory
import com.fenteno.desktop.data.services.api.responses.v1.FileInfoResponse
import com.fenteno.desktop.data.services.api.responses.v2.LinkedMessageV2
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.PinnedInfo
import com.fenteno.desktop.core.data.services.database.interfaces.IFileTransferData
import com.fenteno.desktop.core.data.services.database.interfaces.IMessageData
import com.fenteno.desktop.data.services.database.translators.ConversationRecordTranslator
import com.fenteno.desktop.date.toDateTime

/**
 * M and F are the concrete message and file-transfer models. The response list is read only by
 * init(), so the base constructor itself parses nothing.
 */
abstract class MessageResponseMapper<M : IMessageData, F : IFileTransferData>(
    private val messagesResponse: List<MessageResponseV2>
) {

    /**
     * These buckets are filled by init() and never cleared, so each further init() call appends a
     * second copy of every entry.
     */
    private val fileTransfers = arrayListOf<F>()
    private val messageList = arrayListOf<M>()
    private val reports = arrayListOf<PartnerReportData>()
    private val qualities = arrayListOf<TreatmentQualitieData>()
    private val notifications = arrayListOf<PartnerNotificationData>()
    private val callRecords = arrayListOf<ConversationRecordData>()
    /**
     * Ticket, linked-message and pin entries are keyed by the owning message's id, so callers can
     * attach them back to the right message.
     */
    private val ticket = arrayListOf<Pair<String, CreateTicketMessageData>>()
    private val linkedMessages = arrayListOf<Pair<String, LinkedMessageV2>>()
    /**
     * The Long holds epoch milliseconds parsed from the message time, or 0 when parsing yields
     * null.
     */
    private val pinned = arrayListOf<Triple<String, Long, PinnedInfo>>()
    /**
     * One factory instance serves the executor and initiator of every ticket in this mapper.
     */
    private val agentShortEntityFactory = AgentShortEntityFactory()

    /**
     * Exposes the same list that init() fills, so its contents change as init() runs; call records
     * never appear in it.
     */
    val messages: List<M> get() = messageList


    /**
     * A single message can feed several buckets. For example, a chat message with a file and a
     * ticket adds one entry each to the file transfers, messages and tickets.
     */
    protected fun init() {
        for (message in messagesResponse) {

            // Business-contact hide, accept and delete events are dropped before any extraction,
            // so they leave no trace in any bucket.
            if (shouldSkip(message))
                continue

            // The pin entry is timed with the message's own time, not with a separate pin time;
            // the same pattern string is used for the ticket times below.
            message.pinned?.let { pinnedInfo ->
                val pinnedDateTime =
                    message.time.toDateTime(pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                pinned.add(
                    Triple(
                        message.id,
                        pinnedDateTime?.millis ?: 0L,
                        pinnedInfo
                    )
                )
            }

            // Only the raw linked payload is stored, paired with the message id; nothing is
            // resolved against the other messages.
            message.linkedMessage?.let { messageData ->
                linkedMessages.add(message.id to messageData)
            }


            // The transfer is built through the subclass hook, so each subclass can tag it with
            // its own chat id.
            message.fileInfo?.let { fileInfoResponse ->
                fileTransfers.add(
                    createFileTransfer(fileInfoResponse = fileInfoResponse)
                )
            }

            // A missing PDF link, preview link or preview size string becomes an empty string and
            // a missing PDF size becomes 0, so stored reports hold no nulls in those fields.
            message.reportInfo?.let { reportInfoResponse ->
                reports.add(
                    PartnerReportData(
                        id = reportInfoResponse.id,
                        theme = reportInfoResponse.theme,
                        pdfLink = reportInfoResponse.pdfFile ?: "",
                        pdfPreviewLink = reportInfoResponse.pdfPreview ?: "",
                        pdfSize = reportInfoResponse.pdfFileSize ?: 0,
                        previewSizes = reportInfoResponse.previewSizes ?: ""
                    )
                )
            }

            // Quality and notification fields are copied as they are, with no defaults applied.
            message.quality?.let { qualityInfoResponse ->
                qualities.add(
                    TreatmentQualitieData(
                        messageID = qualityInfoResponse.id,
                        qualityValue = qualityInfoResponse.value,
                        authorID = qualityInfoResponse.authorID
                    )
                )
            }

            message.notificationInfo?.let { notificationInfoResponse ->
                notifications.add(
                    PartnerNotificationData(
                        id = notificationInfoResponse.id,
                        theme = notificationInfoResponse.theme,
                        text = notificationInfoResponse.text,
                        descriptionHint = notificationInfoResponse.hint,
                        descriptionLink = notificationInfoResponse.url
                    )
                )
            }


            // Conversation-record messages go to callRecords instead of the message list, but
            // their pin, file, report and ticket data is still collected. For example, a record
            // with fileInfo yields one file transfer, one call record and no message.
            if (message.type == ChatMessageType.CONVERSATION_RECORD.value) {
                callRecords.add(ConversationRecordTranslator.toData(messageResponse = message))
            } else {
                messageList.add(createMessage(messageResponse = message))
            }


            // Flattens the ticket response into one CreateTicketMessageData. A missing summary,
            // description or deadline becomes an empty string. Each ID list becomes a hash set, so
            // duplicates collapse and null gives an empty set. authorID is always null and result
            // is always empty. updateTime stays null when absent, while creationTime and
            // lastReadTime fall back to 0 when parsing yields null. unreadCount is widened to
            // Long.
            message.ticket?.let { ticketResponse ->
                ticket.add(
                    message.id to CreateTicketMessageData(
                        ticketSummary = ticketResponse.summary ?: "",
                        ticketDescription = ticketResponse.description ?: "",
                        ticketDeadline = ticketResponse.deadline ?: "",
                        ticketPriority = ticketResponse.priority,
                        ticketStatus = TicketStatusEntity(
                            id = ticketResponse.status.id,
                            ownerID = ticketResponse.status.ownerID,
                            name = ticketResponse.status.name,
                            type = TicketStatusEntity.Type.fromName(name = ticketResponse.status.type),
                            nextStatusesIDs = ticketResponse.status.nextStatusesIDs
                                ?.toHashSet()
                                ?: hashSetOf(),
                            nextStatusesForReceiverIDs =
                            ticketResponse.status.nextStatusesForReceiverIDs
                                ?.toHashSet()
                                ?: hashSetOf(),
                            isDeleted = ticketResponse.status.isDeleted
                        ),
                        ticketKind = TicketKindEntity(
                            id = ticketResponse.kind.id,
                            ownerID = ticketResponse.kind.ownerID,
                            name = ticketResponse.kind.name,
                            description = ticketResponse.kind.description,
                            isDeleted = ticketResponse.kind.isDeleted,
                            typeIDs = ticketResponse.kind.typeIDs?.toHashSet() ?: hashSetOf(),
                            supportLineIDs =
                            ticketResponse.kind.supportLineIDs?.toHashSet() ?: hashSetOf()
                        ),
                        ticketType = TicketTypeEntity(
                            id = ticketResponse.type.id,
                            ownerID = ticketResponse.type.ownerID,
                            name = ticketResponse.type.name,
                            additionalFields =
                            ticketResponse.type.additionalFields?.map { field ->
                                TicketTypeEntity.AdditionalField(
                                    id = field.id,
                                    name = field.name,
                                    hint = field.hint,
                                    isVisible = field.isVisible
                                )
                            }
                                ?: listOf(),
                            isDeleted = ticketResponse.type.isDeleted
                        ),
                        ticketChannel = TicketChannelEntity(
                            id = ticketResponse.channel.id,
                            ownerID = ticketResponse.channel.ownerID,
                            name = ticketResponse.channel.name,
                            type = TicketChannelType.fromName(ticketResponse.channel.type),
                            isDefault = ticketResponse.channel.isDefault,
                            isDeleted = ticketResponse.channel.isDeleted
                        ),
                        ticketExecutor =
                        agentShortEntityFactory.createAgentShortEntity(ticketResponse.executor),
                        ticketInitiator =
                        agentShortEntityFactory.createAgentShortEntity(ticketResponse.initiator),
                        updateTime =
                        ticketResponse.updateTime
                            ?.toDateTime(pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                        id = ticketResponse.id,
                        ownerID = ticketResponse.ownerID,
                        transactionID = ticketResponse.transactionID,
                        supportLineID = ticketResponse.supportLineID,
                        number = ticketResponse.number,
                        creationTime = (ticketResponse.creationTime.toDateTime(
                            pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
                        )?.millis ?: 0),
                        initiatorID = ticketResponse.initiator.id,
                        counterpartInitiatorID = ticketResponse.initiator.counterpartId,
                        executorID = ticketResponse.executor.id,
                        authorID = null,
                        duration = ticketResponse.duration,
                        result = "",
                        isShadowing = ticketResponse.isSubscribed,
                        hasImportantEvents = ticketResponse.hasImportantEvents,
                        unreadCount = ticketResponse.unreadCount.toLong(),
                        lastReadTime = (
                            ticketResponse.lastReadTime.toDateTime(
                                pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
                            )?.millis ?: 0
                            )
                    )
                )
            }
        }
    }

    /**
     * True only for the three business-contact event types; every other type, including unknown
     * ones, is processed.
     */
    private fun shouldSkip(messageResponse: MessageResponseV2): Boolean {
        return messageResponse.type == ChatMessageType.BUSINESS_CONTACT_HIDE.value ||
            messageResponse.type == ChatMessageType.BUSINESS_CONTACT_ACCEPT.value ||
            messageResponse.type == ChatMessageType.BUSINESS_CONTACT_DELETE.value
    }

    /**
     * Each accessor passes the live backing list, not a copy, to the callback and returns this, so
     * calls chain, e.g. mapper.messages { }.fileTransfers { }. The callbacks run at once, in call
     * order.
     */
    fun fileTransfers(map: (List<F>) -> Unit) = this.also { map(fileTransfers) }
    fun messages(map: (List<M>) -> Unit) = this.also { map(messageList) }
    fun reports(map: (List<PartnerReportData>) -> Unit) = this.also { map(reports) }
    fun qualities(map: (List<TreatmentQualitieData>) -> Unit) = this.also { map(qualities) }
    fun notifications(map: (List<PartnerNotificationData>) -> Unit) =
        this.also { map(notifications) }

    fun callRecords(map: (List<ConversationRecordData>) -> Unit) = this.also { map(callRecords) }
    fun ticket(map: (List<Pair<String, CreateTicketMessageData>>) -> Unit) =
        this.also { map(ticket) }

    fun linkedData(map: (List<Pair<String, LinkedMessageV2>>) -> Unit) =
        this.also { map(linkedMessages) }

    fun pinned(map: (List<Triple<String, Long, PinnedInfo>>) -> Unit) = this.also { map(pinned) }

    /**
     * init() calls these hooks for every kept message that is not a call record and for every file
     * info. They run during the subclass init block, so they may use subclass constructor
     * properties.
     */
    protected abstract fun createMessage(messageResponse: MessageResponseV2): M
    protected abstract fun createFileTransfer(fileInfoResponse: FileInfoResponse): F
}
