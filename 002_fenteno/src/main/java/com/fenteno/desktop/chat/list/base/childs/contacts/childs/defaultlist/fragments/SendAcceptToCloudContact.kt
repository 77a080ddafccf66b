/*
 * Accepts the selected contact's business request, then reloads the list; no selection has no
 * effect.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

suspend fun DefaultListContactsFragment<*>.sendAcceptToCloudContact() {

    selectedItem?.let {
        businessContactChatInteractor.sendRequestAcceptBusinessContact(it.id)
        updateList()
    }
}
