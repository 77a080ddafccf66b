/*
 * Hides the chat controller's loading indicator, doing nothing when no controller is attached.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

internal fun BaseChatFragment<*>.hideAroundMessagesLoadingFirst() {
    val chatController = controller as BaseChatController?
    chatController?.showLoadingIndicator(false)
}
