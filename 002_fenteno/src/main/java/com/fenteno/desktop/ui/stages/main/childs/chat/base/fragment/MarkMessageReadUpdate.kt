/*
 * Replaces the list item at a given index with a copy of its message that is marked as read, and
 * can leave own messages untouched.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage

private class MarkMessageReadUpdate(
    private val checkReadOwnMessage: Boolean,
    private val fragment: BaseChatFragmentWithMessage<*>
) {

    suspend operator fun invoke(message: BaseMessageModel, index: Int) {
        // Messages flagged isOwn are skipped only when checkReadOwnMessage is true.
        if (checkReadOwnMessage && message.isOwn) return
        fragment.assignListItem(message.copy().apply {
            status = MessageStatus.IS_READ
        }, index)
    }
}
