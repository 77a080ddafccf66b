/*
 * Refreshes list rows whose id equals a business contact's id: the contact and its model are
 * fetched once before the search, and a BusinessContactFromListUpdater is invoked with the matched
 * row's index.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.BusinessContactFromListUpdater

suspend fun DefaultListContactsFragment<*>.updateBusinessContactFromList(contactId: String) {
    val contact = contactsInteractor.getBusinessContact(contactId)
    val contactModel = getBusinessContactModel(contactId, preferenceInteractor.getBirthdayNotificationsDays())

    findAndUpdateItems(
        { it.id == contactId },
        { _, index -> BusinessContactFromListUpdater(contactModel, this, contact, contactId)(index) }
    )
}
