package com.fenteno.desktop.chat.chat.base.fragment

/**
 * Executes the callback passed for the scroll-to-bottom case.
 *
 * Same as [runOnScrollBottom], used from a different branch.
 */
suspend fun runAtScrollBottom(doOnScrollBottom: (suspend () -> Unit)) {
    // Suspends until the callback returns; its exceptions reach the caller.
    doOnScrollBottom()
}
