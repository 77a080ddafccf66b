/*
 * Action that scrolls the fragment's chat to its bottom position.
 */
package com.fenteno.desktop.chat.chat.base.fragment

internal class ScrollToBottomAction(private val fragment: BaseChatFragment<*>) {

    fun run() {
        fragment.scrollToBottomPosition()
    }

}
