package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

/**
 * A null controller skips the call; a controller of another type throws ClassCastException.
 */
private inline fun BaseChatFragment.hideLoadingIndicator() {
    (controller as BaseChatController<*, *, *>?)
        ?.showLoadingIndicator(false)
}
