package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel

import kotlinx.coroutines.withContext

suspend fun DefaultListContactsFragment.removeColleagueItem(
    selectedItemModel: IContactModel,
    colId: String
) {
    withContext(coroutineContext) {
        synchronizedItemsList.remove(selectedItemModel)
        // Selection is cleared only when the removed colleague is the selected contact, before
        // refreshing.
        if (selectedItem?.id == colId) {
            selectContact(null)
        }
        refreshContacts()
    }
}
