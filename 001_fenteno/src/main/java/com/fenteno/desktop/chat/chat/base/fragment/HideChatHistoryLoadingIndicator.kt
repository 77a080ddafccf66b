/*
 * Turns off the chat history loading indicator through the controller; skipped while controller is
 * null.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

fun BaseChatFragment<*>.hideChatHistoryLoadingIndicator() {
    (controller as BaseChatController<*, *>?)?.showLoadingIndicator(false)
}
