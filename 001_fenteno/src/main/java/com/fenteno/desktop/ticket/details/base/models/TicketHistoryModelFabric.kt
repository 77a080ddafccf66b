/*
 * Turns a ticket's stored change log into display models for a history view. `create` groups
 * history entries by transaction, turns each entry into a localized line through the text-field
 * and non-text helpers, and merges each group into one item. It then adds a synthetic "ticket
 * created" item and returns everything sorted. Along the way, message entries are written to the
 * interactor's message cache. `createOneTextMessage` builds a single message item from that cache.
 * Both paths share the lazily loaded edit window.
 */
package com.fenteno.desktop.ticket.details.base.models

import com.fenteno.desktop.app.entities.tickets.TicketHistoryTextField
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.enums.TicketHistoryItemType
import com.fenteno.desktop.chat.core.messages.models.TicketHistoryItemModel
import com.fenteno.desktop.commonutils.RegexHolder
import com.fenteno.desktop.date.formatTimeV3
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketHistoryInteractor
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticket.details.base.enums.TicketHistoryItemPriority

import javax.inject.Inject

/**
 * Built by injection. All lookups, caching and localization go through the three constructor
 * dependencies.
 */
class TicketHistoryModelFabric @Inject constructor(
    val ticketHistoryInteractor: ITicketHistoryInteractor,
    val dateTimeUtils: IDateTimeUtils,
    val localeService: ILocale
) : ITicketHistoryModelFabric {

    /**
     * Fetched from the interactor on first use only, then reused for every model this instance
     * builds.
     */
    private val secondsToEdit by lazy { ticketHistoryInteractor.getSecondsToEdit() }


    /**
     * Throws NullPointerException if the interactor returns no full ticket for the id, or if the
     * ticket or a group's first entry lacks a time.
     */
    override suspend fun create(ticketId: String, currentUserId: String?) : TicketHistoryModel {
        val ticketEntity = ticketHistoryInteractor.getFullTicket(ticketId)!!
        val history = arrayListOf<TicketHistoryItemModel>()

        // Each distinct transactionID becomes exactly one history item, however many field changes
        // it contains.
        ticketHistoryInteractor.getTicketHistory(ticketId)
            .groupBy { it.transactionID }
            .forEach { (_, transactionItems) ->
                if (transactionItems.isEmpty()) return@forEach

                // Taken in the interactor's order, not the sorted order below. Its time, type,
                // author and state therefore label the whole group, even if another entry in it
                // has an earlier changeTime.
                val firstItemInTransaction = transactionItems.first()
                val texts = arrayListOf<String>()

                // Lines are joined in change-time order. Kotlin's sortedBy puts entries with a
                // null changeTime first.
                transactionItems.sortedBy { it.changeTime }
                    .forEach { item ->
                        val text = when (item.type) {
                            TicketHistoryItemType.MESSAGE -> {
                                // The cache write only happens when the entry carries a message
                                // id. The entry's newValue is still used as the text either way.
                                item.textMessageId?.let {
                                    val changeTime = item.changeTime!!
                                    val changeTimeStr = changeTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                                    val unixTime = changeTime.millis
                                    val attachmentsInfo = item.newValue ?: ""
                                    val fileIds = item.getMessageState()?.value ?: ""

                                    ticketHistoryInteractor.writeTextMessageToCache(it, ticketId, item.author.id,
                                        changeTimeStr, unixTime, attachmentsInfo, "IS_SENT", fileIds)
                                }
                                item.newValue ?: ""
                            }

                            // An entry with no changedTextField yields null here and adds no line.
                            TicketHistoryItemType.TEXT -> {
                                item.changedTextField?.let {
                                    getTextFieldChangedText(it, ticketEntity.ticketType.additionalFields)
                                }
                            }

                            else -> {
                                val oldValue = item.oldValue
                                val newValue = item.newValue

                                // A change entry missing either side yields no line rather than a
                                // half-filled sentence.
                                if (oldValue != null && newValue != null) {
                                    getNonTextFieldChangedText(item.type!!, oldValue, newValue)
                                } else {
                                    null
                                }
                            }
                        }

                        // Null results are dropped, so texts can be shorter than the group.
                        text?.let { texts.add(it) }
                    }

                // One line is shown bare. Several are bulleted: ["A", "B"] becomes "• A\n• B". If
                // every entry was dropped, texts is empty and the result is just "• ".
                val displayText = if (texts.size == 1) texts.first() else texts.joinToString(
                    separator = "\n• ",
                    prefix = "• "
                )

                val time = dateTimeUtils.dateTimeToLocal(firstItemInTransaction.changeTime!!)
                val model = TicketHistoryItemModel(
                    firstItemInTransaction.transactionID,
                    firstItemInTransaction.author,
                    time,
                    displayText,
                    firstItemInTransaction.type!!.name,
                    firstItemInTransaction.author.id == currentUserId,
                    if (firstItemInTransaction.type == TicketHistoryItemType.MESSAGE) {
                        // Only message groups carry a message id. Every other group gets an empty
                        // string.
                        firstItemInTransaction.textMessageId ?: ""
                    } else "",
                    firstItemInTransaction.getMessageState() ?: MessageState.ORIGINAL,
                    isSingleEventInTransaction = texts.size == 1,
                    authorAdminLocale = localeService.tr("tickets.ticket_history_administrator_of_ppa")
                )

                // The edit/delete window is set only on message groups that are not deleted. Every
                // other model keeps whatever default the model class gives it.
                if (firstItemInTransaction.type == TicketHistoryItemType.MESSAGE){
                    if (model.state != MessageState.DELETED) {
                        model.timeToEditOrDelete = secondsToEdit
                    }
                }

                history.add(model)
            }

        // Every match of SERVICE_NUMBER is removed from the ticket number. The shortened number is
        // used both in the "created" text and in the returned model.
        val simpleTicketNumber = RegexHolder.SERVICE_NUMBER.replace(ticketEntity.number, "")
        // Synthetic entry for ticket creation. It has an empty transaction id, TEXT type and the
        // ticket author, and is timed at the ticket's creationTime.
        history.add(
            TicketHistoryItemModel(
                "",
                ticketEntity.author,
                dateTimeUtils.dateTimeToLocal(ticketEntity.creationTime!!),
                ticketText = localeService.tr("tickets.history.ticket_history_created", simpleTicketNumber),
                historyMessageType = "TEXT",
                authorIsCurrentUser = ticketEntity.author.id == currentUserId,
                textMessageId = "",
                authorAdminLocale = localeService.tr("tickets.ticket_history_administrator_of_ppa")
            )
        )

        // Relies on TicketHistoryItemModel's natural ordering. The creation entry is therefore
        // placed by that ordering, not left at the end of the list.
        return TicketHistoryModel(simpleTicketNumber, history.sorted())
    }

    /**
     * Builds one message item from the interactor's message cache instead of the ticket history.
     * State and status come from the caller, not from stored data.
     */
    override suspend fun createOneTextMessage(
        ticketId: String,
        messageId: String,
        currentUserId: String?,
        state: MessageState,
        status: MessageStatus
    ): TicketHistoryItemModel {

        val message = ticketHistoryInteractor.getTicketMessageFromCache(messageId)
        // The author is resolved separately from the cached message's authorId. currentUserId is
        // compared against that author's id.
        val author = ticketHistoryInteractor.getAgentShort(message.authorId)
        val model = TicketHistoryItemModel(
            messageId,
            author,
            dateTimeUtils.dateTimeToLocal(message.messageTime!!),
            message.text,
            TicketHistoryItemType.MESSAGE.name,
            author.id == currentUserId,
            messageId,
            state,
            status,
            authorAdminLocale = localeService.tr("tickets.ticket_history_administrator_of_ppa")
        )

        // Same rule as in create: a deleted message gets no edit/delete window.
        if (state != MessageState.DELETED) {
            model.timeToEditOrDelete = secondsToEdit
        }

        return model
    }

    /**
     * Maps the changed field to a localized label naming the field. It does not describe the old
     * or new value.
     */
    private fun getTextFieldChangedText(
        textFieldChanged: TicketHistoryTextField,
        additionalFields: List<TicketTypeEntity.AdditionalField>
    ): String {
        return when (textFieldChanged) {
            TicketHistoryTextField.DESCRIPTION -> localeService.tr("tickets.history.ticket_history_description")
            TicketHistoryTextField.RESULT -> localeService.tr("tickets.history.ticket_history_solution")
            TicketHistoryTextField.SUMMARY -> localeService.tr("tickets.history.ticket_history_summary")
            TicketHistoryTextField.DEADLINE -> localeService.tr("tickets.history.ticket_history_deadline")
            TicketHistoryTextField.FIELD1,
            TicketHistoryTextField.FIELD2,
            TicketHistoryTextField.FIELD3,
            TicketHistoryTextField.FIELD4,
            TicketHistoryTextField.FIELD5 -> {
                // Matches an additional field whose id equals the enum constant's name, e.g.
                // FIELD2 matches the field with id "FIELD2". If no field matches, the unknown
                // label is used.
                val field = additionalFields.find { it.id == textFieldChanged.name }
                field?.let {
                    localeService.tr("tickets.history.ticket_history_additional_field", it.name)
                } ?: localeService.tr("tickets.history.ticket_history_unknown")
            }
            TicketHistoryTextField.UNKNOWN -> {
                localeService.tr("tickets.history.ticket_history_unknown")
            }
        }
    }

    /**
     * Builds a "from X to Y" sentence. Each branch picks a resource key and resolves both raw
     * values into readable text.
     */
    private suspend fun getNonTextFieldChangedText(
        type: TicketHistoryItemType,
        oldValue: String,
        newValue: String
    ): String {
        val resID: String
        val oldValueText: String
        val newValueText: String
        // Kotlin's definite-assignment check requires every branch to either set all three vals or
        // leave by return or throw.
        when (type) {
            TicketHistoryItemType.CHANNEL -> {
                resID = "tickets.history.ticket_history_channel_from_to"
                // Ids are resolved to names through the interactor one at a time, so each change
                // costs two lookups.
                oldValueText = ticketHistoryInteractor.getChannel(oldValue).name
                newValueText = ticketHistoryInteractor.getChannel(newValue).name
            }

            TicketHistoryItemType.SERVICE_KIND -> {
                resID = "tickets.history.ticket_history_kind_from_to"
                oldValueText = ticketHistoryInteractor.getKind(oldValue).name
                newValueText = ticketHistoryInteractor.getKind(newValue).name
            }

            TicketHistoryItemType.SERVICE_REQUEST_TYPE -> {
                resID = "tickets.history.ticket_history_type_from_to"
                oldValueText = ticketHistoryInteractor.getType(oldValue).name
                newValueText = ticketHistoryInteractor.getType(newValue).name
            }

            TicketHistoryItemType.EXECUTOR -> {
                resID = "tickets.history.ticket_history_executor_from_to"
                // Executors are shown by surnameShortName rather than a plain name.
                oldValueText = ticketHistoryInteractor.getAgentShort(oldValue).surnameShortName
                newValueText = ticketHistoryInteractor.getAgentShort(newValue).surnameShortName
            }

            TicketHistoryItemType.STAGE -> {
                resID = "tickets.history.ticket_history_status_from_to"
                oldValueText = ticketHistoryInteractor.getStatus(oldValue).name
                newValueText = ticketHistoryInteractor.getStatus(newValue).name
            }

            TicketHistoryItemType.DURATION -> {
                resID = "tickets.history.ticket_history_duration_from_to"
                // Values that are not numbers fall back to 0 before formatting, e.g. "abc" is
                // formatted as formatTimeV3(0).
                oldValueText = formatTimeV3(oldValue.toLongOrNull() ?: 0L)
                newValueText = formatTimeV3(newValue.toLongOrNull() ?: 0L)
            }

            TicketHistoryItemType.PRIORITY -> {
                resID = "tickets.history.ticket_history_priority_from_to"
                oldValueText = getLocalizedTextByValue(oldValue)
                newValueText = getLocalizedTextByValue(newValue)
            }

            // Returns straight away with its own key. The file name goes into the sentence and the
            // state only picks the key.
            TicketHistoryItemType.FILE -> {
                // For file entries the new value holds the file state and the old value the file name
                return when (newValue) {
                    "DELETED" -> {
                        localeService.tr("tickets.history.ticket_history_removed_file", oldValue)
                    }

                    "EXPIRED" -> {
                        localeService.tr(
                            "tickets.history.ticket_history_expired_file",
                            oldValue
                        )
                    }

                    "ADDED" -> {
                        localeService.tr("tickets.history.ticket_history_added_file", oldValue)
                    }

                    else -> throw IllegalArgumentException("Type $type is not a non-text type")
                }
            }
            else -> {
                throw IllegalArgumentException("Type $type is not a non-text type")
            }
        }

        // Shared exit for every branch above except FILE. Old and new text fill the resource's two
        // arguments in that order.
        return localeService.tr(resID, oldValueText, newValueText)
    }


    /**
     * Matches the raw value against priority constant names exactly and case-sensitively. Anything
     * unmatched, including an empty string, falls back to UNKNOWN, whose key is then localized.
     */
    fun getLocalizedTextByValue(value: String): String {
        val priority = TicketHistoryItemPriority.entries.firstOrNull { priority ->
            priority.name == value
        } ?: TicketHistoryItemPriority.UNKNOWN

        return localeService.tr(priority.key)
    }
}
