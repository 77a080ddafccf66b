package com.fenteno.desktop.chat.chat.base.fragment

/** Runs the fragment's read check for the last visible item. */
@Suppress("NOTHING_TO_INLINE")
internal inline fun BaseChatFragment<*>.checkReadLastVisibleItemOnScope() {
    checkReadLastVisibleItem()
}
