/*
 * Refreshes one chat row after a sent message changes status: row i becomes a copy of the item
 * with the entity's status and local time.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

internal suspend fun BaseChatFragmentWithMessage<*>.updateSentMessageItem(
    item: BaseMessageModel,
    i: Int,
    messageEntity: MessageEntity
) {
    logService.debug(
        "BaseMessageChatFragment",
        "Message with id = ${item.id} changed status to ${messageEntity.status}"
    )
    val newItem = item.copy().apply {
        // The entity's messageTime is converted to local time before it is shown.
        this.date = dateTimeUtils.dateTimeToLocal(messageEntity.messageTime)
        this.status = messageEntity.status
    }
    assignListItem(newItem, i)
}
