/*
 * Removes from synchronizedItemsList every contact whose id is missing from the new list, then
 * refreshes local data and calls doAfterLoad.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel
import kotlinx.coroutines.withContext

internal suspend fun ListContactsSearchableFragment.removeDeletedContacts(
    newContacts : List<IContactModel>,
    doAfterLoad : () -> Unit
) {
    val removedContacts = arrayListOf<IContactModel>()

    synchronizedItemsList.forEach { oldCloudContact ->
        val index = newContacts.indexOfFirst { oldCloudContact.id == it.id }

        // -1 means no new contact has this id; matching is by id only.
        if(index == -1){
            removedContacts.add(oldCloudContact)
        }
    }

    removeItems(removedContacts){
        withContext(coroutineContext){
            onLocalDataWasUpdated()
            doAfterLoad()
        }
    }
}
