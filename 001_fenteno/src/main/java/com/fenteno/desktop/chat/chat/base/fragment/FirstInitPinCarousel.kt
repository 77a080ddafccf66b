package com.fenteno.desktop.chat.chat.base.fragment

internal fun BaseChatFragment<*>.firstInitPinCarousel(
    pinnedMessages: List<*>
) {
    // Skipped entirely while controller is null; nothing is queued for later.
    controller?.setPinnedMessages(pinnedMessages)
}
