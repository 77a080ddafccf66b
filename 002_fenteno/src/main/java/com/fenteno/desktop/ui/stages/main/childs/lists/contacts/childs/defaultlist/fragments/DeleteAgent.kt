/*
 * Removes the item whose id equals agentId from the fragment's synchronized items list through the
 * findAndUpdateItems callback, then refreshes unread marks in the filters.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

suspend fun DefaultListContactsFragment<*>.deleteAgent(agentId: String) {
    findAndUpdateItems(
        predicate = { item ->
            item.id == agentId
        },
        doIfOneFound = { model, _ ->
            withContext(coroutineContext) {
                synchronizedItemsList.remove(model)
            }
            refreshUnreadMarkInFilters()
        }
    )

    // The selection check does not depend on the list update, so a selected item with this id is
    // still deselected if nothing matched.
    selectedItem?.let {
        if (it.id == agentId) {
            selectContact(null)
        }
    }
}
