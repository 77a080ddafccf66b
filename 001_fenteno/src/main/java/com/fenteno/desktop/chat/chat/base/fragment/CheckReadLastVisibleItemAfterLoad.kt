/*
 * Delegates directly to checkReadLastVisibleItem on the same fragment, adding nothing else.
 */
package com.fenteno.desktop.chat.chat.base.fragment

private fun BaseChatFragment<*>.checkReadLastVisibleItemAfterLoad() {
    checkReadLastVisibleItem()
}
