package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

suspend fun DefaultListContactsFragment<*>.closeConference(conferenceID: String) {
    findAndUpdateItems(predicate = { it.id == conferenceID }, doIfOneFound = conferenceCloseUpdater(conferenceID))
}
