package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

/**
 * Does nothing while controller is null.
 */
internal fun BaseChatFragment<*>.showChatLoadingIndicator() {
    (controller as BaseChatController?)?.showLoadingIndicator(true)
}
