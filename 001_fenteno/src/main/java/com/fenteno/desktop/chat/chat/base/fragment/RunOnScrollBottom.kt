package com.fenteno.desktop.chat.chat.base.fragment

/**
 * Executes the callback passed for the scroll-to-bottom case.
 */
suspend fun runOnScrollBottom(doOnScrollBottom: (suspend () -> Unit)) {
    // Runs in the caller's coroutine, suspending until the callback returns.
    doOnScrollBottom()
}
