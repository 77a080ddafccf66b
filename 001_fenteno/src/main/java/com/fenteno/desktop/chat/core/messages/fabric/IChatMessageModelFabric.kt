/*
 * Declares suspending builders that turn stored message entities into display models, either a
 * whole list at once or a single entity.
 */
package com.fenteno.desktop.chat.core.messages.fabric

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

interface IChatMessageModelFabric {
    /**
     * Only this batch form takes the optional selection pair and the highlight text, which is
     * empty by default.
     */
    suspend fun create(messages: List<MessageEntity>, chatContactType: ChatContactType, chatId: String, lastReadMessageId: String, messagesIdsForSelectionAndWordForms: Pair<Set<String>, Set<String>>?, textForHighlight: String = ""): List<BaseMessageModel>

    /**
     * The nullable result lets an implementation return no model for an entity.
     */
    suspend fun create(entity: MessageEntity, hintCount: Int, chatContactType: ChatContactType, chatId: String, lastReadMessageId: String): BaseMessageModel?
}
