/*
 * Scrolls the chat to a message through the controller. After the scroll finishes, it can check
 * the last visible item as read and then run an optional follow-up.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

suspend fun BaseChatFragment<*>.scrollChatToMessageAndRead(
    messageModel: BaseMessageModel?,
    messageIndex: Int,
    isMessageToTop: Boolean,
    isNeedRead: Boolean,
    doAfterScroll: (suspend () -> Unit)?
) {
    // An explicit messageModel takes precedence, and messageIndex is used only when it is null.
    val model = messageModel ?: items[messageIndex]
    // With a null controller nothing scrolls and neither callback runs.
    val controller: BaseChatController<*, *>? = controller as BaseChatController<*, *>?
    controller?.scrollChatTo(
        model!!,
        isMessageToTop
    ) {
        // The controller is looked up again once the scroll has finished
        val scrollController: BaseChatController<*, *>? =
            this.controller as BaseChatController<*, *>?
        if (isNeedRead) scrollController?.checkReadLastVisibleItem()
        doAfterScroll?.invoke()
    }
}
