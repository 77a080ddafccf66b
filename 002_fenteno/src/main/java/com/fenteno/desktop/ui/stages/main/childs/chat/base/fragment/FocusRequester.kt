/*
 * Wraps a chat fragment as a no-argument function that, when called, asks that fragment to take
 * focus.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage

internal class FocusRequester(
    private val receiver: BaseChatFragmentWithMessage<*>
) : () -> Unit {
    override fun invoke() {
        receiver.requestFocus()
    }
}
