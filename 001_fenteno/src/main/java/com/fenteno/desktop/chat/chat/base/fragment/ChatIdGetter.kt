/*
 * Function object that reads the fragment's chatId anew on each call.
 */
package com.fenteno.desktop.chat.chat.base.fragment

internal class ChatIdGetter(
    private val receiver: BaseChatFragment<*>
) : () -> String {
    override fun invoke(): String {
        return receiver.chatId
    }
}
