/*
 * Builds display models for a ticket's history from the interactor's data. create loads the full
 * ticket and its raw history records and groups the records by transaction ID. It turns each
 * record into a localized line through the two private text helpers, merges each group's lines
 * into one TicketHistoryItemModel, adds a ticket-created entry and returns the list sorted.
 * createOneTextMessage builds a single message model from the message cache, which create fills as
 * it walks MESSAGE records. Both paths share the lazily loaded edit window, and the injected
 * interactor must be set by the init block before either runs.
 */
package com.fenteno.desktop.ui.stages.ticket.models

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.formatTimeV3
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.RegexHolder
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.domain.entities.tickets.TicketHistoryItemType
import com.fenteno.desktop.domain.entities.tickets.TicketHistoryTextField
import com.fenteno.desktop.domain.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.domain.interactors.tickets.ITicketHistoryInteractor
import com.fenteno.desktop.ui.stages.ticket.enums.TicketHistoryItemPriority

import javax.inject.Inject

/**
 * Класс для создания моделей отображения истории тикета
 */
class TicketHistoryModelFabric : ITicketHistoryModelFabric {
    /**
     * Filled by the component injection in the init block; every other member gets its data only
     * through this interactor.
     */
    @Inject
    lateinit var ticketHistoryInteractor: ITicketHistoryInteractor

    init {
        // Runs at construction, so the lateinit interactor is set before create,
        // createOneTextMessage or the lazy edit window first use it.
        ConnectApplication.logicComponent.inject(this)
    }

    /**
     * Fetched from the interactor once, on first use, and reused for every model this instance
     * builds afterward.
     */
    private val secondsToEdit by lazy {
        ticketHistoryInteractor.getSecondsToEdit()
    }

    // Функция для преобразования данных из TicketFull и TicketHistory в модель отображения истории
    override suspend fun create(ticketId: String, currentUserId: String?): TicketHistoryModel {
        // The ticket supplies its type's additional field definitions for TEXT records, plus the
        // number and creation data for the created entry.
        val ticketEntity = ticketHistoryInteractor.getFullTicket(ticketId)
        val historyItems = mutableListOf<TicketHistoryItemModel>()
        // Группировка взятых из истории тикета записей по transactionID
        val transactions = ticketHistoryInteractor.getTicketHistory(ticketId).groupBy { it.transactionID }
        transactions.values.forEach { transactionHistoryItem ->
            // Пустые транзакции пропускаются
            val firstTransactionHistoryItem = transactionHistoryItem.firstOrNull() ?: return@forEach
            // Создание динамического списка строк
            val changedList = mutableListOf<String>()

            // Проходимся по группированным значениям
            transactionHistoryItem.sortedBy { it.changeTime }.forEach {
                // Each record yields one line or null; null lines, such as TEXT records without a
                // changed field or non-text records missing a value, are dropped below.
                val changedText = when (it.type) {
                    // Если сообщение к тикету, выводим сообщение
                    TicketHistoryItemType.MESSAGE -> {
                        // Если есть id текстового сообщения, сохраняем его в кеш; выводится сообщение из newValue
                        if (it.textMessageId != null) {
                            // As a side effect, each MESSAGE record with a text message ID is
                            // written to the message cache, where createOneTextMessage later reads
                            // it. The time goes in both as a string in a fixed pattern and as
                            // milliseconds, and a record without a change time throws through the
                            // not-null assertion.
                            ticketHistoryInteractor.writeTextMessageToCache(it.textMessageId,
                                ticketId = ticketId,
                                authorId = it.author.id,
                                messageTime = it.changeTime?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!,
                                messageLongTime = it.changeTime.millis,
                                text = it.newValue ?: "",
                                syncStatus = "IS_SENT",
                                messageState = it.messageState?.value ?: ""
                            )
                        }
                        // The shown line is the new value, or an empty string when it is absent,
                        // so a message record always adds a line.
                        it.newValue ?: ""
                    }
                    // Текстовые и нетекстовые поля
                    TicketHistoryItemType.TEXT -> it.changedTextField?.let { f ->
                        getTextFieldChangedText(
                            f,
                            ticketEntity.ticketType.additionalFields
                        )
                    }
                    TicketHistoryItemType.UNKNOWN -> tr("tickets.history.ticket_history_unknown")
                    else -> {
                        val oldValue = it.oldValue
                        val newValue = it.newValue
                        // Both values are required; a record missing either one adds nothing to
                        // the group's lines.
                        if (oldValue == null || newValue == null) null else getNonTextFieldChangedText(
                            it.type,
                            oldValue,
                            newValue
                        )
                    }
                }
                if (changedText != null) {
                    changedList.add(changedText)
                }
            }
            // Отображение текста в одну строку если одно изменение или в несколько строк если больше одного изменения
            val changed = if (changedList.size == 1) {
                changedList.first()
            } else {
                // With one line the text is shown bare; otherwise a bullet goes before each line,
                // e.g. lines A and B give "• A\n• B", and an empty list gives just "• " with
                // showStartMark false.
                changedList.joinToString(prefix = "• ", separator = "\n• ")
            }
            // Переводим тип записи в строку
            val modelItemType = firstTransactionHistoryItem.type.name
            // Создаем модель отображения TicketHistoryItemModel из полученных данных (Как и парочка ниже)
            val item = TicketHistoryItemModel(
                id = firstTransactionHistoryItem.transactionID,
                author = firstTransactionHistoryItem.author,
                time = firstTransactionHistoryItem.changeTime!!,
                text = changed,
                type = modelItemType,
                isMine = firstTransactionHistoryItem.author.id == currentUserId,
                messageId = if (firstTransactionHistoryItem.type == TicketHistoryItemType.MESSAGE) firstTransactionHistoryItem.textMessageId ?: "" else "",
                state = firstTransactionHistoryItem.messageState ?: MessageState.ORIGINAL,
                showStartMark = changedList.size == 1
            )
            // Если сообщение не удалено, задаём время на редактирование или удаление
            if (firstTransactionHistoryItem.type == TicketHistoryItemType.MESSAGE && item.state != MessageState.DELETED) {
                // Non-message entries and deleted messages keep whatever edit window the model
                // defaults to.
                item.timeToEditOrDelete = secondsToEdit
            }
            // Author, time, type and message ID come from the group's first record in the order
            // the interactor returned it, not from the earliest record after sorting; a null
            // change time on that record throws.
            historyItems.add(item)
        }
        // Номер тикета без служебной части
        val number = RegexHolder.SERVICE_NUMBER.replace(ticketEntity.number, "")
        // Создание модели отображения для записи о создании тикета
        historyItems.add(
            TicketHistoryItemModel(
                id = "", // Пустое id у данной модели
                author = ticketEntity.author,
                time = ticketEntity.creationTime!!,
                text = tr("tickets.history.ticket_history_created", number),
                type = "TEXT",
                isMine = ticketEntity.author.id == currentUserId, // Проверяем, создали ли тикет мы
                messageId = "" // Пустое сообщение id у модели отображения
            )
        )
        // The created entry, with an empty ID and TEXT type, joins the transaction entries before
        // the whole list is sorted by the model's own ordering, and the stripped number goes into
        // both its text and the returned model.
        return TicketHistoryModel(number, historyItems.sorted())
    }


    /**
     * Builds one message entry from the cache rather than from the history, so the message must
     * already be cached, for example by create. The author is looked up from the cached author ID,
     * while state and status come from the caller.
     */
    override suspend fun createOneTextMessage(ticketId: String, messageId: String, currentUserId: String?, state: MessageState, status: MessageStatus): TicketHistoryItemModel {
        // Получение сообщения из кеша
        val text = ticketHistoryInteractor.getTicketMessageFromCache(messageId)
        // Получение Агента по ID пользователя
        val agent = ticketHistoryInteractor.getAgentShort(text.authorId)
        val item = TicketHistoryItemModel(
            id = messageId,
            author = agent,
            time = text.messageTime!!,
            text = text.text,
            type = "MESSAGE",
            isMine = agent.id == currentUserId,
            messageId = messageId,
            state = state,
            status = status
        )
        // Same rule as in create: a deleted message gets no edit window.
        if (state != MessageState.DELETED) {
            item.timeToEditOrDelete = secondsToEdit
        }
        return item
    }

    /**
     * Текст изменения текстового поля
     */
    private fun getTextFieldChangedText(field: TicketHistoryTextField, additionalFields: List<TicketTypeEntity.AdditionalField>): String {
        return when (field) {
            TicketHistoryTextField.DESCRIPTION -> tr("tickets.history.ticket_history_description")
            TicketHistoryTextField.RESULT -> tr("tickets.history.ticket_history_solution")
            TicketHistoryTextField.SUMMARY -> tr("tickets.history.ticket_history_summary")
            TicketHistoryTextField.DEADLINE -> tr("tickets.history.ticket_history_deadline")
            // The five numbered fields are matched by enum name against the ticket type's
            // additional field IDs, e.g. FIELD2 matches a field whose id is "FIELD2" and shows
            // that field's name; with no match the unknown text is shown.
            TicketHistoryTextField.FIELD1,
            TicketHistoryTextField.FIELD2,
            TicketHistoryTextField.FIELD3,
            TicketHistoryTextField.FIELD4,
            TicketHistoryTextField.FIELD5-> additionalFields.firstOrNull { it.id == field.name }?.let { tr("tickets.history.ticket_history_additional_field", it.name) }
                ?: tr("tickets.history.ticket_history_unknown")
            TicketHistoryTextField.UNKNOWN -> tr("tickets.history.ticket_history_unknown")
        }
    }

    /**
     * Текст изменения нетекстового поля
     */
    private suspend fun getNonTextFieldChangedText(type: TicketHistoryItemType, oldValue: String, newValue: String): String {
        // Each branch that falls through to the final tr call assigns all three values; FILE
        // returns early and unsupported types throw.
        val stringResID: String
        val oldInRepresentation: String
        val newInRepresentation: String
        when (type) {
            TicketHistoryItemType.CHANNEL -> {
                stringResID = "tickets.history.ticket_history_channel_from_to"
                // Channel, kind, type and status IDs are resolved through the interactor to their
                // names, with one lookup for each value.
                oldInRepresentation = ticketHistoryInteractor.getChannel(oldValue).name
                newInRepresentation = ticketHistoryInteractor.getChannel(newValue).name
            }
            TicketHistoryItemType.KIND -> {
                stringResID = "tickets.history.ticket_history_kind_from_to"
                oldInRepresentation = ticketHistoryInteractor.getKind(oldValue).name
                newInRepresentation = ticketHistoryInteractor.getKind(newValue).name
            }
            TicketHistoryItemType.TYPE -> {
                stringResID = "tickets.history.ticket_history_type_from_to"
                oldInRepresentation = ticketHistoryInteractor.getType(oldValue).name
                newInRepresentation = ticketHistoryInteractor.getType(newValue).name
            }
            TicketHistoryItemType.EXECUTOR -> {
                stringResID = "tickets.history.ticket_history_executor_from_to"
                // Executor IDs resolve to the agent's surnameShortName rather than a name field.
                oldInRepresentation = ticketHistoryInteractor.getAgentShort(oldValue).surnameShortName
                newInRepresentation = ticketHistoryInteractor.getAgentShort(newValue).surnameShortName
            }
            TicketHistoryItemType.STATUS -> {
                stringResID = "tickets.history.ticket_history_status_from_to"
                oldInRepresentation = ticketHistoryInteractor.getStatus(oldValue).name
                newInRepresentation = ticketHistoryInteractor.getStatus(newValue).name
            }
            TicketHistoryItemType.DURATION -> {
                stringResID = "tickets.history.ticket_history_duration_from_to"
                // Duration values are parsed as longs and formatted; text that does not parse
                // shows as a duration of 0.
                oldInRepresentation = formatTimeV3(oldValue.toLongOrNull() ?: 0)
                newInRepresentation = formatTimeV3(newValue.toLongOrNull() ?: 0)
            }
            TicketHistoryItemType.FILE -> {
                // For files the new value holds the action and the old value the label shown; any
                // other action throws, with the same message used for unsupported types.
                return when (newValue) {
                    "DELETED" -> tr("tickets.history.ticket_history_removed_file", oldValue)
                    "EXPIRED" -> tr("tickets.history.ticket_history_expired_file", oldValue)
                    "ADDED" -> tr("tickets.history.ticket_history_added_file", oldValue)
                    else -> throw IllegalArgumentException("Type $type is not a non-text type")
                }
            }
            TicketHistoryItemType.PRIORITY -> {
                stringResID = "tickets.history.ticket_history_priority_from_to"
                // Priority values are localized by TicketHistoryItemPriority itself, with no
                // interactor lookup.
                oldInRepresentation = TicketHistoryItemPriority.getLocalizedTextByValue(oldValue)
                newInRepresentation = TicketHistoryItemPriority.getLocalizedTextByValue(newValue)
            }
            else -> throw IllegalArgumentException("Type $type is not a non-text type")
        }
        // The chosen key receives the old display value, then the new one, as its two arguments.
        return tr(stringResID, oldInRepresentation, newInRepresentation)
    }
}
