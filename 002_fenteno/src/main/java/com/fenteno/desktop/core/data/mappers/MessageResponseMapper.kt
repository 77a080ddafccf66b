/*
 * Sorts a batch of v2 message responses into separate lists by kind: messages, file transfers,
 * reports, quality ratings, notifications, call records, tickets, linked-message chains, pins,
 * mentions and reactions. A subclass decides how messages and file transfers are built, and it
 * must call init() before anything reads the results; until then every accessor sees empty
 * collections. Each accessor hands its collection to a callback and returns the mapper, so the
 * reads can be chained. Business-contact hide, accept and delete responses are dropped before
 * anything is extracted.
 */
package com.fenteno.desktop.core.data.mappers

import com.fenteno.db.data.ConversationRecordData
import com.fenteno.db.data.PartnerNotificationData
import com.fenteno.db.data.PartnerReportData
import com.fenteno.db.data.TreatmentQualitieData
import com.fenteno.desktop.app.entities.CreateTicketMessageData
import com.fenteno.desktop.app.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.app.entities.tickets.TicketKindEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.TicketChannelType
import com.fenteno.desktop.core.data.factory.AgentShortEntityFactory
import com.fenteno.desktop.data.services.api.responses.v1.FileInfoResponse
import com.fenteno.desktop.data.services.api.responses.v2.LinkedMessageV2
import com.fenteno.desktop.core.data.services.api.responses.v2.Mention
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.PinnedInfo
import com.fenteno.desktop.core.data.services.api.responses.v2.ReactionInfo
import com.fenteno.desktop.core.data.services.database.interfaces.IFileTransferData
import com.fenteno.desktop.core.data.services.database.interfaces.IMessageData
import com.fenteno.desktop.core.data.services.database.translators.ConversationRecordTranslator
import com.fenteno.desktop.date.toDateTime

/**
 * Base mapper, where the subclass fixes the stored message type M and file-transfer type F. The
 * collections below are filled only by init(), which appends and never clears them, so a second
 * call would add every entry again.
 */
abstract class MessageResponseMapper<M : IMessageData, F : IFileTransferData>(
    private val messagesResponse: List<MessageResponseV2>,
) {

    private val fileTransfers = mutableListOf<F>()
    private val messageItems = mutableListOf<M>()
    private val reports = mutableListOf<PartnerReportData>()
    private val qualities = mutableListOf<TreatmentQualitieData>()
    private val notifications = mutableListOf<PartnerNotificationData>()
    private val callRecords = mutableListOf<ConversationRecordData>()
    /**
     * Pairs of the id of the message carrying the ticket and the ticket built from that message's
     * ticket response.
     */
    private val ticket = mutableListOf<Pair<String, CreateTicketMessageData>>()
    /**
     * Flattened link chains, stored as (id of the message that holds the link, linked message),
     * one pair per link.
     */
    private val linkedMessages = mutableListOf<Pair<String, LinkedMessageV2>>()
    /**
     * Triples of message id, message time in epoch millis (0 when the time can't be parsed) and
     * the pin info.
     */
    private val pinned = mutableListOf<Triple<String, Long, PinnedInfo>>()
    /**
     * Triples of message id, author id and that message's full mention list.
     */
    private val mentions = mutableListOf<Triple<String, String, List<Mention>>>()
    /**
     * Keyed by (message id, user id), so a repeated user within one message keeps only the last
     * reaction written.
     */
    private val reactions = mutableMapOf<Pair<String, String>, ReactionInfo>()
    /**
     * One factory instance serves the agent entities of every ticket in the batch.
     */
    private val agentShortEntityFactory = AgentShortEntityFactory()

    /**
     * Called once for each kept response that has file info, in response order.
     */
    protected abstract fun createFileTransfer(
        fileInfoResponse: FileInfoResponse,
    ): F

    /**
     * Called for each kept response whose type is not a conversation record.
     */
    protected abstract fun createMessage(
        messageResponse: MessageResponseV2,
    ): M

    /**
     * Walks the responses in order, so every list keeps the order of the input. One response can
     * add entries to several lists at once, for example a message with a file, a pin and a ticket.
     */
    protected fun init() {
        // Skipped responses are removed before extraction, so they leave no mentions, reactions,
        // pins or any other data behind.
        messagesResponse
            .filter { shouldSkip(it).not() }
            .forEach { node ->

                node.mentions?.let { nodeMentions ->
                    // Mentions are kept only when every one of them has a type and coordinates
                    val isMentionsValid =
                        nodeMentions.all { it.type.isNotEmpty() && it.coords.isNotEmpty() }

                    // A single invalid mention discards the whole list for that message. An empty
                    // list passes, because all() is true on an empty collection, so the message is
                    // stored with no mentions.
                    if (isMentionsValid) {
                        mentions.add(
                            Triple(node.id, node.authorID, nodeMentions),
                        )
                    }
                }

                // Each entry of the response's reaction map, keyed by user id, is re-keyed by
                // message id and user id in the shared map.
                node.reactions?.forEach { (userId, data) ->
                    reactions[Pair(node.id, userId)] = data
                }

                node.pinned?.let {
                    // The pin's time is the message's own time, because the pin info carries no
                    // time of its own here.
                    pinned.add(Triple(node.id, node.time.toDateTime(DATE_TIME_FORMAT)?.millis ?: 0L, it))
                }

                // Follows nested links so the whole chain is kept. For example, A links B and B
                // links C, which yields (A, B) then (B, C).
                node.linkedMessage?.let { linkedMessage ->
                    var id = node.id
                    var nextLinkedMessage: LinkedMessageV2? = linkedMessage

                    // The loop stops at the first linked message that has no further link of its
                    // own.
                    while (nextLinkedMessage != null) {
                        linkedMessages.add(Pair(id, nextLinkedMessage))

                        // The next pair's owner is the linked message just stored, which is what
                        // chains the pairs together.
                        id = nextLinkedMessage.message.id
                        nextLinkedMessage = nextLinkedMessage.message.linkedMessage
                    }
                }

                // Building F is left to the subclass; this step only keeps the order.
                node.fileInfo?.let { info ->
                    fileTransfers.add(
                        createFileTransfer(
                            fileInfoResponse = info,
                        )
                    )
                }

                // A missing PDF path, preview or preview sizes becomes an empty string and a
                // missing file size becomes 0, so PartnerReportData never gets nulls.
                node.reportInfo?.let { report ->
                    reports.add(
                        PartnerReportData(
                            id = report.id,
                            theme = report.theme,
                            file = report.pdfFile ?: "",
                            preview = report.pdfPreview ?: "",
                            sizeFile = report.pdfFileSize ?: 0L,
                            sizePreview = report.previewSizes ?: "",
                        )
                    )
                }

                node.quality?.let { quality ->
                    qualities.add(
                        TreatmentQualitieData(
                            id = quality.id,
                            value = quality.value,
                            authorId = quality.authorID,
                        ),
                    )
                }

                node.notificationInfo?.let { notification ->
                    notifications.add(
                        PartnerNotificationData(
                            id = notification.id,
                            theme = notification.theme,
                            text = notification.text,
                            hint = notification.hint,
                            url = notification.url,
                        )
                    )
                }

                // Each kept response goes to exactly one of the two lists: conversation records
                // become call records, and every other type becomes a message.
                when (node.type) {
                    ChatMessageType.CONVERSATION_RECORD.value -> {
                        callRecords.add(
                            ConversationRecordTranslator.toData(node)
                        )
                    }

                    else -> {
                        messageItems.add(
                            createMessage(node)
                        )
                    }
                }

                // Responses without a ticket add nothing here. Missing summary, description and
                // deadline become empty strings, missing id lists become empty sets, and creation
                // and last-read times that can't be parsed become 0.
                when (val ticketResponse = node.ticket) {
                    null -> Unit
                    else -> {
                        ticket.add(
                            Pair(
                                node.id,
                                CreateTicketMessageData(
                                    summary = ticketResponse.summary ?: "",
                                    description = ticketResponse.description ?: "",
                                    deadline = ticketResponse.deadline ?: "",
                                    priority = ticketResponse.priority,
                                    status = TicketStatusEntity(
                                        id = ticketResponse.status.id,
                                        ownerId = ticketResponse.status.ownerID,
                                        name = ticketResponse.status.name,
                                        type = TicketStatusEntity.Type.fromName(
                                            name = ticketResponse.status.type
                                        ),
                                        nextStatusesIds = ticketResponse.status.nextStatusesIDs
                                            ?.toHashSet()
                                            ?: hashSetOf(),
                                        nextStatusesForReceiverIds = ticketResponse
                                            .status
                                            .nextStatusesForReceiverIDs
                                            ?.toHashSet()
                                            ?: hashSetOf(),
                                        isDeleted = ticketResponse.status.isDeleted,
                                    ),
                                    kind = TicketKindEntity(
                                        id = ticketResponse.kind.id,
                                        ownerId = ticketResponse.kind.ownerID,
                                        name = ticketResponse.kind.name,
                                        description = ticketResponse.kind.description,
                                        isDeleted = ticketResponse.kind.isDeleted,
                                        typeIds = ticketResponse.kind.typeIDs
                                            ?.toHashSet() ?: hashSetOf(),
                                        supportLineIds = ticketResponse.kind.supportLineIDs
                                            ?.toHashSet() ?: hashSetOf(),
                                    ),
                                    type = TicketTypeEntity(
                                        id = ticketResponse.type.id,
                                        ownerId = ticketResponse.type.ownerID,
                                        name = ticketResponse.type.name,
                                        additionalFields = ticketResponse.type.additionalFields
                                            ?.map {
                                                // Each additional field of the ticket type is copied
                                                // as is, and a null field list becomes an empty
                                                // list.
                                                TicketTypeEntity.AdditionalField(
                                                    id = it.id,
                                                    name = it.name,
                                                    hint = it.hint,
                                                    isVisible = it.isVisible,
                                                )
                                            } ?: emptyList(),
                                        isDeleted = ticketResponse.type.isDeleted,
                                    ),
                                    channel = TicketChannelEntity(
                                        id = ticketResponse.channel.id,
                                        ownerId = ticketResponse.channel.ownerID,
                                        name = ticketResponse.channel.name,
                                        type = TicketChannelType.fromName(
                                            name = ticketResponse.channel.type,
                                        ),
                                        isDefault = ticketResponse.channel.isDefault,
                                        isDeleted = ticketResponse.channel.isDeleted,
                                    ),
                                    initiator = agentShortEntityFactory.createAgentShortEntity(
                                        ticketAgent = ticketResponse.executor,
                                    ),
                                    recipient = agentShortEntityFactory.createAgentShortEntity(
                                        ticketAgent = ticketResponse.initiator,
                                    ),
                                    updateTime = ticketResponse.updateTime?.toDateTime(DATE_TIME_FORMAT),
                                    id = ticketResponse.id,
                                    ownerId = ticketResponse.ownerID,
                                    transactionId = ticketResponse.transactionID,
                                    supportLineId = ticketResponse.supportLineID,
                                    number = ticketResponse.number,
                                    creationTime = ticketResponse.creationTime
                                        .toDateTime(DATE_TIME_FORMAT)?.millis ?: 0L,
                                    executorId = ticketResponse.initiator.id,
                                    executorCounterpartyId = ticketResponse
                                        .initiator
                                        .counterpartId,
                                    recipientCounterpartyId = ticketResponse.executor.id,
                                    reopenRequestReason = null,
                                    duration = ticketResponse.duration,
                                    extraData = "",
                                    isFollowed = ticketResponse.isSubscribed,
                                    hasNewImportantEventsAfterRead = ticketResponse
                                        .hasImportantEvents,
                                    unreadCount = ticketResponse.unreadCount,
                                    lastReadTime = ticketResponse
                                        .lastReadTime
                                        .toDateTime(DATE_TIME_FORMAT)?.millis ?: 0L,
                                    subscriptionType = ticketResponse
                                        .subscriptionType,
                                )
                            )
                        )
                    }
                }
            }
    }

    /**
     * The callback gets the mapper's own mutable list, seen as a read-only List, not a copy. It is
     * empty if init() has not run.
     */
    fun fileTransfers(
        block: (transfers: List<F>) -> Unit,
    ) = apply {
        // apply returns this mapper, so calls such as messages { }.reports { } can be chained.
        block.invoke(fileTransfers)
    }

    /**
     * Holds every kept response except conversation records, in response order.
     */
    fun messages(
        block: (messages: List<M>) -> Unit,
    ) = apply {
        block.invoke(messageItems)
    }

    /**
     * One entry per kept response that carried report info.
     */
    fun reports(
        block: (list: List<PartnerReportData>) -> Unit,
    ) = apply {
        block.invoke(reports)
    }

    /**
     * One entry per kept response that carried a quality rating.
     */
    fun qualities(
        block: (list: List<TreatmentQualitieData>) -> Unit,
    ) = apply {
        block.invoke(qualities)
    }

    /**
     * One entry per kept response that carried notification info.
     */
    fun notifications(
        block: (list: List<PartnerNotificationData>) -> Unit,
    ) = apply {
        block.invoke(notifications)
    }

    /**
     * One entry per conversation-record response. These never appear among the messages.
     */
    fun callRecords(
        block: (list: List<ConversationRecordData>) -> Unit,
    ) = apply {
        block.invoke(callRecords)
    }

    /**
     * Returns the same list that messages() passes to its callback, for callers that want a value
     * instead of a chain.
     */
    fun getMessages(): List<M> {
        return messageItems
    }

    /**
     * Each pair starts with the id of the message that carries the ticket.
     */
    fun ticket(
        block: (list: List<Pair<String, CreateTicketMessageData>>) -> Unit,
    ) = apply {
        block.invoke(ticket)
    }

    /**
     * A chain of n links shows up as n consecutive pairs.
     */
    fun linkedData(
        block: (list: List<Pair<String, LinkedMessageV2>>) -> Unit,
    ) = apply {
        block.invoke(linkedMessages)
    }

    /**
     * The second element is 0 for messages whose time could not be parsed.
     */
    fun pinned(
        block: (list: List<Triple<String, Long, PinnedInfo>>) -> Unit,
    ) = apply {
        block.invoke(pinned)
    }

    /**
     * Holds only messages whose mention lists passed the type and coordinates check, empty lists
     * included.
     */
    fun mentions(
        block: (list: List<Triple<String, String, List<Mention>>>) -> Unit,
    ) = apply {
        block.invoke(mentions)
    }

    /**
     * Passes the map keyed by message id and user id, where a later reaction for the same key has
     * replaced an earlier one.
     */
    fun reactions(
        block: (map: Map<Pair<String, String>, ReactionInfo>) -> Unit,
    ) = apply {
        // The callback gets the live mutable map, seen as a read-only Map.
        block.invoke(reactions)
    }

    companion object {
        /**
         * Pattern used for every time parsed here: six fractional-second digits followed by a zone
         * offset.
         */
        private const val DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"

        /**
         * Returns true only for the three business-contact types, and every other type is mapped.
         */
        private fun shouldSkip(messageResponse: MessageResponseV2): Boolean {
            return when (messageResponse.type) {
                // These three types are dropped entirely, so they never reach createMessage or any
                // list.
                ChatMessageType.BUSINESS_CONTACT_HIDE.value,
                ChatMessageType.BUSINESS_CONTACT_ACCEPT.value,
                ChatMessageType.BUSINESS_CONTACT_DELETE.value,
                    -> true

                else -> false
            }
        }
    }
}
