/*
 * A suspending wrapper that calls the fragment's updateChatToBottom directly.
 */
package com.fenteno.desktop.chat.chat.base.fragment

internal class UpdateChatToBottom(
    private val fragment: BaseChatFragment<*>
) {

    suspend operator fun invoke() {
        fragment.updateChatToBottom()
    }

}
