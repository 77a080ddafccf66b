/*
 * Scrolls to a loaded message and marks it read, then turns the loading indicator on once the
 * scroll ends.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

import kotlin.jvm.internal.Ref

private suspend fun BaseChatFragment<*>.scrollToLoadedMessageWithLoading(
    messageForLoadChatIndex: Ref.IntRef,
    diff: Int
) {
    // An element of 12 with a diff of 2 targets position 10.
    val position = messageForLoadChatIndex.element - diff
    scrollChatToMessageAndRead(position, isFromBottom = !isOpenChatFromNotification(), afterScroll = {
        (controller as BaseChatController<*, *>?)?.showLoadingIndicator(true)
    })
}
