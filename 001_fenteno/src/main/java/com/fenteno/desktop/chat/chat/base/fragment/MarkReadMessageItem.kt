package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

internal suspend fun BaseChatFragmentWithMessage<*>.updateReadMessageItem(
    item: BaseMessageModel,
    i: Int,
    isCheckReadOwnMessages: Boolean,
    messageId: String
) {
    // With isCheckReadOwnMessages set, own messages are skipped: no read mark is sent and the item
    // is unchanged.
    if (isCheckReadOwnMessages && item.isOwn) return
    updateMessagesReadMark(messageId)
    val newItem = item.copy().apply {
        this.status = MessageStatus.IS_READ
    }
    assignListItem(newItem, i)
}
