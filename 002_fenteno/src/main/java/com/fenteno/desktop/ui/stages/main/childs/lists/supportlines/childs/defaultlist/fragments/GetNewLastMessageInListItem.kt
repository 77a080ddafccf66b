/*
 * Builds an updated support-line item for the list whose last-message model is rebuilt from the
 * interactor's current last message. It returns null when no listed item has the ID or the item is
 * not a received support line.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment

internal suspend fun DefaultListLinesFragment<*>.getNewLastMessageInListItem(itemId: String): ReceivedSupportLineModel? {
    // Only the first item with a matching ID is used, even if there are duplicates.
    val item = synchronizedItemsList.firstOrNull { it.iD == itemId }
    if (item == null) return null

    val supportLineItem = item as? ReceivedSupportLineModel
    if (supportLineItem == null) return null

    val newItem = supportLineItem.copy()
    // The line is fetched again by ID rather than taken from the list item, and that fetched line
    // picks which last message is loaded.
    val supportLine = supportLinesInteractor.getReceivedSupportLine(supportLineItem.iD)
    val lastMessageEntity =
        supportLinesInteractor.getSupportLineLastMessage(supportLine = supportLine)
    val newLastMessageModel =
        lastMessageModelFabric.createLastMessage(
            lastMessageEntity,
            ChatContactType.SUPPORT_LINE
        )
    newItem.lastMessageModel = newLastMessageModel
    return newItem
}
