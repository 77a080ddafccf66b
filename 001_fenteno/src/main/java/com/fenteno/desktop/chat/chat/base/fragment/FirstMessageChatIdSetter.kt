/*
 * Suspend action passing the fragment's first item id to the controller's setNewMessageInChatId;
 * skipped when items are empty, the id is null or no controller exists.
 */
package com.fenteno.desktop.chat.chat.base.fragment

internal class FirstMessageChatIdSetter(private val fragment: BaseChatFragment<*>) : suspend () -> Unit {
    override suspend fun invoke() {
        fragment.items.firstOrNull()?.id?.let { chatId ->
            fragment.controller?.setNewMessageInChatId(chatId)
        }
    }

}
