/*
 * Suspend action that calls the controller's firstChatLoaded, passes the first item's id to
 * setNewMessageInChatId, then restores the chat view position.
 */
package com.fenteno.desktop.chat.chat.base.fragment

internal class FirstChatLoadedAction(
    private val fragment: BaseChatFragment<*>
) : suspend () -> Unit {

    override suspend fun invoke() {
        fragment.controller?.firstChatLoaded()
        // Skipped when items is empty, the id is null or there is no controller; restoring the
        // position still runs.
        fragment.items.firstOrNull()?.id?.let { chatId ->
            fragment.controller?.setNewMessageInChatId(chatId)
        }
        fragment.restoreChatViewPosition()
    }
}
