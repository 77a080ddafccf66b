/*
 * Builds a refreshed copy of one received support line for the chat list, with its last message
 * rebuilt. The work runs on the IO dispatcher, and the result is null when no item matches.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DefaultListLinesFragment<*>.getNewLastMessageInListItem(itemId: String): ReceivedSupportLineModel? {

    val result = withContext(Dispatchers.IO){
        // find takes the first item whose ID matches; with no match the chain below yields null.
        val item = synchronizedItemsList.find { it.ID == itemId }

        // Only received lines carry a last message; any other item yields null
        (item as? ReceivedSupportLineModel)?.let { lineModel ->
            lineModel.copy().apply {
                // The message is read again from the interactor by the line's ID, not taken from
                // the stored model.
                lastMessageModel = lastMessageModelFabric.createLastMessage(
                    supportLinesInteractor.getSupportLineLastMessage(supportLinesInteractor.getReceivedSupportLine(lineModel.ID)),
                    ChatContactType.SUPPORT_LINE
                )
            }
        }
    }

    return result
}
