/*
 * Suspend action that converts server-updated message entities into models and hands them to the
 * fragment's updateItems, with a callback built from the last cached messages and the updated
 * ones.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity

internal class NewestMessagesFromServerUpdate(
    private val fragment: BaseChatFragment<*>,
    private val updatedMessages: List<MessageEntity>,
    private val lastCachedMessage: List<MessageEntity>
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Both arguments are built before updateItems runs, so model conversion finishes before
        // the list changes.
        fragment.updateItems(
            fragment.createMessagesModelList(updatedMessages),
            createNewestMessagesCallback(fragment, lastCachedMessage, updatedMessages)
        )
    }
}
