package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatControllerWithMessage
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage

/** Scrolls the chat feed to the bottom; called on the JavaFX thread. */
internal fun BaseChatFragmentWithMessage<*>.scrollToBottomOnJavaFx() {
    (controller as BaseChatControllerWithMessage?)?.scrollToBottomPosition()
}
