/*
 * Toggles a contact's pin. It asks the contacts interactor for the current pin position, maps the
 * contact type to a pin type, and then pins the contact when no position is returned or unpins it
 * otherwise. Unpinning also clears pinPosition on the matching list item through
 * OnPinChatToggleUpdate, while pinning leaves the list unchanged here. An
 * EntityNotCreatedException shows an add-to-list notice on the JavaFX thread.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException

import javafx.application.Platform

internal class OnPinChatToggle(
    private val contact: IContactModel,
    private val fragment: DefaultListContactsFragment<*>,
) {

    suspend operator fun invoke() {
        try {
            val contactId = contact.id
            val currentPin = fragment.contactsInteractor.getPinPosition(contactId)
            val shouldPin = currentPin == null

            // Colleague and business types, cloud or not, map to P2P, and conferences map to
            // GROUP; any other type passes a null pin type to setPinChat.
            val pinType = when(contact.type) {
                IContactModel.Type.COLLEAGUE,
                IContactModel.Type.COLLEAGUE_CLOUD,
                IContactModel.Type.BUSINESS,
                IContactModel.Type.BUSINESS_CLOUD -> PinType.P2P
                IContactModel.Type.CONFERENCE -> PinType.GROUP
                else -> null
            }

            if (shouldPin) {
                fragment.contactsInteractor.setPinChat(
                    state = true,
                    agentID = contactId,
                    type = pinType
                )

            } else {
                fragment.contactsInteractor.setPinChat(
                    state = false,
                    agentID = contactId,
                    type = pinType
                )

                fragment.findAndUpdateItems(
                    predicate = { it.id == contactId },
                    doIfOneFound = OnPinChatToggleUpdate(fragment)::invoke
                )
            }

        } catch (e: EntityNotCreatedException) {
            Platform.runLater {
                fragment.controller?.showNotify(fragment.localeService.tr("list_notify.add_to_list"))
            }
        }
    }
}
