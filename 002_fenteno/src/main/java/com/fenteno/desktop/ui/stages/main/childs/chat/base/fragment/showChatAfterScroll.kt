/*
 * This shows the chat after scrolling: if the controller is a BaseChatController, it makes the
 * chat visible, fades the scroll bar in and re-enables the feed.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

internal fun BaseChatFragment<*>.showChatAfterScroll() {
    val chatController = controller as? BaseChatController
    chatController?.chatVisible(true)
    chatController?.fadeInScrollBar()
    chatController?.disableChatFeed(false)
}
