/*
 * Applies a sent message's new status and time to list rows whose id equals the entity's
 * messageID, through updateSentMessageItem.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

suspend fun BaseChatFragmentWithMessage<*>.onMessageSent(messageEntity: MessageEntity) {
    findAndUpdateItems({
        it.id == messageEntity.messageID
    }, { item: BaseMessageModel, i: Int ->
        updateSentMessageItem(item, i, messageEntity)
    })
}
