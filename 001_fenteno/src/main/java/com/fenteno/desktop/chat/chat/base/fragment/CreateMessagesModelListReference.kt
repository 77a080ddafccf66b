/*
 * Holds a fragment and forwards a list of message entities to its suspend createMessagesModelList,
 * returning the resulting message models unchanged.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

internal class CreateMessagesModelListReference(private val receiver: BaseChatFragment<*>) {
    suspend fun invoke(items: List<MessageEntity>): List<BaseMessageModel> {
        return receiver.createMessagesModelList(items)
    }
}
