/*
 * Shows the controller's loading indicator, and does nothing without a controller.
 */
package com.fenteno.desktop.chat.chat.base.fragment

fun BaseChatFragment<*>.showChatLoadingIndicator() {
    controller?.showLoadingIndicator(true)
}
