/*
 * Refreshes one conference's row in the contacts list after its options are set.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

class OnSetOptionsUpdater(
    private val listFragment: DefaultListContactsFragment<*>,
    private val conferenceId: String
) {

    suspend operator fun invoke() {
        listFragment.findAndUpdateItems(
            predicate = { it.id == conferenceId },
            doIfOneFound = { _, index ->
                val conferenceModel = listFragment.getConferenceModel(conferenceId)
                listFragment.assignListItem(conferenceModel, index)
            }
        )
    }
}
