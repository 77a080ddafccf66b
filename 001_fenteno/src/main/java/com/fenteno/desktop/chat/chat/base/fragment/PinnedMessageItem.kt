/*
 * Replaces list row i, through assignListItem, with a copy of the item whose pinType is set to the
 * given value.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

internal suspend fun BaseChatFragmentWithMessage<*>.updatePinnedMessageItem(
    item: BaseMessageModel,
    i: Int,
    pinType: MessagePinType
) {
    val newItem = item.copy().apply {
        this.pinType = pinType
    }
    assignListItem(newItem, i)
}
