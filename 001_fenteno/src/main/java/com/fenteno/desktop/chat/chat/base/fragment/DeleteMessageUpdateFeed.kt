/*
 * Asks the fragment's controller to refresh its chat feed; nothing happens when the controller is
 * null.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatControllerWithMessage

class DeleteMessageUpdateFeed(
    private val fragment: BaseChatFragmentWithMessage<*>,
) {
    operator fun invoke() {
        (fragment.controller as BaseChatControllerWithMessage<*, *>?)?.updateChatFeed()
    }
}
