/*
 * Pushes freshly loaded contacts into the fragment and then always calls onListLoaded, whether or
 * not the list was replaced.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

internal class LocalListDataUpdater(
    private val fragment: DefaultListContactsFragment<*>,
    private val newContacts: ArrayList<IContactModel>,
) {
    suspend fun update() {
        // The list is replaced only when the fragment holds more items than were loaded, e.g. 5
        // shown and 3 loaded.
        if (fragment.synchronizedItemsList.size > newContacts.size) {
            fragment.updateAll(newContacts) { SelectedContactUpdater(fragment).update() }
        }
        fragment.onListLoaded()
    }
}
