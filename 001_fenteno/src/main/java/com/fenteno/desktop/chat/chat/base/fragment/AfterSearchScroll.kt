package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents

/**
 * Completes chat-opening flow after the chat was scrolled to the searched message.
 *
 * It updates load anchors from the found message time, shows the scroll bar,
 * re-enables the chat feed and resets the human-scroll flag.
 */
suspend fun BaseChatFragment<*>.afterSearchScroll(event: ChatSearchEvents.OpenChatWithSearchEvent) {
    // Anchors move to the found message time before the feed is re-enabled, so later loads start
    // from there.
    updateLoadMessageIdsAndSearchTime(event.messageTime)
    controller?.fadeInScrollBar()
    controller?.disableChatFeed(false)
    changeHumanScroll(false)
}
