/*
 * Turns off the chat controller's loading indicator; when the controller is null, nothing happens.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

internal fun BaseChatFragment<*>.hideAroundMessagesLoadingSecond() {
    val chatController = controller as BaseChatController?
    chatController?.showLoadingIndicator(false)
}
