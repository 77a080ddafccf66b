/*
 * Makes the chat visible, fades in its scroll bar and re-enables the feed, skipping all three when
 * controller is null.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

suspend fun BaseChatFragment<*>.loadChatHistoryAroundDoAfterScroll() {

    (controller as BaseChatController<*, *>?)?.chatVisible(true)
    (controller as BaseChatController<*, *>?)?.fadeInScrollBar()
    (controller as BaseChatController<*, *>?)?.disableChatFeed(false)

}
