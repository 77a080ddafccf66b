/*
 * Suspending wrapper that only calls checkReadLastVisibleItem on the chat fragment.
 */
package com.fenteno.desktop.chat.chat.base.fragment

private suspend inline fun BaseChatFragment<*>.checkReadLastVisibleItemLater() {
    checkReadLastVisibleItem()
}
