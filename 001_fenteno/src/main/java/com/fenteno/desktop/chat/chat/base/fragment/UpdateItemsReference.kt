/*
 * Forwards a model list and a suspend callback, unchanged, to the held fragment's updateItems.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

internal class UpdateItemsReference(private val receiver: BaseChatFragment<*>) {
    suspend fun invoke(items: List<BaseMessageModel>, update: suspend () -> Unit) {
        receiver.updateItems(items, update)
    }
}
