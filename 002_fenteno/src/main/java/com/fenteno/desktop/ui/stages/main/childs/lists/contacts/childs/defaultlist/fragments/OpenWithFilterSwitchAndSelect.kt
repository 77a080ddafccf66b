/*
 * Opens a contact from a search event under a different filter. It switches the controller to the
 * given filter model, applies the fragment's predicate, selects the contact with its linked
 * message event, and scrolls to its row unless the index is -1.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.side.childs.models.ContactFilterModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

class OpenWithFilterSwitchAndSelect(
    private val listFragment: DefaultListContactsFragment<*>,
    private val filterModel: ContactFilterModel,
    private val contact: IContactModel,
    private val linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent,
    private val index: Int
) {

    operator fun invoke() {
        // switchFilter runs before setFilter, so the predicate is set after the filter change. If
        // controller is null, both calls and the scroll are skipped, but selectContact still runs.
        listFragment.controller?.switchFilter(filterModel)
        listFragment.controller?.setFilter(listFragment.predicate)
        listFragment.selectContact(contact, linkedMessageEvent = linkedMessageEvent)
        if (index != -1) {
            listFragment.controller?.scrollToModel(index)
        }
    }
}
