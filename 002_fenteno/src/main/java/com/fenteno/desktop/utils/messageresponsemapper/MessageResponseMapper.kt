/*
 * Splits a batch of server message responses into the lists the storage layer consumes: chat
 * messages, file transfers, partner reports, quality marks, notifications, call records, tickets,
 * linked messages and pins. A subclass decides how a message and a file transfer are built for its
 * chat, and it must call init from its own init block. init walks the responses in order, drops
 * business-contact control messages and appends each piece it finds to the matching list. Callers
 * then read the lists through chained infix accessors.
 */
package com.fenteno.desktop.utils.messageresponsemapper

import com.fenteno.db.data.ConversationRecordData
import com.fenteno.db.data.PartnerNotificationData
import com.fenteno.db.data.PartnerReportData
import com.fenteno.db.data.TicketChannelsData
import com.fenteno.db.data.TicketKindsData
import com.fenteno.db.data.TicketStatusesData
import com.fenteno.db.data.TicketTypesData
import com.fenteno.db.data.TreatmentQualitieData
import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.ChatType
import com.fenteno.desktop.data.services.api.responses.v1.FileInfoResponse
import com.fenteno.desktop.data.services.api.responses.v2.LinkedMessageV2
import com.fenteno.desktop.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.PinnedInfo
import com.fenteno.desktop.data.services.database.interfaces.IFileTransferData
import com.fenteno.desktop.data.services.database.interfaces.IMessageData
import com.fenteno.desktop.data.services.database.models.data.ConferenceMessageDataModel
import com.fenteno.desktop.data.services.database.models.data.P2PMessageDataModel
import com.fenteno.desktop.core.data.services.database.models.data.SupportLineMessageDataModel
import com.fenteno.desktop.data.services.database.translators.ConversationRecordTranslator
import com.fenteno.desktop.domain.entities.CreateTicketMessageData
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.domain.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.domain.entities.tickets.TicketDbAdditionalField
import com.fenteno.desktop.domain.entities.tickets.TicketKindEntity
import com.fenteno.desktop.domain.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.domain.entities.tickets.TicketTypeEntity

/**
 * M is the chat-specific message model and F the file-transfer model. Both come only from the
 * abstract factories, so the lists hold whatever the subclass builds.
 */
abstract class MessageResponseMapper<M : IMessageData, F : IFileTransferData>(
    private val messagesResponse: List<MessageResponseV2>
) {
    /**
     * Every list starts empty and is filled only by init. init appends without clearing, so a
     * second call would add every entry again.
     */
    private val fileTransfers = ArrayList<F>()
    private val messageList = ArrayList<M>();
    private val reports = ArrayList<PartnerReportData>()
    private val qualities = ArrayList<TreatmentQualitieData>()
    private val notifications = ArrayList<PartnerNotificationData>()
    private val callRecords = ArrayList<ConversationRecordData>()
    /**
     * Each pair holds the id of the message that carried the ticket and the ticket data built from
     * it.
     */
    private val ticket = ArrayList<Pair<String, CreateTicketMessageData>>()
    private val linkedMessages = ArrayList<Pair<String, LinkedMessageV2>>()
    /**
     * Each entry holds the message id, the message time in epoch millis and the pin details.
     */
    private val pinned = ArrayList<Triple<String, Long, PinnedInfo>>()
    /**
     * Returns the same list that init fills, typed read-only but not copied, so it reflects later
     * appends.
     */
    val messages: List<M> get() = messageList

    protected fun init() =
        messagesResponse.forEach {
            // A skipped response adds nothing to any list, not even its pin, file, report or
            // ticket.
            if (it.shouldSkip()) return@forEach

            // The pin is stamped with the message's own time, parsed with the pattern used for
            // every timestamp in this file. A null parse result becomes 0 millis.
            it.pinned?.let { pinnedInfo ->
                val time = it.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")

                pinned.add(
                    Triple(
                        first = it.id,
                        second = time?.millis ?: 0,
                        third = pinnedInfo
                    )
                )
            }

            // Only the carrying message id is stored alongside the linked message; nothing is
            // resolved here.
            it.linkedMessage?.also { linkedMessageV2 ->
                linkedMessages.add(
                    Pair(
                        first = it.id,
                        second = linkedMessageV2
                    )
                )
            }

            // The factory receives only the file info, so the chat id the transfer gets comes from
            // the subclass.
            it.fileInfo?.also { fileInfoResponse ->
                fileTransfers.add(createFileTransfer(fileInfoResponse))
            }

            // Missing PDF file, preview and preview sizes become empty strings, and a missing file
            // size becomes 0, so those report fields are never null.
            it.reportInfo?.also { info ->
                reports.add(
                    PartnerReportData(
                        id = info.id,
                        theme = info.theme,
                        pdfFile = info.pdfFile ?: "",
                        pdfPreview = info.pdfPreview ?: "",
                        pdfFileSize = info.pdfFileSize ?: 0,
                        previewSizes = info.previewSizes ?: ""
                    )
                )
            }

            // The quality mark is copied as is, keeping its author id.
            it.quality?.also { info ->
                qualities.add(
                    TreatmentQualitieData(
                        value = info.value,
                        id = info.id,
                        authorID = info.authorID
                    )
                )
            }

            // The notification fields are copied as is, with no defaults.
            it.notificationInfo?.also { info ->
                notifications.add(
                    PartnerNotificationData(
                        id = info.id,
                        theme = info.theme,
                        text = info.text,
                        hint = info.hint,
                        url = info.url,
                    )
                )
            }

            // A conversation-record message goes only to callRecords and never into messages,
            // while every other surviving type becomes a chat message. In both cases the pieces
            // collected above and the ticket below are still kept.
            if (it.type == ChatMessageType.CONVERSATION_RECORD.value)
                callRecords.add(ConversationRecordTranslator.toData(it))
            else
                messageList.add(createMessage(it))
            // Null id sets and additional-field lists become empty collections, and null summary,
            // description and deadline become empty strings. Creation and last-read times become
            // millis, or 0 when they do not parse, while updateTime stays a parsed date-time or
            // null. errorDate is always empty and messageThatReopen always null. The initiator
            // node id is taken from the initiator's counterpartId.
            it.ticket?.also { info ->
                ticket.add(
                    Pair(
                        first = it.id,
                        second = CreateTicketMessageData(
                            summary = info.summary ?: "",
                            description = info.description ?: "",
                            deadlineMills = info.deadline ?: "",
                            priority = info.priority,
                            status = TicketStatusEntity(
                                TicketStatusesData(
                                    id = info.status.id,
                                    ownerID = info.status.ownerID,
                                    name = info.status.name,
                                    type = info.status.type,
                                    nextStatusesIDs = info.status.nextStatusesIDs?.toHashSet() ?: hashSetOf(),
                                    nextStatusesForReceiverIDs = info.status.nextStatusesForReceiverIDs?.toHashSet() ?: hashSetOf(),
                                    isDeleted = info.status.isDeleted
                                )
                            ),
                            channel = TicketChannelEntity(
                                TicketChannelsData(
                                    id = info.channel.id,
                                    ownerID = info.channel.ownerID,
                                    name = info.channel.name,
                                    type = info.channel.type,
                                    isDefault = info.channel.isDefault,
                                    isDeleted = info.channel.isDeleted
                                )
                            ),
                            type = TicketTypeEntity(
                                TicketTypesData(
                                    id = info.type.id,
                                    ownerID = info.type.ownerID,
                                    name = info.type.name,
                                    additionalFields = info.type.additionalFields?.map { field ->
                                        TicketDbAdditionalField(
                                            id = field.id,
                                            name = field.name,
                                            hint = field.hint,
                                            isVisible = field.isVisible
                                        )
                                    } ?: emptyList(),
                                    isDeleted = info.type.isDeleted
                                )
                            ),
                            initiator = AgentShortEntity(info.initiator),
                            executor = AgentShortEntity(info.executor),
                            updateTime = info.updateTime?.let { it.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") },
                            id = info.id,
                            ownerID = info.ownerID,
                            transactionID = info.transactionID,
                            supportLineID = info.supportLineID,
                            number = info.number,
                            errorDate = "",
                            messageThatReopen = null,
                            duration = info.duration,
                            creationTime = info.creationTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
                            hasImportantEvents = info.hasImportantEvents,
                            initiatorID = info.initiator.id,
                            initiatorNodeID = info.initiator.counterpartId,
                            executorID = info.executor.id,
                            isSubscribed = info.isSubscribed,
                            unreadCount = info.unreadCount,
                            lastReadTime = info.lastReadTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
                            kind = TicketKindEntity(
                                TicketKindsData(
                                    id = info.kind.id,
                                    ownerID = info.kind.ownerID,
                                    name = info.kind.name,
                                    description = info.kind.description,
                                    isDeleted = info.kind.isDeleted,
                                    typeIDs = info.kind.typeIDs?.toHashSet() ?: hashSetOf(),
                                    supportLineIDs = info.kind.supportLineIDs?.toHashSet() ?: hashSetOf()
                                )
                            )
                        )
                    )
                )
            }
        }

    /**
     * Returns true for the business-contact hide, accept and delete types, compared against the
     * response type by value.
     */
    private fun MessageResponseV2.shouldSkip(): Boolean {
        return (this.type == ChatMessageType.BUSINESS_CONTACT_HIDE.value) ||
                (this.type == ChatMessageType.BUSINESS_CONTACT_ACCEPT.value) ||
                (this.type == ChatMessageType.BUSINESS_CONTACT_DELETE.value)
    }

    /**
     * Called once per response that carries file info, in response order.
     */
    protected abstract fun createFileTransfer(fileInfoResponse: FileInfoResponse): F

    /**
     * Called for every non-skipped response that is not a conversation record, so messages keeps
     * response order.
     */
    protected abstract fun createMessage(messageResponse: MessageResponseV2): M

    /**
     * Resolves the chat type from its string and builds the matching model without touching any of
     * the collected lists. If an IllegalArgumentException is thrown while resolving the type or
     * building the model, it is logged with the message id and null is returned.
     */
    protected fun createMessageDataModelByChatType(
        chatId: String,
        chatTypeString: String,
        message: MessageResponseV2
    ): IMessageData? {
        try {
            val chatType = ChatType.getInstanceByValue(chatTypeString)
            // For a 72-character id, the first 36 characters become ownerID and the last 36 become
            // supportLineID. With an id of 36 characters or fewer, take and takeLast both return
            // the whole id, so both fields get the same value.
            return when(chatType){
                // A support line chat id is the owner ID followed by the support line ID, 36 characters each
                ChatType.LINE -> SupportLineMessageDataModel(
                    supportLineID = chatId.takeLast(36),
                    ownerID = chatId.take(36),
                    message = message
                )
                // For P2P chats the chat id is used directly as the receiver id.
                ChatType.P2P -> P2PMessageDataModel(
                    receiverFentenoID = chatId,
                    message = message
                )
                // For group chats the chat id becomes the conference id.
                ChatType.GROUP -> ConferenceMessageDataModel(
                    conferenceID = chatId,
                    message = message
                )
            }
        }
        catch (ex: IllegalArgumentException){
            LogUtils.error(javaClass.name, "Bad chat type in create model data: $chatTypeString Message id ${message.id}")
            return null
        }
    }

    /**
     * Each accessor passes its backing list to the lambda rather than a copy, then returns this so
     * calls can chain in infix form. For example, mapper messages { saveMessages(it) }
     * fileTransfers { saveFiles(it) } runs both lambdas in written order.
     */
    infix fun fileTransfers(map: (List<F>) -> Unit): MessageResponseMapper<M, F> {
        map(fileTransfers)
        return this
    }
    /**
     * Hands over the public messages property, which is the same list as messageList.
     */
    infix fun messages(map: (List<M>) -> Unit): MessageResponseMapper<M, F> {
        map(messages)
        return this
    }

    infix fun reports(map: (List<PartnerReportData>) -> Unit): MessageResponseMapper<M, F> {
        map(reports)
        return this
    }

    infix fun qualities(map: (List<TreatmentQualitieData>) -> Unit): MessageResponseMapper<M, F> {
        map(qualities)
        return this
    }

    infix fun notifications(map: (List<PartnerNotificationData>) -> Unit): MessageResponseMapper<M, F> {
        map(notifications)
        return this
    }

    infix fun callRecords(map: (List<ConversationRecordData>) -> Unit): MessageResponseMapper<M, F> {
        map(callRecords)
        return this
    }

    infix fun ticket(map: (List<Pair<String, CreateTicketMessageData>>) -> Unit): MessageResponseMapper<M, F> {
        map(ticket)
        return this
    }

    /**
     * Hands over linkedMessages: pairs of carrying message id and linked message.
     */
    infix fun linkedData(map: (List<Pair<String, LinkedMessageV2>>) -> Unit): MessageResponseMapper<M, F> {
        map(linkedMessages)
        return this
    }

    /**
     * The time in each triple is the carrying message's time, not the time of pinning.
     */
    infix fun pinned(map: (List<Triple<String, Long, PinnedInfo>>) -> Unit): MessageResponseMapper<M, F> {
        map(pinned)
        return this
    }
}
