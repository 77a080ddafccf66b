/*
 * Writes one message model into synchronizedItemsList at an index, first setting a text message's
 * hint count from its stored hints.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment

import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.TextMessageModel
import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.clientuser.fragment.ClientUserChatFragment

suspend fun ClientUserChatFragment.assignListItem(newItem: BaseMessageModel, index: Int) {
    withContext(coroutineContext) {
        // Text messages keep the number of their stored hints unless the current item is deleted
        if (newItem is TextMessageModel) {
            // This checks the state of the entry being replaced, not newItem; with no stored
            // hints, newItem keeps its own count.
            if (synchronizedItemsList[index].state != MessageState.DELETED) {
                hintsMessages[newItem.id]?.let { hints ->
                    newItem.hintCount = hints.size
                }
            }
        }

        // Comparing first skips writing a model equal to the current one.
        if (synchronizedItemsList[index] != newItem) {
            synchronizedItemsList[index] = newItem
        }
    }
}
