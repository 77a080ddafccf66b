/*
 * Removes one pinned message by id through the fragment's controller; run does nothing when that
 * controller is not a BaseChatControllerWithMessage.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatControllerWithMessage
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage

internal class RemovePinnedMessageAction(
    private val owner: BaseChatFragmentWithMessage<*>,
    private val messageId: String
) {
    suspend fun run() {
        (owner.controller as? BaseChatControllerWithMessage<*, *>)
            ?.removePinnedMessage(messageId)
    }
}
