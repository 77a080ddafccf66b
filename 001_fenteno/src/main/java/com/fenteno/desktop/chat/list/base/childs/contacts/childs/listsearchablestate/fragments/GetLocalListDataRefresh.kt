/*
 * Refreshes the fragment after local contacts change by updating selection and unread count, then
 * signalling that local data and the list are ready.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel
import kotlinx.coroutines.withContext
import java.util.ArrayList

suspend fun ListContactsSearchableFragment.getLocalListDataRefresh(
    newContacts: List<IContactModel>
) {
    // Re-selection runs only when the held list is longer than the new one, such as 5 items
    // against 4.
    if (synchronizedItemsList.size > newContacts.size) {
        selectContact(selectedItem)
    }
    selectedItem?.let { updateUnreadCounter(it.id) }
    withContext(this.coroutineContext) {
        onLocalDataWasUpdated()
        onListLoaded()
    }
}
