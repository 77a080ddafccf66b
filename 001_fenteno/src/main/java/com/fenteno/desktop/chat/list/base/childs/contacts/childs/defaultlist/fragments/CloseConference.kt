/*
 * Finds the list item whose id equals conferenceID and hands it to a ConferenceItemUpdater built
 * for this fragment and conference.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.ConferenceItemUpdater

suspend fun DefaultListContactsFragment<*>.closeConference(conferenceID: String) {
    findAndUpdateItems(predicate = { it.id == conferenceID }, doIfOneFound = ConferenceItemUpdater(this, conferenceID)::invoke)
}
