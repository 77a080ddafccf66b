package com.fenteno.desktop.chat.core.messages.fabric

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.MessageAuthorModel
import com.fenteno.desktop.chat.core.utils.FileUtils
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

/**
 * Turns message entities into display models. The author cache is only kept
 * for the duration of a single `create` call.
 */
class ChatMessageModelFabric @Inject constructor(
    val interactor: IMessageFabricInteractor,
    val localeService: ILocale,
    val logService: ILogService,
    val dateTimeUtils: IDateTimeUtils,
    val dateTimeLocaleUtils: IDateTimeLocaleUtils,
    val fileUtils: FileUtils,
    val emojiDecoder: IEmojiDecoder
) : IChatMessageModelFabric {

    private val authorsCache = ConcurrentHashMap<String, MessageAuthorModel>()

    /**
     * Read once at construction, so later changes to the current user or the edit window are not
     * seen by this instance.
     */
    private val currentUserID = interactor.getCurrentUserID()
    private val secondsToEdit = interactor.getSecondsToEdit()

    override suspend fun create(
        messages: List<MessageEntity>,
        chatContactType: ChatContactType,
        chatId: String,
        lastReadMessageId: String,
        messagesIdsForSelectionAndWordForms: Pair<Set<String>?, Set<String>?>?,
        textForHighlight: String
    ): List<BaseMessageModel> {
        // A null pair, a null id set or an id absent from it all give null word forms; a listed id
        // still yields null when the second set is null.
        val list = messages.map {
            // Word forms are highlighted only in messages selected by id
            val wordForms = messagesIdsForSelectionAndWordForms?.let { ids ->
                ids.first?.let { messageIds ->
                    messageIds.find { id -> id == it.messageID }?.let { ids.second }
                }
            }
            createOne(
                it, chatContactType, chatId, lastReadMessageId, wordForms, textForHighlight
            )
        }
        // Cleared only after the whole batch is mapped, so messages in one list can share cached
        // authors.
        authorsCache.clear()
        return list
    }

    override suspend fun create(
        entity: MessageEntity,
        hintCount: Int,
        chatContactType: ChatContactType,
        chatId: String,
        lastReadMessageId: String,
    ): BaseMessageModel {
        // No word forms or highlight text are passed here, so this path uses createOne's defaults.
        val model = createOne(
            entity,
            chatContactType,
            chatId,
            lastReadMessageId,
        )
        authorsCache.clear()
        return model
    }
}
