/*
 * Opens a contact from a search event without changing the filter. It applies the fragment's
 * predicate to the controller, selects the contact with its linked message event, and then scrolls
 * to the contact's row.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

class OpenWithFilterSelect(
    private val listFragment: DefaultListContactsFragment<*>,
    private val contact: IContactModel,
    private val linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent,
    private val index: Int
) {

    operator fun invoke() {
        listFragment.controller?.setFilter(listFragment.predicate)
        listFragment.selectContact(contact, linkedMessageEvent = linkedMessageEvent)
        // An index of -1 skips only the scroll; the contact is still selected above. With a null
        // controller, the filter and scroll calls are skipped as well.
        if (index != -1) {
            listFragment.controller?.scrollToModel(index)
        }
    }
}
