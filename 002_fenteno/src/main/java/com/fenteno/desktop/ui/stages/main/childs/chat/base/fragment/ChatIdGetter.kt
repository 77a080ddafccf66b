/*
 * Supplies the chat id as a no-argument function by reading fragment.chatId afresh on each call.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

internal class ChatIdGetter(
    private val fragment: BaseChatFragment<*>,
) : () -> String {
    override fun invoke(): String = fragment.chatId
}
