package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.RegexHolder
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessageDirection
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.desktop.utils.toLocal
import com.fenteno.desktop.utils.emoji.EmojiDecoder
import com.gitlab.mvysny.konsumexml.konsumeXml

import javafx.beans.property.SimpleStringProperty

import javax.inject.Inject

// Builds the last-message model for a chat and the display text for each kind of message.
class LastMessageModelFabric {

    @Inject
    lateinit var interactor: IMessageFabricInteractor

    /**
     * Injection runs on construction, so interactor is set before any method reads it.
     */
    init {
        ConnectApplication.logicComponent.inject(this)
    }

    private val currentUserID: String by lazy { interactor.getCurrentUserID() }

    suspend fun createLastMessage(
        entity: MessageEntity?,
        chatContactType: ChatContactType
    ): LastMessageModel {
        // A null entity yields a placeholder model with empty strings, a null time and NONE
        // states.
        return if (entity == null) {
            createEmptyLastMessage()
        } else {
            LastMessageModel(
                authorName = SimpleStringProperty(
                    when {
                        // System messages get no author name.
                        entity.isSystemMessage() -> {
                            ""
                        }
                        entity.authorID == "00000000-0000-0000-0000-000000000000" -> {
                            tr("messages.system_message_support_line_ticket_admin_of_ppa")
                        }
                        else -> {
                            interactor.getAgent(entity.authorID).surnameShortName
                        }
                    }
                ),
                messageID = entity.messageID,
                messageType = entity.messageType,
                message = SimpleStringProperty(
                    getTextForMessage(
                        entity,
                        chatContactType
                    ).toString()
                ),
                messageTime = entity.messageTime.toLocal(),
                messageDirection = entity.direction,
                messageStatus = entity.status,
                authorID = entity.authorID,
                subText = getSubTextForMessage(entity).toString()
            )
        }
    }

    private fun createEmptyLastMessage() = LastMessageModel(
        messageID = "",
        messageType = ChatMessageType.UNKNOWN,
        message = SimpleStringProperty(""),
        messageTime = null,
        messageDirection = MessageDirection.NONE,
        messageStatus = MessageStatus.NONE,
        authorName = SimpleStringProperty(""),
        authorID = "00000000-0000-0000-0000-000000000000",
        subText = ""
    )

    suspend fun getTextForMessage(
        entity: MessageEntity,
        chatContactType: ChatContactType
    ): CharSequence {
        // Any exception from a builder yields the unsupported-message text instead of propagating.
        return try {
            // The first matching branch wins, so the exact type checks run before the group
            // predicates.
            when {
                entity.messageType == ChatMessageType.TEXT -> {
                    createTextMessage(entity)
                }
                entity.messageType == ChatMessageType.BOT -> {
                    createBotTextMessage(entity)
                }
                entity.messageType == ChatMessageType.FILE -> {
                    createFileMessage(entity, chatContactType)
                }
                entity.messageType == ChatMessageType.NOTIFICATION -> {
                    createNotificationMessage(entity, chatContactType)
                }
                entity.messageType == ChatMessageType.REPORT -> {
                    createReportMessage(entity)
                }
                ChatMessageType.isCallSystemMessage(entity.messageType) -> {
                    createCallMessage(entity)
                }
                ChatMessageType.isRaSystemMessage(entity.messageType) -> {
                    createRaMessage(entity)
                }
                ChatMessageType.isSupportLineTextSystemMessage(entity.messageType) -> {
                    createSupportLineTextSystemMessage(entity, chatContactType)
                }
                ChatMessageType.isSupportLineTicketSystemMessage(entity.messageType) -> {
                    createSupportLineTicketSystemMessage(entity)
                }
                ChatMessageType.isSupportLineQualitySystemMessage(entity.messageType) -> {
                    createSupportLineQualitySystemMessage(entity, chatContactType)
                }
                ChatMessageType.isBusinessContactSystemMessage(entity.messageType) -> {
                    createBusinessContactSystemMessage(entity)
                }
                ChatMessageType.isConferenceSystemMessage(entity.messageType) -> {
                    createConferenceSystemMessage(entity)
                }
                else -> {
                    tr("messages.system_unsupported_message")
                }
            }
        } catch (e: Exception) {
            tr("messages.system_unsupported_message")
        }
    }

    /**
     * Only FILE messages have a subtext. Every other type, and any error, gives "".
     */
    private fun getSubTextForMessage(entity: MessageEntity): CharSequence {
        return try {
            when (entity.messageType) {
                ChatMessageType.FILE -> {
                    getFileComment(entity)
                }
                else -> {
                    ""
                }
            }
        } catch (e: Exception) {
            ""
        }
    }

    /*
    КОСТЫЛЬ!!!
        Анализ полученного текста на пренадлежность цитате
     */
    private fun createTextMessage(entity: MessageEntity): CharSequence {
        // A text counts as a quote only if splitting on the separator gives at least three parts
        // and the middle part has a newline. For example, "a\n====\nName\nq\n====\nreply" gives 3
        // parts, and the middle one splits into 4 lines.
        return if (entity.text.split("====================").let { list ->
                if (list.size < 3) {
                    return@let false
                } else {
                    val isQuoteMessage = list[1].split('\n').let {
                        return@let it.size >= 2
                    }
                    return@let isQuoteMessage
                }
            }) {
            val replacedText = entity.text
            // The reply is whatever follows the second separator, trimmed. Any later separators
            // stay in it.
            val messageTextWithoutQuote = replacedText.substringAfter("====================")
                .substringAfter("====================")
                .trim()
            var quoteText = ""
            // If the pattern matches more than once, the last match wins. Everything up to its
            // first newline is dropped, and a quote with no newline is kept whole.
            RegexHolder.QUOTES_ALL_PATTERN.findAll(replacedText).forEach {
                it.groups[1]?.value?.also { fullQuote ->
                    quoteText = fullQuote.substringAfter("\n")
                }
            }
            // A quote with an empty reply shows the quoted text instead.
            messageTextWithoutQuote.ifEmpty { quoteText }
        } else {
            // The deleted-state check is reached only for non-quote texts.
            if (entity.state == MessageState.DELETED) {
                tr("messages.message_deleted")
            } else {
                // Newlines become spaces so the preview stays on one line.
                EmojiDecoder.replaceAsciiAndUnicodeToShortNames(entity.text.replace("\n", " "))
            }
        }
    }

    private fun createBotTextMessage(entity: MessageEntity): CharSequence {
        var body = ""
        // Bot text is parsed as XML. The body comes from a "fenteno" element titled "body", and
        // is empty if there is none. Malformed XML throws and is caught by getTextForMessage.
        entity.text.konsumeXml().use { kon ->
            kon.child("fenteno") {
                when (attributes.getValue("title")) {
                    "body" -> {
                        nextText()?.also { body = it }
                    }
                }
            }
        }
        return body
    }

    private fun getFileComment(entity: MessageEntity): CharSequence {
        var comment = ""
        // This is parsed the same way as bot text but reads the "comment" title. Failures are
        // caught in getSubTextForMessage and give an empty subtext.
        entity.text.konsumeXml().use { kon ->
            kon.child("fenteno") {
                when (attributes.getValue("title")) {
                    "comment" -> {
                        nextText()?.also { comment = it }
                    }
                }
            }
        }
        return comment
    }

}
