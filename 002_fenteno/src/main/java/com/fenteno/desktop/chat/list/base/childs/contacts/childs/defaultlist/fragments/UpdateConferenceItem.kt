/*
 * Finds list rows whose id equals the conference id and rebuilds them through
 * updateConferenceListItem.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

suspend fun DefaultListContactsFragment<*>.updateConferenceItem(conferenceID: String) {
    findAndUpdateItems(
        { it.id == conferenceID },
        { model, index -> updateConferenceListItem(conferenceID, model, index) }
    )
}
