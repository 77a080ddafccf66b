/*
 * Rebuilds the last-message preview of received support lines whose current last message has the
 * given agent as author, then hands all rebuilt rows to updateItems in one call.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel

internal suspend fun DefaultListLinesFragment<*>.updateAgentItems(
    isOwn: Boolean,
    agentId: String
) {
    // Returns before any lookup, so when isOwn is true nothing changes.
    if (isOwn) return

    // If no row matches, updateItems still runs, with an empty list.
    val items =
        synchronizedItemsList.filter { it is ReceivedSupportLineModel && it.lastMessageModel?.authorID == agentId }
    val resultList = mutableListOf<ISupportLineListItem>()
    items.forEach {
        val newSupportLine = (it.copy() as ReceivedSupportLineModel)

        // Each matching row costs two interactor calls: reload the line by ID, then read its last
        // message.
        val lastMessage = supportLinesInteractor.getSupportLineLastMessage(
            supportLinesInteractor.getReceivedSupportLine(it.ID)
        )

        newSupportLine.lastMessageModel = lastMessageModelFabric
            .createLastMessage(lastMessage, ChatContactType.SUPPORT_LINE)

        resultList.add(newSupportLine)
    }

    updateItems(resultList)
}
