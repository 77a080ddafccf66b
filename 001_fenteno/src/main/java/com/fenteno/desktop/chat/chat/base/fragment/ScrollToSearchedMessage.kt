package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents

/**
 * Scrolls chat to a searched message and finalizes search-open flow.
 *
 * Temporarily disables the chat feed and loading, executes centered scroll to the target,
 * then calls [afterSearchScroll] in a post-scroll callback.
 */
suspend fun BaseChatFragment<*>.scrollToSearchedMessage(
    event: ChatSearchEvents.OpenChatWithSearchEvent,
    openForwardedEvent: Boolean
) {
    // A message older than the loaded window is reached by reloading the window around its time first.
    if (items.none { it.id == event.messageId }) {
        doAfterLoadChatHistoryAround(event.messageTime) {
            if (items.any { it.id == event.messageId }) scrollToSearchedMessage(event, openForwardedEvent)
        }
        return
    }
    // The feed stays disabled until afterSearchScroll runs.
    controller?.disableChatFeed(true)
    disableChatLoading(top = true, down = true)
    controller?.scrollToCenter(
        event.messageId,
        openForwardedEvent
    ) {
        // Runs only once the centered scroll completes.
        afterSearchScroll(event)
    }
}
