/*
 * Finishes a local-data refresh by reselecting the current contact when the synchronized list is
 * larger than the new one, refreshing that contact's unread counter, then running the local-data
 * and list-loaded callbacks.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel
import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments.ListContactsSearchableFragment

internal suspend fun ListContactsSearchableFragment.refreshAfterLocalData(newContacts: ArrayList<IContactModel>) {
    // Reselection happens only when the new list is smaller; an equal or larger list keeps the
    // current selection as is.
    if (synchronizedItemsList.size > newContacts.size) {
        selectContact(selectedItem)
    }

    selectedItem?.let { selectedItem ->
        updateUnreadCounter(selectedItem.id)
    }
    withContext(coroutineContext) {
        onLocalDataWasUpdated()
        onListLoaded()
    }
}
