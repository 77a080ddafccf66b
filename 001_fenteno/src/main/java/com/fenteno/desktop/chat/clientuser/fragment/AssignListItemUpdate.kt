/*
 * Writes one message model into a fixed slot of the fragment's synchronized item list, as a
 * no-argument function object; text messages whose current slot is not deleted first take their
 * hint count from the fragment's hint map.
 */
package com.fenteno.desktop.chat.clientuser.fragment

import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.TextMessageModel

internal class AssignListItemUpdate(
    private val newItem: BaseMessageModel,
    private val receiver: ClientUserChatFragment,
    private val index: Int
) : () -> Unit {

    override operator fun invoke() {
        if (newItem is TextMessageModel && receiver.synchronizedItemsList[index].state != MessageState.DELETED)
            receiver.hintsMessages[newItem.id]?.let {
                newItem.hintCount = it.size
            }
        // Skips the write when the slot already equals the model, so an unchanged item is not
        // reassigned.
        if (receiver.synchronizedItemsList[index] != newItem)
            receiver.synchronizedItemsList[index] = newItem
    }

}
