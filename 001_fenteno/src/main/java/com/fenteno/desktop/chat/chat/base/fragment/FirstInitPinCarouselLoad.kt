package com.fenteno.desktop.chat.chat.base.fragment

import kotlinx.coroutines.withContext

/** Fills the pin carousel anew with the first page of the chat's pinned messages. */
internal suspend fun BaseChatFragment<*>.firstInitPinCarousel() {
    val pinnedMessages = withContext(bgDispatcher) {
        getInteractor().getPinnedMessages(getChatIdForPinned(), BaseChatFragment.PAGE_SIZE.toLong())
    }
    withContext(coroutineContext) { firstInitPinCarousel(pinnedMessages) }
}
