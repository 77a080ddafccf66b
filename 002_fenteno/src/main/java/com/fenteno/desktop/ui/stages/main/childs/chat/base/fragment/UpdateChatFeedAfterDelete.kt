package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatControllerWithMessage
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage

/** Refreshes the chat feed after a deletion. */
internal fun BaseChatFragmentWithMessage<*>.updateChatFeedAfterDelete() {
    (controller as BaseChatControllerWithMessage?)?.updateChatFeed()
}
