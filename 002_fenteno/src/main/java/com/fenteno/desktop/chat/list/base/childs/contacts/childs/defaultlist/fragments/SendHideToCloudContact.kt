/*
 * Sends a hide request for the selected contact's id; no selection does nothing.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

suspend fun DefaultListContactsFragment<*>.sendHideToCloudContact() {

    selectedItem?.let {
        businessContactChatInteractor.sendRequestHideBusinessContact(it.id)
    }
}
