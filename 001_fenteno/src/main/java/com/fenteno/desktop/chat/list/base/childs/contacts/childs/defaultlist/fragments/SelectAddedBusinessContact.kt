/*
 * Selects the newly added model when the business contact it replaces was the selected item or the
 * open chat, then refreshes filters and their unread marks in either case.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel

fun DefaultListContactsFragment<*>.selectAddedBusinessContact(
    businessContactId: String,
    addedModel: IContactModel
) {
    val selected = selectedItem
    if (selected?.id == businessContactId) {
        selectContact(addedModel)
    } else {
        val currentChat = navigator.currentChat
        if (currentChat?.getChatId() == businessContactId) {
            selectContact(addedModel)
        }
    }
    refreshFilters()
    refreshUnreadMarkInFilters()
}
