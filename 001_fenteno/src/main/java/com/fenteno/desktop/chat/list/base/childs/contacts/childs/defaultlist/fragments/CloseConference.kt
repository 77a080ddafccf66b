package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

suspend fun DefaultListContactsFragment<*>.closeConference(conferenceID: String) {
    findAndUpdateItems(finder = { it.id == conferenceID }, updater = conferenceCloseUpdater(conferenceID))
}
