package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

/**
 * Calls disableChatLoading with both flags false, then hides the loading indicator.
 */
fun BaseChatFragment.hideLoadingIndicator() {
    disableChatLoading(false, false)
    val chatController = controller as? BaseChatController
    chatController?.showLoadingIndicator(false)
}
