/*
 * Resets the fragment's read index to zero after a message is sent.
 */
package com.fenteno.desktop.chat.chat.base.fragment

internal class UpdateChatFromSendMessageReadIndexBlock(
    private val fragment: BaseChatFragment<*>
) {

    suspend fun run() {
        fragment.updateReadIndex(0)
    }
}
