/*
 * Finds the list item for one user on one support line and hands each match to
 * nssRemoveUpdateItem.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

internal suspend fun DefaultListClientsFragment<*>.nssRemove(
    userId: String,
    supportLineId:String
) {
    // Items are keyed by "<userId>-<supportLineId>"
    val subscriptionId = userId + "-" + supportLineId
    findAndUpdateItems(
        { it.id == subscriptionId },
        { t, index -> nssRemoveUpdateItem(t,index) }
    )
}
