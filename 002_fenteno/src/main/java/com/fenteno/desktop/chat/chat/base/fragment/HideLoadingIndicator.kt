/*
 * Hides the loading indicator; a null controller is skipped by the safe call.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

private fun BaseChatFragment<*>.hideLoadingIndicator() {
    (controller as BaseChatController<*, *>?)
        ?.showLoadingIndicator(false)
}
