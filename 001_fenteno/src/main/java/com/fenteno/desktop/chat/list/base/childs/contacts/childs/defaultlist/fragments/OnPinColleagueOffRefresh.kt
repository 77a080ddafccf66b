/*
 * Removes the model from the fragment's synchronized item list, clears the selection if the
 * selected contact has this agent id, and then refreshes the contacts.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel

internal class OnPinColleagueOffRefresh(
    private val fragment: DefaultListContactsFragment<*>,
    private val model: IContactModel,
    private val agentId: String,
) {

    suspend operator fun invoke() {
        fragment.synchronizedItemsList.remove(model)

        if (fragment.selectedItem?.id == agentId) {
            fragment.selectContact(null)
        }
        fragment.refreshContacts()
    }
}
