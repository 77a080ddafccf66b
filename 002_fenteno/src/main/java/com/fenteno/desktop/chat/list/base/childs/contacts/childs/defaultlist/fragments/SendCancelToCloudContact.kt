/*
 * Sends a cancel for the selected contact's id, without reloading the list.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

suspend fun DefaultListContactsFragment<*>.sendCancelToCloudContact() {

    selectedItem?.let {
        businessContactChatInteractor.sendRequestCancelBusinessContact(it.id)
    }
}
