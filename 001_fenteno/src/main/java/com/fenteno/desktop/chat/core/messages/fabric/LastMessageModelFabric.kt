/*
 * Turns a stored chat message into the model a chat list shows as its latest entry: preview text,
 * author label, direction, local and server times, status and a file comment. createLastMessage
 * fills that model and calls getTextForMessage, which routes by message type to one builder per
 * group of types. Most builders parse the message body as XML under a fenteno root with
 * konsume-xml, turn the ids found there into agents, counterparts, support lines, reports or
 * notifications through the interactor, and format a localized string through the locale service.
 * For support-line messages the contact type picks provider-side or receiver-side wording.
 * Companion helpers fill Ref holders from XML nodes, and the calling block reads those holders
 * once parsing is done.
 */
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
import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.app.entities.messages.HistoryMessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import kotlin.jvm.internal.Ref
import com.fenteno.desktop.base.ui.utils.removeStartZeros
import java.util.Locale
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
import com.gitlab.mvysny.konsumexml.anyName
import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.Names
import com.gitlab.mvysny.konsumexml.allChildrenAutoIgnore
import java.util.ArrayList
import kotlin.coroutines.cancellation.CancellationException

// Builds the last-message model for a chat entry and the text shown for each kind of message.
/**
 * Builds localized last-message text for support-line system messages, resolving agent and
 * counterpart ids in the message XML through the interactor.
 * Builds last-message preview text for system messages. Each builder accepts only its own group of
 * message types and throws IllegalArgumentException for any other type.
 */
class LastMessageModelFabric @Inject constructor(
    private val interactor: IMessageFabricInteractor,
    private val localeService: ILocale,
    private val logService: ILogService,
    private val dateTimeUtils: IDateTimeUtils,
    private val emojiDecoder: IEmojiDecoder
) : ILastMessageModelFabric {
    /**
     * The current user id is read from the interactor once, when the fabric is constructed. The
     * notification and support-line builders compare against this copy, while createLastMessage,
     * createFileMessage and createBusinessContactSystemMessage read interactor.currentUserID at
     * call time.
     */
    private val currentUserID = interactor.currentUserID

    /**
     * Fills a LastMessageModel from one stored message, or returns the empty model when there is
     * none. The author label, direction and preview text are each worked out separately, then
     * passed to the constructor in its positional order, so that order must match
     * LastMessageModel.
     */
    override suspend fun createLastMessage(
        entity: MessageEntity?,
        chatContactType: ChatContactType
    ): LastMessageModel {

        // A null entity gets the empty model, whose id is blank and whose type is UNKNOWN, so
        // callers can treat a chat with no messages like any other chat.
        return if (entity != null) {
            // The author label is blank for system messages, the localized admin label for the
            // all-zero author id, and otherwise the agent's surnameShortName. The agent lookup
            // only runs in that last case.
            val authorName: String = when {
                entity.isSystemMessage -> {
                    ""
                }
                // This branch matches the author id against the fixed all-zero id string exactly,
                // so only that exact string selects the localized label.
                entity.authorID == "00000000-0000-0000-0000-000000000000" -> {
                    localeService.tr("messages.system_message_support_line_ticket_admin_of_ppa")
                }
                else -> {
                    val agent = interactor.getAgent(entity.authorID)
                    agent.surnameShortName
                }
            }

            // The direction is OUTGOING only when the author id equals the current user id. Every
            // other author, including system and all-zero authors, counts as INCOMING.
            val direction = if (interactor.currentUserID == entity.authorID) {
                MessageDirection.OUTGOING
            } else {
                MessageDirection.INCOMING
            }

            // The text comes back as a CharSequence, and toString below copies it into the
            // observable property. getTextForMessage already turns a failing builder into the
            // unsupported-message text, so this call only throws on cancellation.
            val messageText = getTextForMessage(entity, chatContactType)

            // The same messageTime is passed twice: once converted to local time for display and
            // once to server time as epoch millis, which the model keeps as a second time field.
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
            // The empty model returned here carries the same all-zero author id that the author
            // branch above maps to the admin label.
            createEmptyLastMessage()
        }
    }

    /**
     * The placeholder model uses a null local time, 0 ms, direction NONE and status NONE. Code
     * reading it has to cope with the null time.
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
     * predicates, and the first match wins. Any exception from a builder other than cancellation yields the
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
        } catch (e: CancellationException) {
            // Coroutine cancellation is rethrown before the general catch below. If that catch saw
            // it first, a cancelled load would come back as the unsupported-message text and the
            // coroutine would keep running.
            throw e
        } catch (e: Exception) {
            return localeService.tr("messages.system_unsupported_message")
        }
    }

    /**
     * Only FILE messages have a subtext, which is the optional comment inside the file XML. Every
     * other type gets an empty string.
     */
    private fun getSubTextForMessage(entity: MessageEntity): CharSequence {
        try {
            return if (entity.messageType == ChatMessageType.FILE) {
                getFileComment(entity)
            } else {
                ""
            }
        } catch (e: Exception) {
            // A malformed file body yields an empty subtext rather than an exception, so the rest
            // of the model is still built. This method is not suspend, so the catch cannot swallow
            // a coroutine cancellation.
            return ""
        }
    }


    /**
     * Builds the preview for TEXT messages. A quoted message shows its reply part, or the quote
     * itself when the reply is empty. An unquoted message shows the deleted label when its state
     * is DELETED, and otherwise its text on one line with emoji shortnames.
     */
    private fun createTextMessage(entity: MessageEntity): CharSequence {
        // A quoted message carries a multi-line quote between two delimiter lines
        val quoteBlocks = entity.text.split("====================")
        // The text must split into at least three blocks around the delimiter, and the middle
        // block must hold a newline. For example, "x", delimiter, "\nwho\nq", delimiter, " ok" has
        // three blocks, and the middle one splits into four lines, so the message counts as
        // quoted.
        val hasQuote = quoteBlocks.size >= 3 && quoteBlocks[1].split('\n').size >= 2

        return if (hasQuote) {
            val replacedText = entity.text
            // Cutting after the second delimiter keeps only the text after the quote. In the
            // example above this gives " ok", which trims to "ok". Any later delimiters stay
            // inside the result.
            val messageText = replacedText
                .substringAfter("====================")
                .substringAfter("====================")
                .trim()

            var quoteText = ""

            // Each match of the quote pattern overwrites quoteText, so with several quotes the
            // last one found is kept.
            for (quoteMatch in RegexHolder.QUOTES_ALL_PATTERN.findAll(replacedText)) {

                // The first line of the captured quote is dropped by cutting after the first
                // newline. A capture with no newline is kept whole, because substringAfter returns
                // the input when the delimiter is missing.
                quoteMatch.groups[1]?.value?.let { fullQuote ->
                    quoteText = fullQuote.substringAfter("\n")
                }

            }

            // The quote text is used only when nothing but whitespace follows the second
            // delimiter.
            messageText.ifEmpty {
                quoteText
            }
        } else {
            // The deleted check is only reached for unquoted messages. A deleted message whose
            // text still matches the quote layout is previewed from that text.
            if (entity.state == MessageState.DELETED) {
                localeService.tr("messages.message_deleted")
            } else {
                // Newlines become spaces before emoji conversion so the preview stays on one line,
                // then ASCII and Unicode emoji are turned into shortnames.
                emojiDecoder.replaceAsciiAndUnicodeToShortNames(entity.text.replace("\n", " "))
            }
        }
    }


    /**
     * Maps the name attribute of a bot message's fenteno element to a fixed label. A few labels
     * also include the objectNum, version or nameGroupEvent attribute. A name not listed here
     * leaves the body empty.
     */
    private fun createBotTextMessage(entity: MessageEntity): CharSequence {
        var body = ""
        // Only the root "fenteno" element is read, and use closes the reader afterwards.
        entity.text.konsumeXml().use { k ->
            k.child("fenteno") {
                // Curly braces are stripped before matching, so "{client_card}" and "client_card"
                // select the same label. Matching is case-sensitive, which is why "objectState"
                // and "object_state" have separate branches.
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
                        body = "Запрос на формирование отчета"
                    }

                    "bot_test" -> {
                        body = "Проверка работы бота"
                    }

                }
                // The child block has to return a value. The result is carried out through the
                // captured body variable instead, so this list is discarded.
                emptyList<Nothing>()
            }
        }

        // An empty string here means the name was not one of the listed ones.
        return body
    }

    /**
     * Returns the text of the comment child, or an empty string when there is none. If there are
     * several, the last one wins. A Ref holder is used so the nested parsing lambdas can write a
     * value the method returns afterwards.
     */
    private fun getFileComment(entity: MessageEntity): CharSequence {
        val comment: Ref.ObjectRef<String> = Ref.ObjectRef()
        comment.element = ""
        entity.text.konsumeXml().use {
            it.child("fenteno") {
                // The file message is stored as <from>, <filename>, <filesize>, <comment>; the
                // others are skipped.
                children(anyName) {
                    // Each direct child is either read or skipped, so the reader stays in step
                    // with the XML whatever elements come before or after the comment.
                    if (localName == "comment") comment.element = text() else skipContents()
                }
            }
        }
        return comment.element
    }

    /**
     * Shows the file name for FILE messages, or the localized deleted label for files the server
     * has marked deleted. Only the filename and filesize children are read. The parsed size does
     * not affect the result.
     */
    private fun createFileMessage(
        entity: MessageEntity,
        chatContactType: ChatContactType
    ): CharSequence {
        var fileTransfer: FileTransferEntity? = null
        try {
            // A missing transfer record is not an error here. The preview then falls back to the
            // file name from the XML, the same as a transfer that is not deleted.
            fileTransfer = interactor.getFileTransfer(entity.messageID, chatContactType)
        } catch (e: EntityNotCreatedException) {
            // Ничего не делаем
        }
        // The author comparison matters only for deleted files. An own file shows as deleted even
        // when it still exists, while a file from someone else keeps its name if it still exists.
        val isOwn = entity.authorID == interactor.currentUserID
        val fileName: Ref.ObjectRef<String> = Ref.ObjectRef()
        fileName.element = ""
        var fileSizeInBytes: Long = 0
        entity.text.konsumeXml().use {
            it.child("fenteno") {
                // The name and size are read from <filename> and <filesize>, as the file message
                // is stored; a non-numeric size throws here.
                children(anyName) {
                    when (localName) {
                        "filename" -> fileName.element = text()
                        "filesize" -> fileSizeInBytes = text().toLong()
                        else -> skipContents()
                    }
                }
            }
        }

        // For example, with status DELETED, fileExist true and another author, the name is shown.
        // With status DELETED and fileExist false, the deleted label is shown. With any other
        // status, or no transfer record, the name is shown.
        return if (fileTransfer != null && fileTransfer.fileStatus == ChatFileStatus.DELETED) {
            if (fileTransfer.fileExist && !isOwn) {
                fileName.element
            } else {
                localeService.tr("chat.file_status_deleted_name")
            }
        } else {
            fileName.element
        }
    }

    /**
     * The partner_report_id child selects the report. A report whose name is empty gets the
     * generic partner-report label.
     */
    private fun createReportMessage(entity: MessageEntity): CharSequence {
        val reportID = parseSingleNameField(entity.text, "partner_report_id")
        val reportEntity = interactor.getPartnerReport(reportID, entity.messageID)
        // ifEmpty takes the lambda only for a zero-length name. A name made of spaces is shown as
        // it is.
        return reportEntity.reportName.ifEmpty {
            localeService.tr("messages.main_list_partner_report")
        }
    }

    /**
     * Builds a notification preview from its theme, then its text, then a generic label. The agent
     * and counterpart are looked up so the notification can substitute its tags with their data.
     */
    private suspend fun createNotificationMessage(
        entity: MessageEntity,
        chatContactType: ChatContactType
    ): CharSequence {
        return try {
            // A HistoryMessageEntity counts only when its owner id is non-empty. Otherwise the
            // entity falls through to the support-line check, and an entity of neither kind
            // throws, which the catch below turns into the generic label.
            val ownerUserID = if (entity is HistoryMessageEntity && entity.ownerUserId.isNotNullOrEmpty()) {
                entity.ownerUserId!!
            } else if (entity is SupportLineMessageEntity) {
                entity.ownerUserID
            } else {
                throw IllegalArgumentException("Message entity is not support line message or history message")
            }

            // Client-user contacts resolve tags against the message owner. Every other contact
            // type uses the current user instead.
            val fromServerMessages = chatContactType == ChatContactType.CLIENT_USER
                    || chatContactType == ChatContactType.CLIENT_USER_CLOUD
            val partnerNotificationID = parseSingleNameField(entity.text, "partner_notification_id")
            val partnerNotificationEntity = interactor.getPartnerNotification(partnerNotificationID)
            // The agent's counterpartId then drives the counterpart lookup, so a failed agent
            // lookup stops the preview before the counterpart is fetched.
            val agentEntity = interactor.getAgent(if(fromServerMessages) { ownerUserID } else { currentUserID })
            val counterpartEntity = interactor.getCounterpart(agentEntity.counterpartId)
            // Tags are replaced before newlines are flattened and emoji are turned into
            // shortnames. The same three steps run for the theme and for the body.
            val theme = emojiDecoder.replaceAsciiAndUnicodeToShortNames(
                partnerNotificationEntity.replaceTags(partnerNotificationEntity.theme.replace("\n", " "), agentEntity, counterpartEntity)
            )
            val message = emojiDecoder.replaceAsciiAndUnicodeToShortNames(
                partnerNotificationEntity.replaceTags(partnerNotificationEntity.text.replace("\n", " "), agentEntity, counterpartEntity)
            )

            // For example, a notification with an empty theme and the body "Update" shows
            // "Update". With both empty, the generic notification label is shown.
            theme.ifEmpty {
                message.ifEmpty {
                    localeService.tr("messages.main_list_partner_notification")
                }
            }
        } catch (e: Exception) {
            // The failure is logged with the exception's text and the generic label is returned,
            // so a bad notification does not reach the outer unsupported-message fallback.
            logService.error(javaClass.simpleName, "Error on create notification message $e")
            localeService.tr("messages.main_list_partner_notification")
        }
    }

    /**
     * Maps call types to four localized texts: start, finish, failed and redirect. Redirect texts
     * name the agent, and for vendor redirects the counterpart's shortName, read from the message
     * XML. Any other type throws, and getTextForMessage turns that into the unsupported text.
     */
    private suspend fun createCallMessage(entity: MessageEntity): CharSequence = when (entity.messageType) {
        // Conference call starts share the plain call-start text.
        ChatMessageType.CALL_START_WITH_NSS,
        ChatMessageType.CALL_START_WITHOUT_NSS,
        ChatMessageType.CALL_CONFERENCE_START ->
            localeService.tr("messages.main_list_call_start")

        // Conference ends share the finish text with ordinary calls.
        ChatMessageType.CALL_FINISH,
        ChatMessageType.CALL_CONFERENCE_END ->
            localeService.tr("messages.main_list_call_finish")

        // Every listed failure and conference-cancel reason maps to the same failed text. A new
        // failure type must be added to this list, or it reaches the else branch and throws.
        ChatMessageType.CALL_FAILED_CANCELED_BY_AUTHOR,
        ChatMessageType.CALL_FAILED_RECIPIENT_DO_NOT_ANSWER,
        ChatMessageType.CALL_FAILED_NO_NSS,
        ChatMessageType.CALL_FAILED_REJECTED_BY_RECIPIENT,
        ChatMessageType.CALL_FAILED_1,
        ChatMessageType.CALL_FAILED_2,
        ChatMessageType.CALL_FAILED_3,
        ChatMessageType.CALL_FAILED_4,
        ChatMessageType.CALL_FAILED_NO_HARDWARE,
        ChatMessageType.CALL_FAILED_UNAVAILABLE_LINE,
        ChatMessageType.CALL_CONFERENCE_CANCEL,
        ChatMessageType.CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS,
        ChatMessageType.CALL_CONFERENCE_EXCESS,
        ChatMessageType.CALL_CONFERENCE_TECHNICAL_PROBLEM ->
            localeService.tr("messages.main_list_call_failed")

        // The reroute child holds the target agent's id. When it is missing or empty, the all-zero
        // id is passed to getAgent instead.
        ChatMessageType.CALL_REDIRECT_TO_COLLEAGUE,
        ChatMessageType.CALL_REDIRECT_TO_NSS -> {
            // ifEmpty treats an absent field and an empty element the same, because
            // parseSingleNameField returns an empty string for both.
            val rerouteAgentId = parseSingleNameField(entity.text, "reroute").ifEmpty {
                "00000000-0000-0000-0000-000000000000"
            }

            val reroute = interactor.getAgent(rerouteAgentId)

            localeService.tr("messages.main_list_call_redirect", reroute.fullName)
        }

        // The agent and counterpart ids come from the agent and counterpart children of each
        // reroute block. The result names the counterpart's shortName first and the agent's
        // fullName second.
        ChatMessageType.CALL_REDIRECT_TO_VENDOR_OR_FRANCH -> {
            val rerouteAgentId = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
            val vendorCounterpartId = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
            // The refs start at the fixed fallback id, and the helper fills them while reading the
            // "fenteno" element. Any id it leaves unset goes to the lookups with that preset
            // value.
            entity.text.konsumeXml().use { c ->
                c.child("fenteno") {
                    readVendorRerouteIds(rerouteAgentId, vendorCounterpartId, this)
                }
            }
            // Both lookups run whether or not the XML supplied the ids.
            val reroute = interactor.getAgent(rerouteAgentId.element)
            val counterpart = interactor.getCounterpart(vendorCounterpartId.element)
            localeService.tr("messages.main_list_call_redirect_to_vendor_title", counterpart.shortName, reroute.fullName)
        }
        // This branch reads the agent id from the to child. Unlike the redirect branch above, an
        // empty value is not replaced before getAgent is called.
        ChatMessageType.CALL_REDIRECT_WITHOUT_START -> {
            // Only the text of the to child is taken here. The vendor variant below reads to
            // blocks as nested elements with id attributes instead.
            val rerouteAgentID = parseSingleNameField(entity.text, "to")
            val reroute = interactor.getAgent(rerouteAgentID)
            localeService.tr("messages.main_list_call_redirect", reroute.fullName)
        }
        // Same as the vendor redirect above, but the ids come from to blocks rather than reroute
        // blocks. The last block read wins.
        ChatMessageType.CALL_REDIRECT_WITHOUT_START_TO_VENDOR_OR_FRANCH -> {
            val rerouteAgentId = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
            val vendorCounterpartId = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
            entity.text.konsumeXml().use { c ->
                c.child("fenteno") {
                    // The helper overwrites both refs for every to block, so each block must
                    // contain both an agent and a counterpart.
                    readVendorRerouteIdsWithoutStart(rerouteAgentId, vendorCounterpartId, this)
                }
            }
            val reroute = interactor.getAgent(rerouteAgentId.element)
            val counterpart = interactor.getCounterpart(vendorCounterpartId.element)
            localeService.tr("messages.main_list_call_redirect_to_vendor_title", counterpart.shortName, reroute.fullName)
        }
        else -> throw IllegalArgumentException("Message is not CallMessage: ${entity.messageType}")
    }

    /**
     * Maps remote-access types to start, finish and failed texts. Many failure types share the
     * finish text, and only the two component-related failures get the failed text.
     */
    private fun createRaMessage(entity: MessageEntity): CharSequence = when (entity.messageType) {
        ChatMessageType.RA_START_BETWEEN_COLLEAGUES,
        ChatMessageType.RA_START_WITH_NSS,
        ChatMessageType.RA_START_WITHOUT_NSS ->
            localeService.tr("messages.main_list_ra_start")

        ChatMessageType.RA_FINISH_WITH_FILES,
        ChatMessageType.RA_FINISH_WITHOUT_FILES,
        ChatMessageType.RA_FAILED_CANCELED,
        ChatMessageType.RA_FAILED_REJECTED,
        ChatMessageType.RA_FAILED_TIMEOUT,
        ChatMessageType.RA_FAILED,
        ChatMessageType.RA_FAILED_OUTDATED_SERVICE,
        ChatMessageType.RA_FAILED_SERVICE_NOT_INSTALLED ->
            localeService.tr("messages.main_list_ra_finish")

        // Only these two types produce the failed text. Any remote-access type not listed in this
        // method throws.
        ChatMessageType.RA_FAILED_SERVICE_INCOMPATIBLE_COMPONENT_VERSION,
        ChatMessageType.RA_FAILED_NO_COMPONENTS ->
            localeService.tr("messages.main_list_ra_failed")

        else -> throw IllegalArgumentException("Message is not RaMessage: ${entity.messageType}")
    }

  // region private fun createSupportLineTextSystemMessage
  private suspend fun createSupportLineTextSystemMessage(
    entity: MessageEntity,
    chatContactType: ChatContactType
  ): CharSequence {
    // Client-user contacts, including the cloud variant, take the provided wording. Every other
    // contact type takes the received wording, often with different parameters.
    val isClientUser = chatContactType == ChatContactType.CLIENT_USER ||
      chatContactType == ChatContactType.CLIENT_USER_CLOUD
    return when (entity.messageType) {
      // The initiator id comes from the name child. Both sides name the agent and differ only in
      // the message key.
      ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_USER -> {
        val initiatorAgentID = parseSingleNameField(entity.text, "name")
        if (isClientUser) {
          val agent = interactor.getAgent(initiatorAgentID)
          localeService.tr(
            "messages.system_message_support_line_provided_treatment_init_by_user",
            agent.fullName
          )
        } else {
          val agent = interactor.getAgent(initiatorAgentID)
          localeService.tr(
            "messages.system_message_support_line_received_treatment_init_by_user",
            agent.fullName
          )
        }
      }
      // A specialist who started the treatment and is the current user sees the provided self text
      // with no name. On the receiving side, a self-start still looks up the agent and passes its
      // name to the self key.
      ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_SPEC -> {
        val initiatorAgentID = parseSingleNameField(entity.text, "name")
        if (isClientUser) {
          if (initiatorAgentID != currentUserID) {
            val agent = interactor.getAgent(initiatorAgentID)
            localeService.tr(
              "messages.system_message_support_line_provided_treatment_init_by_specialist",
              agent.fullName
            )
          } else {
            // This self case skips the agent lookup, so a bad id in the XML does not matter here.
            localeService.tr(
              "messages.system_message_support_line_provided_treatment_init_by_specialist_self"
            )
          }
        } else {
          if (initiatorAgentID != currentUserID) {
            val agent = interactor.getAgent(initiatorAgentID)
            localeService.tr(
              "messages.system_message_support_line_received_treatment_init_by_specialist",
              agent.fullName
            )
          } else {
            val agent = interactor.getAgent(initiatorAgentID)
            localeService.tr(
              "messages.system_message_support_line_received_treatment_init_by_specialist_self",
              agent.fullName
            )
          }
        }
      }
      // The provided side shows a fixed text and makes no lookup. The other side resolves the name
      // child and passes the agent's name as a parameter.
      ChatMessageType.SUPPORT_LINE_NO_SPEC_AVAILABLE -> {
        val initiatorAgentID = parseSingleNameField(entity.text, "name")
        if (isClientUser) {
          localeService.tr(
            "messages.system_message_support_line_provided_no_spec_available"
          )
        } else {
          val agent = interactor.getAgent(initiatorAgentID)
          localeService.tr(
            "messages.system_message_support_line_provided_no_spec_available",
            agent.fullName
          )
        }
      }
      // Names the old and new specialist from the reroute_to_specialist block. Both names are
      // fetched before the side is chosen.
      ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_SPEC -> {
        // The nil UUID stays as the value when the XML has no such field
        val fromAgentID = Ref.ObjectRef<String>().apply {
          this.element = "00000000-0000-0000-0000-000000000000"
        }
        val toAgentID = Ref.ObjectRef<String>().apply {
          this.element = "00000000-0000-0000-0000-000000000000"
        }

        // The text must hold a fenteno root element, and the ids are read from inside it. use
        // closes the konsumer even when parsing throws.
        entity.text.konsumeXml().use { k ->
          k.child("fenteno") {
            parseRerouteToSpecIds(
              fromAgentID = fromAgentID,
              toAgentID = toAgentID,
              child = this
            )
          }
        }
        // Both lookups run even when the XML left an id at its preset value.
        val fromSpecSurname = interactor.getAgent(fromAgentID.element).fullName
        val toSpecSurname = interactor.getAgent(toAgentID.element).fullName

        if (isClientUser) {
          localeService.tr(
            "messages.system_message_support_line_provided_reroute_to_spec",
            fromSpecSurname,
            toSpecSurname
          )
        } else {
          localeService.tr(
            "messages.system_message_support_line_received_reroute_to_spec",
            fromSpecSurname,
            toSpecSurname
          )
        }
      }
      // Reads the old agent, the new company and an optional new agent from reroute_to_company.
      // The preset id left in toAgentId decides between the no-specialist wording and the full
      // wording.
      ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY -> {
        val fromAgentId = Ref.ObjectRef<String>().apply {
          this.element = "00000000-0000-0000-0000-000000000000"
        }
        val toAgentId = Ref.ObjectRef<String>().apply {
          this.element = "00000000-0000-0000-0000-000000000000"
        }
        val vendorId = Ref.ObjectRef<String>().apply {
          this.element = "00000000-0000-0000-0000-000000000000"
        }

        entity.text.konsumeXml().use { k ->
          k.child("fenteno") {
            parseRerouteToCompanyIds(
              fromAgentId = fromAgentId,
              toAgentId = toAgentId,
              vendorId = vendorId,
              child = this
            )
          }
        }
        // All three lookups happen before the branch, including the new-agent lookup that the
        // no-specialist wording does not use.
        val fromAgent = interactor.getAgent(fromAgentId.element)
        val toAgent = interactor.getAgent(toAgentId.element)
        val vendor = interactor.getCounterpart(vendorId.element)
        // This check compares against the same preset string the ref started with, so it is true
        // whenever no new_agent element overwrote it.
        if (toAgentId.element == "00000000-0000-0000-0000-000000000000") {
          if (isClientUser) {
            localeService.tr(
              "messages.system_message_support_line_provided_reroute_to_company_no_spec_available",
              fromAgent.fullName,
              vendor.counterpartName
            )
          } else {
            localeService.tr(
              "messages.system_message_support_line_received_reroute_to_company_no_spec_available",
              fromAgent.fullName,
              vendor.counterpartName
            )
          }
        } else {
          if (isClientUser) {
            localeService.tr(
              "messages.system_message_support_line_provided_reroute_to_company",
              fromAgent.fullName,
              vendor.counterpartName,
              toAgent.fullName
            )
          } else {
            localeService.tr(
              "messages.system_message_support_line_received_reroute_to_company",
              fromAgent.fullName,
              vendor.counterpartName,
              toAgent.fullName
            )
          }
        }
      }
      // The specialist id comes from the name child. Both sides pass the agent's fullName and
      // differ only in the key.
      ChatMessageType.SUPPORT_LINE_NEW_SPEC_AVAILABLE -> {
        val specialistAgentID = parseSingleNameField(entity.text, "name")
        if (isClientUser) {
          val agent = interactor.getAgent(specialistAgentID)
          localeService.tr(
            "messages.system_message_support_line_provided_new_spec_available",
            agent.fullName
          )
        } else {
          val agent = interactor.getAgent(specialistAgentID)
          localeService.tr(
            "messages.system_message_support_line_received_new_spec_available",
            agent.fullName
          )
        }
      }
      // On the provided side no id is resolved. On the other side the name child identifies the
      // agent whose name fills the text.
      ChatMessageType.SUPPORT_LINE_UNAVAILABLE_LINE -> {
        val userID = parseSingleNameField(entity.text, "name")
        if (isClientUser) {
          localeService.tr(
            "messages.system_message_support_line_provided_unavailable_line"
          )
        } else {
          val agent = interactor.getAgent(userID)
          localeService.tr(
            "messages.system_message_support_line_received_unavailable_line",
            agent.fullName
          )
        }
      }
      // Reads the specialist and the company counterpart from timelimit blocks, then formats the
      // time-limit text with the agent's fullName and the counterpart's shortName.
      ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY_UNAVAILABLE_LINE -> {
        val specialistAgentId = Ref.ObjectRef<String>().apply {
          this.element = "00000000-0000-0000-0000-000000000000"
        }
        val counterpartId = Ref.ObjectRef<String>().apply {
          this.element = "00000000-0000-0000-0000-000000000000"
        }

        entity.text.konsumeXml().use { k ->
          k.child("fenteno") {
            parseUnavailableRerouteIds(
              specialistAgentId = specialistAgentId,
              counterpartId = counterpartId,
              child = this
            )
          }
        }
        // The preset ids reach both lookups when the XML has no timelimit block.
        val specialistAgent = interactor.getAgent(specialistAgentId.element)
        val counterpart = interactor.getCounterpart(counterpartId.element)
        // Both keys take the same two parameters and differ only by side.
        if (isClientUser) {
          localeService.tr(
            "messages.system_message_support_line_provided_timelimit",
            specialistAgent.fullName,
            counterpart.shortName
          )
        } else {
          localeService.tr(
            "messages.system_message_support_line_received_timelimit",
            specialistAgent.fullName,
            counterpart.shortName
          )
        }
      }
      else -> {
        throw IllegalArgumentException("Message is not SupportLineTextSystemMessage: ${entity.messageType}")
      }
    }
  }
  // endregion
    @OptIn(ExperimentalStdlibApi::class)
    private fun createSupportLineTicketSystemMessage(entity: MessageEntity): CharSequence {
        // Service number of the ticket, read from the message XML
        var serviceNumber = ""
        // Stays empty if no service_number element is present; if several are present, the last
        // one wins because each match overwrites the value. The number is also read from the
        // serviceNumber child, where the chat feed's ChatMessageModelFabric reads it.
        entity.text.konsumeXml()
            .use {
                // Each direct child of the root is either read or skipped, so the service number
                // can come from either of two layouts in any order. When both are present, the
                // later one in the document wins.
                it.child("fenteno") {
                    children(anyName) {
                        when (localName) {
                            "serviceNumber" -> serviceNumber = text()
                            "common" -> children("content") {
                                children("service") {
                                    children("service_number") {
                                        serviceNumber = text()
                                    }
                                }
                            }
                            else -> skipContents()
                        }
                    }
                }
            }

        // The text is built from the ticket label with the service number and the state word, then
        // lowercased, and only its first character is title-cased. For example, "Ticket 123
        // Created" becomes "Ticket 123 created".
        val content = buildString {
            // The service number is cleaned with the SERVICE_NUMBER pattern and removeStartZeros
            // before it is put into the label. An empty number is passed along as it is.
            append(localeService.tr("messages.system_message_support_line_ticket_text", RegexHolder.SERVICE_NUMBER.replace(serviceNumber, "").removeStartZeros()))
            append(" ")
            append(
                when (entity.messageType) {
                    ChatMessageType.SUPPORT_LINE_TICKET_CREATED -> localeService.tr("messages.ticket_state_add")
                    ChatMessageType.SUPPORT_LINE_TICKET_CHANGED -> localeService.tr("messages.ticket_state_changed")
                    ChatMessageType.SUPPORT_LINE_TICKET_COMPLETED -> localeService.tr("messages.ticket_state_finished")
                    ChatMessageType.SUPPORT_LINE_TICKET_CANCELED -> localeService.tr("messages.ticket_state_canceled")
                    else -> throw IllegalArgumentException("Message is not SupportLineTicketSystemMessage: ${entity.messageType}")
                }
            )
        }.lowercase()
            .replaceFirstChar { firstChar ->
                if (firstChar.isLowerCase()) firstChar.titlecase(Locale.getDefault()) else firstChar.toString()
            }

        return content
    }

    /**
     * Routes the quality and closure types. Line-to-line reroutes go to their own builder, the
     * treatment-finished case names who finished, and the four closure reasons map to fixed texts.
     */
    private suspend fun createSupportLineQualitySystemMessage(
        entity: MessageEntity,
        chatContactType: ChatContactType
    ): CharSequence {
        return when (entity.messageType) {
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE -> createSupportLineRerouteFromLineToLineSystemMessage(
                entity,
                chatContactType
            )

            // The finishing user comes from the name child and is always looked up, even on the
            // self path where the name is not used.
            ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED -> {
                val isLineSupport =
                    chatContactType == ChatContactType.CLIENT_USER || chatContactType == ChatContactType.CLIENT_USER_CLOUD
                val userID = parseSingleNameField(entity.text, "name")
                val user = interactor.getAgent(userID)

                if (isLineSupport) {
                    // Only the provided side has a self wording. The received side names the user
                    // even when that user is the current one.
                    if (userID != currentUserID) localeService.tr(
                        "messages.system_message_support_line_provided_treatment_finished",
                        user.fullName
                    ) else localeService.tr("messages.system_message_support_line_provided_treatment_finished_self")
                } else localeService.tr(
                    "messages.system_message_support_line_received_treatment_finished",
                    user.fullName
                )
            }
            // The four closure reasons take no parameters and read nothing from the message body.
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY -> localeService.tr("messages.system_message_support_line_treatment_closed_no_activity")
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE -> localeService.tr("messages.system_message_support_line_treatment_closed_removed_line")
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION -> localeService.tr("messages.system_message_support_line_treatment_closed_removed_subscription")
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER -> localeService.tr("messages.system_message_support_line_treatment_closed_removed_user")
            else -> throw IllegalArgumentException("Message is not SupportLineQualitySystemMessage: ${entity.messageType}")
        }
    }

    /**
     * Add and cancel types get own or other wording depending on whether the current user wrote
     * the message. Delete, accept and hide give an empty preview.
     */
    private fun createBusinessContactSystemMessage(entity: MessageEntity): CharSequence {
        val fromMe = entity.authorID == interactor.currentUserID

        return when (entity.messageType) {
            // The direction is based on the author id, not on the contact type.
            ChatMessageType.BUSINESS_CONTACT_ADD -> if (fromMe) localeService.tr("messages.business_contact_add_own") else localeService.tr(
                "messages.business_contact_add_other"
            )

            ChatMessageType.BUSINESS_CONTACT_CANCEL -> if (fromMe) localeService.tr("messages.business_contact_cancel_own") else localeService.tr(
                "messages.business_contact_cancel_other"
            )

            // These three types give an empty string, so the chat list entry shows no preview text
            // for them.
            ChatMessageType.BUSINESS_CONTACT_DELETE -> ""
            ChatMessageType.BUSINESS_CONTACT_ACCEPT -> ""
            ChatMessageType.BUSINESS_CONTACT_HIDE -> ""
            else -> throw IllegalArgumentException("Message is not BusinessContactSystemMessage: ${entity.messageType}")
        }
    }
    /**
     * Formats conference system messages. Each branch reads the initiator, and for some types a
     * new name, member ids or the new admin, from the message XML, then names people by their
     * agent fullName.
     */
    private suspend fun createConferenceSystemMessage(message: MessageEntity): CharSequence {
        when (message.messageType) {
            ChatMessageType.CONFERENCE_CREATED -> {
                val initiatorID = parseSingleNameField(message.text, "name")
                val initiator = interactor.getAgent(initiatorID)
                return localeService.tr("messages.system_message_conference_new", initiator.fullName)
            }
            // Every direct child of the root is visited. The name child sets the initiator and
            // conferencename sets the new title, and if either appears more than once the later
            // one wins.
            ChatMessageType.CONFERENCE_NAME_CHANGED -> {
                // nil UUID until the XML names the initiator
                val initiatorID = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
                val newName = Ref.ObjectRef<String>().apply { element = "" }
                message.text.konsumeXml().use { konsumer ->
                    with(konsumer) {
                        // parse root node
                        child("fenteno") {
                            // The helper returns a list of Unit that is discarded. Only the refs
                            // carry results out of the block.
                            readConferenceChild(initiatorID, newName, this)
                        }
                    }
                }

                val initiator = interactor.getAgent(initiatorID.element)
                return localeService.tr(
                    "messages.system_message_conference_name_changed",
                    initiator.fullName,
                    newName.element
                )
            }
            ChatMessageType.CONFERENCE_AVATAR_CHANGED -> {
                val initiatorID = parseSingleNameField(message.text, "name")
                val initiator = interactor.getAgent(initiatorID)
                return localeService.tr(
                    "messages.system_message_conference_avatar_changed",
                    initiator.fullName
                )
            }
            // Reads the initiator and the added member ids, then shows either the
            // joined-by-public-link text or the initiator together with the added names.
            ChatMessageType.CONFERENCE_MEMBERS_ADDED -> {
                val initiatorID = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
                val addedMembersIDs = arrayListOf<String>()
                message.text.konsumeXml().use { konsumer ->
                    with(konsumer) {
                        // parse root node
                        child("fenteno") {
                            // The helper reads the name child first and then the addname block,
                            // appending each member's text to addedMembersIDs.
                            readAddNameBlock(initiatorID, addedMembersIDs, this)
                        }
                    }
                }
                // the initiator adding only themselves means they joined by public link
                if (addedMembersIDs.size == 1 && addedMembersIDs[0] == initiatorID.element) {
                    // For example, if the initiator is A and the only added id is A, the text says
                    // A joined through a public link instead of saying A added nobody.
                    val initiator = interactor.getAgent(initiatorID.element)
                    return localeService.tr(
                        "messages.system_message_conference_member_joined_by_public_link",
                        initiator.fullName
                    )
                }
                // The initiator is filtered out of the list, and each remaining id costs one agent
                // lookup. For an initiator A and added ids A, B and C, the names of B and C are
                // joined with ", ". An empty list gives an empty string.
                val addedNames = addedMembersIDs
                    .filter { it != initiatorID.element }
                    .map { interactor.getAgent(it).fullName }
                    .joinToString()
                val initiator = interactor.getAgent(initiatorID.element)
                return localeService.tr(
                    "messages.system_message_conference_members_added",
                    initiator.fullName,
                    addedNames
                )
            }
            // Same layout as the added case, but read from the deletename block. This type has no
            // special case for a single member.
            ChatMessageType.CONFERENCE_MEMBERS_REMOVED -> {
                val initiatorID = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
                val removedMembersIDs = arrayListOf<String>()
                message.text.konsumeXml().use { konsumer ->
                    with(konsumer) {
                        // parse root node
                        child("fenteno") {
                            readDeleteNameBlock(initiatorID, removedMembersIDs, this)
                        }
                    }
                }
                // For example, an initiator A removing B gives B's name alone. A listed among the
                // removed ids would be dropped from the names.
                val removedNames = removedMembersIDs
                    .filter { it != initiatorID.element }
                    .map { interactor.getAgent(it).fullName }
                    .joinToString()
                val initiator = interactor.getAgent(initiatorID.element)
                return localeService.tr(
                    "messages.system_message_conference_members_removed",
                    initiator.fullName,
                    removedNames
                )
            }
            // The member who left is named by the name child, the same field used for the creator
            // and closer.
            ChatMessageType.CONFERENCE_MEMBER_LEFT -> {
                var initiatorID = parseSingleNameField(message.text, "name")
                val initiator = interactor.getAgent(initiatorID)
                return localeService.tr(
                    "messages.system_message_conference_member_left",
                    initiator.fullName
                )
            }
            ChatMessageType.CONFERENCE_CLOSED -> {
                val initiatorID = parseSingleNameField(message.text, "name")
                val initiator = interactor.getAgent(initiatorID)
                return localeService.tr(
                    "messages.system_message_conference_closed",
                    initiator.fullName
                )
            }
            // Reads the name and admin children in that order, then names both the initiator and
            // the new admin.
            ChatMessageType.CONFERENCE_ADMINISTRATOR_ASSIGNED -> {
                val initiatorID = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
                val newAdminID = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
                message.text.konsumeXml().use { konsumer ->
                    with(konsumer) {
                        // parse root node
                        child("fenteno") {
                            // readAdminChange overwrites both refs with childText, so the preset
                            // ids only remain if parsing throws first.
                            readAdminChange(initiatorID, newAdminID, this)
                        }
                    }
                }
                val initiator = interactor.getAgent(initiatorID.element)
                val newAdmin = interactor.getAgent(newAdminID.element)
                return localeService.tr(
                    "messages.system_message_conference_admin_assigned",
                    initiator.fullName,
                    newAdmin.fullName
                )
            }

            // This branch is separate from the MEMBERS_ADDED case above, where a single self-add
            // also produces the public-link text.
            ChatMessageType.CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK -> {
                val initiatorID = parseSingleNameField(message.text, "name")
                val initiator = interactor.getAgent(initiatorID)
                return localeService.tr(
                    "messages.system_message_conference_member_joined_by_public_link",
                    initiator.fullName
                )
            }

            else -> throw IllegalArgumentException("Message is not ConferenceSystemMessage: ${message.messageType}")
        }
    }



    /**
     * Picks the to-line or from-line wording by the direction child, naming the specialist and the
     * support line. The contact type picks the provided or received key.
     */
    private suspend fun createSupportLineRerouteFromLineToLineSystemMessage(entity: MessageEntity, chatContactType: ChatContactType): CharSequence {
        val isProvider: Boolean = (chatContactType == ChatContactType.CLIENT_USER
                || chatContactType == ChatContactType.CLIENT_USER_CLOUD)
        // Nil UUIDs stay when the message body does not name the agent or the line
        var specialistId: String = "00000000-0000-0000-0000-000000000000"
        var supportId: String = "00000000-0000-0000-0000-000000000000"
        var direction: String? = null

        // The message text is read as XML under a fenteno root element. Only its direct children
        // are examined.
        entity.text.konsumeXml().use { konsumser ->
            konsumser.child("fenteno") {
                // Only direct children of the root are read. A from child and a to child both
                // write specialistId, so whichever comes later in the XML wins.
                children(anyName) {
                    // The vendor child supplies the support line id passed to getSupportLine.
                    // Unknown children are skipped so the reader can go on to later siblings.
                    when (localName) {
                        "direction" -> direction = text()
                        "from", "to" -> specialistId = text()
                        "vendor" -> supportId = text()
                        else -> skipContents()
                    }
                }
            }
        }

        val specialist: AgentEntity = interactor.getAgent(specialistId)
        val vendor: BaseSupportLineEntity = interactor.getSupportLine(supportId)

        // The comparison is case-sensitive. "TO" selects the to-line text, "FROM" or no direction
        // child selects the from-line text, and "to" in lowercase reaches the throw below.
        return if (direction == "TO") {
            if (isProvider) {
                localeService.tr(
                    "messages.system_message_support_line_provided_reroute_to_line",
                    specialist.fullName,
                    vendor.name
                )
            } else {
                localeService.tr(
                    "messages.system_message_support_line_received_reroute_to_line",
                    specialist.fullName,
                    vendor.name
                )
            }
        } else if (direction == "FROM" || direction == null) {
            // A message with no direction child is shown with the same from-line wording as an
            // explicit FROM.
            if (isProvider) {
                localeService.tr(
                    "messages.system_message_support_line_provided_reroute_from_line",
                    specialist.fullName,
                    vendor.name
                )
            } else {
                localeService.tr(
                    "messages.system_message_support_line_received_reroute_from_line",
                    specialist.fullName,
                    vendor.name
                )
            }
        } else {
            // This exception is turned into the unsupported-message text by getTextForMessage.
            throw java.lang.IllegalArgumentException("Reroute direction is not to or from: $direction")
        }
    }

    private fun isGroupChat(chatContactType: ChatContactType) =
        (chatContactType == ChatContactType.CONFERENCE || chatContactType == ChatContactType.SUPPORT_LINE || chatContactType == ChatContactType.CLIENT_USER || chatContactType == ChatContactType.CLIENT_USER_CLOUD)

    /**
     * Returns the text of the named direct child of the fenteno root, or an empty string when
     * there is none. With duplicates the last one wins. Other children are skipped, so the field
     * can appear in any position.
     */
    private fun parseSingleNameField(text: String, fieldName: String): String {
        text.konsumeXml().use { konsumser ->
            return konsumser.child("fenteno") {
                var value: String = ""
                children(anyName) {
                    // The match is on the local name only, so a prefixed element with the same
                    // local name is also accepted.
                    if (localName == fieldName) value = text()
                    else skipContents()
                }
                value
            }
        }
    }


    /**
     * These helpers take the current Konsumer node and either write into Ref holders or return
     * lists, so the builders can keep the parsing inside their use blocks.
     */
    companion object{
        // Чтение идентификатора пользователя, который инициировал системное сообщение
        private fun readConferenceInitiatorAndName(initiatorId: Ref.ObjectRef<String>, newName: Ref.ObjectRef<String>, node: Konsumer) {
            // This is called once per child of the root. It handles the node itself and skips any
            // child it does not know, so the loop stays in step.
            with(node) {
                when (node.localName) {
                    "name" -> initiatorId.element = text()
                    "conferencename" -> newName.element = text()
                    else -> skipContents()
                }
            }
        }

        /**
         * The returned list has one Unit per child and only reflects how many children there were.
         * The values are written into the refs.
         */
        private fun readConferenceChild(initiatorId: Ref.ObjectRef<String>, newName: Ref.ObjectRef<String>, node: Konsumer): List<Unit> {
            return node.children(anyName) { readConferenceInitiatorAndName(initiatorId, newName, this) }
        }

        private fun readAddedMemberText(node: Konsumer): String {
            return node.text()
        }

        /**
         * Collects the text of each member child in order. Duplicates are kept, and a block with
         * no members gives an empty list.
         */
        private fun readAddedMembers(node: Konsumer): List<String> {
            return node.children("member"){ readAddedMemberText(this) }
        }

        /**
         * Чтение списока идентификаторов участников конференции, которые добавлены и идентификатор пользователя, который добавлял участников
         */
        private fun readAddNameBlock(initiatorId: Ref.ObjectRef<String>,
                                     addedMembersIds: ArrayList<String>, node: Konsumer): Boolean {
            // childText reads the name child, then the addname block is read. This helper expects
            // the name child to come before the addname block.
            initiatorId.element = node.childText("name")
            // The returned Boolean from addAll is true only if at least one member was added.
            // Callers ignore it.
            return addedMembersIds.addAll(node.child("addname") { readAddedMembers(this) })
        }

        private fun readRemovedMemberText(node: Konsumer): String {
            return node.text()
        }

        private fun readRemovedMembers(node: Konsumer): List<String> {
            return node.children("member") { readRemovedMemberText(this) }
        }

        /**
         * Получениен списока идентификаторов участников конференции, которые удалены из беседы и идентификатора пользователя, удалявшего участника беседы
         */
        private fun readDeleteNameBlock(initiatorId: Ref.ObjectRef<String>, removedMembersIds: ArrayList<String>, node: Konsumer) : Boolean{
            // Mirrors readAddNameBlock, but with a deletename block, filling the list the
            // removed-members branch filters and resolves.
            initiatorId.element = node.childText("name")
            return removedMembersIds.addAll(node.child("deletename") { readRemovedMembers(this) })
        }

        /**
         * Чтение блока admin с данными об идентификаторе пользователя, который сменил админа, и об идентификаторе нового админа
         */
        private fun readAdminChange(initiatorId: Ref.ObjectRef<String>, newAdminId: Ref.ObjectRef<String>, node: Konsumer){
            // Both ids are read with childText, name first and then admin.
            initiatorId.element = node.childText("name")
            newAdminId.element = node.childText("admin")
        }

        /**
         * Чтение системного сообщения о переключении очереди в рамках линии поддержки
         */
        private fun readRerouteField(specialistId: Ref.ObjectRef<String?>, supportLineId: Ref.ObjectRef<String?>, direction: Ref.ObjectRef<String?>
                                     , node: Konsumer){
            with(node){
                when(node.localName){
                    "service_id" -> supportLineId.element = text()
                    "direction" -> direction.element = text().uppercase()
                    "agent_id" -> specialistId.element = text()
                    else -> skipContents()
                }
            }
        }

        private fun readRerouteChild(specialistId: Ref.ObjectRef<String?>, supportLineId: Ref.ObjectRef<String?>, direction: Ref.ObjectRef<String?>
                                     , node: Konsumer): List<Unit> {
            return node.children(anyName) { readRerouteField(specialistId, supportLineId, direction, this) }
        }

        /**
         * Чтение блоков reroute (или to) с идентификаторами агента и контрагента вендора; последний блок побеждает
         */
        private fun readVendorRerouteIds(rerouteAgentId: Ref.ObjectRef<String>, vendorCounterpartId: Ref.ObjectRef<String>, node: Konsumer): List<Unit> {
            return node.children("reroute") { readAgentAndCounterpart(rerouteAgentId, vendorCounterpartId, this) }
        }

        /**
         * Same as readVendorRerouteIds, but for to blocks. Each block overwrites both refs, so the
         * last to block decides the ids.
         */
        private fun readVendorRerouteIdsWithoutStart(rerouteAgentId: Ref.ObjectRef<String>, vendorCounterpartId: Ref.ObjectRef<String>, node: Konsumer): List<Unit> {
            return node.children("to") { readAgentAndCounterpart(rerouteAgentId, vendorCounterpartId, this) }
        }

        /**
         * Takes the id attribute of the agent child and then of the counterpart child. Both
         * children are read in that order within each block.
         */
        private fun readAgentAndCounterpart(agentId: Ref.ObjectRef<String>, counterpartId: Ref.ObjectRef<String>, node: Konsumer) {
            agentId.element = node.child("agent") { attributes["id"] }
            counterpartId.element = node.child("counterpart") { attributes["id"] }
        }

        /**
         * Each reroute_to_specialist block may hold several old_agent and new_agent elements.
         * Every one overwrites its ref, so the last of each kind wins, and a kind that is missing
         * keeps the caller's preset id.
         */
        private fun parseRerouteToSpecIds(fromAgentID: Ref.ObjectRef<String>, toAgentID: Ref.ObjectRef<String>, child: Konsumer) {
            child.children("reroute_to_specialist") {
                // The id is taken from an attribute, not from the element text as in
                // parseSingleNameField.
                children("old_agent") { fromAgentID.element = attributes.getValue("id") }
                children("new_agent") { toAgentID.element = attributes.getValue("id") }
            }
        }

        /**
         * Inside each reroute_to_company block the elements are read as old_agent, then
         * new_company, then new_agent. When new_agent is missing, toAgentId keeps its preset
         * value, and the caller checks for that value.
         */
        private fun parseRerouteToCompanyIds(fromAgentId: Ref.ObjectRef<String>, toAgentId: Ref.ObjectRef<String>, vendorId: Ref.ObjectRef<String>, child: Konsumer) {
            child.children("reroute_to_company") {
                children("old_agent") { fromAgentId.element = attributes.getValue("id") }
                children("new_company") { vendorId.element = attributes.getValue("id") }
                // This is the only write to toAgentId, so its presence alone decides which text
                // the company-reroute branch shows.
                children("new_agent") { toAgentId.element = attributes.getValue("id") }
            }
        }

        /**
         * Reads specialist_agent and then company_counterpart from each timelimit block, writing
         * their id attributes. A missing element leaves the caller's preset id in place.
         */
        private fun parseUnavailableRerouteIds(specialistAgentId: Ref.ObjectRef<String>, counterpartId: Ref.ObjectRef<String>, child: Konsumer) {
            child.children("timelimit") {
                children("specialist_agent") { specialistAgentId.element = attributes.getValue("id") }
                children("company_counterpart") { counterpartId.element = attributes.getValue("id") }
            }
        }

        private fun assignFieldText(filedValue: Ref.ObjectRef<String?>, node: Konsumer){
            filedValue.element = node.text()
        }

        /**
         * Чтение сообщения с указанием названия поля
         */
        private fun readSingleNameField(fieldName: String, node: Konsumer)
            : String {
            val filedValue = Ref.ObjectRef<String?>()
            filedValue.element = ""
            with(node){
                allChildrenAutoIgnore(Names.of(fieldName)) { assignFieldText(filedValue, this) }
            }
            return filedValue.element!!
        }
    }
}
