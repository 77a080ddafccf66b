package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

suspend fun DefaultListContactsFragment<*>.updateBusinessContactFromList(contactId: String) {
    val contact = contactsInteractor.getBusinessContact(contactId)
    val contactModel = getBusinessContactModel(contactId, preferenceInteractor.getBirthdayNotificationsDays())

    // Both lookups run once, before searching; every item matching contactId then gets the same
    // data.
    findAndUpdateItems(
        { it.id == contactId },
        updateBusinessContactItem(contactModel, this, contact, contactId)
    )
}
