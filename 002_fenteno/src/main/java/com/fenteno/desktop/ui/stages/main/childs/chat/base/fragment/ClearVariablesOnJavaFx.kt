package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatControllerWithMessage
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage

/** Clears the controller's variables after a send; called on the JavaFX thread. */
internal fun BaseChatFragmentWithMessage<*>.clearVariablesOnJavaFx() {
    (controller as BaseChatControllerWithMessage?)?.clearVariables(true)
}
