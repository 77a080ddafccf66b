/*
 * Clears a row's pin by replacing row i with a copy of the item whose pinType is
 * MessagePinType.NONE.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

internal suspend fun BaseChatFragmentWithMessage<*>.updateUnpinnedMessageItem(
    item: BaseMessageModel,
    i: Int
) {
    val newItem = item.copy().apply {
        this.pinType = MessagePinType.NONE
    }
    assignListItem(newItem, i)
}
