package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.ui.stages.main.childs.chat.base.controller.BaseChatControllerWithMessage

/** Refreshes the chat feed after a deletion. */
internal fun BaseChatFragmentWithMessage.updateChatFeedAfterDelete() {
    (controller as BaseChatControllerWithMessage?)?.updateChatFeed()
}
