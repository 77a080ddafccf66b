/*
 * Ends a chat scroll by stopping the centre scroll animation and optionally scrolling down between
 * disableChatLoading(true, true) and disableChatLoading(false, false), then hides the loading
 * indicator and optionally marks the chat read.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

internal fun BaseChatFragment<*>.finishChatScroll(
    needScrollDown: Boolean,
    isNeedMarkChatRead: Boolean
) {
    disableChatLoading(true, true)
    (controller as BaseChatController?)?.stopCenterScrollAnimation()
    if (needScrollDown) (controller as BaseChatController?)?.scrollDown()
    disableChatLoading(false, false)
    (controller as BaseChatController?)?.showLoadingIndicator(false)
    if (isNeedMarkChatRead) markChatAsRead()
}
