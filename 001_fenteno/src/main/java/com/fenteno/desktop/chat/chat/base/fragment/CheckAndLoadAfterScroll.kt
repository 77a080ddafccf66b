package com.fenteno.desktop.chat.chat.base.fragment

/**
 * Runs `doAfterCheckAndLoadClick` after a programmatic scroll.
 */
suspend fun BaseChatFragment<*>.checkAndLoadAfterScroll() {
    // Programmatic scrolls reuse the same follow-up as the check-and-load click.
    doAfterCheckAndLoadClick()
}
