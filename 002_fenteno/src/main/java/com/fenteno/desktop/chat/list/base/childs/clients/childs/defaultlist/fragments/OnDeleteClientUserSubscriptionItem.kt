/*
 * Removes a client when the event belongs to the selected support line. If that empties the list,
 * the list is reloaded, and the filter marks are then refreshed.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

internal suspend fun DefaultListClientsFragment<*>.onDeleteClientUserSubscriptionItem(
    item: IClientUserModel,
    supportLineID: String,
) {
    // Events for other lines return here with no UI change. The ids are compared as strings.
    if (selectedLineModel?.id.toString() != supportLineID) return
    withContext(Dispatchers.JavaFx) {
        removeClientUserOnUi(item)
    }
    if (synchronizedItemsList.isEmpty()) {
        updateList()
    }
    refreshMarkInFilters()
}
