/*
 * Marks the given message as read through the fragment, passing true as the second argument.
 */
package com.fenteno.desktop.chat.chat.base.fragment

internal class MessageReadAction(
    private val fragment: BaseChatFragmentWithMessage<*>,
    private val messageId: String,
) {
    suspend operator fun invoke() {
        fragment.markMessageIsRead(messageId, true)
    }
}
