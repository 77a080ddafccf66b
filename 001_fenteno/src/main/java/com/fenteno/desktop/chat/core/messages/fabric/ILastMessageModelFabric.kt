package com.fenteno.desktop.chat.core.messages.fabric

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel

interface ILastMessageModelFabric {
    /**
     * The entity may be null; a null entity yields the empty model.
     */
    suspend fun createLastMessage(entity: MessageEntity?, chatContactType: ChatContactType): LastMessageModel

    suspend fun getTextForMessage(entity: MessageEntity, chatContactType: ChatContactType): CharSequence?
}
