package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

internal suspend fun BaseChatFragmentWithMessage<*>.updateReadMessageItem(
    item: BaseMessageModel,
    i: Int,
    isCheckReadOwnMessages: Boolean,
    messageId: String
) {
    // A read that was heard (this program's own read mark, or one the server tells of) only marks the
    // item: sending it again would answer each read with another. With isCheckReadOwnMessages set,
    // own messages are skipped and the item is unchanged.
    if (isCheckReadOwnMessages && item.isOwn) return
    val newItem = item.copy().apply {
        this.status = MessageStatus.IS_READ
    }
    assignListItem(newItem, i)
}
