/*
 * Fills the controller's popup list for one search field type with a contact array that is fixed
 * when the action is built, so repeat invocations add the same contacts.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.ui.custom.BasePersonModel
import com.fenteno.desktop.ui.stages.ticket.enums.TicketSearchFieldType

internal class DefaultContactListAction(
        private val fragment: TicketsFragment,
        private val fieldType: TicketSearchFieldType,
        private val contactList: Array<BasePersonModel>,
) {
    /**
     * The spread operator hands each array element to the controller as a separate vararg contact.
     */
    suspend operator fun invoke() {
        // The second parameter keeps its default value
        fragment.controller.addContactsToPopupList(fieldType, contacts = *contactList)
    }
}
