/*
 * Switches off the chat controller's loading indicator by calling showLoadingIndicator(false).
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

/**
 * A null controller makes the safe call skip, while a non-null controller of another type throws
 * ClassCastException.
 */
private fun BaseChatFragment<*>.hideChatLoadingIndicator() {
    (controller as BaseChatController<*, *>?)?.showLoadingIndicator(false)
}
