package com.fenteno.desktop.chat.core.messages.fabric

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel
import com.fenteno.desktop.commonutils.RegexHolder
import com.fenteno.desktop.core.data.enums.MessageDirection
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.gitlab.mvysny.konsumexml.konsumeXml

import javafx.beans.property.SimpleStringProperty

import javax.inject.Inject

// Builds the last-message model for a chat entry and the text shown for each kind of message.
class LastMessageModelFabric @Inject constructor(
    private val interactor: IMessageFabricInteractor,
    private val localeService: ILocale,
    private val logService: ILogService,
    private val dateTimeUtils: IDateTimeUtils,
    private val emojiDecoder: IEmojiDecoder
) : ILastMessageModelFabric {
    private val currentUserID = interactor.getCurrentUserID()

    /**
     * A null entity yields the empty model rather than an error.
     */
    override suspend fun createLastMessage(
        entity: MessageEntity?,
        chatContactType: ChatContactType
    ): LastMessageModel {

        return if (entity != null) {
            val authorName: String = when {
                // System messages show no author name.
                entity.isSystemMessage() -> {
                    ""
                }
                entity.authorID == "00000000-0000-0000-0000-000000000000" -> {
                    localeService.tr("messages.system_message_support_line_ticket_admin_of_ppa")
                }
                else -> {
                    val agent = interactor.getAgent(entity.authorID)
                    agent.surnameShortName
                }
            }

            // The direction is OUTGOING only when the author is the current user. Every other
            // author, including system ones, counts as INCOMING.
            val direction = if (interactor.getCurrentUserID() == entity.authorID) {
                MessageDirection.OUTGOING
            } else {
                MessageDirection.INCOMING
            }

            val messageText = getTextForMessage(entity, chatContactType)

            // The time is stored twice: as a local date-time for display and as server-time
            // millis.
            return LastMessageModel(
                entity.messageID,
                entity.messageType,
                SimpleStringProperty(messageText.toString()),
                dateTimeUtils.dateTimeToLocal(entity.messageTime),
                dateTimeUtils.dateTimeToServer(entity.messageTime).millis,
                direction,
                entity.status,
                SimpleStringProperty(authorName),
                entity.authorID,
                getSubTextForMessage(entity).toString()
            )

        } else {
            createEmptyLastMessage()
        }
    }

    /**
     * Placeholder for a chat with no messages: no ID, UNKNOWN type, no time (0 millis), and NONE
     * direction and status.
     */
    private fun createEmptyLastMessage(): LastMessageModel {
        return LastMessageModel(
            "",
            ChatMessageType.UNKNOWN,
            SimpleStringProperty(""),
            null,
            0L,
            MessageDirection.NONE,
            MessageStatus.NONE,
            SimpleStringProperty(""),
            "00000000-0000-0000-0000-000000000000",
            ""
        )
    }

    /**
     * Picks the preview text by message type. Exact types are checked first, then the category
     * predicates, and the first match wins. Any exception from a builder yields the
     * unsupported-message text, so one malformed message never fails the whole preview.
     */
    override suspend fun getTextForMessage(entity: MessageEntity, chatContactType: ChatContactType): CharSequence {
        try {
            return if (entity.messageType == ChatMessageType.TEXT) {
                createTextMessage(entity)
            } else if (entity.messageType == ChatMessageType.BOT) {
                createBotTextMessage(entity)
            } else if (entity.messageType == ChatMessageType.FILE) {
                createFileMessage(entity, chatContactType)
            } else if (entity.messageType == ChatMessageType.NOTIFICATION) {
                createNotificationMessage(entity, chatContactType)
            } else if (entity.messageType == ChatMessageType.REPORT) {
                createReportMessage(entity)
            } else if (ChatMessageType.isCallSystemMessage(entity.messageType)) {
                createCallMessage(entity)
            } else if (ChatMessageType.isRaSystemMessage(entity.messageType)) {
                createRaMessage(entity)
            } else if (ChatMessageType.isSupportLineTextSystemMessage(entity.messageType)) {
                createSupportLineTextSystemMessage(entity, chatContactType)
            } else if (ChatMessageType.isSupportLineTicketSystemMessage(entity.messageType)) {
                createSupportLineTicketSystemMessage(entity)
            } else if (ChatMessageType.isSupportLineQualitySystemMessage(entity.messageType)) {
                createSupportLineQualitySystemMessage(entity, chatContactType)
            } else if (ChatMessageType.isBusinessContactSystemMessage(entity.messageType)) {
                createBusinessContactSystemMessage(entity)
            } else if (ChatMessageType.isConferenceSystemMessage(entity.messageType)) {
                createConferenceSystemMessage(entity)
            } else {
                localeService.tr("messages.system_unsupported_message")
            }
        } catch (e: Exception) {
            return localeService.tr("messages.system_unsupported_message")
        }
    }

    /**
     * Only FILE messages carry sub text, which is their file comment. Other types, or any
     * exception, give an empty string.
     */
    private fun getSubTextForMessage(entity: MessageEntity): CharSequence {
        try {
            return if (entity.messageType == ChatMessageType.FILE) {
                getFileComment(entity)
            } else {
                ""
            }
        } catch (e: Exception) {
            return ""
        }
    }


    private fun createTextMessage(entity: MessageEntity): CharSequence {
        // A quoted message carries a multi-line quote between two delimiter lines
        val quoteBlocks = entity.text.split("====================")
        // A quote needs at least two delimiter lines, giving three or more parts, and the middle
        // part must span two or more lines. For example, "a" + delimiter + "hdr\nq" + delimiter +
        // "b" splits into 3 parts with a 2-line middle.
        val hasQuote = quoteBlocks.size >= 3 && quoteBlocks[1].split('\n').size >= 2

        return if (hasQuote) {
            val replacedText = entity.text
            // Reply text is whatever follows the second delimiter. hasQuote guarantees both
            // delimiters exist, so neither substringAfter falls back to the whole string.
            val messageText = replacedText
                .substringAfter("====================")
                .substringAfter("====================")
                .trim()

            var quoteText = ""

            // Only the last match survives the loop. Its first line, up to the first newline, is
            // dropped and the rest becomes quoteText.
            for (quoteMatch in RegexHolder.QUOTES_ALL_PATTERN.findAll(replacedText)) {

                quoteMatch.groups[1]?.value?.let { fullQuote ->
                    quoteText = fullQuote.substringAfter("\n")
                }

            }

            // A reply with nothing after the quote shows the quoted text instead of an empty
            // preview.
            messageText.ifEmpty {
                quoteText
            }
        } else {
            if (entity.state == MessageState.DELETED) {
                localeService.tr("messages.message_deleted")
            } else {
                // Newlines become spaces so the preview stays on one line.
                emojiDecoder.replaceAsciiAndUnicodeToShortNames(entity.text.replace("\n", " "))
            }
        }
    }


    private fun createBotTextMessage(entity: MessageEntity): CharSequence {
        var body = ""
        // Only the root "fenteno" element is read, and use closes the reader afterwards.
        entity.text.konsumeXml().use { k ->
            k.child("fenteno") {
                // Braces are stripped so "{name}" and "name" select the same branch. A name not
                // listed here leaves body empty.
                when (attributes["name"].replace("{", "").replace("}", "")) {
                    "client_card" -> { body = "Карточка клиента" }
                    "ppa_info" -> body = "Сообщение системы"

                    "objects_list" -> {
                        body = "Список объектов"
                    }

                    "objects_types" -> {
                        body = "Группы объектов"
                    }

                    "client_objects" -> {
                        body = "Объекты клиента"
                    }

                    "multi_zone" -> {
                        body = "Мульти зона"
                    }

                    "object_state" -> {
                        val objectNum = attributes["objectNum"]

                        body = "Информация об объекте $objectNum"
                    }

                    "new_group" -> {
                        val version = attributes["version"]

                        body = "Создание группы объектов v.$version"
                    }

                    "delete_group" -> {
                        val version = attributes["version"]

                        body = "Удаление группы объектов v.$version"
                    }

                    "create_group" -> {
                        // Produces the same text as "new_group".
                        val version = attributes["version"]
                        body = "Создание группы объектов v.$version"
                    }

                    "edit_group" -> {
                        val version = attributes["version"]

                        body = "Редактирование группы объектов v.$version"
                    }

                    "new_group_Event" -> {
                        val groupName = attributes["nameGroupEvent"]

                        body = "Новое событие для группы $groupName"
                    }

                    "delete_group_Event" -> {
                        val groupName = attributes["nameGroupEvent"]
                        body = "Удалить событие для группы $groupName"
                    }

                    "edit_group_Event" -> {
                        val groupName = attributes["nameGroupEvent"]
                        body = "Редактировать событие для группы $groupName"
                    }

                    "objectState" -> {
                        body = "На объекте изменилось состояние"
                    }

                    "objectEvent" -> {
                        body = "На объекте произошло событие"
                    }


                    "addr_cmd" -> {
                        body = "Тачка на карте"
                    }

                    "rfl" -> {
                        body = "Крутилка загрузки информации"
                    }

                    "rfl_saved" -> {
                        body = "Подтверждение записи ключа в СО 2.0"
                    }

                    "so2_saving" -> {
                        body = "Информация о передаче данных в СО 2.0"
                    }

                    "report_saved" -> {
                        body = "Запрос на формирование отчета"
                    }

                    "report_saving" -> {
                        // Produces the same text as "report_saved".
                        body = "Запрос на формирование отчета"
                    }

                    "bot_test" -> {
                        body = "Проверка работы бота"
                    }

                }
                // The block's result is unused. body is set as a side effect.
                emptyList<Nothing>()
            }
        }

        return body
    }
}
