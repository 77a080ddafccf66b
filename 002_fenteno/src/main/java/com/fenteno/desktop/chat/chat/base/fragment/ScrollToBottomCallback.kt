/*
 * Callback that scrolls the fragment's chat to its bottom position.
 */
package com.fenteno.desktop.chat.chat.base.fragment

internal class ScrollToBottomCallback(private val fragment: BaseChatFragment<*>) {

    fun run() {
        fragment.scrollToBottomPosition()
    }

}
