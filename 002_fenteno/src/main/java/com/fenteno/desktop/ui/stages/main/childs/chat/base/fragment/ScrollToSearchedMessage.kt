/*
 * Jumps the chat to a searched message: it disables the feed and loading, then scrolls to the
 * message without animation.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.ui.stages.main.childs.chat.base.controller.BaseChatController

internal suspend fun <TController : BaseChatController<*, *>> BaseChatFragment<TController>
    .scrollToSearchedMessage(
    event: ChatSearchEvents.OpenChatWithSearchEvent, openForwardedEvent: Boolean
) {
  controller?.disableChatFeed(disable = true)
  disableChatLoading(true, true)
  // The feed stays disabled until this callback runs, which then resets load bounds from the
  // message time and shows the scrollbar.
  controller?.scrollToCenter(
    messageId = event.messageId, scrollDown = false, scrollAnimation = false,
    error = openForwardedEvent, callback = {
      updateLoadMessageIdsAndSearchTime(event.messageTime)
      controller?.fadeInScrollBar()
      controller?.disableChatFeed(disable = false)
    }) ?: return
}
