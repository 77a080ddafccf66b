package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.core.utils.splitSubscriptionID
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents

import kotlinx.coroutines.withContext

suspend fun DefaultListClientsFragment<*>.openById(
    id: String,
    needAddToClientList: Boolean,
    isFromNotification: Boolean,
    linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
) {
    val (userId, lineID) = splitSubscriptionID(id)
    val newLine = providedLines.firstOrNull { it.id == lineID }
    if (newLine != null && selectedLine != newLine) {
        selectSupportLine(newLine, true).join()
        controller?.selectFilterLine(newLine)
    }
    val client = synchronizedItemsList.firstOrNull { it.userID == userId }
    if (client != null) {
        selectedItem = client
        selectClientCallback?.invoke(client)
        withContext(coroutineContext) {
            openByIdWithContext(this, client, linkedMessageEvent, isFromNotification)
        }
    } else {
        findFilterAndClientBySubscriptionId(id, needAddToClientList, isFromNotification)
    }
}
