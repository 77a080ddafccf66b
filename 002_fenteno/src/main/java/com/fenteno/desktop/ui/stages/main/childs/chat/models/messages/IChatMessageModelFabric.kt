/*
 * Suspending builders that turn message entities into display models. One maps a list with
 * optional selection and word-form id sets and highlight text. The other maps a single entity with
 * a hint count. Both may return null.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.domain.entities.messages.MessageEntity

interface IChatMessageModelFabric {

    suspend fun create(
        messages: List<MessageEntity>,
        chatContactType: ChatContactType,
        chatId: String,
        lastReadMessageId: String,
        messagesIdsForSelectionAndWordForms: Pair<MutableSet<String>, MutableSet<String>>?,
        textForHighlight: String = ""
    ): List<BaseMessageModel>?

    suspend fun create(
        entity: MessageEntity,
        hintCount: Int,
        chatContactType: ChatContactType,
        chatId: String,
        lastReadMessageId: String
    ): BaseMessageModel?

}
