package com.fenteno.desktop.chat.chat.base.controller

import kotlinx.coroutines.delay

/** How long the feed is left to settle before a delayed centering scroll. */
private const val DELAY_BEFORE_CENTER_SCROLL_MS = 200L

/**
 * Centers the focused message in the chat feed (with the search highlight) and runs doAfterScroll
 * once it stands there. With delayBeforeScroll the feed first gets a moment to lay out the newly
 * opened chat.
 */
internal suspend fun scrollToCenterAction(
    delayBeforeScroll: Boolean,
    baseTChatController: BaseChatController<*, *>,
    focusedMessageId: String,
    doAfterScroll: (suspend () -> Unit)? = null
) {
    if (delayBeforeScroll) delay(DELAY_BEFORE_CENTER_SCROLL_MS)
    baseTChatController.chatFeed.showFoundResult(focusedMessageId, doAfterScroll)
}
