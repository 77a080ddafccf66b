package com.fenteno.desktop.chat.chat.base.fragment

/**
 * Scrolls to the index reduced by [diff].
 *
 * After the scroll completes, it runs [checkAndLoadAfterScroll].
 */
suspend fun BaseChatFragment<*>.scrollToAdjustedIndex(newIndexForScroll: Int, diff: Int) {
    // Example: newIndexForScroll 40 with diff 3 scrolls to index 37.
    val index = newIndexForScroll - diff
    scrollChatToMessageAndRead(index = index) {
        checkAndLoadAfterScroll()
    }
}
