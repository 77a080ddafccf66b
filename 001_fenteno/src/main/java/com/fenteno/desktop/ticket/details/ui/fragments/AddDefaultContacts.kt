/*
 * Forwards a fixed set of contacts into the controller's popup list for one search field each time
 * it is invoked.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.ticket.details.base.enums.TicketSearchFieldType

internal class AddDefaultContacts(
    private val fragment: TicketsFragment,
    private val fieldType: TicketSearchFieldType,
    private val contactList: Array<out BasePersonModel>
) {
    suspend operator fun invoke() {
        // The stored array is spread into the vararg newContacts.
        fragment.controller.addContactsToPopupList(fieldType, newContacts = *contactList)
    }
}
