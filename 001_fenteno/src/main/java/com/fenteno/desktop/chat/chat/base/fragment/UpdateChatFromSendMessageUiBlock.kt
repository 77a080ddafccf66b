/*
 * After sending, scrolls to the bottom, hides loading, calls disableChatLoading(false, true) and
 * fades the scroll bar in; controller steps skip when it is null.
 */
package com.fenteno.desktop.chat.chat.base.fragment

internal class UpdateChatFromSendMessageUiBlock(
    private val fragment: BaseChatFragment<*>
) {

    suspend fun run() {
        fragment.scrollToBottomPosition()
        fragment.controller?.showLoadingIndicator(false)
        fragment.disableChatLoading(false, true)
        fragment.controller?.fadeInScrollBar()
    }
}
