/*
 * Turns the loading indicator off; does nothing when the fragment has no controller.
 */
package com.fenteno.desktop.chat.chat.base.fragment

internal class UpdateChatToBottomHideLoadingBlock(
    private val fragment: BaseChatFragment<*>
) {

    suspend fun run() {
        fragment.controller?.showLoadingIndicator(false)
    }
}
