package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.ui.stages.main.childs.chat.base.controller.BaseChatController

/**
 * Does nothing while controller is null; a controller of another type throws.
 */
internal fun BaseChatFragment.showChatLoadingIndicator() {
    (controller as BaseChatController?)?.showLoadingIndicator(true)
}
