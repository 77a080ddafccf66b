package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment

/**
 * Removes the given item from the synchronized items list and deselects the current contact
 * if its ID matches the given support line ID.
 *
 * @param item The item to remove
 * @param id The identifier of the support line
 */
suspend fun DefaultListLinesFragment<*>.removeAndSelectIfCurrentSuspend(
    item: ISupportLineListItem,
    id: String
) {

    this.synchronizedItemsList.remove(item)

    // The item is removed first. Deselection depends only on the ID, even when the item was not in
    // the list.
    if (selectedItem?.id == id) {
        selectContact(null).join()
    }
}
