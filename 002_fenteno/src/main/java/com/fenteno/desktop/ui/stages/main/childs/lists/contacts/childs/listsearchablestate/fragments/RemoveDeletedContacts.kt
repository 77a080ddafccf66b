/*
 * Collects the shown items whose id matches no id in newContacts, removes them, and then refreshes
 * local data and runs doAfterLoad.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.fragments

import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.interfaces.IContactModel

internal suspend fun ListContactsSearchableFragment.removeDeletedContacts(
    newContacts: MutableList<IContactModel>,
    doAfterLoad: () -> Unit
) {
    val deletedContacts = mutableListOf<IContactModel>()

    // Contacts shown now but missing from the new list were deleted
    synchronizedItemsList.forEach { cloudContact ->
        if (!newContacts.any { cloudContact.getId() == it.getId() }) {
            deletedContacts.add(cloudContact)
        }
    }

    // The refresh is passed to removeItems as a callback, so it runs when removeItems invokes it.
    removeItems(deletedContacts) { refreshLocalData(doAfterLoad) }
}
