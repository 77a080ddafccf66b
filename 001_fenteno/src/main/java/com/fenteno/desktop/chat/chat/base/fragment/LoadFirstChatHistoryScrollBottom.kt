/*
 * Scrolls to the bottom, then shows the chat through the controller, if set.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

suspend fun BaseChatFragment<*>.loadFirstChatHistoryScrollBottom() {

    scrollToBottomPosition()
    (controller as BaseChatController<*, *>?)?.setVisibleChat()

}
