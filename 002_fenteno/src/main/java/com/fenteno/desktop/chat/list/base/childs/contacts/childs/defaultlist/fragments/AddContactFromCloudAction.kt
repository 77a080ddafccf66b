/*
 * Pins the fragment's selected contact for the current user through the contacts interactor, and
 * does nothing when nothing is selected.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel

internal class AddContactFromCloudAction(
    private val fragment: DefaultListContactsFragment<*>
) {
    suspend operator fun invoke() {
        val contact = fragment.selectedItem as IContactModel?

        contact?.also {
            fragment.contactsInteractor.sendPinMessage(fragment.contactsInteractor.currentUserEntity.id, it.id)
        }
    }
}
