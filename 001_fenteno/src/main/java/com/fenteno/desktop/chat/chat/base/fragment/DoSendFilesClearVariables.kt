/*
 * Tells the fragment's controller to clear its variables, passing true; a null controller means
 * nothing happens.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatControllerWithMessage

class DoSendFilesClearVariables(
    private val fragment: BaseChatFragmentWithMessage<*>,
) {
    operator fun invoke() {
        (fragment.controller as BaseChatControllerWithMessage<*, *>?)?.clearVariables(true)
    }
}
