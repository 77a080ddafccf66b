/*
 * Has the fragment's controller scroll to its bottom position; when the controller is null nothing
 * happens.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatControllerWithMessage

class DoSendFilesScrollToBottom(
    private val fragment: BaseChatFragmentWithMessage<*>,
) {
    operator fun invoke() {
        (fragment.controller as BaseChatControllerWithMessage<*, *>?)?.scrollToBottomPosition()
    }
}
