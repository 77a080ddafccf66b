/*
 * Asks the controller to run scrollChatIsFull; skipped while controller is null.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

fun BaseChatFragment<*>.scrollToFullChat() {
    (controller as BaseChatController<*, *>?)?.scrollChatIsFull()
}
