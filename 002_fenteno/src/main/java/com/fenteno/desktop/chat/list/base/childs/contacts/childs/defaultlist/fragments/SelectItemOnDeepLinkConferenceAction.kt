/*
 * Selects the contact from a conference deep link, brings the app forward, then clears the pending
 * conference id.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel

fun DefaultListContactsFragment<*>.selectItemOnDeepLinkConferenceAction(contact: IContactModel) {
    selectedItem = contact
    selectContactCallback?.invoke(contact)
    navigator.showApp()
    selectContact(contact)
    deepLinkConferenceID = null
}
