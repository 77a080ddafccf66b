/*
 * Removes a contact model from the fragment's synchronized list within its coroutine context, then
 * refreshes the shown contacts.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel

import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

suspend fun DefaultListContactsFragment<*>.removeColleagueItem(
    selectedItemModel: IContactModel,
    colId: String
) {
    withContext(coroutineContext) {
        synchronizedItemsList.remove(selectedItemModel)
        // Matched by colId rather than the model, and cleared before the refresh.
        if (selectedItem?.id == colId) {
            selectContact(null)
        }
        refreshContacts()
    }
}
