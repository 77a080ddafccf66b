/*
 * Turns the loading indicator on; skipped when the controller is null.
 */
package com.fenteno.desktop.chat.chat.base.fragment

internal class UpdateChatToBottomShowLoadingBlock(
    private val fragment: BaseChatFragment<*>
) {

    suspend fun run() {
        fragment.controller?.showLoadingIndicator(true)
    }
}
