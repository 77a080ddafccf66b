/*
 * Re-applies the fragment's current selection, then refreshes the selected contact's unread
 * counter and pin position.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

internal class SelectedContactUpdater(
    private val fragment: DefaultListContactsFragment<*>,
) {
    suspend fun update() {
        fragment.selectContact(fragment.selectedItem)
        // selectContact still runs when nothing is selected. Only the two refresh calls are
        // skipped.
        val model = fragment.selectedItem ?: return

        fragment.updateUnreadCounter(model.id)
        fragment.updatePinPosition(model.id, model.pinPosition)
    }
}
