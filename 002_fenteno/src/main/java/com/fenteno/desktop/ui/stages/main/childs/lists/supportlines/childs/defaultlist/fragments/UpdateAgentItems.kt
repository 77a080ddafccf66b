/*
 * Rebuilds the last-message preview for received support lines whose last message the given agent
 * wrote, and skips everything when isOwn is true. All matching copies go to updateItems in one
 * batch, and with no matches it still receives an empty list.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.models.ReceivedSupportLineModel

internal suspend fun DefaultListLinesFragment<*>.updateAgentItems(
    isOwn: Boolean,
    agentId: String,
) {
    if (!isOwn) {
        val items = synchronizedItemsList.filter {
            it is ReceivedSupportLineModel && it.lastMessageModel?.authorID == agentId
        }.map {
            // The new last message is assigned on this copy, not on the item held in the list.
            val item = it.copy() as ReceivedSupportLineModel
            item.lastMessageModel = lastMessageModelFabric.createLastMessage(
                supportLinesInteractor.getSupportLineLastMessage(
                    supportLinesInteractor.getReceivedSupportLine(it.ID)
                ),
                ChatContactType.SUPPORT_LINE
            )
            item
        }
        updateItems(items)
    }
}
