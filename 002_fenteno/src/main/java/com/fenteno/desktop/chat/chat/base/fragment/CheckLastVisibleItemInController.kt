/*
 * Triggers the controller's read check for the last visible item only when the controller reports
 * a last visible message index.
 */
package com.fenteno.desktop.chat.chat.base.fragment

@Suppress("NOTHING_TO_INLINE")
internal inline fun BaseChatFragment<*>.checkLastVisibleItemInController() {
    controller?.lastVisibleMessageIndex?.let {
        controller?.checkReadLastVisibleItem()
    }
}
