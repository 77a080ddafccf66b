package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.interactors.messagefabric.IMessageFabricInteractor
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

class ChatMessageModelFabric : IChatMessageModelFabric {

    // Author models shared while one batch is built; cleared after each create call
    private val authorsCache = ConcurrentHashMap<String, MessageAuthorModel>()

    @Inject
    lateinit var interactor: IMessageFabricInteractor

    /**
     * Read once on first use and kept for this fabric's lifetime; later changes from the
     * interactor are not seen.
     */
    private val currentUserID by lazy {
        interactor.getCurrentUserID()
    }

    private val secondsToEdit by lazy {
        interactor.getSecondsToEdit()
    }

    /**
     * Injection runs here so that the lazy values below, which read interactor on first use, never
     * hit an uninitialised lateinit property.
     */
    init {
        ConnectApplication.logicComponent.inject(this)
    }

    override suspend fun create(
        messages: List<MessageEntity>,
        chatContactType: ChatContactType,
        chatId: String,
        lastReadMessageId: String,
        messagesIdsForSelectionAndWordForms: Pair<Set<String>, Set<String>>?,
        textForHighlight: String,
    ): List<BaseMessageModel> {

        val messageModels = mutableListOf<BaseMessageModel>()

        for (entity in messages) {

            // Word forms apply only to messages whose ID is in the first set; a null pair means no
            // message gets them.
            val wordsForHighlight = if (
                messagesIdsForSelectionAndWordForms?.first?.any { it == entity.messageID } == true
            ) {
                messagesIdsForSelectionAndWordForms.second
            } else {
                null
            }

            messageModels.add(
                createOne(
                    entity = entity,
                    chatId = chatId,
                    lastReadMessageId = lastReadMessageId,
                    wordFormsForHighlight = wordsForHighlight,
                    textForHighlight = textForHighlight,
                    chatContactType = chatContactType,
                ),
            )
        }

        authorsCache.clear()

        return messageModels
    }

    override suspend fun create(
        entity: MessageEntity,
        hintCount: Int,
        chatContactType: ChatContactType,
        chatId: String,
        lastReadMessageId: String,
    ): BaseMessageModel {

        val messageModel = createOne(
            entity = entity,
            chatId = chatId,
            lastReadMessageId = lastReadMessageId,
            chatContactType = chatContactType,
        )

        // The single-message path also clears, so authors cached here never leak into the next
        // batch.
        authorsCache.clear()
        return messageModel
    }

}
